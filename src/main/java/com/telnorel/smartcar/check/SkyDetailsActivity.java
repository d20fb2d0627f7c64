/*
 * Shows a sky-details screen for one sky id. On creation it binds the views, then at once requests
 * nearby sky information while a loading dialog with an animation is shown. The shared
 * responseListener closes the dialog and parses the JSON reply. It fills the background image,
 * temperature, PM value, pollution level, weather icon and city, then sizes a grid of head images
 * to fit the returned avatars. Page tracking begins in onResume and ends in onPause under the same
 * page name.
 */
package com.telnorel.smartcar.check;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.check.vo.SkyDetailsUserListVO;
import com.telnorel.smartcar.tool.AnimationUtils2;
import com.telnorel.smartcar.tool.DensityUtil;
import com.telnorel.smartcar.tool.ImageUtils;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.tool.weather.WeatherIcons;
import com.telnorel.smartcar.video.adapter.ImageGridAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 天空详情页面
 */
public class SkyDetailsActivity extends BaseActivity implements OnClickListener,OnItemClickListener {

	/** 背景图片 */
	ImageView skyImage;
	/** 返回按钮 */
	private ImageView backButton;
	/** 地址 */
	TextView addressText; 
	/** 天气 */
	private TextView weatherText; 
	/** 天气图标 */
	ImageView weatherIcon;
	/** 温度 */
	TextView temperatureText; 
	/** 风力 */
	private TextView windText;
	/** 污染指数 */
	TextView pmText;
	/** 污染程度 */
	TextView pollutionText;
	/** 人数 */
	private TextView userCountText;
	/** 头像数量 */
	TextView moreText;
	/** 头像网格 */
	GridView headGrid;

	/**
	 * Loaded once from assets in initViews and shared by the temperature and PM text views.
	 */
	private Typeface typeface; 
	/**
	 * Created in onCreate before initViews, since initViews fires the request that shows it; the
	 * SKYINFO_NEARSKY branch of the listener dismisses it.
	 */
	Dialog loadingDialog;
	private SmApplication app;
	private AnimationUtils2 loadingHelper;

	/** 用户列表 */
	List<SkyDetailsUserListVO> userList = new ArrayList<SkyDetailsUserListVO>();
	/** 头像列表 */
	List<String> headUrls = new ArrayList<String>();

