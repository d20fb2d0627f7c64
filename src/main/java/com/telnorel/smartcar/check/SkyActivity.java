/*
 * Lists sky posts for one city in a grid and fetches them ten at a time. The city is the
 * "cityname" intent extra or, when that is null or empty, SmApplication.city. initViews sends the
 * first query and installs a scroll listener that asks for the next page at the bottom and updates
 * the time label from the row at the top. querySky shows a loading dialog and sends the request,
 * and the shared callback appends results to skyList, which the adapter, the scroll listener and
 * item clicks all read. onCreate must set app and loadingDialog before initViews, because the
 * first query uses both.
 */
package com.telnorel.smartcar.check;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.check.adapter.BaoliaoListAdapter;
import com.telnorel.smartcar.check.vo.SkyinfoVO;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.AnimationUtils2;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.video.ArActivity;
import com.telnorel.smartcar.view.BorderScrollView;
import com.telnorel.smartcar.view.BorderScrollView.OnScrollListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the sky posts of a city in a grid and loads ten more each time the list is scrolled to the bottom.
 */
public class SkyActivity extends BaseActivity implements OnClickListener,OnItemClickListener {
	private ImageView backView;
	private BorderScrollView scrollView;
	private TextView timeView;
	private SmApplication app;
	/**
	 * Only grows in this class and is never cleared, so grid positions and scroll rows index
	 * straight into it.
	 */
	public List<SkyinfoVO> skyList = new ArrayList<SkyinfoVO>();
	/**
	 * Next page number. It stays 1 until the first bottom reach, serving both to compute the next
	 * start offset and to let the callback recognise the first response.
	 */
	int pageIndex = 1;
	BaoliaoListAdapter skyAdapter;
	GridView gridView;
	SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
	private Date selectedTime;
	private TextView cityNameView;
	private String cityName;
	TextView emptyView;
	View includeView;
	private Button reportButton;
	private AnimationUtils2 loadingUtil;
	Dialog loadingDialog;
	private TextView editView;
	
	/**
	 * Rounds to the nearest whole dp for positive input, e.g. px 301 at density 2 gives 150.5 +
	 * 0.5 = 151.
	 */
	public int pxToDp(Context context, float px) {  
	     float density = context.getResources().getDisplayMetrics().density;  
	  
	     int dp = (int) (px / density + 0.5f);  
	  
	     return dp;  
	}
	
	/**
	 * Shows the loading dialog before the request goes out; only a successful SKYINFO_QUERYSKYALL
	 * response in the callback dismisses it and stops the animation.
	 */
	public void querySky(int start, int end, String city) {
		Window window = loadingDialog.getWindow();
		window.setContentView(R.layout.xiong_running_window);
		window.setBackgroundDrawableResource(R.color.tongm);
		loadingDialog.show();
		ImageView running = (ImageView) window.findViewById(R.id.iv_image);
		AnimationUtils2.startAnimation(this, running);
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", app.getUserId2());
		map.put("start",start + "");
		map.put("end", end + "");
		map.put("city",city);
		// The answer arrives in the callback field, which branches on the ApiUrl passed here.
		new HttpRequest(SkyActivity.this).send(
				callback, ServiceUrl.ApiUrl.SKYINFO_QUERYSKYALL,
				ServiceUrl.ApiUrl.SKYINFO_QUERYSKYALL.getUrl(), map, RequestMode.DEFAULT, false);
	}
	
