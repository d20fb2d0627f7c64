/*
 * Shows traffic videos for a chosen city. On creation it requests the city list and the videos for
 * city id 1, and both replies go to one shared listener that tells them apart by their ApiUrl
 * value. A city-list reply replaces cities and fills the city ListView, while a video reply
 * replaces videos and sets a new expandable adapter. Tapping the city label toggles the panel
 * holding the city list, and tapping the mask or picking a city hides it. Picking a city also
 * shows its name and requests that city's videos, and page begin and end are reported to
 * StatService on resume and pause.
 */
package com.telnorel.smartcar.check;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.carkeeper.vo.VideoListVO;
import com.telnorel.smartcar.carkeeper.vo.VideoVO;
import com.telnorel.smartcar.check.adapter.VideoExpandableAdapter;
import com.telnorel.smartcar.check.vo.VideocityPO;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.helper.AppExitHelper;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.tool.weather.DeviceUtils;
import com.telnorel.smartcar.video.adapter.VideocityAdapter;
import com.telnorel.smartcar.view.AnimationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoActivity extends BaseActivity implements OnClickListener,OnItemClickListener{
	private TextView cityTextView;//当前城市，点击展开城市列表
	private ImageView backButton;
	ListView cityListView;
	private LinearLayout videoPanel,maskLayout;
	ExpandableListView expandableVideoList;
	VideocityAdapter cityAdapter;
	/**
	 * Holds the latest parsed city list; onItemClick indexes into it by list position, so it must
	 * stay the same list the city adapter shows.
	 */
	List<VideocityPO> cities = new ArrayList<VideocityPO>();
	
	private List<VideoListVO> videoLists = new ArrayList<VideoListVO>();
	List<VideoVO> videos = new ArrayList<VideoVO>();
	
	/**
	 * Must run after setContentView, since every lookup here reads the inflated layout; it ends by
	 * firing both requests through the shared listener.
	 */
	private void initViews(){
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		expandableVideoList = (ExpandableListView) findViewById(R.id.elv_view);
		// Passing null removes the default expand and collapse arrow on group rows.
		expandableVideoList.setGroupIndicator(null);
		
		cityTextView = (TextView)findViewById(R.id.tv_city);
		cityTextView.setOnClickListener(this);
		videoPanel = (LinearLayout) findViewById(R.id.ll_video);
		cityListView = (ListView) findViewById(R.id.lv_videocity);
		cityListView.setOnItemClickListener(this);
		
		maskLayout = (LinearLayout) findViewById(R.id.ll_gone);
		maskLayout.setOnClickListener(this);
		
		loadCityList();// 获取城市列表
		loadVideos(1);// 默认获取城市编号为1的视频
	}

	
	public void loadVideos(int cityId) {

		Map<String, String> params = new HashMap<String, String>();
		// The id is sent as text, so city 1 becomes "1".
		params.put("cityId", cityId + "");
		new HttpRequest(this).send(responseCallback, ApiUrl.TRAFFICVIDEOS_GETVIDEO, DeviceUtils.buildUrl(ServiceUrl.ApiUrl.TRAFFICVIDEOS_GETVIDEO), params,RequestMode.DEFAULT, false);
	}

	public void loadCityList() {
		// Sends no parameters; the reply reaches the same responseCallback as video loads.
		new HttpRequest(this).send(responseCallback, ApiUrl.TRAFFICVIDEOS_GETCITYLIST, DeviceUtils.buildUrl(ServiceUrl.ApiUrl.TRAFFICVIDEOS_GETCITYLIST), null, RequestMode.DEFAULT, false);
	}
	
	/*
	 * 处理城市列表和视频列表的接口返回
	 */
	ResponseListener responseCallback = new ResponseListener() {
		@Override
		public void onResponse(int statusCode, ServiceUrl serviceUrl, String response) {
			// Only ApiUrl values can be switched on below, so any other ServiceUrl is dropped.
			if (!(serviceUrl instanceof ServiceUrl.ApiUrl)) {
				return;
			}
			// Any status code other than 1 is ignored with no toast.
			if (statusCode != 1)
				return;
			try {
				// info carries the payload list, status the outcome flag, and msg the text toasted
				// on failure.
				JSONObject jsonObject = JsonParser.parseObject(response);
				String info = jsonObject.getString("info");
				String status = jsonObject.getString("status");
				String msg = jsonObject.getString("msg");

				ApiUrl apiUrl = (ApiUrl) serviceUrl;
				switch (apiUrl) {
				// 显示城市列表
				case TRAFFICVIDEOS_GETCITYLIST:
					if (!"".equals(response)) {
						// This reduces to status being exactly "1"; any other value shows msg
						// instead.
						if (status != null && !status.equals("")&& status.equals("1")) {
							JsonParser<VideocityPO> parser = 
									   new JsonParser<VideocityPO>(VideocityPO.class);
							// The field is replaced, not merged; when the parsed list is empty no
							// adapter is set.
							cities = parser.parseList(info);
							if(cities.size() > 0){
								cityAdapter = new VideocityAdapter(VideoActivity.this,cities);
								cityAdapter.setItems(cities);
								cityListView.setAdapter(cityAdapter);
							}
						} else {
							AppExitHelper.showToast(getApplicationContext(), msg);
						}
					} else {
						AppExitHelper.showToast(getApplicationContext(), msg);
					}

					break;
				case TRAFFICVIDEOS_GETVIDEO:
					if (!"".equals(response)) {
						if (status != null && !status.equals("")
								&& status.equals("1")) {
							JsonParser<VideoVO> parser = new JsonParser<VideoVO>(VideoVO.class);
							// A new adapter is built on each reply, so switching cities replaces
							// the whole video list.
							videos = parser.parseList(info);
							VideoExpandableAdapter videoAdapter = 
									new VideoExpandableAdapter(VideoActivity.this,videos);
							expandableVideoList.setAdapter(videoAdapter);
							System.out.println(info);
						} else {
							AppExitHelper.showToast(getApplicationContext(), msg);
						}
					} else {
						AppExitHelper.showToast(getApplicationContext(), msg);
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_city:
			// A hidden panel is shown with the translate arguments running from -1000 to 0, and a
			// shown one is hidden with them reversed, both with 200 as the last argument.
			if(videoPanel.getVisibility() == View.GONE){
			  videoPanel.setVisibility(View.VISIBLE);
			  videoPanel.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, -1000, 0, 200));
			}else{
			   videoPanel.setVisibility(View.GONE);
			   videoPanel.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, -1000, 200));
			}
		  break;
		case R.id.ll_gone:
			// Tapping the mask always hides the panel, even when it is already hidden.
			videoPanel.setVisibility(View.GONE);
			videoPanel.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, -1000, 200));
			break;
		case R.id.iv_back:
            finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity);
        initViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same page label as onResume, so each begin call has a matching end.
        StatService.trackEndPage(this, "视频路况");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.trackBeginPage(this, "视频路况");
    }
    
    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
    	switch (parent.getId()) {
		case R.id.lv_videocity:
			// position indexes cities, the list given to the city adapter; the label and the new
			// request both use that entry.
			cityTextView.setText(cities.get(position).getCityname());
			loadVideos(cities.get(position).getCityid());
			videoPanel.setVisibility(View.GONE);
			videoPanel.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, -1000, 200));
			break;

		default:
			break;
		}
	}
}
