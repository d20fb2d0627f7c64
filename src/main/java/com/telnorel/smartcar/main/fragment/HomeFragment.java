package com.telnorel.smartcar.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseFragment;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.check.AddVehicleAreaActivity;
import com.telnorel.smartcar.check.vo.WeatherGetPO;
import com.telnorel.smartcar.main.ReportActivity;
import com.telnorel.smartcar.main.adapter.HomeGridAdapter;
import com.telnorel.smartcar.main.adapter.HomeListAdapter;
import com.telnorel.smartcar.main.vo.AdverListVO;
import com.telnorel.smartcar.main.vo.RoadListVO;
import com.telnorel.smartcar.main.vo.UserListVO;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页（MainActivity第一个tab）：地图、天气、路况列表、附近车友、堵聊
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

	/** 闭包要访问，BaseFragment中的app是protected */
	SmApplication app;
	Context context;

	private MapView mapView;
	private AMap aMap;
	private TextView cityText;

	/** 天气 */
	WeatherGetPO weather;
	ImageView weatherIcon;
	TextView lowTempText, highTempText, weatherText, pm25Text;

	/** 路况 */
	public List<RoadListVO> roadList = new ArrayList<RoadListVO>();
	HomeListAdapter roadAdapter;
	ListView roadListView;
	public int page = 1;
	int loadCount = 0;
	View loadingView;
	TextView refreshText;
	Timer refreshTimer = new Timer();

	/** 附近车友 */
	List<UserListVO> userList = new ArrayList<UserListVO>();
	HomeGridAdapter userAdapter;
	GridView userGridView;
	TextView userCountText;

	/** 广告 */
	List<AdverListVO> adverList;
	ImageView adverImage;

	/** 堵聊 */
	String chatRoomId;
	/** 周边路况描述 */
	String trafficDescription;

	ResponseListener callback = new HomeFragmentClosure(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		app = (SmApplication) getActivity().getApplication();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		mapView = (MapView) view.findViewById(R.id.home_MapView);
		mapView.onCreate(savedInstanceState);
		cityText = (TextView) view.findViewById(R.id.tv_city);
		cityText.setOnClickListener(this);
		view.findViewById(R.id.iv_chatroom).setOnClickListener(this);
		weatherIcon = (ImageView) view.findViewById(R.id.weather1Iv);
		lowTempText = (TextView) view.findViewById(R.id.tv_templow);
		highTempText = (TextView) view.findViewById(R.id.tv_temphigh);
		weatherText = (TextView) view.findViewById(R.id.tv_weather);
		pm25Text = (TextView) view.findViewById(R.id.txt_pm2_5);
		userCountText = (TextView) view.findViewById(R.id.tv_usercount);
		userGridView = (GridView) view.findViewById(R.id.gv_users);
		roadListView = (ListView) view.findViewById(R.id.lv_roads);
		loadingView = view.findViewById(R.id.ll_load);
		refreshText = (TextView) view.findViewById(R.id.tv_refresh);
		adverImage = (ImageView) view.findViewById(R.id.iv_adver);
		adverImage.setOnClickListener(this);
		initMap();
		loadMostFirst(3, page);
		loadTraffic();
		return view;
	}

	/**
	 * 地图回到当前位置，天气也用当前城市
	 */
	public void initMap() {
		aMap = mapView.getMap();
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
				new LatLng(SmApplication.latitude, SmApplication.longitude), 15, 0, 0)));
		cityText.setText(SmApplication.city);
		loadWeather(SmApplication.city);
	}

	/**
	 * 地图定位到所选城市
	 */
	public void searchCityLocation(final String city) {
		GeocodeSearch geocodeSearch = new GeocodeSearch(getActivity());
		geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
			@Override
			public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
			}

			@Override
			public void onGeocodeSearched(GeocodeResult result, int rCode) {
				if (rCode == 0 && result != null && result.getGeocodeAddressList() != null
						&& result.getGeocodeAddressList().size() > 0) {
					GeocodeAddress address = result.getGeocodeAddressList().get(0);
					SmApplication.tempImage = city;
					SmApplication.tempPath = address.getProvince();
					SmApplication.lastLatitude = address.getLatLonPoint().getLatitude();
					SmApplication.lastLongitude = address.getLatLonPoint().getLongitude();
					aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
							new LatLng(SmApplication.lastLatitude, SmApplication.lastLongitude), 15, 0, 0)));
					cityText.setText(city);
					loadWeather(city);
				} else {
					Toast.makeText(getActivity(), "获取城市位置失败，请重新选择！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		geocodeSearch.getFromLocationNameAsyn(new GeocodeQuery(city, ""));
	}

	public void loadWeather(String city) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cityName", city);
		new HttpRequest(getActivity()).send(callback, ApiUrl.WEATHER_GET, ApiUrl.WEATHER_GET.getUrl(), params, RequestMode.DEFAULT, false);
	}

	/**
	 * 首页数据：路况、附近车友、广告
	 */
	public void loadMostFirst(int size, int page) {
		if (page == 1) {
			refreshText.setText("正在刷新...");
			refreshText.setVisibility(View.VISIBLE);
			refreshTimer.cancel();
			refreshTimer = new Timer();
			// 超时后隐藏刷新提示
			refreshTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					refreshHandler.sendEmptyMessage(1);
				}
			}, 15000);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", app.getUserId2() == null ? "" : app.getUserId2());
		params.put("lat", SmApplication.latitude + "");
		params.put("lng", SmApplication.longitude + "");
		params.put("city", SmApplication.city);
		params.put("size", size + "");
		params.put("page", page + "");
		new HttpRequest(getActivity()).send(callback, ApiUrl.MOST_FIRST, ApiUrl.MOST_FIRST.getUrl(), params, RequestMode.DEFAULT, false);
	}

	private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1 && refreshText != null) {
				refreshText.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * 周边路况（高德交通态势）
	 */
	public void loadTraffic() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("extensions", "all");
		params.put("key", "");
		params.put("location", SmApplication.longitude + "," + SmApplication.latitude);
		params.put("radius", "800");
		new HttpRequest(getActivity()).send(callback, ApiUrl.GAODE_RESTAPI, ApiUrl.GAODE_RESTAPI.getUrl(), params, RequestMode.DEFAULT, false);
	}

	/**
	 * 堵聊
	 */
	public void createChatRoom() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("city", SmApplication.city);
		params.put("username", app.getUserId2());
		new HttpRequest(getActivity()).send(callback, ApiUrl.RONGYUN_CREATECHATROOM, ApiUrl.RONGYUN_CREATECHATROOM.getUrl(), params, RequestMode.DEFAULT, false);
	}

	void enterChatRoom(String loginId) {
		if (RongIM.getInstance() != null) {
			RongIM.getInstance().startConversation(getActivity(), Conversation.ConversationType.CHATROOM, chatRoomId, "聊天室");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_city:// 选择城市，结果（8/6）由MainActivity交回initMap/searchCityLocation
			Intent intent = new Intent(getActivity(), AddVehicleAreaActivity.class);
			intent.putExtra("type", 4);
			getActivity().startActivityForResult(intent, 10008);
			break;
		case R.id.iv_chatroom:
			createChatRoom();
			break;
		case R.id.iv_adver:// 广告详情
			if (adverList != null && adverList.size() > 0) {
				Intent report = new Intent(getActivity(), ReportActivity.class);
				report.putExtra("content", adverList.get(0).getContent());
				report.putExtra("context", adverList.get(0).getContext());
				startActivity(report);
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		StatService.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
		StatService.onPause(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		refreshTimer.cancel();
		mapView.onDestroy();
	}
}
