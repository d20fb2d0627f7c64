/*
 * Shows one road-condition report passed in under the "roadlist" argument, then fills in the rest
 * of the page from four requests sent while the view is created. Those requests fetch the people
 * who gave flowers or commented, the comment list, the report details (voice length, reward text
 * and flower counts) and the traffic around the report location. All four replies come back
 * through one shared ResponseHandler. It switches on the ApiUrl constant and writes straight into
 * this fragment's view fields, so those fields must be bound before any request goes out. Giving a
 * flower is a separate path through RoadConditionService that updates the same counters the
 * details reply first set.
 */
package com.telnorel.smartcar.video.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.telnorel.smartcar.BaseFragment;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.main.vo.RoadListVO;
import com.telnorel.smartcar.model.Baoliao;
import com.telnorel.smartcar.service.RoadConditionService;
import com.telnorel.smartcar.tool.ImageUtils;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.video.BaoliaoDetailsActivity2;
import com.telnorel.smartcar.video.BaoliaoDetailsMapActivity;
import com.telnorel.smartcar.video.vo.BaoliaoContentVO;
import com.telnorel.smartcar.video.vo.BaoliaoHeadVO;

import org.apache.http.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.video.adapter.BaoliaoContentAdapter;
import com.telnorel.smartcar.video.adapter.BaoliaoHeadAdapter;
import com.telnorel.smartcar.video.adapter.BaoliaoListAdapter;
import java.util.Date;

/**
 * 爆料详情（BaoliaoDetailsActivity2 的一页）：爆料内容、送花、评论、周边路况
 */
public class BaoliaoDetailsFragment extends BaseFragment implements View.OnClickListener {
	// 送花/评论的头像
	List<BaoliaoHeadVO> headItems = new ArrayList<BaoliaoHeadVO>();
	/**
	 * Given a new adapter each time a head reply succeeds; headItems is replaced by a new list,
	 * not refilled.
	 */
	GridView headGrid;
	/**
	 * Made visible only when the head reply holds five or more people, and hidden otherwise.
	 */
	View moreIcon;
	// 评论
	List<BaoliaoContentVO> contentItems = new ArrayList<BaoliaoContentVO>();
	TextView commentCountText, commentHeaderText;
	/**
	 * Its adapter is built over contentItems, which the comment reply clears and refills in place.
	 */
	ListView contentList;
	// 语音秒数与奖励说明
	String seconds;
	TextView voiceText, describeText;
	/**
	 * Taken from the fragment arguments in onCreateView; every request and click handler reads its
	 * id, location or user fields, so it must be set before anything else runs.
	 */
	RoadListVO roadInfo;
	// 鲜花
	String flowering;
	TextView flowerText, baoliaoText;
	/**
	 * Total flowers on the report. It is first parsed from the details reply, then replaced by the
	 * count the server returns after a successful giveFlower.
	 */
	int flowerCount;
	String hflowering;
	TextView hFlowerText;
	/**
	 * Flowers this user has given. Any value above zero makes giveFlower refuse with a toast
	 * instead of sending a request.
	 */
	int hFlowerCount;
	// 周边路况
	TextView speedText, shareSpeedText;
	TextView descriptionText1, descriptionText2, descriptionText3;
	TextView shareDescriptionText1, shareDescriptionText2, shareDescriptionText3;
	/**
	 * Keep their layout visibility until the traffic reply brings description parts; each part
	 * received makes its matching layout visible.
	 */
	View shareDescriptionLayout1, shareDescriptionLayout2, shareDescriptionLayout3;

