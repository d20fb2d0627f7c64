/*
 * Runs the first home tab: a map centred on the stored location, weather for the city on show, a
 * paged road-report list, a grid of nearby users, a tappable advert banner, and a button that
 * requests a city chat room and then opens it. Requests go through HttpRequest, and every response
 * from them lands in one ResponseHandler, which switches on the endpoint and writes straight into
 * this fragment's fields and views. loadMostFirst and the handler share page, roadList,
 * roadAdapter, loadCount and refreshTimer: a page-1 request arms a 15-second timer that hides the
 * refresh text, and the handler cancels it when the page arrives.
 */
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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.tool.ImageUtils;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.tool.weather.WeatherIcons;

/**
 * 首页（MainActivity第一个tab）：地图、天气、路况列表、附近车友、堵聊
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

	/** 闭包要访问，BaseFragment中的app是protected */
	SmApplication app;
	/**
	 * Set in onCreate to the host activity; the response handler uses it to load the banner image.
	 */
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
	/**
	 * The response handler compares this to 1 to choose between building a new adapter and
	 * notifying the existing one.
	 */
	public int page = 1;
	/**
	 * Counts successful road responses; 0 means the advert list has not been read yet.
	 */
	int loadCount = 0;
	View loadingView;
	TextView refreshText;
	/**
	 * Replaced on each page-1 request, because a cancelled java.util.Timer cannot schedule new
	 * tasks.
	 */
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

	/**
	 * One handler instance serves the weather, road, traffic, token and chat-room requests.
	 */
	ResponseListener callback = new ResponseHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both are captured here, before onCreateView calls loadMostFirst, which reads app for the
		// user id.
		context = getActivity();
		app = (SmApplication) getActivity().getApplication();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		mapView = (MapView) view.findViewById(R.id.home_MapView);
		// AMap's MapView needs its lifecycle calls forwarded; onCreate here, onResume, onPause and
		// onDestroy below.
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
		// initMap also requests weather. Only three reports are asked for on the first road load.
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
		// Zoom buttons are hidden; the camera is placed at the stored coordinates at zoom 15 with
		// no tilt or bearing.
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
				// Treated as a success only when the code is 0 and at least one address came back;
				// the first address is used.
				if (rCode == 0 && result != null && result.getGeocodeAddressList() != null
						&& result.getGeocodeAddressList().size() > 0) {
					GeocodeAddress address = result.getGeocodeAddressList().get(0);
					// The chosen city, its province and its coordinates go into these static
					// SmApplication fields, which are separate from the current-location fields
					// that initMap reads.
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
		// Asynchronous; the listener above runs once the lookup finishes, and the map and weather
		// only change then.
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
		// Only a first-page load shows the refresh text and arms the timeout; later pages load
		// without it.
		if (page == 1) {
			refreshText.setText("正在刷新...");
			refreshText.setVisibility(View.VISIBLE);
			// The old timer is cancelled so that a timeout left over from an earlier refresh
			// cannot hide the text early.
			refreshTimer.cancel();
			refreshTimer = new Timer();
			// 超时后隐藏刷新提示
			refreshTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// TimerTask runs on the timer's own thread, so it posts to refreshHandler, and
					// the view change happens on the handler's thread.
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
		// The page argument is sent as given; the handler decides between a new adapter and a
		// notify by reading the page field instead.
		new HttpRequest(getActivity()).send(callback, ApiUrl.MOST_FIRST, ApiUrl.MOST_FIRST.getUrl(), params, RequestMode.DEFAULT, false);
	}

	/**
	 * A Handler made with no Looper argument is bound to the Looper of the thread that constructs
	 * the fragment.
	 */
	private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The null check guards a message that arrives when the view fields were never set.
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
		// Longitude first, then latitude, from the current-location fields rather than from a city
		// chosen with searchCityLocation.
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
		// The user id is sent as returned; the handler enters the room only if a phone number is
		// stored.
		params.put("username", app.getUserId2());
		new HttpRequest(getActivity()).send(callback, ApiUrl.RONGYUN_CREATECHATROOM, ApiUrl.RONGYUN_CREATECHATROOM.getUrl(), params, RequestMode.DEFAULT, false);
	}

	void enterChatRoom(String loginId) {
		if (RongIM.getInstance() != null) {
			// Opens the chat-room conversation for chatRoomId, so it must run after the
			// create-room response has stored that id.
			RongIM.getInstance().startConversation(getActivity(), Conversation.ConversationType.CHATROOM, chatRoomId, "聊天室");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_city:// 选择城市，结果（8/6）由MainActivity交回initMap/searchCityLocation
			Intent intent = new Intent(getActivity(), AddVehicleAreaActivity.class);
			intent.putExtra("type", 4);
			// Started through the activity, so the result is delivered to the activity's
			// onActivityResult and not to this fragment's.
			getActivity().startActivityForResult(intent, 10008);
			break;
		case R.id.iv_chatroom:
			createChatRoom();
			break;
		case R.id.iv_adver:// 广告详情
			// Only the first advert is opened, and only once a road response has filled adverList.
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
		// Map and statistics calls follow the fragment lifecycle; each onResume here is matched by
		// an onPause below.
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
		// Cancels any pending refresh timeout so its thread cannot post to the handler after the
		// fragment is gone.
		refreshTimer.cancel();
		mapView.onDestroy();
	}

	static class ResponseHandler
	  implements ResponseListener
	{
	  final HomeFragment homeFragment;

	  ResponseHandler(HomeFragment fragment)
	  {
	    this.homeFragment = fragment;
	  }

	  @Override
	  public void onResponse(int resultCode, ServiceUrl serviceUrl, String response)
	  {
	    // Responses with a code other than 1, or for non-ApiUrl endpoints, are dropped without a
	    // message.
	    if ((serviceUrl instanceof ServiceUrl.ApiUrl) && (resultCode == 1))
	    {
	      try
	      {
	        switch ((ServiceUrl.ApiUrl)serviceUrl)
	        {
	        case WEATHER_GET:
	          if (!"".equals(response))
	          {
	            JSONObject weatherJson = JsonParser.parseObject(response);
	            if ("1".equals(weatherJson.getString("status")))
	            {
	              String data = weatherJson.getString("data");
	              JsonParser weatherParser = new JsonParser(WeatherGetPO.class);
	              this.homeFragment.weather = ((WeatherGetPO)weatherParser.parseBean(data));
	              String low = this.homeFragment.weather.getLow();
	              String high = this.homeFragment.weather.getHigh();
	              // A degree sign is added only when one is missing. Example: low "3" shows "3°",
	              // and "3°" is shown unchanged.
	              if (low.endsWith("°"))
	              {
	                this.homeFragment.lowTempText.setText(low);
	              }
	              else
	              {
	                this.homeFragment.lowTempText.setText(low + "°");
	              }
	              if (high.endsWith("°"))
	              {
	                this.homeFragment.highTempText.setText(high);
	              }
	              else
	              {
	                this.homeFragment.highTempText.setText(high + "°");
	              }
	              // Long weather descriptions are shortened to a single keyword
	              if (this.homeFragment.weather.getWeather().length() > 3)
	              {
	                // The checks are made in order, so a description holding more than one keyword
	                // gets the first match. Example: a four-character description containing both
	                // 阴 and 雨 shows "阴天". With no match, the previous text stays.
	                if (this.homeFragment.weather.getWeather().indexOf("阴") != -1)
	                {
	                  this.homeFragment.weatherText.setText("阴天");
	                }
	                else if (this.homeFragment.weather.getWeather().indexOf("晴") != -1)
	                {
	                  this.homeFragment.weatherText.setText("晴天");
	                }
	                else if (this.homeFragment.weather.getWeather().indexOf("雨") != -1)
	                {
	                  this.homeFragment.weatherText.setText("雨天");
	                }
	              }
	              else
	              {
	                this.homeFragment.weatherText.setText(this.homeFragment.weather.getWeather());
	              }
	              // The icon is chosen from the full description, not from the shortened text.
	              this.homeFragment.weatherIcon.setImageResource(WeatherIcons.getWeatherIcon(this.homeFragment.weather.getWeather()));
	              this.homeFragment.pm25Text.setText(String.valueOf(this.homeFragment.weather.getPm25()));
	              break;
	            }
	            // Reached only when the status is not "1"; the success path leaves the switch with
	            // the break above.
	            Toast.makeText(this.homeFragment.getActivity(), "天气查询失败！", Toast.LENGTH_LONG).show();
	          }
	          break;
	        case MOST_FIRST:
	          // The loading view is hidden on any code-1 road response, before the body is
	          // checked.
	          this.homeFragment.loadingView.setVisibility(View.GONE);
	          if (!"".equals(response))
	          {
	            JSONObject homeJson = JsonParser.parseObject(response);
	            String status = homeJson.getString("status");
	            String userListCount = homeJson.getString("userListCount");
	            if ("1".equals(status))
	            {
	              String userId = homeJson.getString("userId");
	              // The server's userId replaces app.userId only when both are non-null; a guest
	              // with a null app.userId stays unset.
	              if ((userId != null) && (this.homeFragment.app.userId != null))
	              {
	                this.homeFragment.app.userId = userId;
	              }
	              String userType = homeJson.getString("userType");
	              this.homeFragment.app.userType = userType;
	              this.homeFragment.userCountText.setText(String.valueOf(userListCount));
	              String roadListJson = homeJson.getString("roadList");
	              JsonParser roadParser = new JsonParser(RoadListVO.class);
	              new ArrayList<RoadListVO>();
	              // Reports are appended, so page 2 adds to page 1; a fresh list needs roadList
	              // cleared before the request.
	              for (RoadListVO road : (List<RoadListVO>)roadParser.parseList(roadListJson))
	              {
	                this.homeFragment.roadList.add(road);
	              }
	              // Page 1 builds a new adapter and also stops the refresh text and its timer;
	              // later pages only notify the existing adapter.
	              if (this.homeFragment.page == 1)
	              {
	                this.homeFragment.roadAdapter = new HomeListAdapter(this.homeFragment.getActivity(), this.homeFragment.roadList);
	                this.homeFragment.roadListView.setAdapter(this.homeFragment.roadAdapter);
	                this.homeFragment.refreshText.setText("刷新完成");
	                this.homeFragment.refreshText.setVisibility(View.GONE);
	                this.homeFragment.refreshTimer.cancel();
	              }
	              else
	              {
	                this.homeFragment.roadAdapter.notifyDataSetChanged();
	              }
	              String userListJson = homeJson.getString("userList");
	              JsonParser userParser = new JsonParser(UserListVO.class);
	              // The user list is replaced, not appended, on every response, and the grid gets
	              // a new adapter each time.
	              this.homeFragment.userList = userParser.parseList(userListJson);
	              this.homeFragment.userAdapter = new HomeGridAdapter(this.homeFragment.getActivity(), this.homeFragment.userList);
	              this.homeFragment.userGridView.setAdapter(this.homeFragment.userAdapter);
	              // Adverts are only read on the first load
	              if (this.homeFragment.loadCount == 0)
	              {
	                String adverListJson = homeJson.getString("adverList");
	                JsonParser adverParser = new JsonParser(AdverListVO.class);
	                this.homeFragment.adverList = adverParser.parseList(adverListJson);
	              }
	              // Incremented after every successful road response, so only the first one reads
	              // adverList.
	              this.homeFragment.loadCount = (1 + this.homeFragment.loadCount);
	              JSONArray bannerArray = homeJson.getJSONArray("adverList1");
	              if (bannerArray.size() > 0)
	              {
	                JSONObject banner = (JSONObject)bannerArray.get(0);
	                String picUrl = banner.getString("picurl");
	                String height = banner.getString("height");
	                // An empty height hides the banner, and break leaves the whole switch,
	                // skipping the image load.
	                if (("".equals(height)) && (height.equals("")))
	                {
	                  this.homeFragment.adverImage.setVisibility(View.GONE);
	                  break;
	                }
	                ViewGroup.LayoutParams layoutParams = this.homeFragment.adverImage.getLayoutParams();
	                // The height string is used as the view height in pixels; a value that is not
	                // an integer throws, and the catch below leaves the banner as it was.
	                layoutParams.height = Integer.parseInt(height);
	                this.homeFragment.adverImage.setLayoutParams(layoutParams);
	                ImageUtils.loadImage(this.homeFragment.context, picUrl, this.homeFragment.adverImage);
	              }
	            }
	            // This break is reached whatever the status, so the toast below shows only for an
	            // empty body.
	            break;
	          }
	          Toast.makeText(this.homeFragment.getActivity(), "数据请求失败！", Toast.LENGTH_LONG).show();
	          break;
	        case RONGYUN_TOKEN:
	          if (!"".equals(response))
	          {
	            JSONObject tokenJson = JsonParser.parseObject(response);
	            String status = tokenJson.getString("status");
	            String msg = tokenJson.getString("msg");
	            if ("1".equals(status))
	            {
	              String token = tokenJson.getString("token");
	              // The token is only stored here; nothing in this fragment connects with it.
	              this.homeFragment.app.setRongyunToken2(token);
	              System.out.println("token received");
	              break;
	            }
	            System.out.println("msg" + msg);
	          }
	          break;
	        case RONGYUN_CREATECHATROOM:
	          if (!"".equals(response))
	          {
	            JSONObject chatRoomJson = JsonParser.parseObject(response);
	            String status = chatRoomJson.getString("status");
	            chatRoomJson.getString("msg");
	            if ("1".equals(status))
	            {
	              // The room id is stored before the login check, so a later enterChatRoom call
	              // can use it.
	              this.homeFragment.chatRoomId = chatRoomJson.getString("chatroomid");
	              // Entry requires a stored, non-empty phone number; otherwise a toast asks the
	              // user to log in.
	              if ((this.homeFragment.app.getPhoneNumber() != null) && (!"".equals(this.homeFragment.app.getPhoneNumber())))
	              {
	                this.homeFragment.enterChatRoom(this.homeFragment.app.getPhoneNumber());
	              }
	              else
	              {
	                Toast.makeText(this.homeFragment.getActivity(), "您还没有登录，登录后即可进入堵聊", Toast.LENGTH_SHORT).show();
	              }
	              System.out.println("chatroomid：：" + this.homeFragment.chatRoomId);
	              break;
	            }
	            // Any status other than "1" shows the same login prompt.
	            Toast.makeText(this.homeFragment.getActivity(), "您还没有登录，登录后试试看..", Toast.LENGTH_SHORT).show();
	          }
	          break;
	        case GAODE_RESTAPI:
	          if (!"".equals(response))
	          {
	            JSONObject trafficJson = JsonParser.parseObject(response);
	            if (trafficJson.getString("status").equals("1"))
	            {
	              JSONObject trafficInfo = trafficJson.getJSONObject("trafficinfo");
	              // Only the description is kept; it is stored in trafficDescription and not shown
	              // by any view here.
	              this.homeFragment.trafficDescription = trafficInfo.getString("description");
	            }
	          }
	          break;
	        default:
	          break;
	        }
	      }
	      catch (Exception exception)
	      {
	        // Parse errors only print a stack trace, and views already updated earlier in the same
	        // case keep their new values.
	        exception.printStackTrace();
	      }
	    }
	  }
	}
}
