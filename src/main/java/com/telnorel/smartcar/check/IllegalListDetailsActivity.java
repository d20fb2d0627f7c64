/*
 * Shows one traffic violation passed in through the launching Intent. It fills text fields, a
 * swipeable photo pager and a fixed map centred on the violation's location, then asks the server
 * how many violations share that place. The reply's count goes into two labels and a custom map
 * marker. Control runs onCreate → initViews → initMap → queryIllegalCount → responseListener →
 * addUserMarker, and the map view receives each lifecycle call this screen forwards. The share
 * button and the rl_woyaotuchao area open other screens, passing along the violation and the
 * count.
 */
package com.telnorel.smartcar.check;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.check.adapter.IllegalListDetailsAdapter;
import com.telnorel.smartcar.check.vo.CarIllegals;
import com.telnorel.smartcar.check.vo.IllegalsGetNumberPO;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.user.IllegalLookDownDetailsActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 违章详情
 * 
 */
public class IllegalListDetailsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * initViews fills these from carIllegals; countText and count2Text are filled only later, from
	 * the server reply.
	 */
	private TextView plateText, placeText, contentText, stateText, dataText, moneyText, scoresText;
	private ViewPager picPager;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private TextView countText, count2Text;
	private RelativeLayout picLayout;
	private AMap aMap;
	private Marker userMarker;
	private MapView mapView;
	private View markerView;
	private TextView mapTitleText;
	private TextView mapNumberText;
	/**
	 * Kept as strings so that initMap and addUserMarker parse the same position. They are set only
	 * after missing values have been defaulted.
	 */
	private String lat, lng;
	private CarIllegals carIllegals;
	/**
	 * Stays 0 until a successful reply arrives, so a click before then passes 0 to the next screen
	 * under "coutn".
	 */
	int illegalCount;
	IllegalsGetNumberPO numberPO;
	private ImageView backButton;// 返回
	private ImageView shareButton;// 分享
	private String modelName;
	private String picUrl;

	/**
	 * 初始化组件
	 */
	private void initViews() {
		setPadding(findViewById(R.id.illegallistdetails_title));
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		shareButton = (ImageView) findViewById(R.id.iv_share);
		shareButton.setOnClickListener(this);
		plateText = (TextView) findViewById(R.id.tv_plate);
		placeText = (TextView) findViewById(R.id.tv_place);
		contentText = (TextView) findViewById(R.id.tv_content);
		stateText = (TextView) findViewById(R.id.tv_state);
		moneyText = (TextView) findViewById(R.id.tv_money);
		scoresText = (TextView) findViewById(R.id.tv_scores);
		countText = (TextView) findViewById(R.id.tv_count);
		count2Text = (TextView) findViewById(R.id.tv_count2);
		dataText = (TextView) findViewById(R.id.tv_data);
		picPager = (ViewPager) findViewById(R.id.vp_pager);
		picLayout = (RelativeLayout) findViewById(R.id.rl_woyaotuchao);
		picLayout.setOnClickListener(this);
		// Without a CarIllegals extra every view keeps its layout defaults, and neither the map
		// setup nor the count query runs.
		if (null != carIllegals) {
			if (carIllegals.getPicUrl() != null && carIllegals.getPicUrl().size() > 0) {
				picPager.setVisibility(View.VISIBLE);
				// Creates one ImageView per URL, each loaded asynchronously through ImageLoader.
				// All pages are collected in pagerViews before the adapter is set.
				for (String url : carIllegals.getPicUrl()) {
					ImageView picImage = new ImageView(this);
					imageLoader.displayImage(ApiUrl.toImgUrl(url), picImage);
					pagerViews.add(picImage);
				}
				picPager.setAdapter(new IllegalListDetailsAdapter(pagerViews));
			} else {
				picPager.setVisibility(View.GONE);
			}
			plateText.setText(carIllegals.getPlatecode());
			placeText.setText(carIllegals.getAddress());
			// A null amount shows "0元"; an amount of 200 shows "200元".
			if (carIllegals.getMoney() == null) {
				moneyText.setText("0元");
			} else {
				moneyText.setText(carIllegals.getMoney() + "元");
			}
			contentText.setText(carIllegals.getItem());
			// A null or non-positive mark shows "没有扣分"; a mark of 3 shows "扣3分".
			if (carIllegals.getMark() == null) {
				scoresText.setText("没有扣分");
			} else if (carIllegals.getMark() <= 0) {
				scoresText.setText("没有扣分");
			} else
				scoresText.setText("扣" + carIllegals.getMark() + "分");
			// Only status 1 counts as processed; any other value shows as unprocessed.
			if (carIllegals.getStatus() == 1) {
				stateText.setText("已处理");
			} else
				stateText.setText("未处理");
			Date data = carIllegals.getTime();
			// Uses a 24-hour clock with seconds in the device's default time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String dataString = sdf.format(data);
			dataText.setText(dataString);
			// 经纬度
			long id = carIllegals.getId();
			// Missing coordinates get fixed fallback strings written back into carIllegals, so
			// screens later handed this object see them too. The fallback must come before
			// initMap, which parses both strings with Double.parseDouble.
			if (carIllegals.getLat() == null) {
				carIllegals.setLat("28.216670");
			}
			if (carIllegals.getLng() == null) {
				carIllegals.setLng("112.590000");
			}
			lat = carIllegals.getLat();
			lng = carIllegals.getLng();
			// 初始化地图
			initMap();
			// 查询同一地点违章人数
			queryIllegalCount(id);
		}
	}

	/**
	 * 初始化地图
	 */
	private void initMap() {
		// 初始化地图
		aMap = mapView.getMap();
		// Hides every on-screen control so that only the map and its marker remain.
		aMap.getUiSettings().setZoomControlsEnabled(false);// 隐藏默认的放大缩小按钮
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 隐藏默认的定位按钮
		aMap.getUiSettings().setCompassEnabled(false);// 控制指南针是否显示
		aMap.getUiSettings().setScaleControlsEnabled(false);// 控制比例尺是否显示
		aMap.getUiSettings().setLogoPosition(1);// 地图logo位置
		aMap.getUiSettings().setScrollGesturesEnabled(true);
		aMap.getUiSettings().setZoomGesturesEnabled(false);
		aMap.setMyLocationEnabled(false);// 不显示定位小蓝点
		// 将视角移到违章地点
		LatLng target = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
		aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(target, 15, 0, 0)));
		// Scrolling is turned off after the move. With zoom gestures already off, the user cannot
		// pan or zoom the map.
		aMap.getUiSettings().setScrollGesturesEnabled(false);
	}

	ResponseListener responseListener = new ResponseListener() {
		@Override
		public void onResponse(int resultType, ServiceUrl url, String result) {
			// Handles only ApiUrl replies with resultType 1; every other result is silently
			// ignored.
			if (url instanceof ApiUrl && resultType == 1) {
				try {
					ApiUrl apiUrl = ((ApiUrl) url);
					switch (apiUrl) {
					case ILLEGALS_GETUNMBER:
						// An empty body is skipped without feedback. Status "1" means the nested
						// "illegalsCount" string is parsed as a bean, while any other status shows
						// a toast. Any exception, such as a null numberPO, is printed, and the
						// count and labels stay as they were.
						if (!"".equals(result)) {
							JSONObject obj = JsonParser.parseObject(result);
							String status = obj.getString("status");
							if ("1".equals(status)) {
								String jsonMsg = obj.getString("illegalsCount");
								JsonParser<IllegalsGetNumberPO> jp = new JsonParser<IllegalsGetNumberPO>(IllegalsGetNumberPO.class);
								numberPO = jp.parseBean(jsonMsg);
								illegalCount = numberPO.getCount();
								countText.setText(illegalCount + "");
								count2Text.setText("已经有" + illegalCount);
								// 绘制我的位置
								addUserMarker();
							} else {
								Toast.makeText(IllegalListDetailsActivity.this, "查询同一地点违章人数失败！", Toast.LENGTH_LONG).show();
							}
						}
						break;
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * 通过id查询同一地点违章人数
	 */
	public void queryIllegalCount(long id) {
		Map<String, String> params = new HashMap<String, String>();
		// The id is sent as a decimal string under the key "illegasId" in a POST, and the reply
		// comes back through responseListener.
		params.put("illegasId", id + "");
		new HttpRequest(this).send(responseListener, ApiUrl.ILLEGALS_GETUNMBER, ApiUrl.ILLEGALS_GETUNMBER.getUrl(), params, RequestMode.POST, false);
	}

	/**
	 * 在地图上添加自身的位置
	 */
	public void addUserMarker() {
		// Removing the old marker first stops repeated replies from stacking markers at the same
		// point.
		if (userMarker != null) {
			userMarker.remove();
		}
		userMarker = new Marker(null);
		MarkerOptions options = new MarkerOptions();
		options.position(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)));
		options.title("我的位置");
		// The icon is a view rendered to a bitmap by fromView. Its text must be set before that
		// call, because later changes to the view don't reach the marker.
		markerView = this.getLayoutInflater().inflate(R.layout.lookdown_map_user_icon_mark, null);
		mapTitleText = (TextView) markerView.findViewById(R.id.map_title);
		mapNumberText = (TextView) markerView.findViewById(R.id.map_number);
		mapNumberText.setText(illegalCount + "");
		options.icon(BitmapDescriptorFactory.fromView(markerView));
		userMarker = aMap.addMarker(options);
	}

	@Override
	public void onClick(View v) {
		// Share passes the violation, the model name, the count and the picture URL from the
		// launching Intent. The rl_woyaotuchao area passes only the violation and the count.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_share:
			Intent intent = new Intent(this, MyIllegaShareActivity.class);
			intent.putExtra("CarIllegals", carIllegals);
			intent.putExtra("modelName", modelName);
			intent.putExtra("coutn", illegalCount);
			intent.putExtra("pic", picUrl);
			startActivity(intent);
			break;
		case R.id.rl_woyaotuchao:
			Intent in3 = new Intent(IllegalListDetailsActivity.this, IllegalLookDownDetailsActivity.class);
			in3.putExtra("CarIllegals", carIllegals);
			in3.putExtra("coutn", illegalCount);
			startActivity(in3);
			break;
		default:
			break;
		}
	}

	/**
	 * A field initializer, so the list exists before onCreate; initViews fills it once.
	 */
	List<View> pagerViews = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.illegallistdatails_activity);
		// All extras are read before initViews, which depends on carIllegals.
		carIllegals = (CarIllegals) getIntent().getSerializableExtra("CarIllegals");
		modelName = getIntent().getStringExtra("modelName");
		picUrl = getIntent().getStringExtra("pic");
		mapView = (MapView) findViewById(R.id.mv_map);
		// MapView.onCreate must run before initViews, because initMap calls mapView.getMap().
		mapView.onCreate(savedInstanceState);
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// StatService page tracking is paired, starting in onResume and ending here with the same
		// page name.
		mapView.onPause();
		StatService.trackEndPage(this, "违章列表详情页");

	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		StatService.trackBeginPage(this, "违章列表详情页");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets the map release its resources along with the activity.
		mapView.onDestroy();
	}

}
