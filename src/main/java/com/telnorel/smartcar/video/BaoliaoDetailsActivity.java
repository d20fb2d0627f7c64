/*
 * Shows one road-condition report, chosen by the "id" extra. onCreate sends three requests
 * (details, people shown as heads, messages), and all replies go to one ResponseHandler keyed by
 * ApiUrl. The details reply fills the activity's string fields, points MusicService.playlist at
 * the report's voice clip, asks for traffic around the report's coordinates and then renders
 * through refreshDetails. The messages reply rebuilds the comment list, floats every message
 * across the picture as danmaku and reads them aloud through SpeechHelper. Sending a message
 * reloads that list on success, and onDestroy stops speech and the music service.
 */
package com.telnorel.smartcar.video;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.model.Baoliao;
import com.telnorel.smartcar.tool.ImageUtils;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.soundplay.MusicService;
import com.telnorel.smartcar.tool.speech.SpeechHelper;
import com.telnorel.smartcar.video.fragment.BaoliaoDetailsFragment;
import com.telnorel.smartcar.video.vo.AnimationHelper;
import com.telnorel.smartcar.video.vo.BaoliaoContentVO;
import com.telnorel.smartcar.video.vo.BaoliaoHeadVO;
import com.telnorel.smartcar.video.vo.TanmuBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import com.telnorel.smartcar.config.ServerConfig;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.video.adapter.BaoliaoContentAdapter;
import com.telnorel.smartcar.video.adapter.BaoliaoHeadAdapter;

/**
 * 爆料详情（旧版）：爆料内容、留言列表与弹幕、发表留言
 */