	/**
	 * One listener for all four requests in this fragment; it tells the replies apart by the
	 * ApiUrl passed back with each one.
	 */
	ResponseListener listener = new ResponseHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.baoliao_details_fragment, container, false);
		// getArguments() must hold a serialized RoadListVO under "roadlist"; every use of roadInfo
		// below depends on it.
		roadInfo = (RoadListVO) getArguments().getSerializable("roadlist");
		view.findViewById(R.id.iv_back).setOnClickListener(this);
		ImageView headImage = (ImageView) view.findViewById(R.id.iv_head);
		ImageView picImage = (ImageView) view.findViewById(R.id.iv_pic);
		((TextView) view.findViewById(R.id.tv_name)).setText(roadInfo.getUserName());
		((TextView) view.findViewById(R.id.tv_info)).setText(roadInfo.getInfo());
		((TextView) view.findViewById(R.id.tv_address)).setText(roadInfo.getStreet());
		view.findViewById(R.id.tv_address).setOnClickListener(this);
		// The type is parsed as an integer only when it is non-empty, so a null or empty type
		// leaves the label as laid out; a non-empty type must be numeric.
		if (roadInfo.getType() != null && !"".equals(roadInfo.getType())) {
			((TextView) view.findViewById(R.id.tv_type)).setText(Baoliao.getTypeString(Integer.parseInt(roadInfo.getType())));
		}
		// Formats as month-day hour:minute; a null time leaves the label as laid out.
		if (roadInfo.getCreatetime() != null) {
			((TextView) view.findViewById(R.id.tv_time)).setText(new SimpleDateFormat("MM-dd HH:mm").format(roadInfo.getCreatetime()));
		}
		// Both image paths go through imageUrl so that relative server paths become full image
		// addresses.
		ImageUtils.loadImage(getActivity(), imageUrl(roadInfo.getUserUrl()), headImage);
		ImageUtils.loadImage(getActivity(), imageUrl(roadInfo.getPicUrl()), picImage);

		// These lookups must come before the load calls, because the response handler writes into
		// these fields directly.
		headGrid = (GridView) view.findViewById(R.id.gv_head);
		moreIcon = view.findViewById(R.id.iv_more);
		commentCountText = (TextView) view.findViewById(R.id.tv_comment_count);
		commentHeaderText = (TextView) view.findViewById(R.id.tv_comment_header);
		contentList = (ListView) view.findViewById(R.id.lv_comment);
		voiceText = (TextView) view.findViewById(R.id.tv_seconds);
		describeText = (TextView) view.findViewById(R.id.tv_describe);
		flowerText = (TextView) view.findViewById(R.id.tv_flowers);
		flowerText.setOnClickListener(this);
		baoliaoText = (TextView) view.findViewById(R.id.tv_baoliao);
		hFlowerText = (TextView) view.findViewById(R.id.tv_hflower);
		speedText = (TextView) view.findViewById(R.id.tv_speed);
		shareSpeedText = (TextView) view.findViewById(R.id.tv_share_speed);
		descriptionText1 = (TextView) view.findViewById(R.id.tv_description1);
		descriptionText2 = (TextView) view.findViewById(R.id.tv_description2);
		descriptionText3 = (TextView) view.findViewById(R.id.tv_description3);
		shareDescriptionText1 = (TextView) view.findViewById(R.id.tv_share_description1);
		shareDescriptionText2 = (TextView) view.findViewById(R.id.tv_share_description2);
		shareDescriptionText3 = (TextView) view.findViewById(R.id.tv_share_description3);
		shareDescriptionLayout1 = view.findViewById(R.id.ll_share_description1);
		shareDescriptionLayout2 = view.findViewById(R.id.ll_share_description2);
		shareDescriptionLayout3 = view.findViewById(R.id.ll_share_description3);

		// Each call sends its own HttpRequest, and each reply updates its own set of views.
		loadHeads();
		loadMessages();
		loadDetails();
		loadTraffic();
		return view;
	}

	/** 服务器给的相对路径补成图片地址 */
	public static String imageUrl(String path) {
		// Null, empty and values already starting with "http" are returned unchanged; anything
		// else, such as "pic/a.jpg", is handed to ApiUrl.toImgUrl to build the full address.
		if (path == null || "".equals(path) || path.startsWith("http")) {
			return path;
		}
		return ApiUrl.toImgUrl(path);
	}

	private String userId() {
		// Falls back to an empty string when getUserId2 returns null, so the "userId" parameter
		// always has a value.
		return app.getUserId2() == null ? "" : app.getUserId2();
	}

	/** 送花和评论的人 */
	private void loadHeads() {
		Map<String, String> params = new HashMap<String, String>();
		// Keyed by the report id; the reply is handled under ROADCONDITIONMSG_HEADGET.
		params.put("roadConditionId", roadInfo.getId());
		new HttpRequest(getActivity()).send(listener, ApiUrl.ROADCONDITIONMSG_HEADGET,
				ApiUrl.ROADCONDITIONMSG_HEADGET.getUrl(), params, RequestMode.DEFAULT, false);
	}

	/** 评论列表 */
	private void loadMessages() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("roadConditionId", roadInfo.getId());
		// Sends both the report id and the current user id; the reply is handled under
		// ROADCONDITIONMSG_GET.
		params.put("userId", userId());
		new HttpRequest(getActivity()).send(listener, ApiUrl.ROADCONDITIONMSG_GET,
				ApiUrl.ROADCONDITIONMSG_GET.getUrl(), params, RequestMode.DEFAULT, false);
	}

	/** 爆料详情：语音秒数、奖励流量、鲜花 */
	private void loadDetails() {
		Map<String, String> params = new HashMap<String, String>();
		// Here the report id travels as "id" rather than "roadConditionId"; the reply fills the
		// voice length, the reward text and both flower counts.
		params.put("id", roadInfo.getId());
		params.put("userId", userId());
		new HttpRequest(getActivity()).send(listener, ApiUrl.ROADCONDITION_GETROADCONDTION,
				ApiUrl.ROADCONDITION_GETROADCONDTION.getUrl(), params, RequestMode.DEFAULT, false);
	}

	/** 爆料地点周边的路况 */
	private void loadTraffic() {
		// Without both coordinates no traffic request is sent, and the traffic views keep their
		// layout defaults.
		if (roadInfo.getLat() == null || roadInfo.getLng() == null) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("extensions", "all");
		params.put("key", "");
		// Longitude comes before latitude in the value; for example, lng 116.4 and lat 39.9 give
		// "116.4,39.9".
		params.put("location", roadInfo.getLng() + "," + roadInfo.getLat());
		params.put("radius", "800");
		new HttpRequest(getActivity()).send(listener, ApiUrl.GAODE_RESTAPI,
				ApiUrl.GAODE_RESTAPI.getUrl(), params, RequestMode.DEFAULT, false);
	}

	/** 给爆料送花 */
	private void giveFlower() {
		// Depends on hFlowerCount having been set by the details reply; until that reply arrives
		// the count is still 0, so a tap is not blocked.
		if (hFlowerCount > 0) {
			Toast.makeText(getActivity(), "您已经送过花了", Toast.LENGTH_SHORT).show();
			return;
		}
		RoadConditionService.giveFlower(roadInfo.getId(), userId(), new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
				try {
					// Only status 1 updates the counts. The total comes from the server's "flower"
					// value, while the user's own count is raised locally (for example, 0 becomes
					// 1) and its label is made visible.
					if (response.getInt("status") == 1) {
						flowerCount = response.getInt("flower");
						hFlowerCount = hFlowerCount + 1;
						flowerText.setText(flowerCount + "");
						baoliaoText.setText(flowerCount + "");
						hFlowerText.setText(hFlowerCount + "");
						hFlowerText.setVisibility(View.VISIBLE);
					}
					// The server message is shown on success and on failure alike.
					Toast.makeText(getActivity(), response.getString("msg"), Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					// A missing key or a non-integer value lands here, leaving the labels as they
					// were.
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The host must be BaoliaoDetailsActivity2, because the activity is cast to it before
		// stopAndFinish is called.
		case R.id.iv_back:
			((BaoliaoDetailsActivity2) getActivity()).stopAndFinish();
			break;
		case R.id.tv_address:// 在地图上看爆料地点
			Intent intent = new Intent(getActivity(), BaoliaoDetailsMapActivity.class);
			intent.putExtra("lat", roadInfo.getLat());
			intent.putExtra("lng", roadInfo.getLng());
			// A null user image URL is sent as an empty string, so the map screen always receives
			// the extra.
			intent.putExtra("userurl", roadInfo.getUserUrl() == null ? "" : roadInfo.getUserUrl());
			startActivity(intent);
			break;
		case R.id.tv_flowers:
			giveFlower();
			break;
		default:
			break;
		}
	}

	/**
	 * Static nested class holding an explicit reference to the fragment; it parses each reply and
	 * writes the results into that fragment's fields and views.
	 */
	static class ResponseHandler
	  implements ResponseListener
	{
	  final BaoliaoDetailsFragment fragment;

	  ResponseHandler(BaoliaoDetailsFragment paramBaoliaoDetailsFragment)
	  {
	    fragment = paramBaoliaoDetailsFragment;
	  }

	  @Override
	  public void onResponse(int statusCode, ServiceUrl url, String str) {
	    // Replies for other ServiceUrl kinds are ignored, and so are replies whose statusCode is
	    // not 1.
	    if (!((url instanceof ServiceUrl.ApiUrl)))
	      return;
	    if (1 == statusCode)
	      try {
	        ServiceUrl.ApiUrl apiUrl = (ServiceUrl.ApiUrl)url;
	        switch (apiUrl) {
	        case ROADCONDITIONMSG_HEADGET:
	          // Every branch skips an empty reply body.
	          if (!"".equals(str)) {
	            JSONObject headJsonObject = JsonParser.parseObject(str);
	            String status = headJsonObject.getString("status");
	            String data = headJsonObject.getString("data");
	            String msg = headJsonObject.getString("msg");
	            // a status of "1" marks a successful response
	            if ((status == null) || (status.equals("")) || (!status.equals("1")))
	              Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
	            else {
	              // Replaces headItems with a newly parsed list rather than refilling the old one,
	              // then gives the grid a new adapter over it.
	              JsonParser<BaoliaoHeadVO> headParser = new JsonParser<>(BaoliaoHeadVO.class);
	              fragment.headItems = headParser.parseList(data);
	              BaoliaoHeadAdapter baoliaoHeadAdapter = new BaoliaoHeadAdapter(fragment.getActivity(), fragment.headItems);

	              int headLength = fragment.headItems.size();
	              DisplayMetrics dm = new DisplayMetrics();
	              fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
	              float density = dm.density;
	              int itemWidth = (int)(density * 55.0F);
	              int gridviewWidth = (int)(headLength * 60 * density);

	              LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, -1);
	              fragment.headGrid.setAdapter(baoliaoHeadAdapter);
	              // Five or more heads reveal the more icon: 5 shows it and 4 hides it.
	              if (headLength >= 5)
	                fragment.moreIcon.setVisibility(View.VISIBLE);
	              else
	                fragment.moreIcon.setVisibility(View.GONE);
	            } 
	          }
	          break;
	        case ROADCONDITIONMSG_GET:
	          if (!"".equals(str)) {
	            JSONObject contentJsonObject = JsonParser.parseObject(str);
	            String status = contentJsonObject.getString("status");

	            String msg = contentJsonObject.getString("msg");
	            String data = contentJsonObject.getString("data");

	            // On a failed status the server message is shown, and the return leaves the
	            // comment list unchanged.
	            if ((status == null) || (status.equals("")) || (!status.equals("1"))) {
	              Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
	              return;
	            }

	            // data is an array of arrays, and each inner array is flattened into contentItems
	            // in order, so [[a,b],[c]] yields three comments.
	            JSONArray jsonArray = JSONArray.parseArray(data);
	            // Cleared in place, so the same list instance is kept across replies.
	            fragment.contentItems.clear();

	            for (int i = 0; i < jsonArray.size(); i++) {
	              JSONArray jsonArrayResult = jsonArray.getJSONArray(i);
	              for (int j = 0; j < jsonArrayResult.size(); j++) {
	                BaoliaoContentVO bysl = new BaoliaoContentVO();
	                JSONObject jsonObj = jsonArrayResult.getJSONObject(j);
	                bysl.setContent(jsonObj.getString("content"));
	                // createtime is read as epoch milliseconds; if it is absent, longValue()
	                // throws and the outer catch stops the rest of this reply.
	                bysl.setCreatetime(new Date(jsonObj.getLong("createtime").longValue()));

	                bysl.setFlag(jsonObj.getString("flag"));
	                bysl.setHeadurl(jsonObj.getString("headurl"));
	                bysl.setId(jsonObj.getInteger("id"));

	                bysl.setInfotype(jsonObj.getString("infotype"));

	                bysl.setNickname(jsonObj.getString("nickname"));
	                bysl.setRoadconditionid(jsonObj.getInteger("roadconditionid"));

	                bysl.setSeconds(jsonObj.getString("seconds"));

	                bysl.setSoundUrl(jsonObj.getString("soundUrl"));
	                bysl.setSoundid(jsonObj.getString("soundid"));

	                bysl.setType(jsonObj.getInteger("type"));
	                bysl.setUserid(jsonObj.getString("userid"));
	                fragment.contentItems.add(bysl);
	              }
	            }
	            BaoliaoContentAdapter baoliaoContentAdapter = new BaoliaoContentAdapter(fragment.getActivity(), fragment.contentItems);
	            // The displayed total comes from the server's "count" field, not from
	            // contentItems.size(), so it can differ from the number of comments listed.
	            String key = contentJsonObject.getString("count");

	            // Both labels put that count in parentheses after fixed text.
	            fragment.commentCountText.setText("\u8bc4\u8bba(" + key + ")");
	            fragment.commentHeaderText.setText("\u67e5\u770b\u8bc4\u8bba(" + key + ")");
	            fragment.contentList.setAdapter(baoliaoContentAdapter);
	            BaoliaoListAdapter baoliaoAdapter = new BaoliaoListAdapter(fragment.getActivity(), fragment.contentItems);
	          } 
	          break;
	        case ROADCONDITION_GETROADCONDTION:
	          if (!"".equals(str)) {
	            JSONObject voiceJsonObject = JsonParser.parseObject(str);
	            String status = voiceJsonObject.getString("status");

	            String msg = voiceJsonObject.getString("msg");
	            // Unlike the other branches, a failure here shows a fixed message instead of the
	            // server's msg.
	            if ((status == null) || (status.equals("")) || (!status.equals("1"))) {
	              Toast.makeText(fragment.getActivity(), "\u8bf7\u6c42\u5931\u8d25", Toast.LENGTH_SHORT).show();
	              return;
	            }

	            JSONArray infoJsonArray = voiceJsonObject.getJSONArray("info");

	            // Only the first info entry is read; its seconds value is shown with two leading
	            // spaces and a trailing apostrophe, so "12" becomes "  12'".
	            if (infoJsonArray.size() > 0) {
	              JSONObject jo = (JSONObject)infoJsonArray.get(0);
	              fragment.seconds = jo.getString("seconds");
	              fragment.voiceText.setText("  " + fragment.seconds + "'");
	            }
	            String totalrewardnum = voiceJsonObject.getString("totalrewardnum");
	            String rewardnum = voiceJsonObject.getString("rewardnum");

	            // A null or "0" rewardnum selects the shorter text that mentions only the total;
	            // any other value selects the text that names both this reward and the total.
	            if ((rewardnum != null) && (!rewardnum.equals("0")))
	              fragment.describeText.setText("\u606d\u559c" + fragment.roadInfo.getUserName()
	                  + "\u7206\u6599\u6210\u529f\uff0c\u83b7\u5f97" + rewardnum
	                  + "M \u6d41\u91cf\uff0c\u603b\u6d41\u91cf\u5df2\u8fbe\u5230" + totalrewardnum + "M\u4e86");

	            else {
	              fragment.describeText.setText("\u606d\u559c" + fragment.roadInfo.getUserName()
	                  + "\u603b\u5171\u83b7\u5f97\u4e86" + totalrewardnum + "M \u6d41\u91cf\u4e86");
	            }

	            fragment.flowering = voiceJsonObject.getString("flower");
	            fragment.flowerText.setText(fragment.flowering);
	            fragment.baoliaoText.setText(fragment.flowering);
	            // Integer.parseInt throws on a non-numeric flower value, and the catch then skips
	            // the hflower updates that follow.
	            fragment.flowerCount = Integer.parseInt(fragment.flowering);

	            fragment.hflowering = voiceJsonObject.getString("hflower");
	            fragment.hFlowerText.setText(fragment.hflowering);
	            // A zero own-flower count hides its label; a non-zero count leaves its visibility
	            // as it was.
	            if (fragment.hflowering.equals("0")) {
	              fragment.hFlowerText.setVisibility(View.GONE);
	            }
	            // Setting hFlowerCount here is what lets giveFlower refuse a second gift.
	            fragment.hFlowerCount = Integer.parseInt(fragment.hflowering);

	            JSONObject userInfoJsonObj = voiceJsonObject.getJSONObject("userinfo");
	          }

	          break;
	        case GAODE_RESTAPI:
	          if (!"".equals(str)) {
	            JSONObject trafficinfoJsonObj = JsonParser.parseObject(str);
	            String statustrafficinfo = trafficinfoJsonObj.getString("status");
	            // Only status "1" is processed; any other status leaves the traffic views
	            // untouched.
	            if (statustrafficinfo.equals("1")) {
	              JSONObject trafficinfo = trafficinfoJsonObj.getJSONObject("trafficinfo");

	              String descriptiontrafficinfo = trafficinfo.getString("description");

	              JSONArray roadsArray = trafficinfo.getJSONArray("roads");

	              // The speed comes from the first road only and goes to both speed labels.
	              if (roadsArray.size() > 0) {
	                JSONObject roadsObj = (JSONObject)roadsArray.get(0);
	                String speed = roadsObj.getString("speed");
	                fragment.speedText.setText(speed);
	                fragment.shareSpeedText.setText(speed);
	                String name = roadsObj.getString("name");
	              }

	              if (descriptiontrafficinfo != null) {
	                // Splits on the full-width semicolon. For example, "A；B；C；D" gives four parts:
	                // the first three fill slots 1 to 3 and the fourth is dropped. With only two
	                // parts, slot 3 stays as laid out.
	                String[] descriptionArray = descriptiontrafficinfo.split("\uff1b");
	                for (int i = 0; i < descriptionArray.length; i++) {
	                  if (i == 0) {
	                    fragment.descriptionText1.setText(descriptionArray[i]);
	                    fragment.shareDescriptionText1.setText(descriptionArray[i]);
	                    // Only the share layouts are made visible here; the plain description
	                    // texts are set, but their visibility is not changed.
	                    fragment.shareDescriptionLayout1.setVisibility(View.VISIBLE);
	                  } else if (i == 1) {
	                    fragment.descriptionText2.setText(descriptionArray[i]);
	                    fragment.shareDescriptionText2.setText(descriptionArray[i]);
	                    fragment.shareDescriptionLayout2.setVisibility(View.VISIBLE);
	                  } else if (i == 2) {
	                    fragment.descriptionText3.setText(descriptionArray[i]);
	                    fragment.shareDescriptionText3.setText(descriptionArray[i]);
	                    fragment.shareDescriptionLayout3.setVisibility(View.VISIBLE);
	                  }
	                }
	              }
	            }
	          }
	          break;
	        default:
	          break;
	        }
	      }
	      catch (Exception e)
	      {
	        // Any parse or view failure in any branch ends up here, which can leave a reply partly
	        // applied.
	        e.printStackTrace();
	      }
	  }
	}
}
