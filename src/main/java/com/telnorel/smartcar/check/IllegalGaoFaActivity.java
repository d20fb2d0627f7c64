/*
 * Shows a map of location records fetched for a city in one of two modes: mode 1 requests type 1
 * with a count of 100, and mode 2 requests type 2 with a count of 20, each with its own icons.
 * onResume and the two mode buttons call requestMarkers. ResponseHandler stores the parsed records
 * in illegalDetails and calls refreshMarkers, which rebuilds juggMarkers and clusters them, and
 * each finished camera move clusters again. Tapping a marker that holds one record fills a panel
 * and stores the values the share buttons pass to NearShareActivity. A separate avatar marker
 * follows location updates.
 */
package com.telnorel.smartcar.check;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.check.vo.IllegalDetailsPO;
import com.telnorel.smartcar.check.vo.MyMarkerCluster;
import com.telnorel.smartcar.check.vo.MyjuggMarker;
import com.telnorel.smartcar.tool.api.ServiceUrl;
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
import android.widget.Toast;
import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.tool.json.JsonParser;

/**
 * Acts as its own click listener, map location source, location listener and marker/camera
 * callback, so all map and view events arrive here and share the fields below; mapMode decides
 * which icons, panel and request parameters each handler uses.
 */
public class IllegalGaoFaActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener,
		AMap.InfoWindowAdapter, AMap.OnCameraChangeListener, AMap.OnInfoWindowClickListener,
		AMap.OnMarkerClickListener, LocationSource {

	private MapView mapView;
	private AMap aMap;

	/**
	 * Values of the last tapped single-record marker; the share buttons send them unchanged to
	 * NearShareActivity, so they keep their previous values until another record is tapped.
	 */
	private double selectedLat;
	private double selectedLng;
	private String selectedLocation;
	private int selectedDegree;
	private int selectedCount;

	private Marker userMarker;
	private View userMarkerView;
	private int mapMode = 1; // 地图模式1-高发违章点，2-贴条地图
	private OnLocationChangedListener locationChangedListener;
	private LocationManagerProxy locationManager;
	private ImageView backButton;
	private RelativeLayout disappearLayout;
	private ImageView positionButton;
	private ImageView userIcon;
	private ImageView nearIllegalButton;
	private ImageView nearTietiaoButton;
	private TextView addressText;
	private LinearLayout illegalContent;
	private LinearLayout tietiaoContent;
	private TextView illegalCountText;
	private TextView tietiaoCountText;
	private TextView tietiaoAddressText;
	private ImageView illegalIcon1;
	private ImageView illegalIcon2;
	private ImageView illegalIcon3;
	private ImageView illegalIcon4;
	private ImageView illegalIcon5;
	private ImageView tietiaoIcon1;
	private ImageView tietiaoIcon2;
	private ImageView tietiaoIcon3;
	private ImageView tietiaoIcon4;
	private ImageView tietiaoIcon5;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private TextView plateText;
	/**
	 * Markers currently on the map, excluding the user marker: individual record markers right
	 * after refreshMarkers, then cluster markers once clusterMarkers has run.
	 */
	private List<Marker> markers = new ArrayList<Marker>();
	private LinearLayout gaofaSwitch;
	private LinearLayout illegalClickArea;
	private LinearLayout tietiaoClickArea;
	/**
	 * Kept as strings because they come from SharedPreferences; initMap and updateUserMarker parse
	 * them with Double.parseDouble for the camera and the user marker.
	 */
	private String latitude = "", longitude = "";
	/**
	 * Sent as cityName with every marker request; initViews may replace it with the stored city or
	 * with SmApplication's tempImage value.
	 */
	private String city = "长沙";
	/**
	 * Set by the avatar loader callback and applied to userIcon on the next updateUserMarker;
	 * stays null when there is no photo URL or loading fails.
	 */
	private Bitmap userBitmap = null;
	private ImageView shareButton;
	private ImageView tietiaoShareButton;

	private SharedPreferences prefs;
	private String gaodeAddress;
	/**
	 * Replaced by ResponseHandler on each successful reply and read only by refreshMarkers, which
	 * is called right after the assignment.
	 */
	List<IllegalDetailsPO> illegalDetails;

	/**
	 * Each call starts a new request; the reply is not tied to the mode at send time, so the icons
	 * drawn depend on mapMode when the response arrives.
	 */
	private void requestMarkers(int type, int count, String cities) {
		ServiceUrl.ApiUrl url = ServiceUrl.ApiUrl.USET_CREATE;
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type + "");
		params.put("count", count + "");
		params.put("cityName", cities);
		// Replies go to callback, whose ResponseHandler keeps only the USET_CREATE result and
		// ignores other URLs.
		new HttpRequest(this).send(callback, url, url.getUrl(), params, RequestMode.DEFAULT, false);
	}

	/**
	 * A static nested class holding an explicit activity reference, so the response code reaches
	 * illegalDetails and refreshMarkers through that field.
	 */
	ResponseListener callback = new ResponseHandler(this);

	/**
	 * Whatever happens, a message reaches handler and updateUserMarker runs: 100 after a
	 * successful load, 101 for an empty URL or a failed load.
	 */
	private void loadUserAvatar(String photo_url, final ImageView iv_image) {
		if (photo_url != null && photo_url.length() > 0) {
			String strURL = "";
			// A value without an http prefix is treated as a server-relative path and turned into
			// a full image URL by ServiceUrl.ApiUrl.toImgUrl.
			if (!photo_url.startsWith("http"))
				strURL = ServiceUrl.ApiUrl.toImgUrl(photo_url);
			else
				strURL = photo_url;
			imageLoader.displayImage(strURL, iv_image, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String userphotourl, View view, Bitmap loadedImage) {
					// The loaded image is resized with BitmapUtil.resize using 140 before it is
					// stored for the marker view.
					Bitmap resizedBitmap = BitmapUtil.resize(loadedImage, 140);
					userBitmap = resizedBitmap;
					handler.sendEmptyMessage(100);
				}

				@Override
				public void onLoadingFailed(String userphotourl, View view, FailReason failReason) {
					handler.sendEmptyMessage(101);
				}
			});
		} else {
			handler.sendEmptyMessage(101);
		}
	}

	/**
	 * Created with the activity, so posting to it runs updateUserMarker on the thread that built
	 * the activity rather than inside the loader callback.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both messages lead to the same redraw; with no avatar, userBitmap stays null and the
			// marker shows the layout's default image.
			switch (msg.what) {
			case 100:
				// 有头像
				updateUserMarker();
				break;
			case 101:
				// 没有头像
				updateUserMarker();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Must run after mapView is assigned in onCreate, because it takes aMap from it and initMap
	 * needs latitude and longitude already read from preferences.
	 */
	private void initViews() {
		setPadding(findViewById(R.id.ilegalgaofa_title));
		prefs = getSharedPreferences("LocationService", MODE_PRIVATE);
		// The defaults "28" and "113" mark "nothing stored"; the stored key is spelled
		// "longtitude" and must match what writes it.
		latitude = prefs.getString("latitude", "28");
		longitude = prefs.getString("longtitude", "113");
		city = prefs.getString("city", "长沙");
		gaodeAddress = prefs.getString("gaodeAddress2", "长沙");

		// Only when both stored values differ from the defaults do they overwrite SmApplication's
		// coordinates; otherwise the strings are replaced by SmApplication's values, so both
		// sources agree afterwards.
		if (!latitude.equals("28") && !longitude.equals("113")) {
			SmApplication.latitude = Double.parseDouble(latitude);
			SmApplication.longitude = Double.parseDouble(longitude);
		} else {
			latitude = String.valueOf(SmApplication.latitude);
			longitude = String.valueOf(SmApplication.longitude);
		}

		// aMap is obtained only once; the later moveCamera calls and initMap need it non-null.
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		initMap();
		// When tempImage is non-empty, the camera centres on SmApplication's last coordinates and
		// the marker request uses tempImage as the city name instead of the stored city.
		if ("".equals(SmApplication.getInstance().tempImage)) {
			aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(
					SmApplication.latitude, SmApplication.longitude), 18, 60, 0)));
		} else {
			aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(
					SmApplication.lastLatitude, SmApplication.lastLongitude), 18, 60, 0)));
			city = SmApplication.getInstance().tempImage;
		}

		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);

		disappearLayout = (RelativeLayout) findViewById(R.id.rl_disappear);
		disappearLayout.setOnClickListener(this);

		plateText = (TextView) findViewById(R.id.tv_plate);

		positionButton = (ImageView) findViewById(R.id.iv_position);
		positionButton.setOnClickListener(this);

		nearIllegalButton = (ImageView) findViewById(R.id.iv_neargaofa);
		nearIllegalButton.setOnClickListener(this);

		nearTietiaoButton = (ImageView) findViewById(R.id.iv_neartietiao);
		nearTietiaoButton.setOnClickListener(this);

		gaofaSwitch = (LinearLayout) findViewById(R.id.ll_gaofaswitch);
		gaofaSwitch.setOnClickListener(this);

		illegalClickArea = (LinearLayout) findViewById(R.id.ll_illegalgaofaonclick);
		illegalClickArea.setOnClickListener(this);

		tietiaoClickArea = (LinearLayout) findViewById(R.id.ll_tietiaomaponclick);
		tietiaoClickArea.setOnClickListener(this);

		tietiaoShareButton = (ImageView) findViewById(R.id.iv_tietiaoshare);
		tietiaoShareButton.setOnClickListener(this);

		addressText = (TextView) findViewById(R.id.tv_address);
		illegalContent = (LinearLayout) findViewById(R.id.ll_illegalcontent);
		tietiaoContent = (LinearLayout) findViewById(R.id.ll_tietiaocontent);
		illegalCountText = (TextView) findViewById(R.id.tv_count);
		tietiaoCountText = (TextView) findViewById(R.id.tv_tietiaocount);
		tietiaoAddressText = (TextView) findViewById(R.id.tv_tietiaoaddress);
		illegalIcon1 = (ImageView) findViewById(R.id.iv_xx1);
		illegalIcon2 = (ImageView) findViewById(R.id.iv_xx2);
		illegalIcon3 = (ImageView) findViewById(R.id.iv_xx3);
		illegalIcon4 = (ImageView) findViewById(R.id.iv_xx4);
		illegalIcon5 = (ImageView) findViewById(R.id.iv_xx5);
		tietiaoIcon1 = (ImageView) findViewById(R.id.iv_ttxx1);
		tietiaoIcon2 = (ImageView) findViewById(R.id.iv_ttxx2);
		tietiaoIcon3 = (ImageView) findViewById(R.id.iv_ttxx3);
		tietiaoIcon4 = (ImageView) findViewById(R.id.iv_ttxx4);
		tietiaoIcon5 = (ImageView) findViewById(R.id.iv_ttxx5);
		shareButton = (ImageView) findViewById(R.id.iv_share);
		shareButton.setOnClickListener(this);
	}

	/**
	 * Rebuilds both marker collections from illegalDetails: old markers are destroyed, one marker
	 * per record is added with the record attached, and the same options and record are kept in
	 * juggMarkers for clustering.
	 */
	final void refreshMarkers() {
		LatLng sjtuPosition = null;
		for (Marker marker : markers) {
			marker.destroy();
		}
		juggMarkers.clear();
		markers.clear();

		for (IllegalDetailsPO details : illegalDetails) {
			MarkerOptions options = new MarkerOptions();
			// Mode 1 uses the illegal1 icon and mode 2 the tietiao1 icon; onMarkerClick resets
			// markers to these same icons.
			int lablesResourceId = mapMode == 1 ? R.drawable.illegal1 : R.drawable.tietiao1;
			float width = DeviceUtils.dpToPx(IllegalGaoFaActivity.this, 40);
			float heigth = DeviceUtils.dpToPx(IllegalGaoFaActivity.this, 45);
			ImageView imageview = new ImageView(this);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) width, (int) heigth);
			imageview.setLayoutParams(params);
			imageview.setImageResource(lablesResourceId);
			BitmapDescriptor iconModel = BitmapDescriptorFactory.fromView(imageview);
			options.icon(iconModel);
			options.position(new LatLng(details.getLat(), details.getLng()));
			options.perspective(true);
			options.draggable(true);
			// The marker is drawn here at once, but clusterMarkers removes it again when the list
			// is non-empty, so these individual markers stay only if clustering throws.
			Marker marker = aMap.addMarker(options);
			marker.setObject(details);
			markers.add(marker);
			if (sjtuPosition == null) {
				sjtuPosition = marker.getPosition();
			}
			// The options and record are stored separately so clusterMarkers can rebuild clusters
			// after each camera move without asking the server again.
			juggMarkers.add(new MyjuggMarker(options, details));
		}
		// With an empty list, nothing is added and no clustering pass is started.
		if (illegalDetails.size() > 0) {
			clusterMarkers();
		}
	}

	/**
	 * Registers this activity for all map callbacks, centres the camera at zoom 18 with a 60
	 * degree tilt and bearing 0, then inflates the user marker view and starts loading the avatar
	 * into it.
	 */
	private void initMap() {
		aMap.setLocationSource(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(true); // 设置默认定位按钮是否显示
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);
		aMap.setOnCameraChangeListener(this);
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);// 设置定位的类型为定位模式，
		// This later call overrides the earlier one, so the built-in locate button stays hidden
		// and iv_position does the recentring.
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(
				Double.parseDouble(latitude), Double.parseDouble(longitude)), 18, 60, 0)));

		// 加载用户标签
		userMarkerView = getLayoutInflater().inflate(R.layout.vehicle_map_user_icon_mark, null);
		userIcon = (ImageView) userMarkerView.findViewById(R.id.ivUser);
		loadUserAvatar(SmApplication.getInstance().getUserPhoto(), userIcon);
	}

	/**
	 * Every record from the last refresh, on or off screen; cleared and refilled only by
	 * refreshMarkers.
	 */
	private List<MyjuggMarker> juggMarkers = new ArrayList<MyjuggMarker>();
	/**
	 * Rebuilt by each clustering pass from the records of juggMarkers whose position is on screen.
	 */
	private ArrayList<MyjuggMarker> visibleJuggMarkers = new ArrayList<MyjuggMarker>();

	// Groups the on-screen markers into clusters and redraws them
	private void clusterMarkers() {

		// Clustering is greedy and depends on order: with visible records A, B and C, A starts
		// cluster 1, B joins it if cluster 1's bounds contain B, and C starts cluster 2 if no
		// existing cluster contains it, giving two markers. Any exception stops the pass and is
		// only printed.
		try {
			Projection projection = aMap.getProjection();
			visibleJuggMarkers.clear();
			for (MyjuggMarker juggMarker : juggMarkers) {
				Point point = projection.toScreenLocation(juggMarker.getMarkerOptions().getPosition());
				// The test is inclusive on all four edges and uses the device screen size from
				// DeviceUtils, not the size of the map view.
				if (point.x >= 0 && point.y >= 0 && point.x <= (DeviceUtils.getScreenWidth(this))
						&& point.y <= DeviceUtils.getScreenHeight(this)) {
					visibleJuggMarkers.add(new MyjuggMarker(juggMarker.getMarkerOptions(), juggMarker.getObject()));
				}
			}
			ArrayList<MyMarkerCluster> markerClusters = new ArrayList<MyMarkerCluster>();
			for (MyjuggMarker juggMarker : visibleJuggMarkers) {

				boolean flag = false;
				// The first visible record always starts a cluster, each built with the current
				// projection and the value 60.
				if (markerClusters.size() == 0) {
					MyMarkerCluster markerCluster = new MyMarkerCluster(this, juggMarker.getMarkerOptions(),
							projection, 60);
					markerCluster.addobjectList(juggMarker.getObject());
					markerClusters.add(markerCluster);

					continue;
				}

				// A record joins the first cluster whose bounds contain it, even if a later
				// cluster would also contain it.
				for (MyMarkerCluster markerCluster : markerClusters) {
					if (markerCluster.getBounds().contains(juggMarker.getMarkerOptions().getPosition())) {
						markerCluster.addMarker(juggMarker.getMarkerOptions());
						markerCluster.addobjectList(juggMarker.getObject());
						flag = true;
						break;
					}
				}
				if (!flag) {
					MyMarkerCluster markerCluster = new MyMarkerCluster(this, juggMarker.getMarkerOptions(),
							projection, 60);
					markerCluster.addobjectList(juggMarker.getObject());
					markerClusters.add(markerCluster);
				}
			}

			// Each cluster sets its marker position and icon before it is drawn.
			for (MyMarkerCluster markerCluster : markerClusters) {
				markerCluster.setpositionAndIcon();
			}

			// All markers currently shown are removed before cluster markers are added, so each
			// pass replaces the previous one; the user marker is not in this list and stays.
			for (Marker mk : markers) {
				mk.remove();
			}
			markers.clear();
			
			for (MyMarkerCluster markerCluster : markerClusters) {
				Marker marker = aMap.addMarker(markerCluster.getOptions());
				ArrayList<Object> objList = markerCluster.getObjectList();
				// Only a cluster with exactly one record gets that record attached; larger
				// clusters carry no object, so onMarkerClick opens no panel for them.
				if (objList.size() == 1) {
					marker.setObject(objList.get(0));
				}
				markers.add(marker);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * AMap calls this when the location layer starts; updates are requested only when no manager
	 * exists, so repeated activations do not register twice.
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		locationChangedListener = listener;
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
			// Network-based updates at most every 2000 ms and after at least 10 m of movement,
			// delivered to onLocationChanged.
			locationManager.requestLocationUpdates(LocationProviderProxy.AMapNetwork, 2000, 10, this);
		}
	}

	/**
	 * Replaces the user marker rather than moving it, so any earlier marker is removed first to
	 * avoid leaving a copy on the map.
	 */
	public void updateUserMarker() {
		if (userMarker != null) {
			userMarker.remove();
		}

		userMarker = new Marker(null);
		MarkerOptions options = new MarkerOptions();
		// Uses the stored coordinate strings, not the latest fix; onLocationChanged moves the
		// marker afterwards.
		options.position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)));
		if (userBitmap != null) {
			userIcon.setImageBitmap(userBitmap);
		}
		// The view, including the avatar just set on userIcon, is turned into a marker icon here,
		// so later changes to userIcon do not show until this method runs again.
		options.icon(BitmapDescriptorFactory.fromView(userMarkerView));
		userMarker = aMap.addMarker(options);
	}

	/**
	 * Stops and releases the location manager and clears it, so the next activate creates a new
	 * one.
	 */
	@Override
	public void deactivate() {
		locationChangedListener = null;
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;
	}

	/**
	 * Returning null from both adapter methods leaves the map's default info window, and
	 * onMarkerClick returns true, so taps do not open it.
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
	public void onCameraChange(CameraPosition position) {
	}

	/**
	 * Clusters again after each finished pan or zoom, because on-screen membership and cluster
	 * bounds depend on the current projection.
	 */
	@Override
	public void onCameraChangeFinish(CameraPosition position) {
		clusterMarkers();
	}

	/**
	 * 控件单击事件监听方法
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;

		// Only the mode 1 panel is hidden here; the mode 2 panel is left as it is.
		case R.id.rl_disappear:
			illegalContent.setVisibility(View.GONE);
			break;

		case R.id.iv_position:
			aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(
					SmApplication.latitude, SmApplication.longitude), 18, 60, 0)));
			break;

		// Both share buttons send the same extras: the stored selection and the current title text
		// as "type". Before any record is tapped, the numbers are their zero defaults and the
		// location is null.
		case R.id.iv_tietiaoshare:
		case R.id.iv_share:
			Intent intent1 = new Intent(this, NearShareActivity.class);
			intent1.putExtra("lat", selectedLat);
			intent1.putExtra("lng", selectedLng);
			// The extra key is spelled "loacation" and must match what NearShareActivity reads.
			intent1.putExtra("loacation", selectedLocation);
			intent1.putExtra("type", plateText.getText().toString());
			intent1.putExtra("degree", selectedDegree);
			intent1.putExtra("count", selectedCount);
			startActivity(intent1);
			break;

		// Switches to mode 1 before requesting, so the reply is drawn with the mode 1 icons.
		case R.id.iv_neargaofa:
			plateText.setText("高发违章点");
			nearIllegalButton.setImageResource(R.drawable.neatgaofa2);
			nearTietiaoButton.setImageResource(R.drawable.neartietiao1);
			mapMode = 1;
			requestMarkers(1, 100, city);
			break;

		// Switches to mode 2 and requests a count of 20 instead of 100.
		case R.id.iv_neartietiao:
			plateText.setText("贴条地图");
			nearIllegalButton.setImageResource(R.drawable.neargaofa1);
			nearTietiaoButton.setImageResource(R.drawable.neartietiao2);
			mapMode = 2;
			requestMarkers(2, 20, city);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.illegalgaofa_activity);
		mapView = (MapView) findViewById(R.id.mv_map);
		mapView.onCreate(savedInstanceState);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onInfoWindowClick(Marker arg0) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen only when the mode 1 panel is already gone; otherwise it hides
		// that panel and consumes the key by returning true.
		boolean flag = false;
		int count = illegalContent.getVisibility();
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (count == View.GONE) {
				finish();
			} else {
				// Slides the panel down by 1000 over 200 while hiding it.
				illegalContent.setAnimation(AnimationUtil.createTranslateAnimation(0.0f, 0.0f, 0.0f, 1000f, 200));
				illegalContent.setVisibility(View.GONE);
				flag = true;
			}
		}
		return flag;

	}

	/**
	 * Passes the fix to the map's location layer, moves the existing user marker, and sets the
	 * location marker's rotation to the camera bearing; nothing happens after deactivate clears
	 * the listener.
	 */
	@Override
	public void onLocationChanged(Location location) {
		if (locationChangedListener != null && location != null) {
			locationChangedListener.onLocationChanged(location);
			if (userMarker != null) {
				userMarker.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
			}
			float bearing = aMap.getCameraPosition().bearing;
			aMap.setMyLocationRotateAngle(bearing);
		}
	}

	/**
	 * Same steps as the Location overload, for fixes delivered through the AMap location type.
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		if (locationChangedListener != null && location != null) {
			locationChangedListener.onLocationChanged(location);
			if (userMarker != null) {
				userMarker.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
			}
			float bearing = aMap.getCameraPosition().bearing;
			aMap.setMyLocationRotateAngle(bearing);
		}
	}

	/**
	 * Opens the detail panel only for markers that carry a single record; cluster markers and the
	 * user marker have no object, so they only update selectedLat and selectedLng.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		IllegalDetailsPO details = (IllegalDetailsPO) marker.getObject();

		LatLng latLng = marker.getPosition();
		// Stored before the null checks, so tapping a cluster also changes the coordinates later
		// sent by share.
		selectedLat = latLng.latitude;
		selectedLng = latLng.longitude;

		// Nothing else happens until the avatar marker exists and the tapped marker holds a
		// record.
		if (userMarker != null && details != null) {
			// Resets every single-record marker to the normal icon for the current mode so that
			// only the tapped one is highlighted afterwards.
			for (Marker lastChoose : markers) {
				if (lastChoose.getObject() != null) {
					int lablesResourceId = mapMode == 1 ? R.drawable.illegal1 : R.drawable.tietiao1;
					float width = DeviceUtils.dpToPx(IllegalGaoFaActivity.this, 40);
					float heigth = DeviceUtils.dpToPx(IllegalGaoFaActivity.this, 45);
					ImageView imageview = new ImageView(this);
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) width, (int) heigth);
					imageview.setLayoutParams(params);
					imageview.setImageResource(lablesResourceId);
					BitmapDescriptor iconModel = BitmapDescriptorFactory.fromView(imageview);
					lastChoose.setIcon(iconModel);
				}
			}
			
			// Mode 1 shows the illegal panel, hides the other one, and fills the location and
			// count from the record.
			if (mapMode == 1) {
				illegalContent.setVisibility(View.VISIBLE);
				tietiaoContent.setVisibility(View.GONE);
				selectedLocation = details.getLocation();
				selectedDegree = details.getDegree();
				selectedCount = details.getCount();
				addressText.setText(details.getLocation());// 违章位置
				illegalCountText.setText(details.getCount() + "");

				float width = DeviceUtils.dpToPx(this, 40);
				float heigth = DeviceUtils.dpToPx(this, 45);
				ImageView imageview = new ImageView(this);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) width, (int) heigth);
				imageview.setLayoutParams(params);
				imageview.setImageResource(R.drawable.illegal2);
				BitmapDescriptor iconModel = BitmapDescriptorFactory.fromView(imageview);
				marker.setIcon(iconModel);

				// All five stars are hidden first so that fewer stars from a lower degree do not
				// keep ones left visible by an earlier tap.
				for (ImageView star : new ImageView[] { illegalIcon1, illegalIcon2, illegalIcon3, illegalIcon4, illegalIcon5 }) {
					star.setVisibility(View.GONE);
				}
				// Degrees 1 to 4 show that many stars; any other value, including 0 or 7, shows
				// all five. For example, degree 3 shows icons 1 to 3.
				if (details.getDegree() == 1) {
					illegalIcon1.setVisibility(View.VISIBLE);
				} else if (details.getDegree() == 2) {
					illegalIcon1.setVisibility(View.VISIBLE);
					illegalIcon2.setVisibility(View.VISIBLE);
				} else if (details.getDegree() == 3) {
					illegalIcon1.setVisibility(View.VISIBLE);
					illegalIcon2.setVisibility(View.VISIBLE);
					illegalIcon3.setVisibility(View.VISIBLE);
				} else if (details.getDegree() == 4) {
					illegalIcon1.setVisibility(View.VISIBLE);
					illegalIcon2.setVisibility(View.VISIBLE);
					illegalIcon3.setVisibility(View.VISIBLE);
					illegalIcon4.setVisibility(View.VISIBLE);
				} else {
					illegalIcon1.setVisibility(View.VISIBLE);
					illegalIcon2.setVisibility(View.VISIBLE);
					illegalIcon3.setVisibility(View.VISIBLE);
					illegalIcon4.setVisibility(View.VISIBLE);
					illegalIcon5.setVisibility(View.VISIBLE);
				}

			} else {
				// Mode 2 mirrors mode 1 with the tietiao panel, the tietiao2 highlight icon and
				// its own star row.
				tietiaoContent.setVisibility(View.VISIBLE);
				illegalContent.setVisibility(View.GONE);
				selectedLocation = details.getLocation();
				selectedDegree = details.getDegree();
				selectedCount = details.getCount();
				tietiaoAddressText.setText(details.getLocation());
				tietiaoCountText.setText(details.getCount() + "");

				float width = DeviceUtils.dpToPx(this, 40);
				float heigth = DeviceUtils.dpToPx(this, 45);
				ImageView imageview = new ImageView(this);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) width, (int) heigth);
				imageview.setLayoutParams(params);
				imageview.setImageResource(R.drawable.tietiao2);
				BitmapDescriptor iconModel = BitmapDescriptorFactory.fromView(imageview);
				marker.setIcon(iconModel);

				for (ImageView star : new ImageView[] { tietiaoIcon1, tietiaoIcon2, tietiaoIcon3, tietiaoIcon4, tietiaoIcon5 }) {
					star.setVisibility(View.GONE);
				}
				// Same star rule as mode 1: degree 2 shows two stars, and any value outside 1 to 4
				// shows five.
				if (details.getDegree() == 1) {
					tietiaoIcon1.setVisibility(View.VISIBLE);
				} else if (details.getDegree() == 2) {
					tietiaoIcon1.setVisibility(View.VISIBLE);
					tietiaoIcon2.setVisibility(View.VISIBLE);

				} else if (details.getDegree() == 3) {
					tietiaoIcon1.setVisibility(View.VISIBLE);
					tietiaoIcon2.setVisibility(View.VISIBLE);
					tietiaoIcon3.setVisibility(View.VISIBLE);

				} else if (details.getDegree() == 4) {
					tietiaoIcon1.setVisibility(View.VISIBLE);
					tietiaoIcon2.setVisibility(View.VISIBLE);
					tietiaoIcon3.setVisibility(View.VISIBLE);
					tietiaoIcon4.setVisibility(View.VISIBLE);

				} else {
					tietiaoIcon1.setVisibility(View.VISIBLE);
					tietiaoIcon2.setVisibility(View.VISIBLE);
					tietiaoIcon3.setVisibility(View.VISIBLE);
					tietiaoIcon4.setVisibility(View.VISIBLE);
					tietiaoIcon5.setVisibility(View.VISIBLE);
				}
			}
			// Both branches return true, so the map does not run its own marker-tap handling.
			return true;
		} else {
			return true;
		}
	}

	/**
	 * Ends the page view in Tencent's StatService and pauses the map view, pairing with onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		StatService.trackEndPage(this, "违章高发");
		mapView.onPause();
	}

	@Override
	public void onProviderDisabled(String arg0) {
	}

	@Override
	public void onProviderEnabled(String arg0) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		// Markers are fetched again on each resume with the count for the current mode: 100 for
		// mode 1, 20 otherwise.
		requestMarkers(mapMode, mapMode == 1 ? 100 : 20, city);
		StatService.trackBeginPage(this, "违章高发");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
	}

	/**
	 * Receives HTTP replies on the activity's behalf; only a status of "1" replaces the data and
	 * redraws the markers.
	 */
	static class ResponseHandler implements ResponseListener {
	    final  IllegalGaoFaActivity activity;

	    ResponseHandler( IllegalGaoFaActivity activity) {
	        super();
	        this.activity = activity;
	    }

	    @Override
	    public void onResponse(int reqNo, ServiceUrl url, String retData) {
	        // Drops replies for URLs that are not ApiUrl values and replies with any request
	        // number other than 1.
	        if (!(url instanceof ServiceUrl.ApiUrl) || reqNo != 1) {
	            return;
	        }
	        try {
	            switch ((ServiceUrl.ApiUrl)url) {
	                case USET_CREATE: {
	                    // An empty body is ignored, leaving the current markers on the map.
	                    if (!"".equals(retData)) {
	                        JSONObject obj = JsonParser.parseObject(retData);
	                        String status = obj.getString("status");
	                        String illegalsJson = obj.getString("illegalsCounts");
	                        String msg = obj.getString("msg");
	                        // Only a status of "1" carries usable illegal records; otherwise show the server message
	                        if(status == null || status.equals("") || !status.equals("1")) {
	                            // Shows the server's msg text as a short toast; the current
	                            // markers stay as they are.
	                            Toast.makeText(this.activity, msg, Toast.LENGTH_SHORT).show();
	                        } else {
	                            // The illegalsCounts field holds a JSON array parsed into
	                            // IllegalDetailsPO records.
	                            JsonParser<IllegalDetailsPO> uParser = new JsonParser<IllegalDetailsPO>(IllegalDetailsPO.class);
	                            this.activity.illegalDetails = uParser.parseList(illegalsJson);
	                            this.activity.refreshMarkers();
	                        }
	                    }
	                }

	                // The USET_CREATE case falls through into this empty default, which does
	                // nothing.
	                default: {
	                }
	            }
	        }
	        catch (Exception e) {
	            // Parse or redraw errors are only printed, so a bad reply leaves the previous data
	            // and markers in place unless refreshMarkers had already started.
	            e.printStackTrace();
	        }
	    }
	}
}