public class BaoliaoDetailsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Replaced as a whole by each ROADCONDITIONMSG_HEADGET reply and shown in headGrid.
	 */
	List<BaoliaoHeadVO> headItems = new ArrayList<BaoliaoHeadVO>();
	GridView headGrid;
	List<BaoliaoContentVO> contentItems = new ArrayList<BaoliaoContentVO>();
	TextView messageView;
	ListView contentList;
	/**
	 * Message texts in list order. They are rebuilt on every messages reply, before startTanmu and
	 * speakAllItems read them.
	 */
	String[] tanmuItems;
	EditText contentInput;
	String baoliaoId;

	/**
	 * The field names do not match the JSON keys: areaName holds "address", comment holds "area",
	 * sourceText holds "city", address holds "street", extraInfo holds "province", statusText
	 * holds "comment", reporterCount holds "vesitCount", pointName holds the user's "age",
	 * carBrand holds "defaultCarName", carModel holds "defaultbrandName", and sharePath holds the
	 * first road's speed.
	 */
	String areaName, comment, sourceText, address, extraInfo, statusText, infoText, pictureUrl, voiceUrl,
			voiceSeconds, headUrl, latitude, longitude, eventType, reporterCount, totalFlow, addedFlow, pointName,
			userNickname, carBrand, carModel, carLogoUrl, sharePath;
	Date createTime;
	/**
	 * A one-entry list holding the full voice URL; it is also installed as MusicService.playlist
	 * for the play button.
	 */
	ArrayList<String> tanmuTexts;
	Integer gender, otherUserId;
	TextView speedView, shareSpeedView;

	private SmApplication app;
	private SpeechHelper speechHelper;
	private RelativeLayout tanmuLayout;
	/**
	 * Supplies the danmaku colour, minimum text size and vertical range factor.
	 */
	private TanmuBean tanmuBean = new TanmuBean();
	private Random random = new Random();
	ResponseListener listener = new ResponseHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.android_baoliao_details);
		setPadding(findViewById(R.id.include_title));
		app = (SmApplication) getApplication();
		// The report id sent with the details, heads, messages and send-message requests.
		baoliaoId = getIntent().getStringExtra("id");
		speechHelper = new SpeechHelper(this);
		// Initialised before any reply can call speakAllItems.
		speechHelper.init();

		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.bt_send).setOnClickListener(this);
		findViewById(R.id.tv_seconds).setOnClickListener(this);
		findViewById(R.id.tv_address).setOnClickListener(this);
		headGrid = (GridView) findViewById(R.id.gv_head);
		messageView = (TextView) findViewById(R.id.tv_message);
		contentList = (ListView) findViewById(R.id.lv_comment);
		contentInput = (EditText) findViewById(R.id.et_content);
		speedView = (TextView) findViewById(R.id.tv_speed);
		shareSpeedView = (TextView) findViewById(R.id.tv_share_speed);
		tanmuLayout = (RelativeLayout) findViewById(R.id.rl_tanmu);

		// The three requests run independently, so their replies may arrive in any order; each
		// reply updates only its own part of the screen.
		loadDetails(baoliaoId);
		loadHeads(baoliaoId);
		loadMessages(baoliaoId);
	}

	/**
	 * An empty string stands in when no user id is stored, so the parameter is never null.
	 */
	private String userId() {
		return app.getUserId2() == null ? "" : app.getUserId2();
	}

	/**
	 * Every request goes through the same listener, which tells replies apart by the ApiUrl passed
	 * here.
	 */
	private void send(ApiUrl url, Map<String, String> params) {
		new HttpRequest(this).send(listener, url, url.getUrl(), params, RequestMode.DEFAULT, false);
	}

	/** 爆料详情 */
	void loadDetails(String id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("userId", userId());
		send(ApiUrl.ROADCONDITION_GETROADCONDTION, params);
	}

	/** 送花与留言的人 */
	void loadHeads(String id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("roadConditionId", id);
		send(ApiUrl.ROADCONDITIONMSG_HEADGET, params);
	}

	/** 留言列表 */
	void loadMessages(String id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("roadConditionId", id);
		params.put("userId", userId());
		send(ApiUrl.ROADCONDITIONMSG_GET, params);
	}

	/** 发表文字留言 */
	void sendMessage() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId());
		params.put("roadConditionId", baoliaoId);
		params.put("infotype", "1");
		params.put("content", contentInput.getText().toString().trim());
		send(ApiUrl.ROADCONDITIONMSG_SEMD, params);
	}

	/** 爆料地点周边的路况 */
	void requestTraffic(String lat, String lng) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("extensions", "all");
		params.put("key", "");
		// The location is "longitude,latitude". For example, lat "31.2" and lng "121.4" become
		// "121.4,31.2". If the details had no info entry, both are null and the string reads
		// "null,null".
		params.put("location", lng + "," + lat);
		params.put("radius", "800");
		send(ApiUrl.GAODE_RESTAPI, params);
	}

	/** 把爆料详情显示出来 */
	void refreshDetails() {
		((TextView) findViewById(R.id.tv_name)).setText(userNickname);
		((TextView) findViewById(R.id.tv_age)).setText(pointName);
		((TextView) findViewById(R.id.tv_chename)).setText(carBrand);
		((ImageView) findViewById(R.id.iv_sex)).setImageResource(gender != null && gender == 0 ? R.drawable.icon_women : R.drawable.icon_men);
		((TextView) findViewById(R.id.tv_info)).setText(infoText);
		((TextView) findViewById(R.id.tv_address)).setText(areaName);
		// The type text is set only for a non-empty eventType; the value must parse as an integer
		// for Baoliao.getTypeString.
		if (eventType != null && !"".equals(eventType)) {
			((TextView) findViewById(R.id.tv_type)).setText(Baoliao.getTypeString(Integer.parseInt(eventType)));
		}
		if (createTime != null) {
			((TextView) findViewById(R.id.tv_time)).setText(new SimpleDateFormat("MM-dd HH:mm").format(createTime));
		}
		// The seconds label doubles as the play button, so it is hidden when the report has no
		// voice URL.
		TextView secondsText = (TextView) findViewById(R.id.tv_seconds);
		if (voiceUrl != null && !"".equals(voiceUrl)) {
			secondsText.setText("  " + voiceSeconds + "'");
			secondsText.setVisibility(View.VISIBLE);
		} else {
			secondsText.setVisibility(View.GONE);
		}
		((TextView) findViewById(R.id.tv_helpCount)).setText("已帮助" + reporterCount + "人");
		// A reward line is shown only when this report added flow. For example, addedFlow "5" and
		// totalFlow "30" give the "获得5M 流量，总流量已达到30M" text; null or "0" uses the total-only
		// sentence.
		if (addedFlow != null && !"0".equals(addedFlow)) {
			((TextView) findViewById(R.id.tv_describe)).setText("恭喜" + userNickname + "爆料成功，获得" + addedFlow
					+ "M 流量，总流量已达到" + totalFlow + "M了");
		} else {
			((TextView) findViewById(R.id.tv_describe)).setText("恭喜" + userNickname + "总共获得了" + totalFlow + "M 流量了");
		}
		// Both image paths pass through BaoliaoDetailsFragment.imageUrl before loading.
		ImageUtils.loadImage(this, BaoliaoDetailsFragment.imageUrl(headUrl), (ImageView) findViewById(R.id.iv_head));
		ImageUtils.loadImage(this, BaoliaoDetailsFragment.imageUrl(pictureUrl), (ImageView) findViewById(R.id.iv_pic));
	}

	/** 留言以弹幕的形式从右向左飘过图片 */
	void startTanmu() {
		// Adds a TextView for each message; each one moves across the layout while the earlier
		// ones are still in view.
		tanmuBean.setItems(tanmuItems);
		int width = getResources().getDisplayMetrics().widthPixels;
		// The height is clamped to at least 1, because Random.nextInt throws on 0, as before
		// layout when getHeight() returns 0.
		int height = Math.max(1, tanmuLayout.getHeight());
		for (int i = 0; i < tanmuBean.getItems().length; i++) {
			TextView item = new TextView(this);
			item.setText(tanmuBean.getItems()[i]);
			item.setTextColor(tanmuBean.getColor());
			// The text size is the bean's minimum plus 0 to 7, so lines vary in size.
			item.setTextSize(tanmuBean.getMinTextSize() + random.nextInt(8));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The top margin is a random row below the height, scaled by the bean's range factor
			// to keep lines within part of the area.
			params.topMargin = (int) (random.nextInt(height) * tanmuBean.getRange());
			tanmuLayout.addView(item, params);
			Paint paint = item.getPaint();
			int textWidth = (int) paint.measureText(item.getText().toString());
			// Starts at the screen's right edge and ends at minus the text width, so each line
			// leaves fully off the left side.
			Animation anim = AnimationHelper.createTranslateAnim(this, width, -textWidth);
			// Starts are staggered by one second per item: the fourth message starts 3000 ms after
			// the first.
			anim.setStartOffset(i * 1000);
			item.startAnimation(anim);
		}
	}

	/** 依次朗读所有留言 */
	void speakAllItems() {
		StringBuilder text = new StringBuilder();
		// Null and empty messages are skipped. For example, ["路堵", "", "好"] becomes "路堵。好。",
		// spoken as one utterance.
		for (String item : tanmuItems) {
			if (item != null && !"".equals(item)) {
				text.append(item).append("。");
			}
		}
		// Nothing is spoken when every message is empty.
		if (text.length() > 0) {
			speechHelper.synthesizer.startSpeaking(text.toString(), speechHelper.listener);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.bt_send:
			sendMessage();
			break;
		case R.id.tv_address:// 在地图上看爆料地点
			// The map opens only once the details reply has set both coordinates; an empty head
			// URL is passed instead of null.
			if (latitude != null && longitude != null) {
				Intent intent = new Intent(this, BaoliaoDetailsMapActivity.class);
				intent.putExtra("lat", latitude);
				intent.putExtra("lng", longitude);
				intent.putExtra("userurl", headUrl == null ? "" : headUrl);
				startActivity(intent);
			}
			break;
		case R.id.tv_seconds:
			// 播放爆料的语音
			if (MusicService.playlist != null) {
				// The service is started only after the details reply has installed playlist;
				// playstate 1 is the value this screen sends to play.
				Intent intent = new Intent(this, MusicService.class);
				intent.putExtra("playstate", 1);
				startService(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops any ongoing speech and the voice playback started from this screen before the
		// activity goes away.
		speechHelper.synthesizer.stopSpeaking();
		stopService(new Intent(this, MusicService.class));
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.trackEndPage(this, "爆料详情");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackBeginPage(this, "爆料详情");
	}

	static class ResponseHandler implements ResponseListener
	{
	  final BaoliaoDetailsActivity activity;

	  ResponseHandler(BaoliaoDetailsActivity paramBaoliaoDetailsActivity)
	  {
	    this.activity = paramBaoliaoDetailsActivity;
	  }

	  @Override
	  public void onResponse(int paramInt, ServiceUrl paramServiceUrl, String paramString)
	  {
	    // Only code 1 replies for ApiUrl requests are handled; any exception while parsing is
	    // printed and dropped.
	    if ((paramServiceUrl instanceof ServiceUrl.ApiUrl) && paramInt == 1)
	    {
	      try
	      {
	        ServiceUrl.ApiUrl apiUrl = (ServiceUrl.ApiUrl)paramServiceUrl;
	        switch (apiUrl)
	        {
	        case ROADCONDITIONMSG_HEADGET:
	          if (!"".equals(paramString))
	          {
	            JSONObject response = JsonParser.parseObject(paramString);
	            String status = response.getString("status");
	            String data = response.getString("data");
	            String msg = response.getString("msg");
	            // On status "1", break skips the toast below; any other status shows the server's
	            // msg.
	            if ((status != null) && (!status.equals("")) && (status.equals("1")))
	            {
	              JsonParser headParser = new JsonParser(BaoliaoHeadVO.class);
	              // The parsed list replaces headItems before the adapter is built from it.
	              this.activity.headItems = headParser.parseList(data);
	              BaoliaoHeadAdapter headAdapter = new BaoliaoHeadAdapter(this.activity, this.activity.headItems);
	              int count = this.activity.headItems.size();
	              DisplayMetrics metrics = new DisplayMetrics();
	              this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	              float density = metrics.density;
	              int itemWidth = (int)(density * 55.0F);
	              new LinearLayout.LayoutParams((int)(count * 60 * density), -1);
	              this.activity.headGrid.setAdapter(headAdapter);
	              break;
	            }
	            Toast.makeText(this.activity, msg, Toast.LENGTH_SHORT).show();
	          }
	          break;
	        case ROADCONDITIONMSG_GET:
	          if (!"".equals(paramString))
	          {
	            JSONObject response = JsonParser.parseObject(paramString);
	            String status = response.getString("status");
	            String msg = response.getString("msg");
	            String data = response.getString("data");
	            if ((status != null) && (!status.equals("")) && (status.equals("1")))
	            {
	              // "data" is an array of arrays, flattened in order: [[a, b], [c]] fills
	              // contentItems as a, b, c. contentItems is cleared first, so a reload does not
	              // duplicate entries.
	              JSONArray groups = JSONArray.parseArray(data);
	              this.activity.contentItems.clear();
	              for (int i = 0; i < groups.size(); i++)
	              {
	                JSONArray group = groups.getJSONArray(i);
	                for (int j = 0; j < group.size(); j++)
	                {
	                  BaoliaoContentVO contentVO = new BaoliaoContentVO();
	                  JSONObject item = group.getJSONObject(j);
	                  contentVO.setContent(item.getString("content"));
	                  // "createtime" is read as epoch milliseconds; a missing value makes
	                  // longValue() throw, which drops the whole reply.
	                  contentVO.setCreatetime(new Date(item.getLong("createtime").longValue()));
	                  contentVO.setFlag(item.getString("flag"));
	                  contentVO.setHeadurl(item.getString("headurl"));
	                  contentVO.setId(item.getInteger("id"));
	                  contentVO.setInfotype(item.getString("infotype"));
	                  contentVO.setNickname(item.getString("nickname"));
	                  contentVO.setRoadconditionid(item.getInteger("roadconditionid"));
	                  contentVO.setSeconds(item.getString("seconds"));
	                  contentVO.setSoundUrl(item.getString("soundUrl"));
	                  contentVO.setSoundid(item.getString("soundid"));
	                  contentVO.setType(item.getInteger("type"));
	                  contentVO.setUserid(item.getString("userid"));
	                  this.activity.contentItems.add(contentVO);
	                }
	              }
	              BaoliaoContentAdapter contentAdapter = new BaoliaoContentAdapter(this.activity, this.activity.contentItems);
	              // The header shows the server's "count", not the number of parsed items.
	              String count = response.getString("count");
	              this.activity.messageView.setText("留言(" + count + ")");
	              this.activity.contentList.setAdapter(contentAdapter);
	              // tanmuItems follows contentItems index for index, so speech and danmaku use the
	              // list order.
	              this.activity.tanmuItems = new String[this.activity.contentItems.size()];
	              for (int i = 0; i < this.activity.contentItems.size(); i++)
	              {
	                this.activity.tanmuItems[i] = ((BaoliaoContentVO)this.activity.contentItems.get(i)).getContent();
	              }
	              // The danmaku run before speech starts; both run again on every reload,
	              // including the one after sending a message.
	              this.activity.startTanmu();
	              this.activity.speakAllItems();
	              break;
	            }
	            Toast.makeText(this.activity, msg, Toast.LENGTH_SHORT).show();
	          }
	          break;
	        case ROADCONDITIONMSG_SEMD:
	          if (!"".equals(paramString))
	          {
	            JSONObject response = JsonParser.parseObject(paramString);
	            String status = response.getString("status");
	            response.getString("msg");
	            if ((status != null) && (!status.equals("")) && (status.equals("1")))
	            {
	              Toast.makeText(this.activity, "发送成功", Toast.LENGTH_SHORT).show();
	              this.activity.contentInput.setText("");
	              // On success, the input is cleared and the messages are fetched again, so the
	              // new message appears in the list and as danmaku.
	              this.activity.loadMessages(this.activity.baoliaoId);
	              break;
	            }
	            Toast.makeText(this.activity, "发送失败", Toast.LENGTH_SHORT).show();
	          }
	          break;
	        case ROADCONDITION_GETROADCONDTION:
	          if (!"".equals(paramString))
	          {
	            JSONObject response = JsonParser.parseObject(paramString);
	            String status = response.getString("status");
	            response.getString("msg");
	            if ((status != null) && (!status.equals("")) && (status.equals("1")))
	            {
	              JSONArray infoArray = response.getJSONArray("info");
	              // Only the first entry of "info" is used; an empty array leaves the earlier
	              // report fields as they were.
	              if (infoArray.size() > 0)
	              {
	                JSONObject info = (JSONObject)infoArray.get(0);
	                this.activity.areaName = info.getString("address");
	                this.activity.comment = info.getString("area");
	                this.activity.sourceText = info.getString("city");
	                this.activity.address = info.getString("street");
	                this.activity.createTime = info.getDate("createtime");
	                this.activity.extraInfo = info.getString("province");
	                this.activity.statusText = info.getString("comment");
	                this.activity.infoText = info.getString("info");
	                this.activity.pictureUrl = info.getString("picUrl");
	                this.activity.voiceUrl = info.getString("soundUrl");
	                this.activity.voiceSeconds = info.getString("seconds");
	                this.activity.headUrl = info.getString("userUrl");
	                this.activity.latitude = info.getString("lat");
	                this.activity.longitude = info.getString("lng");
	                this.activity.eventType = info.getString("type");
	                this.activity.reporterCount = info.getString("vesitCount");
	                this.activity.tanmuTexts = new ArrayList<>();
	                // The stored voice path is prefixed with ServerConfig.imgUrl to form the URL
	                // that MusicService will play.
	                this.activity.tanmuTexts.add(ServerConfig.imgUrl + this.activity.voiceUrl);
	                MusicService.playlist = this.activity.tanmuTexts;
	              }
	              // The flow totals and the "userinfo" block are read even when "info" is empty; a
	              // missing "userinfo" throws and skips the rendering below.
	              this.activity.totalFlow = response.getString("totalrewardnum");
	              this.activity.addedFlow = response.getString("rewardnum");
	              JSONObject userInfo = response.getJSONObject("userinfo");
	              this.activity.pointName = userInfo.getString("age");
	              this.activity.userNickname = userInfo.getString("nickname");
	              this.activity.gender = userInfo.getInteger("sex");
	              this.activity.otherUserId = userInfo.getInteger("userid");
	              this.activity.carBrand = userInfo.getString("defaultCarName");
	              this.activity.carModel = userInfo.getString("defaultbrandName");
	              this.activity.carLogoUrl = userInfo.getString("defaultCarUrl");
	              // The traffic lookup is sent before rendering and updates the speed views later;
	              // refreshDetails fills the rest from the fields set above.
	              this.activity.requestTraffic(this.activity.latitude, this.activity.longitude);
	              this.activity.refreshDetails();
	              break;
	            }
	            Toast.makeText(this.activity, "请求失败", Toast.LENGTH_SHORT).show();
	          }
	          break;
	        case GAODE_RESTAPI:
	          if (!"".equals(paramString))
	          {
	            JSONObject response = JsonParser.parseObject(paramString);
	            if (response.getString("status").equals("1"))
	            {
	              JSONObject trafficInfo = response.getJSONObject("trafficinfo");
	              String description = trafficInfo.getString("description");
	              JSONArray roads = trafficInfo.getJSONArray("roads");
	              // Only the first road's speed is shown, in both the speed view and the share
	              // speed view.
	              if (roads.size() > 0)
	              {
	                JSONObject road = (JSONObject)roads.get(0);
	                this.activity.sharePath = road.getString("speed");
	                this.activity.speedView.setText(this.activity.sharePath);
	                this.activity.shareSpeedView.setText(this.activity.sharePath);
	                road.getString("name");
	              }
	              description.substring(0, description.indexOf("；"));
	            }
	          }
	          break;
	        default:
	          break;
	        }
	      }
	      catch (Exception localException)
	      {
	        localException.printStackTrace();
	      }
	    }
	  }
	}
}
