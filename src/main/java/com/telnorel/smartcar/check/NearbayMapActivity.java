/*
 * Shows nearby car services on an AMap map, one category at a time, and lets the user pick a place
 * to see its details, call it, drive there or share it. The tab icons start one of two searches.
 * Four tabs run an asynchronous keyword POI search around the stored position. The two parking
 * tabs instead call the app's parking API and parse the JSON list it returns. Either path replaces
 * `markers` with new markers, each carrying a SurroundingMapmodel that onMarkerClick reads to fill
 * the bottom panel and to set destLat/destLng for the route and share buttons. The shared fields
 * keyword and currentCategory choose the icons, and the user's avatar marker is redrawn through
 * the handler after the image loads and again after each route is drawn.
 */
package com.telnorel.smartcar.check;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.Query;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.RouteSearch.OnRouteSearchListener;
import com.amap.api.services.route.WalkRouteResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.check.vo.ParkingPO;
import com.telnorel.smartcar.check.vo.SurroundingMapmodel;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.image.BitmapUtil;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.weather.DeviceUtils;
import com.telnorel.smartcar.view.AnimationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.json.JsonParser;

/**
 * 附近服务地图（交警队、快处快赔、洗车、加油站、停车场）
 */
public class NearbayMapActivity extends BaseActivity implements OnClickListener,AMapLocationListener, InfoWindowAdapter,
OnInfoWindowClickListener, OnMarkerClickListener, LocationSource,PoiSearch.OnPoiSearchListener
,OnRouteSearchListener
{
	/**
	 * Taken once from mapView in initViews; every marker, camera and route call goes through it.
	 */
	private AMap aMap;
	private MapView mapView;
	private ImageView backButton,dropdownIcon;
	private LinearLayout choiceLayout,trafficLayout, gasStationLayout, beautyLayout, cameraLayout, handleLayout, phoneLayout;
	private PoiSearch.Query poiQuery;
	/**
	 * Only page 0 is ever requested, so at most this many POIs appear per search.
	 */
	private int pageSize = 100;
	/**
	 * Radius in meters for the POI search bound around the stored position.
	 */
	private int searchRadius = 10000;// 地图的搜索范围(10公里）
	// 附近地图的所有数据
	private List<Marker> markers = new ArrayList<Marker>();	
	/**
	 * Kept as text and parsed with Double.parseDouble wherever a LatLng or LatLonPoint is built,
	 * so a non-numeric value would throw NumberFormatException.
	 */
	private String latitude = "";						// 纬度
	private String longitude = "";						// 经度
	private String city = "长沙";
	private String address;
	/**
	 * Tel of the last clicked place. It may hold several numbers joined by ';', and the phone
	 * button dials only the first.
	 */
	private String phone = "";
	/**
	 * Rounded avatar set when the image loads; while it is null the avatar view keeps its layout
	 * image.
	 */
	private Bitmap userBitmap = null;
	private TextView titleView;
	/**
	 * From the intent extra "id": 1 opens car wash, 2 opens gas stations, and any other value
	 * opens the traffic police tab.
	 */
	private int category;

	private RouteSearch routeSearch;
	private DriveRouteResult routeResult;
	private Marker userMarker;
	private View userMarkerView;
	private ImageView userIcon;
	private SmApplication app;
	private LinearLayout illegalContentLayout;
	private TextView distanceText, titleText, addressText, phoneText;
	private ImageView phoneImage;
	private ImageView positionIcon;
	/**
	 * -1 means no tab is selected, so the first highlightTab call has no old icon to reset.
	 */
	private int selectedTab = -1;// 当前选中的是哪一个标签
	private LinearLayout whereToGoLayout;
	/**
	 * Set by onMarkerClick; stays 0.0 until a marker has been clicked.
	 */
	private double destLat;
	private double destLng;
	private ImageView trafficIcon, quickRepairIcon, carWashIcon, gasStationIcon, chargeParkIcon, freeParkIcon;
	/**
	 * Filled by ParkingCallback before it calls showParkingMarkers.
	 */
	List<ParkingPO> parkingList;
	/**
	 * 1 for paid and 0 for free. It is sent as "isFree" and picks the parking icon.
	 */
	private int parkingType;
	/**
	 * Text of the last requested category; icon choices compare against it.
	 */
	private String keyword;
	/**
	 * Copied from keyword only when results are actually drawn, so the traffic police filter and
	 * icon follow what is on screen.
	 */
	private String currentCategory;
	private LinearLayout shareLayout;
	private String selectedTitle;
	private String selectedAddress;
	private String selectedPhone;
	
	private SharedPreferences preferences;
    /**
     * 加载图片的工具类库
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    
    /**
     * Handler 更新用户的头像
     */
    @SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both codes redraw the avatar marker. 100 follows a successful load with userBitmap
            // set. 101 follows a failed load or an empty URL, so the marker still appears with the
            // default image.
            switch (msg.what) {
                case 100:
        			showUserMarker();
        			break;
                case 101:
        			showUserMarker();
        			break;
            }
        }
    };
    
    /**
     * Loads the avatar asynchronously into iconView and reports the outcome through handler rather
     * than returning it.
     */
    private void loadImage(String url,ImageView iconView) {
        if (url == null || url.length() <= 0) {
            handler.sendEmptyMessage(101);
            return;
        }
        // Relative paths are turned into full image URLs with ApiUrl.toImgUrl.
        if (!url.startsWith("http")) {
            url = ApiUrl.toImgUrl(url);
        }
        imageLoader.displayImage(url, iconView, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            	// Rounds the corners with radius 140 before storing the bitmap for showUserMarker.
            	Bitmap bt = BitmapUtil.toRoundCorner(bitmap, 140);
                userBitmap = bt;
                handler.sendEmptyMessage(100);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                handler.sendEmptyMessage(101);
            }
        });
    }
	/**
	 * 地图所有图标
	 */
	
	private ArrayList<MarkerOptions> trafficMarkerOptions = new ArrayList<MarkerOptions>();
	private ArrayList<MarkerOptions> parkingMarkerOptions = new ArrayList<MarkerOptions>();
	/**
	 * Receives parking API responses and writes the parsed list back into this activity.
	 */
	ResponseListener parkingCallback = new ParkingCallback(this);

    
	/**
	 * 地图上某一个图标所要填充的POI数据
	 * @param pois
	 */
	private void addPoiMarkers(List<PoiItem> pois) {
		// Builds one marker per POI and records it in markers. It clears the list without removing
		// old markers from the map, so callers remove them first, as onPoiSearched does through
		// clearMarkers.
		MarkerOptions markerOption;
		markers.clear();
		Marker mk;
		for (PoiItem poiItem : pois) {
			// 交警队过滤掉公交站等无关的数据
			if(currentCategory.equals("交警队")){
				// Bus stops contain "交" in "公交", so they are excluded explicitly. A title
				// containing "公交站" is dropped, while a title containing "交" but no "公交站" is kept.
				if(poiItem.getTitle().contains("公交站") || !poiItem.getTitle().contains("交")){
					continue;
				}
			}
			mk = new Marker(null);
			// Holds snippet, tel, title, point and distance, which onMarkerClick shows in the
			// bottom panel.
			SurroundingMapmodel model = new SurroundingMapmodel();
			model.setTypeDes(poiItem.getSnippet());
			model.setTel(poiItem.getTel());
			model.setTitle(poiItem.getTitle());
			model.setPoint(poiItem.getLatLonPoint());
			model.setDistance(poiItem.getDistance());
			markerOption = new MarkerOptions();
			markerOption.position(new LatLng(model.getPoint().getLatitude(), model.getPoint().getLongitude()));
			// Default icon, used when neither currentCategory nor keyword matches a known
			// category.
			int resId = R.drawable.vehicle_main_maplogo;
			if(currentCategory.equals("交警队")){
				resId = R.drawable.traffic_police0;
			}else if(keyword.equals("加油站")){
				resId = R.drawable.filling_station0;
			}else if(keyword.equals("洗车/汽车美容")){
				resId = R.drawable.vehicle_cleaning0;
			}else if(keyword.equals("快处快赔中心")){
				resId = R.drawable.kuaichukuaipei0;
			}else if(keyword.equals("收费停车场")){
				resId = R.drawable.shoufei1;
			}else if(keyword.equals("免费停车场")){
				resId = R.drawable.mianfeitcc1;
			}
		    
		    ImageView iconView = new ImageView(this);
		    // 52dp square, the same size onMarkerClick uses for unselected markers.
		    iconView.setLayoutParams(new LayoutParams((int)DeviceUtils.dpToPx(this, 52),(int) DeviceUtils.dpToPx(this, 52)));
		    iconView.setImageResource(resId);
		    markerOption.icon(BitmapDescriptorFactory.fromView(iconView));
		    trafficMarkerOptions.add(markerOption);
			Marker marker = aMap.addMarker(markerOption);
			// Attaches the model so onMarkerClick can tell place markers from the avatar marker.
			marker.setObject(model);
			markers.add(marker);
		}
	}
	private void initViews()
	{	
		setPadding(findViewById(R.id.include_title));
    	
		titleView = (TextView) findViewById(R.id.tv_title);
		((TextView) findViewById(R.id.tv_edit)).setText("");
		
		// 获取本地定位的数据
		preferences = this.getSharedPreferences("LocationService", Context.MODE_PRIVATE);
		// "28" and "113" are the defaults returned when nothing is stored. The key "longtitude" is
		// used exactly as written.
		latitude = preferences.getString("latitude", "28");
		longitude = preferences.getString("longtitude", "113");	
		city = preferences.getString("city", "长沙");
		address = preferences.getString("gaodeAddress2", "长沙");
		// Both values must differ from their defaults for the stored pair to be used and copied
		// into SmApplication. For example, latitude "28.1" with longitude "113" takes the else
		// branch and reads both values from SmApplication instead.
		if(!latitude.equals("28") && !longitude.equals("113")){
			// 保存在本地的数据不做判断了
			SmApplication.latitude = Double.parseDouble(latitude);
			SmApplication.longitude = Double.parseDouble(longitude);
			
		}else{
			latitude = String.valueOf(SmApplication.latitude);
			longitude = String.valueOf(SmApplication.longitude);
		}
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		//路线
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
		//初始化地图
		initMap();
		backButton = (ImageView)findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		dropdownIcon = (ImageView)findViewById(R.id.iv_xiala);
		choiceLayout = (LinearLayout)findViewById(R.id.ll_choice);
		trafficLayout = (LinearLayout)findViewById(R.id.ll_traffic);
		trafficLayout.setOnClickListener(this);
		gasStationLayout = (LinearLayout)findViewById(R.id.ll_gasstation);
		gasStationLayout.setOnClickListener(this);
		beautyLayout = (LinearLayout)findViewById(R.id.ll_beauty);
		beautyLayout.setOnClickListener(this);
		cameraLayout = (LinearLayout)findViewById(R.id.ll_camera);
		cameraLayout.setOnClickListener(this);
		handleLayout = (LinearLayout)findViewById(R.id.ll_handle);
		handleLayout.setOnClickListener(this);
		phoneLayout = (LinearLayout)findViewById(R.id.ll_phone);
		positionIcon = (ImageView)findViewById(R.id.iv_position);
		positionIcon.setOnClickListener(this);
		trafficIcon = (ImageView)findViewById(R.id.iv_nearjiaojingdui);
		trafficIcon.setOnClickListener(this);
		quickRepairIcon = (ImageView)findViewById(R.id.iv_nearkuaipei);
		quickRepairIcon.setOnClickListener(this);
		carWashIcon = (ImageView)findViewById(R.id.iv_nearxiche);
		carWashIcon.setOnClickListener(this);
		gasStationIcon = (ImageView)findViewById(R.id.iv_nearjiayouzhan);
		gasStationIcon.setOnClickListener(this);
		chargeParkIcon = (ImageView)findViewById(R.id.iv_nearshoufei);
		chargeParkIcon.setOnClickListener(this);
		freeParkIcon = (ImageView)findViewById(R.id.iv_nearmianfei);
		freeParkIcon.setOnClickListener(this);
		illegalContentLayout = (LinearLayout)findViewById(R.id.ll_illegalcontent);
		distanceText = (TextView)findViewById(R.id.distance_text);
		titleText = (TextView)findViewById(R.id.title_text);
		addressText = (TextView)findViewById(R.id.address_text);
		phoneText = (TextView)findViewById(R.id.phone_text);
		phoneImage = (ImageView)findViewById(R.id.phone_imageView);
		phoneImage.setOnClickListener(this);
		whereToGoLayout = (LinearLayout)findViewById(R.id.ll_wheretogou);
		whereToGoLayout.setOnClickListener(this);
		shareLayout = (LinearLayout)findViewById(R.id.ll_share);
		shareLayout.setOnClickListener(this);
		// Opens the tab chosen by category; the title, highlight and search are set the same way
		// the tab clicks in onClick set them.
		if(category == 1){
			titleView.setText("洗车/汽车美容");
			highlightTab(3);
			searchPoi("洗车/汽车美容");
		}else if(category == 2){
			titleView.setText("加油站");
			highlightTab(4);
			searchPoi("加油站");
		}else{
			titleView.setText("交警队");
			highlightTab(1);
			searchPoi("交警队");
		}
	}
	private void initMap()
	{
		// 设置定位的资源
		aMap.setLocationSource(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);// 自定义展示信息窗口
		// 我的位置自定义
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
		
		// 设置默认定位按钮是否显示
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		// Camera on the stored position at zoom 18, tilt 60 and bearing 0.
		aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(Double.parseDouble(latitude),
				Double.parseDouble(longitude)),18,60,0)));
		// 用户头像标记
		userMarkerView = getLayoutInflater().inflate(R.layout.vehicle_map_user_icon_mark, null);
	    userIcon = (ImageView) userMarkerView.findViewById(R.id.ivUser);
	    // The result arrives later through handler, which then calls showUserMarker.
	    loadImage(SmApplication.getInstance().getUserPhoto(), userIcon);
		
	}
	
	/**
	 * Called from ParkingCallback after parkingList is set. It destroys the current markers and
	 * adds one per ParkingPO, each carrying a model built from the name, address and distance.
	 */
	final void showParkingMarkers(){
		// Makes onMarkerClick choose icons from the parking keyword.
		currentCategory = keyword;
		for(Marker temp : markers){
			temp.destroy();
		}
		markers.clear();
		for(ParkingPO po : parkingList){
			// 遍历
			MarkerOptions markerOption = new MarkerOptions();
			// parkingType is set to 0 or 1 in onClick before each parking query.
			int resId = 0;
			if(parkingType == 1){
				resId = R.drawable.shoufei1;
			}else if(parkingType == 0){
				resId = R.drawable.mianfeitcc1;
			}
			SurroundingMapmodel model = new SurroundingMapmodel();
			model.setTypeDes(po.getAddress());
			model.setTitle(po.getName());
			model.setDistance(po.getDistance());
		    ImageView iconView = new ImageView(this);
		    // Parking icons are 40x45dp, unlike the 52dp POI icons.
		    iconView.setLayoutParams(new LayoutParams((int)DeviceUtils.dpToPx(this, 40),(int) DeviceUtils.dpToPx(this, 45)));
		    iconView.setImageResource(resId);
		    markerOption.icon(BitmapDescriptorFactory.fromView(iconView));
			markerOption.position(new LatLng(po.getLat(), po.getLng()));
			markerOption.perspective(true);
			markerOption.draggable(true);
			Marker marker = aMap.addMarker(markerOption);
			marker.setObject(model);
			markers.add(marker);
		}
		parkingList.size();

	}
	/**
	 * 高亮选中的标签，并恢复之前选中标签的默认图标
	 */
	public void highlightTab(int index)
	{
		// Selects a tab: the new icon is highlighted, the old one reset, then selectedTab updated.
		// resetTabIcon must run before the assignment so it still sees the old index. Choosing the
		// tab already selected, -1, or an unknown index changes nothing.
		switch (index) 
		{
		case -1:
			break;
		case 1:
			if (index != selectedTab) 
			{
				trafficIcon.setImageResource(R.drawable.nearjiaojingdui2);
				resetTabIcon(selectedTab);
				selectedTab = index;
			}
			break;
		case 2:
			if (index != selectedTab) 
			{
				quickRepairIcon.setImageResource(R.drawable.nearkuaipei2);
				resetTabIcon(selectedTab);
				selectedTab = index;
			}
			break;
		case 3:
			if (index != selectedTab) 
			{
				carWashIcon.setImageResource(R.drawable.nearxiche2);
				resetTabIcon(selectedTab);
				selectedTab = index;
			}
			break;
		case 4:
			if (index != selectedTab) 
			{
				gasStationIcon.setImageResource(R.drawable.nearjiayouzhan2);
				resetTabIcon(selectedTab);
				selectedTab = index;
			}
			break;
		case 5:
			if (index != selectedTab) 
			{
				chargeParkIcon.setImageResource(R.drawable.nearshoufei2);
				resetTabIcon(selectedTab);
				selectedTab = index;
			}
			break;
		case 6:
			if (index != selectedTab) 
			{
				freeParkIcon.setImageResource(R.drawable.nearmianfei2);
				resetTabIcon(selectedTab);
				selectedTab = index;
			}
			break;

		default:
			break;
		}
	}
	/**
	 * 画路线
	 * @param startPoint 始点
	 * @param endPoint	 终点
	 */
	public void drawRoute(LatLonPoint startPoint,LatLonPoint endPoint)
	{
		// 算路路径
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
		// Mode 1, with no waypoints, avoid areas or avoid roads.
		RouteSearch.DriveRouteQuery driveRouteQuery = new RouteSearch.DriveRouteQuery(fromAndTo, 1, null,
				null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示计算路径的模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路 
		routeSearch.calculateDriveRouteAsyn(driveRouteQuery);// 异步路径规划驾车模式查询 
		
	}
	/**
	 * 搜索关键字
	 * @param keywords
	 */
	public void searchPoi(String keywords)
	{
		// Uses SmApplication.city rather than the city field. A trailing "市" is stripped, so "长沙市"
		// becomes "长沙", and null becomes an empty city.
		String cardNumber = SmApplication.city;
		if(cardNumber == null){
			cardNumber = "";
		}else{
			if(cardNumber.endsWith("市")){
				cardNumber = cardNumber.substring(0, cardNumber.length() - 1);
			}
		}
		// Set before the async search so addPoiMarkers and onPoiSearched see the category that was
		// asked for.
		keyword = keywords;
		// 关键字,
		poiQuery = new Query(keywords, "", cardNumber);
		poiQuery.setPageSize(pageSize);
		poiQuery.setPageNum(0);
		PoiSearch poiSearch = new PoiSearch(this, poiQuery);
		// 监听对象
		poiSearch.setOnPoiSearchListener(this);
		// 对应的中心点
		LatLonPoint centerPoint = new LatLonPoint(Double.parseDouble(latitude), Double.parseDouble(longitude));
		// 根据中心点坐标来搜索周边的建筑
		poiSearch.setBound(new PoiSearch.SearchBound(centerPoint, searchRadius));// 标点周围
		// Searches within searchRadius of the stored position; onPoiSearched receives the result.
		poiSearch.searchPOIAsyn();
	}
	/**
	 * The location source and listener callbacks are empty; the position comes only from the
	 * values read in initViews.
	 */
	@Override
	public void deactivate() {
	 
	}
	
	@Override
	public void activate(OnLocationChangedListener arg0) {
	
		
	}
	
	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		
	}
	@Override
	public void onBusRouteSearched(BusRouteResult arg0, int arg1) {
	 
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
		// Each tab sets the title, highlights itself, then starts the matching search.
		case R.id.iv_back:// 返回
			finish();
			break;
		case R.id.iv_nearjiaojingdui:
			titleView.setText("交警队");
			highlightTab(1);
			searchPoi("交警队");
			break;
		case R.id.iv_nearkuaipei:
			titleView.setText("快处快赔中心");
			highlightTab(2);
			searchPoi("快处快赔中心");
			break;
		case R.id.iv_nearxiche:
			titleView.setText("洗车/汽车美容");
			highlightTab(3);
			searchPoi("洗车/汽车美容");
			break;
		case R.id.iv_nearjiayouzhan:
			titleView.setText("加油站");
			highlightTab(4);
			searchPoi("加油站");
			break;
		case R.id.iv_nearshoufei:
			// Parking tabs set keyword themselves because they skip searchPoi and query the server
			// instead.
			titleView.setText("收费停车场");
			highlightTab(5);
			keyword = "收费停车场";
			parkingType = 1;
			queryParking(parkingType);
			break;
		case R.id.iv_nearmianfei:
			titleView.setText("免费停车场");
			highlightTab(6);
			keyword = "免费停车场";
			parkingType = 0;
			queryParking(parkingType);
			break;
		case R.id.iv_position:
			if (aMap != null) {
			// Recentres on the stored position at zoom 17, not on a live location.
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)), 17)); 
			}
			break;
		case R.id.phone_imageView:
			// An empty phone shows a toast. "a;b" dials a, and a value with no ';' is dialled
			// whole.
			if(!("").equals(phone)){
				if(phone.contains(";")){
					String numbers[] = phone.split(";");
					if(numbers.length > 0){
						DeviceUtils.callPhone(NearbayMapActivity.this, numbers[0]);
					}
				}else{
					DeviceUtils.callPhone(NearbayMapActivity.this, phone);
				}
			}else{
				Toast.makeText(this, "电话号码为空,无法拨打！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.ll_wheretogou:
			// Routes from the stored position to the last clicked marker, or to 0,0 if none has
			// been clicked.
			LatLonPoint point = new LatLonPoint(destLat, destLng);
			drawRoute(new LatLonPoint(Double.parseDouble(latitude), Double.parseDouble(longitude)), point);
			break;
		case R.id.ll_share:
			// Passes the selected place's position, address, title, phone and the current tab
			// title.
			Intent intent = new Intent(NearbayMapActivity.this,NearShareActivity.class);
			intent.putExtra("lat", destLat);
			intent.putExtra("lng", destLng);
			intent.putExtra("loacation", selectedAddress);
			intent.putExtra("title", selectedTitle);
			intent.putExtra("phone", selectedPhone);
			intent.putExtra("type", titleView.getText().toString());
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearbaymap);
		app = (SmApplication) getApplication();
		mapView = (MapView) this.findViewById(R.id.mv_map);
		// 此方法必须调用
		mapView.onCreate(savedInstanceState);
		// With no extra the default 0 opens the traffic police tab.
		category = getIntent().getIntExtra("id", 0);
		initViews();
		
	}
	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		 
		// rCode 0 is taken as success, and only the first returned path is drawn.
		if (rCode == 0) {
			if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
				routeResult = result;
				DrivePath drivePath = routeResult.getPaths().get(0);
				// Clearing also removes the place markers and the avatar, so showUserMarker is
				// called afterwards to put the avatar back.
				aMap.clear();// 清理地图上的所有覆盖物
				DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(this, aMap, drivePath, routeResult.getStartPos(),routeResult.getTargetPos());
				
				drivingRouteOverlay.removeFromMap();
				drivingRouteOverlay.addToMap();
				drivingRouteOverlay.zoomToSpan();
				showUserMarker();
			}
		}
	}
	/**
	 * Returning null from both adapter methods leaves the map's default info window in use.
	 */
	@Override
	public View getInfoContents(Marker arg0) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker arg0) {
		return null;
	}

	@Override
	public void onInfoWindowClick(Marker arg0) {
	 
		
	}
	/**
	 * 在地图上显示用户头像标记
	 */
	public void showUserMarker()
	{
		// Removes the previous avatar so only one is on the map.
		if (userMarker != null) {
			userMarker.remove();
		}
		userMarker = new Marker(null);
		MarkerOptions markerOption = new MarkerOptions();
		markerOption.position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)));
		if (userBitmap != null) {
			// Applies the loaded bitmap to the view before the snapshot in fromView.
			userIcon.setImageBitmap(userBitmap);
		}
		markerOption.icon(BitmapDescriptorFactory.fromView(userMarkerView));
		userMarker = aMap.addMarker(markerOption);
	}
    /**
     * Restores the unselected icon of tab i; -1 and unknown values do nothing.
     */
    public void resetTabIcon(int i)
    {
    	switch (i) 
    	{
		case 1:
			trafficIcon.setImageResource(R.drawable.nearjiaojingdui1);
			break;
		case 2:
			quickRepairIcon.setImageResource(R.drawable.nearkuaipei1);
			break;
		case 3:
			carWashIcon.setImageResource(R.drawable.nearxiche1);
			break;
		case 4:
			gasStationIcon.setImageResource(R.drawable.nearjiayouzhan1);
			break;
		case 5:
			chargeParkIcon.setImageResource(R.drawable.nearshoufei1);
			break;
		case 6:
			freeParkIcon.setImageResource(R.drawable.nearmianfei1);
			break;

		default:
			break;
		}
    }
	/**
	 * 清除所有的标示点
	 */
	public void clearMarkers() 
	{
		// Removes markers from the map but leaves the list entries for addPoiMarkers to clear.
		for (Marker marker : markers) 
		{
			marker.remove();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back closes the activity when the detail panel is hidden. Otherwise it hides the panel
		// with an exit animation and returns true to consume the key.
		int searchViewVisibleType = illegalContentLayout.getVisibility();
		boolean flag = false;
	    if (keyCode == KeyEvent.KEYCODE_BACK) 
	    {
	        if (searchViewVisibleType == View.GONE) 
	        {
	            finish();
	        }
	        else
	        {
	        	Animation exitAnimation = AnimationUtil.createTranslateAnimation(0, 0, 0, 1000,
						200);
	        	illegalContentLayout.setAnimation(exitAnimation);
	        	illegalContentLayout.setVisibility(View.GONE);
	        	flag = true;	
	        }
	    }
	    return flag;
	}
	 
	@SuppressWarnings("deprecation")
	@Override
	public boolean onMarkerClick(Marker marker) 
	{
		// Only place markers carry a model; clicks on the avatar marker fall through to return
		// false.
		SurroundingMapmodel model = (SurroundingMapmodel) marker.getObject();
		if(model != null)
		{
			// 显示底部浮动栏
			
			LatLng latlon = marker.getPosition();
			destLat = latlon.latitude;
			destLng = latlon.longitude;
			
			int bigResId = 0;
			int smallResId = 0;
			// Traffic police is matched through currentCategory and the rest through keyword,
			// mirroring the icon choice in addPoiMarkers.
			if("交警队".equals(currentCategory)){
				bigResId = R.drawable.traffic_police1;
				smallResId = R.drawable.traffic_police0;
			}else if(keyword.equals("加油站")){
				bigResId = R.drawable.filling_station1;
				smallResId = R.drawable.filling_station0;
			}else if(keyword.equals("洗车/汽车美容")){
				bigResId = R.drawable.vehicle_cleaning1;
				smallResId = R.drawable.vehicle_cleaning0;
			}else if(keyword.equals("快处快赔中心")){
				bigResId = R.drawable.kuaichukuaipei1;
				smallResId = R.drawable.kuaichukuaipei0;
			}else if(keyword.equals("收费停车场")){
				bigResId = R.drawable.shoufei2;
				smallResId = R.drawable.shoufei1;
			}else if(keyword.equals("免费停车场")){
				bigResId = R.drawable.mianfeitcc2;
				smallResId = R.drawable.mianfeitcc1;
			}else{
				bigResId = R.drawable.vehicle_main_maplogo;
				smallResId = R.drawable.vehicle_main_maplogo;
			}
			//设置之前点过的恢复
			for(Marker temp : markers){
				 int with = (int)DeviceUtils.dpToPx(NearbayMapActivity.this, 52);
				 int height = (int)DeviceUtils.dpToPx(NearbayMapActivity.this, 52);
				 ImageView iconView = new ImageView(NearbayMapActivity.this);
				 iconView.setLayoutParams(new LayoutParams(with, height));
				 iconView.setImageResource(smallResId);
				 temp.setIcon(BitmapDescriptorFactory.fromView(iconView));
			}
			// Distance is shown in meters.
			distanceText.setText("距您"+model.getDistance()+"米");
			titleText.setText(model.getTitle());
			addressText.setText(model.getTypeDes());
			if(titleView.equals("停车场")){
				phoneLayout.setVisibility(View.GONE);
			}else{
				phoneText.setText(model.getTel());
			}
			// phone feeds the phone button, and the selected fields feed the share button.
			phone = model.getTel();
			selectedTitle = model.getTitle();
			selectedAddress = model.getTypeDes();
			selectedPhone = model.getTel();
			int with = (int)DeviceUtils.dpToPx(this, 60);
			int height = (int)DeviceUtils.dpToPx(this, 68);
			ImageView iconView = new ImageView(this);
			iconView.setLayoutParams(new LayoutParams(with, height));
			iconView.setImageResource(bigResId);
			marker.setIcon(BitmapDescriptorFactory.fromView(iconView));
			illegalContentLayout.setVisibility(View.VISIBLE);
			// Returning false leaves the map's default marker click handling in place.
			return false;	
		}
		return false;
	}

 
	
  
	@Override
	public void onPoiItemDetailSearched(PoiItemDetail detail, int arg1) {	
	 
	}
	@SuppressWarnings("deprecation")
	@Override
	public void onPoiSearched(PoiResult result, int arg1) 
	{
		
		// 0 is treated as success; anything else shows a toast.
		if(arg1 == 0)
		{
			
			if (result != null && result.getQuery() != null) 
			{  
				// Results belonging to an earlier query are dropped, so a quick tab switch does
				// not draw stale places.
				if (result.getQuery().equals(poiQuery)) 
				{  
					int pageCount = result.getPageCount();
					List<PoiItem> poiItems = result.getPois(); 
					List<SuggestionCity> suggestionCities = result.getSearchSuggestionCitys();  
					if (poiItems != null && poiItems.size() > 0) 
					{ 
						//判断防止出错
						currentCategory = keyword;
						clearMarkers();			
						addPoiMarkers(poiItems);
					} 
					else if ( suggestionCities != null) 
					{   
						suggestionCities.size();
					} 
				} 
			} 
			else 
			{   
				Toast.makeText(this, "获取数据失败！", Toast.LENGTH_LONG).show();
			}  
		}
		else
		{
			Toast.makeText(this, "数据返回失败！", Toast.LENGTH_LONG).show();
		}
	}
   
	@Override
	public void onProviderDisabled(String provider) {
	}
	@Override
	public void onProviderEnabled(String provider) {
	
	}
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Ends the page tracking that onResume begins under the same name.
		StatService.trackEndPage(this, "车服务");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		// 页面访问统计
		StatService.trackBeginPage(this, "车服务");
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		
	}
	
	/**
	 * Asks the parking API for 30 places near the stored position. isFree carries type (1 paid, 0
	 * free), and the response goes to parkingCallback.
	 */
	public void queryParking(int type){
		Map<String, String> param = new HashMap<String, String>();
		param.put("city", city);
		param.put("lat", latitude + "");
		param.put("lng", longitude + "");
		param.put("count", "30");
		param.put("isFree", type + "");
		new HttpRequest(this)
				.send(parkingCallback,
						ApiUrl.PARKING_QUERY,
						ApiUrl.PARKING_QUERY.getUrl(),
						param, RequestMode.DEFAULT, false);
	}

	/**
	 * Static nested listener that holds an explicit reference to the activity it updates.
	 */
	static class ParkingCallback implements ResponseListener {
	    final /* synthetic */ NearbayMapActivity activity;

	    ParkingCallback(NearbayMapActivity activity) {
	        this.activity = activity;
	    }

	    @Override
	    public void onResponse(int loadType, ServiceUrl serviceUrl, String resultJson) {
	        // Only responses with loadType 1 for an ApiUrl are handled.
	        if ((serviceUrl instanceof ApiUrl) && loadType == 1) {
	            try {
	                ApiUrl url = (ApiUrl) serviceUrl;
	                switch (url) {
	                    case PARKING_QUERY:
	                        // An empty body is ignored without a message.
	                        if (!"".equals(resultJson)) {
	                            String status = null;
	                            JSONObject jsonobj = JsonParser.parseObject(resultJson);
	                            status = jsonobj.getString("status");
	                            String parkingInfo = jsonobj.getString("parkingInfo");
	                            String msg = jsonobj.getString("msg");

	                            // Any status other than "1" shows the server's msg and leaves the
	                            // markers as they were.
	                            if (status == null || status.equals("") || !status.equals("1")) {
	                                Toast.makeText(this.activity, msg, Toast.LENGTH_SHORT).show();
	                                return;
	                            }

	                            JsonParser<ParkingPO> jp = new JsonParser<>(ParkingPO.class);
	                            // Parse errors are caught below and printed, leaving the current
	                            // markers unchanged.
	                            this.activity.parkingList = jp.parseList(parkingInfo);
	                            this.activity.showParkingMarkers();
	                            break;
	                        }
	                }
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	        }
	    }
	}
}
