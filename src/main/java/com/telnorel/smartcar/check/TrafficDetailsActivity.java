/*
 * Shows a city's traffic reports in a grid below a fixed AMap map centered on a saved location.
 * onCreate reads the intent extras and creates the loading dialog and map view. initView then
 * loads coordinates from the "LocationService" preferences, sets up the map and requests the first
 * six reports. ResponseHandler appends each parsed page to skyInfoList and roadList, builds the
 * adapter when page is 1 and otherwise notifies it. Reaching the bottom of the scroll view
 * requests the next page, and the scroll offset switches between the floating and normal headers
 * and updates the shown time.
 */
package com.telnorel.smartcar.check;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.check.adapter.SkyinfoListAdapter;
import com.telnorel.smartcar.check.vo.SkyinfoVO;
import com.telnorel.smartcar.main.vo.RoadListVO;
import com.telnorel.smartcar.tool.ImageUtils;
import com.telnorel.smartcar.tool.AnimationUtils2;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.video.BaoliaoAcriviry;
import com.telnorel.smartcar.video.BaoliaoDetailsActivity2;
import com.telnorel.smartcar.view.BorderScrollView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.widget.Toast;
import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.tool.json.JsonParser;

public class TrafficDetailsActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private SmApplication app;
	private ImageView backImage;// 返回键

	private BorderScrollView scrollView;
	private TextView cityNameView;
	private LinearLayout fudongLayout;
	private LinearLayout soTrafficLayout;
	private AnimationUtils2 imageLoader;
	private Button baoliaoButton;// 我要爆料
	private TextView editView;// 切换城市
	SkyinfoListAdapter adapter;
	Dialog loadingDialog;
	private SharedPreferences preferences;

	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at that same activity.
	 */
	public static TrafficDetailsActivity instance = null;
	/**
	 * Both lists are filled from the same "info" string in each response: the grid shows
	 * skyInfoList, while a tap passes roadList to the details screen.
	 */
	List<SkyinfoVO> skyInfoList = new ArrayList<SkyinfoVO>();
	List<RoadListVO> roadList = new ArrayList<RoadListVO>();

	private String city = "长沙";
	private String latitude = "";
	private String longitude = "";
	/**
	 * Pages requested so far; the next request starts at page * 6.
	 */
	int page = 1;

	private void initView() {
		setPadding(findViewById(R.id.include_title));
		((TextView) findViewById(R.id.tv_title)).setText("城市路况");
		editView = (TextView) findViewById(R.id.tv_edit);
		editView.setText("切换城市");
		preferences = getSharedPreferences("LocationService", 0);
		// The defaults 28 and 113 also act as markers that no saved coordinates exist (see the
		// check below).
		latitude = preferences.getString("latitude", "28");
		longitude = preferences.getString("longtitude", "113");
		city = preferences.getString("city", "长沙");
		gaodeAddress = preferences.getString("gaodeAddress2", "长沙");

			// 任一坐标仍为默认值时，改用应用中保存的坐标
			if (latitude.equals("28") || longitude.equals("113")) {
				latitude = SmApplication.latitude + "";
				longitude = SmApplication.longitude + "";
			} else {
				// Saved coordinates are copied to the application-wide fields so other screens see
				// the same position.
				SmApplication.latitude = Double.parseDouble(latitude);
				SmApplication.longitude = Double.parseDouble(longitude);
			}

			// initMap fetches the map again itself, so this null check does not change the result.
			if (aMap == null) {
				aMap = mapView.getMap();
			}
			initMap();

		fudongLayout = (LinearLayout) findViewById(R.id.ll_fudong);
		soTrafficLayout = (LinearLayout) findViewById(R.id.ll_sotraffic);
		cityNameView = (TextView) findViewById(R.id.tv_city_name);
		timeView = (TextView) findViewById(R.id.tv_time);
		fudongTimeView = (TextView) findViewById(R.id.tv_fudongitme);
		backImage = (ImageView) findViewById(R.id.iv_back);
		backImage.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.gv_view);
		gridView.setOnItemClickListener(this);
		scrollView = (BorderScrollView) findViewById(R.id.bordes_scrollview);
		editView.setOnClickListener(this);

		// A city name passed in the intent wins over the application's current city; the first
		// request asks for six items from offset 0.
		if (cityName != null && !"".equals(cityName)) {
			loadRoadConditions(0, 6, cityName);
			cityNameView.setText(cityName);
		} else {
			loadRoadConditions(0, 6, SmApplication.city);
			cityNameView.setText(SmApplication.city);
		}

		includeView = findViewById(R.id.include);
		baoliaoTextView = (TextView) findViewById(R.id.tv_baoliao);
		baoliaoButton = (Button) findViewById(R.id.bt_baoliao);

		baoliaoButton.setText("我要爆料");
		baoliaoButton.setOnClickListener(this);

		scrollView.setOnScrollListener(new BorderScrollView.OnScrollListener() {
			@Override
			public void onReachTop() {

			}

			@Override
			public void onReachBottom() {
				// 滚动到底部时加载下一页
				if (cityName != null && !"".equals(cityName)) {
					// The offset grows by six per page, e.g. page 1 gives start 6 and page 2 gives
					// start 12; page is incremented as soon as the request is sent, not when it
					// returns.
					loadRoadConditions(page * 6, 6, cityName);
				} else {
					loadRoadConditions(page * 6, 6, SmApplication.city);
				}
				page++;
			}

			@Override
			public void onScrolled(int y) {
				// Converted to dp so the thresholds below do not depend on screen density.
				scrollOffset = px2dp(TrafficDetailsActivity.this, y);
				System.out.println("dev-------" + scrollOffset);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Past 180 dp the floating header replaces the normal one.
						if (scrollOffset > 180) {
							fudongLayout.setVisibility(View.VISIBLE);
							soTrafficLayout.setVisibility(View.INVISIBLE);
							if (scrollOffset > 210) {
								// Treats each grid row as 197 dp holding two items. For example,
								// an offset of 605 gives (605 - 210) / 197 = 2, so the time of
								// item 4 is shown. The size check keeps the index inside the
								// loaded list.
								int i = (scrollOffset - 210) / 197;
								if (i * 2 < skyInfoList.size()) {
									lastDate = skyInfoList.get(i * 2)
											.getCreatetime();
									timeView.setText(dateFormat.format(lastDate));
									fudongTimeView
											.setText(dateFormat.format(lastDate));
								}
							}
						} else {
							// At 180 dp or less the normal header returns and shows the newest
							// item's time, if any.
							fudongLayout.setVisibility(View.GONE);
							soTrafficLayout.setVisibility(View.VISIBLE);
							if (!skyInfoList.isEmpty()) {
								timeView.setText(dateFormat.format(skyInfoList
										.get(0).getCreatetime()));
							}
						}
					}
				});
			}
		});
	}

	private String cityName;
	private int mark;
	private void initMap() {
		aMap = mapView.getMap();
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		aMap.getUiSettings().setCompassEnabled(false);
		aMap.getUiSettings().setScaleControlsEnabled(false);
		aMap.getUiSettings().setLogoPosition(1);
		aMap.getUiSettings().setZoomGesturesEnabled(false);
		aMap.setMyLocationEnabled(false);
		// Places the camera at zoom 18, tilt 10 and bearing 0 on the parsed coordinates. Scroll
		// and zoom gestures are turned off, so the map stays on this point.
		aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)), 18f, 10f, 0)));
		aMap.getUiSettings().setScrollGesturesEnabled(false);
		// The user marker view is inflated here and loaded with the user's photo.
		userMarkView = getLayoutInflater().inflate(R.layout.vehicle_map_user_icon_mark, null);
		userIconImage = (ImageView) userMarkView.findViewById(R.id.ivUser);
		ImageUtils.loadImage(this, SmApplication.getInstance().getUserPhoto(), userIconImage);
	}
	
	/** 
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */  
	public int px2dp(Context context, float pxValue) {  
	    final float scale = context.getResources().getDisplayMetrics().density;  
	    return (int) (pxValue / scale + 0.5f);  
	}
	
	private MapView mapView;
	private AMap aMap;
	private ImageView userIconImage;
	private View userMarkView;

	/**
	 * 实时路况查询 --> 城市路况
	 * 
	 * @param start
	 * @param end
	 * @param cityName
	 */
	public void loadRoadConditions(int start, int end, String cityName) {
		// Requires loadingDialog to exist, which is why onCreate creates it before calling
		// initView. The dialog and its animation stay up until ResponseHandler dismisses them.
		Window window = loadingDialog.getWindow();
		window.setContentView(R.layout.xiong_running_window);
		window.setBackgroundDrawableResource(R.color.tongm);
		loadingDialog.show();
		ImageView loadingimageView = (ImageView) window
				.findViewById(R.id.iv_image);
		AnimationUtils2.startAnimation(this, loadingimageView);
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", app.getUserId2());
		map.put("start", start + "");
		// The value sent as "end" is the page size (always 6 from this class), not an end offset.
		map.put("end", end + "");
		map.put("city", cityName);
		new HttpRequest(this).send(callback,
				ServiceUrl.ApiUrl.GET_ROADCONDITIONALL,
				ServiceUrl.ApiUrl.GET_ROADCONDITIONALL.getUrl(), map,
				RequestMode.DEFAULT, false);
	}

	View includeView;
	TextView timeView;
	GridView gridView;
	private TextView fudongTimeView;
	TextView baoliaoTextView;

	/**
	 * A static nested class holding the activity, so responses update this activity's fields
	 * directly.
	 */
	ResponseListener callback = new ResponseHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_edit:// 切换城市
			Intent intentt = new Intent(this, AddVehicleAreaActivity.class);
			// Type 3 is passed to the city picker for this screen.
			intentt.putExtra("type", 3);
			TrafficDetailsActivity.this.startActivity(intentt);
			break;
		case R.id.bt_baoliao:
			startActivity(new Intent(this, BaoliaoAcriviry.class));
			break;
		}
	}

	private Date lastDate;
	int scrollOffset;
	private String gaodeAddress;
	 /**
	  * Formats report times as month, day, hour and minute for both time labels.
	  */
	 SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trafficdetails);
		// Either extra may be missing; a null city name falls back to SmApplication.city in
		// initView.
		cityName = getIntent().getStringExtra("cityname");
		mark = getIntent().getIntExtra("mark", 0);
		app = (SmApplication) getApplication();
		imageLoader = new AnimationUtils2();
		loadingDialog = new Dialog(this);
		mapView = (MapView) findViewById(R.id.main_MapView);
		// MapView must receive onCreate before initView calls getMap.
		mapView.onCreate(savedInstanceState);
		instance = this;
		initView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		switch (parent.getId()) {
		case R.id.gv_view:
			Intent intent = new Intent(this, BaoliaoDetailsActivity2.class);

			Bundle b = new Bundle();
			// Passes the whole roadList plus the tapped position, so the details screen can look
			// up the item by index.
			b.putSerializable("roadList", (Serializable) roadList);
			b.putInt("id", position);
			b.putInt("item", 10000);
			intent.putExtra("roadListvo", b);
			startActivity(intent);
			break;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The map view needs each lifecycle call forwarded to it.
		mapView.onPause();
		StatService.trackEndPage(this, "城市路况爆料");
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		StatService.trackBeginPage(this, "城市路况爆料");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// A newer instance may already have replaced the static field; clearing only our own
		// reference leaves that one intact.
		if (instance == this) {
			instance = null;
		}
	}

	static class ResponseHandler implements ResponseListener
	{
		final TrafficDetailsActivity activity;

		ResponseHandler(TrafficDetailsActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void onResponse(int resultState, ServiceUrl serviceUrl,
				String jsonStr)
		{
			// Only ApiUrl responses are handled; anything else is ignored.
			if (!(serviceUrl instanceof ServiceUrl.ApiUrl))
			{
				return;
			}
			// Responses with any other result state are dropped, which also leaves the loading
			// dialog showing.
			if(resultState==1)
			{
				try
				{
					ServiceUrl.ApiUrl apiUrl = (ServiceUrl.ApiUrl)serviceUrl;
					switch(apiUrl)
					{
					case GET_ROADCONDITIONALL:
						// The dialog and animation are closed before parsing, so a parse failure
						// below does not leave them up.
						activity.loadingDialog.dismiss();
						AnimationUtils2.stopAnimation();
						// An empty body changes nothing, so the page counter still moves on while
						// no items are added.
						if(!"".equals(jsonStr))
						{
							JSONObject jsonObject = JsonParser.parseObject(jsonStr);
							String status = jsonObject.getString("status");
							String msg = jsonObject.getString("msg");
							// Only status "1" is treated as success; any other status shows the
							// server's msg in a toast.
							if("1".equals(status))
							{
								String info = jsonObject.getString("info");
								JsonParser<SkyinfoVO> skyinfoParser = new JsonParser<SkyinfoVO>(SkyinfoVO.class);
								JsonParser<RoadListVO> roadParser = new JsonParser<RoadListVO>(RoadListVO.class);
								List<SkyinfoVO> priceList = skyinfoParser.parseList(info);
								List<RoadListVO> helpList = roadParser.parseList(info);
								for (SkyinfoVO vo : priceList) 
									activity.skyInfoList.add(vo);
								for (RoadListVO vo : helpList) 
									activity.roadList.add(vo);
								// On the first page the adapter is created and attached only when
								// items exist; otherwise the empty-city message and include view
								// are shown. Later pages reuse the adapter, which already wraps
								// the same skyInfoList.
								if(activity.page==1)
								{
									activity.adapter = new SkyinfoListAdapter(activity, activity.skyInfoList);
									if(activity.skyInfoList.size()>0)
									{
										activity.gridView.setAdapter(activity.adapter);
										activity.timeView.setText(activity.dateFormat.format(activity.skyInfoList.get(0).getCreatetime()));
									}
									else 
									{
										activity.baoliaoTextView.setText("当前城市为发现爆料哦~");
										activity.includeView.setVisibility(View.VISIBLE);
									}
								}
								else 
								{
									// Relies on the adapter created for page 1; the new items were
									// appended to the list it wraps.
									activity.adapter.notifyDataSetChanged();
								}

							}
							else
							{
								Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
							}
						}
						break;
					default:
						break;
					}
				}
				catch(Exception e)
				{
					// Any parse or UI error is printed and the response is otherwise dropped.
					e.printStackTrace();
				}
			}
		}
	}
}
