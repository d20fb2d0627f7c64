/*
 * Shows a vehicle's traffic violations and lets the user refresh them. The vehicle comes in
 * through the "carvo" extra, and the lookup route depends on its plate: plates starting with "湘"
 * go to the switch endpoint, and all others go to the regular list endpoint. Every reply goes to
 * ResponseHandler. It fills two list views and toggles their empty-state views, or it starts a
 * captcha round-trip. In that round-trip, worker threads fetch the captcha image and the page text
 * through SessionHttpClient, and the handler then forwards that text to GRAB_DATA on the UI
 * thread.
 */
package com.telnorel.smartcar.check;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.carkeeper.MyVehicleActivity;
import com.telnorel.smartcar.check.network.SessionHttpClient;
import com.telnorel.smartcar.check.popup.VerificationPopup;
import com.telnorel.smartcar.check.vo.CarIllegals;
import com.telnorel.smartcar.check.vo.CarVO;
import com.telnorel.smartcar.tool.AnimationUtils2;
import com.telnorel.smartcar.tool.ImageUtils;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.widget.Toast;
import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.check.adapter.HandledIllegalAdapter;
import com.telnorel.smartcar.check.adapter.IllegalRecordAdapter;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.json.JsonParser;

/**
 * Serves as its own click and item-click listener, and also as the listener passed to the
 * VerificationPopup, so the popup's pop_imageview and ok clicks arrive in onClick.
 */