	public void initViews() {
		setPadding(findViewById(R.id.include_title));
		
		((TextView) findViewById(R.id.tv_title)).setText("嗮天空");
		editView = (TextView) findViewById(R.id.tv_edit);
		editView.setOnClickListener(this);
		editView.setText("切换城市");
		scrollView = (BorderScrollView) findViewById(R.id.bordes_scrollview);
		timeView = (TextView) findViewById(R.id.tv_time);
		backView = (ImageView) findViewById(R.id.iv_back);
		backView.setOnClickListener(this);
		includeView = findViewById(R.id.include);
		emptyView = (TextView) findViewById(R.id.tv_baoliao);
		reportButton = (Button) findViewById(R.id.bt_baoliao);
		reportButton.setText("我要嗮天空");
		reportButton.setOnClickListener(this);
		cityNameView = (TextView) findViewById(R.id.tv_city_name);
		gridView = (GridView) findViewById(R.id.gv_view);
		gridView.setOnItemClickListener(this);
		// The first page always starts at offset 0 with 10 as the second argument, the same value
		// later pages pass.
		if (cityName != null && !"".equals(cityName)) {
			querySky(0, 10, cityName);
			cityNameView.setText(cityName);
		} else {
			querySky(0, 10, SmApplication.city);
			cityNameView.setText(SmApplication.city);
		}
		
		scrollView.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onReachTop() {
				
			}
			
			@Override
			public void onReachBottom() {
				// Each bottom event requests a page: the first asks from offset 10, then pageIndex
				// becomes 2 and the next asks from 20.
				if (cityName != null && !"".equals(cityName)) {
					querySky(pageIndex * 10, 10, cityName);
				} else {
					querySky(pageIndex * 10, 10, SmApplication.city);
				}
				
				// The increment follows the send, so by the time later responses arrive pageIndex
				// is above 1 and the callback only refreshes the adapter.
				pageIndex ++;
			}
			
			@Override
			public void onScrolled(int t) {
				System.out.println("dbg------" + t);
				// grid row at the top edge; two items per row
				int line = (pxToDp(SkyActivity.this, t) - 30) / 210;
				System.out.println("dbg--行数----" + line);
				System.out.println("dbg--dp----" + pxToDp(SkyActivity.this, t));
				// Skips negative rows above the first item and rows past the loaded data, which
				// would otherwise throw on get.
				if (line < 0 || line * 2 >= skyList.size()) {
					return;
				}
				
					selectedTime = skyList.get(line * 2).getCreatetime();
					System.out.println("dbg--time----" + selectedTime + "");
					if(selectedTime != null) {
						// Posts the label update to the UI thread in case the scroll listener runs
						// elsewhere.
						SkyActivity.this.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							timeView.setText(dateFormat.format(selectedTime));
							
						}
					});
					}
			}
		});
	}
	
	/**
	 * Handles only responses with flag 1 whose apiUrl is an ApiUrl; any exception while parsing is
	 * printed and the list stays as it was.
	 */
	ResponseListener callback = new ResponseListener() {
		
		@Override
		public void onResponse(int flag, ServiceUrl apiUrl, String s) {
			if(apiUrl instanceof ApiUrl)
			if (flag == 1) {
				try {
					JSONObject jObject;
					String status;
					String skyString;
					switch ((ApiUrl) apiUrl) {
					case SKYINFO_QUERYSKYALL:
						loadingDialog.dismiss();
						AnimationUtils2.stopAnimation();
						// An empty body or a status other than "1" leaves the grid unchanged.
						if (!"".equals(s)) {
							jObject = JsonParser.parseObject(s);
							status = jObject.getString("status");
							if ("1".equals(status)) {
								skyString = jObject.getString("skyList");
								JsonParser<SkyinfoVO> json = new JsonParser<SkyinfoVO>(SkyinfoVO.class);
								List<SkyinfoVO> list = json.parseList(skyString);
								// Appends to the shared list rather than replacing it, so the
								// adapter built on the first page sees later pages after
								// notifyDataSetChanged.
								for (SkyinfoVO skyVO : list) {
									skyList.add(skyVO);
								}
								// Only the first response builds the adapter; if it brings no
								// items the grid gets no adapter and the empty notice is shown
								// instead.
								if (pageIndex == 1) {
									skyAdapter = new BaoliaoListAdapter(SkyActivity.this, skyList);
									if (skyList.size() > 0) {
										gridView.setAdapter(skyAdapter);
										// The label starts at the first item's time, and
										// onScrolled changes it later.
										timeView.setText(dateFormat.format(skyList.get(0).getCreatetime()));
									} else {
										emptyView.setText("当前城市为发现嗮天空哦~");
										includeView.setVisibility(View.VISIBLE);
									}
								} else {
									skyAdapter.notifyDataSetChanged();
								}
								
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
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.bt_baoliao:
			Intent intent2 = new Intent(this, ArActivity.class);
			
			startActivity(intent2);
			break;
		case R.id.tv_edit:
			intent = new Intent(this, AddVehicleAreaActivity.class);
			intent.putExtra("type", 7);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Holds the most recently created instance, assigned in onCreate.
	 */
	public static SkyActivity instance = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sky);
		cityName= getIntent().getStringExtra("cityname");
		app = (SmApplication) getApplication();
		loadingUtil = new AnimationUtils2();
		loadingDialog = new Dialog(this);
		instance = this;
		initViews();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.gv_view:
			Intent intent = new Intent(SkyActivity.this, SkyDetailsActivity.class);
			// Passes the clicked item's id under the "touserid" key; the position indexes skyList
			// because the adapter was built on that list.
			intent.putExtra("touserid", skyList.get(position).getId());
			startActivity(intent);
			break;

		default:
			break;
		}
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page timing begun in onResume under the same page name, so the two calls stay
		// paired.
		StatService.trackEndPage(this, "嗮天空");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackBeginPage(this, "嗮天空");
	}
}