	/**
	 * Read from the "touserid" intent extra, defaulting to 0 when absent, and sent to the server
	 * as skyId.
	 */
	private int toUserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.android_sky_details);
		// Must be set before initViews, because initViews sends the request that uses this value.
		toUserId = getIntent().getIntExtra("touserid", 0);
		app = (SmApplication) getApplication();
		loadingHelper = new AnimationUtils2();
		loadingDialog = new Dialog(this);
		initViews();
	}


	/**
	 * 请求天空详细
	 * 
	 * @param userId
	 *            用户id
	 * @param skyId
	 *            天空id
	 * @param city
	 *            城市
	 * @param lat
	 *            纬度
	 * @param lng
	 *            经度
	 */
	private void requestNearSky(String userId, int skyId, String city,
			String lat, String lng) {
		Window window = loadingDialog.getWindow();
		// The dialog's window gets the loading layout, so the iv_image looked up below belongs to
		// the dialog, not to the activity's own iv_image.
		window.setContentView(R.layout.xiong_running_window);
		window.setBackgroundDrawableResource(R.color.tongm);  
		loadingDialog.show();
		AnimationUtils2.startAnimation(SkyDetailsActivity.this,
				(ImageView) window.findViewById(R.id.iv_image));
		Map<String, String> requestData = new HashMap<String, String>();
		requestData.put("userId", userId);
		// Every parameter is sent as a string; skyId is converted by concatenation, e.g. 5 becomes
		// "5".
		requestData.put("skyId", skyId + "");
		requestData.put("city", city);
		requestData.put("lat", lat);
		requestData.put("lng", lng);
		HttpRequest request = new HttpRequest(SkyDetailsActivity.this);
		// The reply arrives in responseListener, tagged with SKYINFO_NEARSKY so onResponse can
		// route it to the right branch.
		request.send(responseListener,
				ServiceUrl.ApiUrl.SKYINFO_NEARSKY,
				ServiceUrl.ApiUrl.SKYINFO_NEARSKY.getUrl(), requestData,
				RequestMode.DEFAULT, false);
	}

	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		skyImage = (ImageView) findViewById(R.id.iv_image);
		backButton = (ImageView) findViewById(R.id.iv_back); 
		backButton.setOnClickListener(this);
		
		headGrid = (GridView) findViewById(R.id.gvhead);  
		headGrid.setOnItemClickListener(this);
		
		weatherIcon = (ImageView) findViewById(R.id.iv_tianqi);
		addressText = (TextView) findViewById(R.id.tv_address);
		weatherText = (TextView) findViewById(R.id.tv_tianqi);

		temperatureText = (TextView) findViewById(R.id.tv_wendu);
		typeface = Typeface.createFromAsset(getAssets(),
				"fonts/helveticalt37Thincondensed.ttf");
		temperatureText.setTypeface(typeface); 
		windText = (TextView) findViewById(R.id.tv_fengli);
		
		pmText = (TextView) findViewById(R.id.tv_pm);
		pmText.setTypeface(typeface);
		pollutionText = (TextView) findViewById(R.id.tv_wuran);

		userCountText = (TextView) findViewById(R.id.tv_renshu);
		moreText = (TextView) findViewById(R.id.tv_headMore);
		
		
		// The request fires as soon as the views are bound, using the current user's id, the sky
		// id from the intent and a fixed city with fixed coordinates.
		requestNearSky(app.getUserId2(), toUserId, "长沙", "28", "115");
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled; it closes this screen.
		switch (v.getId()) { 
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}
 
	@Override
	protected void onPause() {
		super.onPause();
		StatService.trackEndPage(this, "\u55ee\u5929\u7a7a\u8be6\u60c5");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Uses the same page name as onPause so the begin and end tracking calls pair up.
		StatService.trackBeginPage(this, "\u55ee\u5929\u7a7a\u8be6\u60c5");
	}

	/**
	 * Grid item clicks are received but cause no action.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * 监听器
	 */
	ResponseListener responseListener = new ResponseListener() {
		@Override
		public void onResponse(int action, ServiceUrl url, String obj) {
			// Only action 1 on an ApiUrl is processed; any other action or URL kind is ignored.
			if ((url instanceof ServiceUrl.ApiUrl) && action == 1) {
				try {
					JSONObject json;
					JSONObject rjson;

					JSONArray jsonArr;
					switch ((ServiceUrl.ApiUrl) url) {
					case SKYINFO_NEARSKY: {
						// The dialog and animation stop before any parsing, so they end even when
						// the body is empty or the status is not "1".
						loadingDialog.dismiss();
						AnimationUtils2.stopAnimation();
						if (!("".equals(obj))) {
							json = JsonParser.parseObject(obj);
							// Status is compared as the string "1"; any other value leaves every
							// view unchanged.
							if ("1".equals(json.getString("status"))) {
								rjson = json.getJSONObject("skyinfo");
								String address = rjson.getString("address");
								/** 城市 */
								String ci = rjson.getString("city");
								String counts = rjson.getString("counts");
								/** "datas":数据 */
								String datas = rjson.getString("datas");
								/** pm值 */
								String pm = rjson.getString("pm");
								/** "hours":小时, */
								String hours = rjson.getString("hours");
								/** "minutes":分钟, */
								String minutes = rjson.getString("minutes");
								String month = rjson.getString("month");
								/** "picUrl":图片地址 */
								String picUrl = rjson.getString("picUrl");
								/** 温度 */
								String temperature = rjson
										.getString("temperature");
								/** "type":类型, */
								String type = rjson.getString("type");
								String typeinfo = rjson.getString("typeinfo");
								/** userName用户名 */
								String userName = rjson.getString("userName");
								ImageUtils.loadImage(SkyDetailsActivity.this,
										picUrl, skyImage);
								// Adds the Celsius sign, e.g. "23" is shown as "23℃".
								temperatureText.setText(temperature + "℃");
								pmText.setText(pm);
								// pm must be integer text. Otherwise Integer.parseInt throws, the
								// outer catch takes over, and the icon, city and grid stay unset.
								pollutionText.setText(WeatherIcons.getPollutionLevel(Integer
										.parseInt(pm)));
								weatherIcon.setImageResource(WeatherIcons
										.getWeatherIcon(type));
								addressText.setText(ci);
								// The user list is read from the top-level reply, not from the
								// skyinfo object.
								jsonArr = json.getJSONArray("userList");
								if (jsonArr != null) {
									for (int i = 0, len = jsonArr.size(); i < len; i++) {
										JSONObject sj = jsonArr
												.getJSONObject(i);
										headUrls.add(sj.getString("headUrl"));
									}
									int size = headUrls.size();
									// Grid width fits the avatars exactly: three avatars give 3 ×
									// 36dp + 2 × 8dp = 124dp, each term converted to pixels.
									int width = size
											* DensityUtil.dipToPx(
													SkyDetailsActivity.this,
													36f)
											+ (size - 1)
											* DensityUtil.dipToPx(
													SkyDetailsActivity.this,
													8f);
									// Height -1 is MATCH_PARENT, so only the width is computed.
									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
											width, -1);
									headGrid.setLayoutParams(params);
									headGrid.setColumnWidth(DensityUtil.dipToPx(
											SkyDetailsActivity.this, 36f));
									// 设置列表项宽
									headGrid.setHorizontalSpacing(DensityUtil
											.dipToPx(SkyDetailsActivity.this, 8f)); // 设置列表项水平间距
									// NO_STRETCH keeps each column at exactly 36dp so the items
									// line up with the computed width.
									headGrid.setStretchMode(GridView.NO_STRETCH);
									// At most eight avatars fit in one row of the grid.
									headGrid.setNumColumns(8); // 设置列数量
									headGrid.setSelector(new ColorDrawable(
											Color.TRANSPARENT));
									headGrid.setAdapter(new ImageGridAdapter(
											SkyDetailsActivity.this, headUrls));
									// Shows how many head URLs the grid now holds, as text.
									moreText.setText(headUrls.size() + "");
								}
							}
						}
					}
						break;
					default:
						break;
					}

				} catch (Exception e) {
					// Any exception, including a JSON or number parse error, is printed and
					// swallowed; views already set before the failure keep their new values.
					e.printStackTrace(); 
				}
			}
		}
	};

}