public class IllegalListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Application instance, used only for the user id in the switch and grab requests.
	 */
	private SmApplication app;
	private AnimationUtils2 animationUtils;
	
	private ImageView backImage;

	private ImageView headImage;
	private TextView plateText;
	private TextView cityText;
	private TextView violatesText;
	private TextView scoreText;
	private TextView fineText;

	/**
	 * Created in onCreate before initViews, which replaces its content with the animated loading
	 * layout.
	 */
	Dialog loadingDialog;
	ListView illegalListView, illegalListView2;
	LinearLayout noViolationLayout;
	View illegalContentLayout;// 违章记录列表区域
	private LinearLayout refreshLayout;
	private LinearLayout startLayout;
	private ImageView startImage;

	/**
	 * A popup rather than a list adapter: it shows the captcha image, returns the typed code
	 * through getCode, and is dismissed after a successful grab.
	 */
	VerificationPopup illegalAdapter;
	/**
	 * Shown in lv_illegal2. Each reply replaces this list instead of appending to it, so item
	 * positions always match the adapter built from the same list.
	 */
	List<CarIllegals> illegalItems = new ArrayList<CarIllegals>();
	/**
	 * Shown in lv_illegal. Like illegalItems, it is replaced on every successful list reply.
	 */
	List<CarIllegals> illegalDetails = new ArrayList<CarIllegals>();
	SessionHttpClient illegalService;
	boolean loaded = false;
	/**
	 * Captcha image URL, taken from "yzmUrl" in a switch reply that asks for verification.
	 */
	String popImageUrl = "";
	/**
	 * Prefix taken from "policeUrl"; the URL-encoded captcha code is appended to it on ok.
	 */
	String baseUrl = "";
	/**
	 * A field because the worker thread started on ok reads it after onClick has assigned it.
	 */
	private String requestUrl = "";

	private ImageView updateImage;
	TextView handleText;

	TextView illegalText1, illegalText2;

	/**
	 * Whether lv_illegal2 is shown; starts true and is flipped by ll_start.
	 */
	private boolean listVisible = true;
	CarVO vehicle;

	private ImageView loadingImage;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * One listener shared by every HttpRequest sent here; it dispatches on which ApiUrl answered.
	 */
	ResponseListener callback = new ResponseHandler(this);

	/**
	 * Built while the activity is constructed on the main thread, so messages posted from worker
	 * threads run on the UI thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Raw text fetched from baseUrl plus the code on a worker thread; it is passed
			// straight to the server.
			case 101:
				String result = (String) msg.obj;
				submitResult(result);
				break;
			case 102:
				// Captcha image for the popup; the handler is given to SessionHttpClient in
				// initViews so that fetches can report back here.
				Bitmap bitmap = (Bitmap) msg.obj;
				illegalAdapter.setCaptchaBitmap(bitmap);
				break;
			}
		};
	};

	/**
	 * Sends the fetched page text to GRAB_DATA together with the plate and user id. The GRAB_DATA
	 * branch of ResponseHandler handles the reply, dismissing the popup only when the reply's
	 * status is "1".
	 */
	private void submitResult(String result) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("plateCode", vehicle.getPlatecode());
		map.put("result", result);
		map.put("userId", app.getUserId2());
		HttpRequest req = new HttpRequest(this);
		req.send(callback, ApiUrl.GRAB_DATA, ApiUrl.GRAB_DATA.getUrl(), map, 
				RequestMode.DEFAULT, false);
	}
	
	/**
	 * Order matters here: illegalService and illegalAdapter are built before the first query
	 * fires, because a switch reply can use both immediately.
	 */
	private void initViews(){
		setPadding(findViewById(R.id.include_title));
		Window window = loadingDialog.getWindow();
		window.setContentView(R.layout.xiong_running_window);
		window.setBackgroundDrawableResource(R.color.tongm);
		loadingImage = (ImageView) window.findViewById(R.id.iv_image);
		
		illegalListView = (ListView) findViewById(R.id.lv_illegal);
		illegalListView.setOnItemClickListener(this);
		illegalListView2 = (ListView) findViewById(R.id.lv_illegal2);
		illegalListView2.setOnItemClickListener(this);
		backImage = (ImageView) findViewById(R.id.iv_back);
		backImage.setOnClickListener(this);
		noViolationLayout = (LinearLayout) findViewById(R.id.ll_no_violation);
		noViolationLayout.setOnClickListener(this);
		illegalContentLayout = findViewById(R.id.ll_illegalcontent);
		refreshLayout = (LinearLayout) findViewById(R.id.ll_refresh);
		refreshLayout.setOnClickListener(this);
		startLayout = (LinearLayout) findViewById(R.id.ll_start);
		startLayout.setOnClickListener(this);
		startImage = (ImageView) findViewById(R.id.iv_start);
		// Sets the initial toggle icon and lv_illegal2 visibility from listVisible, so they match
		// whatever ll_start clicks do later.
		if (listVisible) {
			startImage.setImageResource(R.drawable.illegalliston);
			illegalListView2.setVisibility(View.VISIBLE);
		} else {
			startImage.setImageResource(R.drawable.illegallistoff);
			illegalListView2.setVisibility(View.GONE);
		}

		plateText = (TextView) findViewById(R.id.tv_plate);
		cityText = (TextView) findViewById(R.id.city_TextView);
		violatesText = (TextView) findViewById(R.id.violates_textView);
		scoreText = (TextView) findViewById(R.id.fen_textView);
		fineText = (TextView) findViewById(R.id.fine_textView);
		headImage = (ImageView) findViewById(R.id.head_image);

		updateImage = (ImageView) findViewById(R.id.iv_update);
		updateImage.setOnClickListener(this);
		handleText = (TextView) findViewById(R.id.tv_handle);
		handleText.setOnClickListener(this);

		illegalText1 = (TextView) findViewById(R.id.lv_illegal_text1);
		illegalText2 = (TextView) findViewById(R.id.lv_illegal_text2);
		illegalService = new SessionHttpClient(handler);
		illegalAdapter = new VerificationPopup(this, this);
		// Plate prefix "湘" selects the switch endpoint; the ll_no_violation click applies the same
		// rule when retrying.
		if (vehicle!=null && vehicle.getPlatecode().startsWith("湘")) {
			queryIllegalSwitch(); // 湖南快速查询
		} else {
			queryIllegals();
		}
	}

	/**
	 * Runs on every onResume, so the header reflects the current vehicle object. A null or empty
	 * violation count is shown as "0".
	 */
	private void fillCarInfo() {
		if (vehicle != null) {
			ImageUtils.loadImage(this, vehicle.getPic(), headImage);
			plateText.setText(vehicle.getPlatecode());
			cityText.setText(vehicle.getCity());
			if (vehicle.getViolates() == null
					|| vehicle.getViolates().equals("")) {
				violatesText.setText("0");
			} else {
				violatesText.setText(vehicle.getViolates() + "");
			}
			scoreText.setText(vehicle.getFen() + "");
			fineText.setText(vehicle.getFine() + "");
		}

	}

	// 查询违章列表
	final void queryIllegals() {
		// Loading stays visible until ResponseHandler dismisses it on a status-1 reply from
		// ILLEGAL_FINDLIST or ILLEGALS_GETSWITCH.
		loadingDialog.show();
		AnimationUtils2.startAnimation(this, loadingImage);
		if (vehicle != null) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", SmApplication.getInstance().getUserId2());
			map.put("plateCode", vehicle.getPlatecode());
			map.put("frameCode", vehicle.getFramecode());
			// A missing engine code is sent as an empty string rather than omitted; flag is always
			// "0".
			if (vehicle.getEnginecode() != null) {
				map.put("engineCode", vehicle.getEnginecode());
			} else {
				map.put("engineCode", "");
			}
			map.put("city", vehicle.getCity());
			map.put("flag", "0");
			HttpRequest req = new HttpRequest(this);
			req.send(callback, ApiUrl.ILLEGAL_FINDLIST, ApiUrl.ILLEGAL_FINDLIST.getUrl(), 
					map, RequestMode.DEFAULT , false);
		}
	}
	
	// 湖南省快速查询
	private void queryIllegalSwitch() {
		loadingDialog.show();
		AnimationUtils2.startAnimation(this, loadingImage);
		if (vehicle != null) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("plateCode", vehicle.getPlatecode());
			// Example: an 8-character frame code "A1234567" is sent as "1234567", while a
			// 6-character code is sent unchanged, all under the key "fdj".
			if (vehicle.getFramecode().length() > 6) {	// 车架号长度大于6时去掉第一位
				map.put("fdj", vehicle.getFramecode().substring(1)); 
			} else {
				map.put("fdj", vehicle.getFramecode());
			}
			map.put("userId", app.getUserId2());
			HttpRequest req = new HttpRequest(this);
			req.send(callback, ApiUrl.ILLEGALS_GETSWITCH, ApiUrl.ILLEGALS_GETSWITCH.getUrl(), 
					map, RequestMode.DEFAULT , false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any launched activity that returns result code 102 closes this screen as well; the
		// request code is not checked, and other codes are ignored.
		switch (resultCode) {
		case 102:
			finish();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_update:
			Intent intent4 = new Intent(this, UpdateVehicleActivity.class);
			intent4.putExtra("carvo", vehicle);
			// Request code 101; onActivityResult reacts only to the result code.
			this.startActivityForResult(intent4, 101);
			break;
		case R.id.ll_refresh: // 刷新
			queryIllegals();
			break;
		case R.id.ll_start:
			// Flips the icon, the visibility of lv_illegal2 and listVisible together so the three
			// stay in step.
			if (listVisible) {
				startImage.setImageResource(R.drawable.illegallistoff);
				illegalListView2.setVisibility(View.GONE);
				listVisible = false;
			} else {
				startImage.setImageResource(R.drawable.illegalliston);
				illegalListView2.setVisibility(View.VISIBLE);
				listVisible = true;
			}
			break;
		case R.id.ll_no_violation:
			// Tapping the no-violation area reruns the same query the screen first made.
			if (vehicle!=null && vehicle.getPlatecode().startsWith("湘")) {
				queryIllegalSwitch(); //湖南快速查询接口
			} else {
				queryIllegals();
			}
			break;
		case R.id.tv_handle:
			Intent intent = new Intent(this, MyVehicleActivity.class);
			startActivity(intent);
			break;
		// Refreshes the captcha off the UI thread; the image arrives through the handler as
		// message 102.
		case R.id.pop_imageview:
			new Thread(new Runnable() {
				@Override
				public void run() {
					illegalService.fetchCaptcha(popImageUrl);
				}
			}).start();
			break;
		case R.id.ok:  //确定按钮
			// Single-argument URLEncoder.encode uses the platform default charset. requestUrl is
			// assigned before the thread starts, so the thread sees the new value.
			requestUrl = baseUrl + URLEncoder.encode(illegalAdapter.getCode());
			new Thread(new Runnable() {
				@Override
				public void run() {
					// If fetchText throws UnsupportedEncodingException, result stays "" and is
					// still posted as 101, so submitResult sends an empty result.
					String result = "";
					try {
						result = illegalService.fetchText(requestUrl, null);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					Message msg = handler.obtainMessage();
					msg.obj = result;
					msg.what = 101;
					handler.sendMessage(msg);
				}
			}).start();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.illegallist_activity);
		app = (SmApplication) getApplication();
		// When the extra is absent, vehicle is null and both query methods skip the request.
		vehicle = (CarVO) getIntent().getSerializableExtra("carvo");
		animationUtils = new AnimationUtils2();
		loadingDialog = new Dialog(this);
		initViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows in lv_illegal read from illegalDetails and add the model name and picture; rows in
		// lv_illegal2 read from illegalItems and pass only the record.
		switch (parent.getId()) {
		case R.id.lv_illegal:
			Intent intent = new Intent(this, IllegalListDetailsActivity.class);
			intent.putExtra("CarIllegals", illegalDetails.get(position));
			intent.putExtra("modelName", vehicle.getModelName());
			intent.putExtra("pic", vehicle.getPic());
			startActivity(intent);
			break;
		case R.id.lv_illegal2:
			Intent intent2 = new Intent(this, IllegalListDetailsActivity.class);
			intent2.putExtra("CarIllegals", illegalItems.get(position));
			startActivity(intent2);
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with trackBeginPage in onResume under the same page name.
		StatService.trackEndPage(this, "违章列表页");
	}

	@Override
	protected void onResume() {
		super.onResume();
		fillCarInfo();
		StatService.trackBeginPage(this, "违章列表页");
	}
	

	/**
	 * Static, holding an explicit activity reference. It acts only on status 1 with an ApiUrl; any
	 * exception thrown while parsing or updating views is printed and dropped.
	 */
	static class ResponseHandler implements ResponseListener {
	    final IllegalListActivity activity;

	    ResponseHandler(IllegalListActivity illegallistactivity) {
	        this.activity = illegallistactivity;
	    }

	    @Override
	    public void onResponse(int status, ServiceUrl svrUrl, String result) {
	        if ((svrUrl instanceof ApiUrl) && status == 1) {
	            try {
	                JSONObject json;
	                switch ((ApiUrl) svrUrl) {
	                    // "switchs" of "0" means this reply itself carries either a captcha
	                    // request (flag "0") or the lists; "1" falls back to the regular query;
	                    // any other value does nothing.
	                    case ILLEGALS_GETSWITCH:
	                        AnimationUtils2.stopAnimation();
	                        this.activity.loadingDialog.dismiss();
	                        if (!"".equals(result)) {
	                            json = JsonParser.parseObject(result);
	                            String switchs = json.getString("switchs");
	                            if ("0".equals(switchs)) {
	                                if ("0".equals(json.getString("flag"))) {
	                                    // A captcha is required: load it in the background and show the verification popup
	                                    this.activity.popImageUrl = json.getString("yzmUrl");
	                                    this.activity.baseUrl = json.getString("policeUrl");
	                                    this.activity.loaded = true;
	                                    // The captcha image is loaded in the background while the
	                                    // popup is shown at once; the bitmap is attached later
	                                    // through message 102.
	                                    new Thread(new CaptchaLoader(this)).start();
	                                    this.activity.illegalAdapter.showAtLocation((View) this.activity.findViewById(R.id.layout), 119, 0, 0);
	                                    return;
	                                }
	                                String strillegal1 = json.getString("illegals1");
	                                String strillegal2 = json.getString("illegals2");
	                                JsonParser<CarIllegals> jsonIllegal = new JsonParser<>(CarIllegals.class);
	                                this.activity.illegalItems = jsonIllegal.parseList(strillegal1);
	                                this.activity.illegalDetails = jsonIllegal.parseList(strillegal2);
	                                // When both lists are empty, the no-violation layout replaces
	                                // the content area, and tapping it retries.
	                                if ((this.activity.illegalItems == null || this.activity.illegalItems.size() <= 0) && (this.activity.illegalDetails == null || this.activity.illegalDetails.size() <= 0)) {
	                                    this.activity.noViolationLayout.setVisibility(View.VISIBLE);
	                                    this.activity.illegalContentLayout.setVisibility(View.GONE);
	                                } else {
	                                    this.activity.noViolationLayout.setVisibility(View.GONE);
	                                    this.activity.illegalContentLayout.setVisibility(View.VISIBLE);
	                                }
	                                this.activity.illegalListView2.setAdapter(new HandledIllegalAdapter(this.activity, this.activity.illegalItems));
	                                if (this.activity.illegalItems == null || this.activity.illegalItems.size() <= 0) {
	                                    this.activity.illegalText2.setVisibility(View.VISIBLE);
	                                } else {
	                                    this.activity.illegalText2.setVisibility(View.GONE);
	                                }
	                                this.activity.illegalListView.setAdapter(new IllegalRecordAdapter(this.activity, this.activity.illegalDetails));
	                                // Example: 2 handled items and 0 details first makes the
	                                // content area visible, then hides it again here with
	                                // illegalText1 shown.
	                                if (this.activity.illegalDetails == null || this.activity.illegalDetails.size() <= 0) {
	                                    this.activity.illegalText1.setVisibility(View.VISIBLE);
	                                    this.activity.illegalContentLayout.setVisibility(View.GONE);
	                                    return;
	                                }
	                                this.activity.illegalText1.setVisibility(View.GONE);
	                                return;
	                            } else if ("1".equals(switchs)) {
	                                this.activity.queryIllegals();
	                                return;
	                            } else {
	                                return;
	                            }
	                        }
	                        return;
	                    // Loading is not touched here. On status "1" the popup is dismissed with a
	                    // success toast; otherwise the server's msg is shown and the popup stays
	                    // open for another try.
	                    case GRAB_DATA:
	                        if (!"".equals(result)) {
	                            JSONObject object = JsonParser.parseObject(result);
	                            String status1 = object.getString("status");
	                            String msg = object.getString("msg");
	                            if ("1".equals(status1)) {
	                                this.activity.illegalAdapter.dismiss();
	                                Toast.makeText(this.activity, "成功！", Toast.LENGTH_LONG).show();
	                                return;
	                            }
	                            Toast.makeText(this.activity, msg, Toast.LENGTH_LONG).show();
	                            return;
	                        }
	                        return;
	                    case ILLEGAL_FINDLIST:
	                        AnimationUtils2.stopAnimation();
	                        this.activity.loadingDialog.dismiss();
	                        if (!"".equals(result)) {
	                            json = JsonParser.parseObject(result);
	                            // Lists are read only when the reply's status is "1"; any other
	                            // status shows the failure toast and leaves the previous lists in
	                            // place.
	                            if ("1".equals(json.getString("status"))) {
	                                String strillegal1 = json.getString("illegals1");
	                                String strillegal2 = json.getString("illegals2");
	                                JsonParser<CarIllegals> jsonIllegal = new JsonParser<>(CarIllegals.class);
	                                this.activity.illegalItems = jsonIllegal.parseList(strillegal1);
	                                this.activity.illegalDetails = jsonIllegal.parseList(strillegal2);
	                                if ((this.activity.illegalItems == null || this.activity.illegalItems.size() <= 0) && (this.activity.illegalDetails == null || this.activity.illegalDetails.size() <= 0)) {
	                                    this.activity.noViolationLayout.setVisibility(View.VISIBLE);
	                                    this.activity.illegalContentLayout.setVisibility(View.GONE);
	                                } else {
	                                    this.activity.noViolationLayout.setVisibility(View.GONE);
	                                    this.activity.illegalContentLayout.setVisibility(View.VISIBLE);
	                                }
	                                this.activity.illegalListView2.setAdapter(new HandledIllegalAdapter(this.activity, this.activity.illegalItems));
	                                if (this.activity.illegalItems == null || this.activity.illegalItems.size() <= 0) {
	                                    this.activity.illegalText2.setVisibility(View.VISIBLE);
	                                } else {
	                                    this.activity.illegalText2.setVisibility(View.GONE);
	                                }
	                                this.activity.illegalListView.setAdapter(new IllegalRecordAdapter(this.activity, this.activity.illegalDetails));
	                                if (this.activity.illegalDetails == null || this.activity.illegalDetails.size() <= 0) {
	                                    this.activity.illegalText1.setVisibility(View.VISIBLE);
	                                    this.activity.illegalContentLayout.setVisibility(View.GONE);
	                                    return;
	                                }
	                                this.activity.illegalText1.setVisibility(View.GONE);
	                                // Unlike the switch branch, this path sets the content area
	                                // visible again explicitly when details exist.
	                                this.activity.illegalContentLayout.setVisibility(View.VISIBLE);
	                                return;
	                            }
	                            Toast.makeText(this.activity, "查询失败！", Toast.LENGTH_LONG).show();
	                            return;
	                        }
	                        return;
	                    default:
	                        return;
	                }
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	        }
	    }
	}

	/**
	 * Reads popImageUrl through the handler's activity at run time, so it uses the URL stored just
	 * before the thread was started.
	 */
	static class CaptchaLoader implements Runnable {
	    final ResponseHandler listener;

	    CaptchaLoader(ResponseHandler listener) {
	        this.listener = listener;
	    }

	    @Override
	    public void run() {
	        listener.activity.illegalService.fetchCaptcha(listener.activity.popImageUrl);
	    }
	}
}
