/*
 * Shows one violation record on a fixed, non-interactive map with a count marker, and lets the
 * user post text or voice comments on it above a list of comments loaded from the server. onCreate
 * reads the record from the intent, either an IllegalsMsglist or one built from a CarIllegals,
 * wires the views and, when a record exists, centres the map and adds the marker. onResume then
 * requests the comment list and fills the text fields. Text posts and list loads go through
 * HttpRequest and come back to RequestCallback, while voice posts run on a worker thread and
 * report to voiceHandler; both success paths reload the list.
 */
package com.telnorel.smartcar.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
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
import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.check.vo.CarIllegals;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.tool.log.Logger;
import com.telnorel.smartcar.tool.weather.HttpUtil;
import com.telnorel.smartcar.tool.soundplay.MusicService;
import com.telnorel.smartcar.tool.soundplay.recorder.VoiceRecorder;
import com.telnorel.smartcar.user.adapter.IllegalDetailAdapter;
import com.telnorel.smartcar.user.model.IllegalsMsglist;
import com.telnorel.smartcar.user.model.Userinforlist;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.telnorel.smartcar.tool.api.ServiceUrl;

public class IllegalLookDownDetailsActivity extends BaseActivity implements View.OnClickListener {

	private MapView mapView;

	private AMap aMap;

	private View markerView;

	private ImageView recordingImage;
	private ImageView voiceImage;
	private ImageView wordImage;
	private LinearLayout textContentToggle;
	private LinearLayout textContentLayout;
	private LinearLayout wordLayout;
	private LinearLayout audioTouchLayout;
	private LinearLayout audioLayout;
	EditText editText;
	private Button sendButton;

	private long recordLength = 0;
	String pendingText;
	private String lat;
	private String lng;
	private TextView mapTitleText;
	private TextView mapNumberText;
	/**
	 * Static flag visible to other classes: set true in onCreate and onResume, false in onPause.
	 */
	public static boolean isVisible = true;
	private int illegalCount;
	List<IllegalsMsglist> illegalsList;
	private CarIllegals carIllegals;
	private ListView illegalListView;
	private ScrollView scrollView;
	private SmApplication app;
	private IllegalsMsglist illegalsMsg;
	private TextView addressText;
	private TextView numberText;
	TextView lookdownNumberText;
	private TextView textContent;
	private TextView contentText;

	/**
	 * Needs lat and lng to be set to parseable decimal strings first, since Double.parseDouble
	 * throws on null or bad text; onCreate sets them before calling this. Zoom, scroll and compass
	 * controls are all turned off, so the map stays fixed on the record's point.
	 */
	private void initMap() {
		aMap = mapView.getMap();// 初始化地图控制器对象

		// 设置手势，默认都是true
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		aMap.getUiSettings().setCompassEnabled(false);
		aMap.getUiSettings().setScaleControlsEnabled(false);
		aMap.getUiSettings().setLogoPosition(1);
		aMap.getUiSettings().setZoomGesturesEnabled(false);

		// 设置定位监听
		aMap.setMyLocationEnabled(false);

		// 设置可视化变换
		CameraPosition cp = new CameraPosition(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)), 15, 0, 0);
		// Camera is centred on the record at zoom level 15 with tilt and bearing 0.
		aMap.moveCamera(CameraUpdateFactory.newCameraPosition(cp));
		// 不可滑动
		aMap.getUiSettings().setScrollGesturesEnabled(false);

	}

	private ImageView backImage;

	/**
	 * Must run after setContentView so every findViewById resolves; the collapsible text panel
	 * starts hidden.
	 */
	private void initViews() {
		backImage = (ImageView) findViewById(R.id.iv_back);
		backImage.setOnClickListener(this);

		illegalListView = (ListView) findViewById(R.id.illega_listview);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		addressText = (TextView) findViewById(R.id.illega_address_text);
		numberText = (TextView) findViewById(R.id.illega_number_text);
		lookdownNumberText = (TextView) findViewById(R.id.illega_lookdown_number_text);
		contentText = (TextView) findViewById(R.id.illega_content_text);

		textContentToggle = (LinearLayout) findViewById(R.id.text_content_linearlayout0);
		textContentToggle.setOnClickListener(this);
		textContentLayout = (LinearLayout) findViewById(R.id.text_content_linearlayout);
		textContentLayout.setVisibility(View.GONE);
		textContent = (TextView) findViewById(R.id.text_content);
		editText = (EditText) findViewById(R.id.illega_edit);
		sendButton = (Button) findViewById(R.id.bt_send);
		sendButton.setOnClickListener(this);
		wordLayout = (LinearLayout) findViewById(R.id.word_layout);
		recordingImage = (ImageView) findViewById(R.id.iv_gyma_luying);
		audioTouchLayout = (LinearLayout) findViewById(R.id.text_audio);
		// Press-and-hold recording: ACTION_DOWN starts a fresh recorder, ACTION_UP stops it and
		// uploads, and ACTION_CANCEL stops it without uploading. Returning true consumes every
		// event, so the UP or CANCEL that follows a DOWN reaches this listener.
		audioTouchLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Logger.log("imgLuyingShow", "ACTION_DOWN");
					recordingImage.setVisibility(View.VISIBLE);
					try {
						// A new VoiceRecorder is created on each press; recordDone false marks a
						// recording in progress, which onDestroy checks.
						voiceRecorder = new VoiceRecorder(recordingImage);
						voiceRecorder.start();
						recordLength = 0;
						recordDone = false;
					} catch (IllegalStateException e) {
						// When starting fails, recordDone stays false, the indicator is hidden and
						// a toast reports the error.
						recordDone = false;
						voiceRecorder.stop();
						Toast.makeText(IllegalLookDownDetailsActivity.this, "保存语音路径不存在", Toast.LENGTH_LONG).show();
						recordLength = voiceRecorder.stop();
						recordingImage.setVisibility(View.GONE);
						Logger.log("imgLuyingShow", "IllegalStateException");
						e.printStackTrace();
					} catch (IOException e) {
						recordDone = false;
						Logger.log("imgLuyingShow", "IOException");
						Toast.makeText(IllegalLookDownDetailsActivity.this, "IO语音保存失败", Toast.LENGTH_LONG).show();
						recordLength = voiceRecorder.stop();
						recordingImage.setVisibility(View.GONE);
						e.printStackTrace();
					}

					break;
				case MotionEvent.ACTION_UP:
					Logger.log("imgLuyingShow", "ACTION_UP");
					recordingImage.setVisibility(View.GONE);
					// recordDone becomes true before the upload, so onDestroy will not stop this
					// recorder a second time.
					recordLength = voiceRecorder.stop();
					recordDone = true;
					saveAudioMessage(recordDone);

					break;
				case MotionEvent.ACTION_CANCEL:
					recordingImage.setVisibility(View.GONE);
					recordLength = voiceRecorder.stop();
					recordDone = true;
					break;
				default:
					break;
				}
				return true;
			}
		});

		audioLayout = (LinearLayout) findViewById(R.id.layout_audio);
		voiceImage = (ImageView) findViewById(R.id.iv_zhi);
		voiceImage.setOnClickListener(this);
		wordImage = (ImageView) findViewById(R.id.iv_word);

		wordImage.setOnClickListener(this);

	}

	/**
	 * One listener is shared by loadSpeakList and saveTextMessage; RequestCallback tells the
	 * replies apart by their ApiUrl.
	 */
	ResponseListener requestCallback = new RequestCallback(this);

	/***
	 * 查询喊话列表
	 */
	final void loadSpeakList() {
		// The "illeagesId" key is added only when a record exists; otherwise the request goes out
		// with empty params. The reply is handled in RequestCallback's ILLEAGE_GOTOSPEAK branch.
		Map<String, String> params = new java.util.HashMap<String, String>();

		if (illegalsMsg != null) {
			params.put("illeagesId", illegalsMsg.getIllegalsid());
		}

		HttpRequest loader = new HttpRequest(this);
		loader.send(requestCallback, ApiUrl.ILLEAGE_GOTOSPEAK, ApiUrl.ILLEAGE_GOTOSPEAK.getUrl(), params,
				RequestMode.DEFAULT, false);
	}

	VoiceRecorder voiceRecorder;
	/**
	 * True once the user lifts or cancels; onDestroy stops the recorder only while this is false.
	 */
	private Boolean recordDone = false;

	/***
	 * 保存语音信息
	 * 
	 * @param audioBoolean
	 */
	public void saveAudioMessage(final Boolean audioBoolean) {
		// The upload runs on a new thread to keep network I/O off the main thread, and it reads
		// illegalsMsg directly, so a record must be set. It posts type "2" with empty content and
		// passes audioBoolean on to HttpUtil.post.
		new Thread(new Runnable() {
			public void run() {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userid", app.getUserId2());
				map.put("illeageId", illegalsMsg.getIllegalsid());
				map.put("content", "");
				map.put("type", "2");
				String str = HttpUtil.post(ApiUrl.ILLEAGE_SAVEMSG.getUrl(), map, audioBoolean);
				Message msg = new Message();
				// Example: a reply {"status":"1","msg":"ok"} gives what 1 with obj "ok"; any other
				// status gives what 0 with the raw reply, and a null or empty reply gives what 0
				// with no obj.
				if (str != null && !"".equals(str)) {
					JSONObject jb_resule = JsonParser.parseObject(str);
					String result = jb_resule.getString("status");
					String info = jb_resule.getString("msg");
					if ("1".equals(result)) {
						msg.what = 1;
						msg.obj = info;
					} else {
						msg.what = 0;
						msg.obj = str;
					}
				} else {
					msg.what = 0;
				}
				// The result goes through voiceHandler because the toasts and the list reload must
				// run on the thread that created the handler.
				voiceHandler.sendMessage(msg);
			}
		}).start();

	}

	/** 语音吐槽的发布结果 */
	Handler voiceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what 1 counts as success and triggers a list reload; everything else shows the
			// failure toast.
			if (msg.what == 1) {
				Toast.makeText(IllegalLookDownDetailsActivity.this, "发布吐槽信息成功！", Toast.LENGTH_LONG).show();
				loadSpeakList();
			} else {
				Toast.makeText(IllegalLookDownDetailsActivity.this, "发布吐槽信息失败！", Toast.LENGTH_LONG).show();
			}
		}
	};

	/***
	 * 保存喊话信息
	 */
	public void saveTextMessage(String content, int type) {
		// Without a record the params stay empty, but the request is still sent. The type is sent
		// as text, so 0 from onClick becomes "0". The ILLEAGE_SAVEMSG branch of RequestCallback
		// handles the reply.
		Map<String, String> params = new java.util.HashMap<String, String>();

		if (illegalsMsg != null) {
			params.put("userid", app.getUserId2());
			params.put("illeageId", illegalsMsg.getIllegalsid());
			params.put("content", content);
			params.put("type", type + "");
		}

		HttpRequest loader = new HttpRequest(this);
		loader.send(requestCallback, ApiUrl.ILLEAGE_SAVEMSG, ApiUrl.ILLEAGE_SAVEMSG.getUrl(), params,
				RequestMode.DEFAULT, false);
	}

	IllegalDetailAdapter illegalsAdapter;

	List<Userinforlist> userList;

	/**
	 * A new adapter replaces the old one on every call, then the scroll view returns to the top so
	 * the record details show first.
	 */
	public void showIllegalsList(List<Userinforlist> userList, List<IllegalsMsglist> illegalsList) {
		illegalsAdapter = new IllegalDetailAdapter(IllegalLookDownDetailsActivity.this, userList, illegalsList);
		illegalListView.setAdapter(illegalsAdapter);
		scrollView.smoothScrollTo(0, 0);
	}

	private Marker userMarker;

	/**
	 * Removes any earlier marker, so repeated calls leave one. The icon is a layout inflated with
	 * the record's count and turned into a bitmap by BitmapDescriptorFactory.fromView. It needs
	 * aMap from initMap and a non-null illegalsMsg.
	 */
	public void addUserMarker() {
		if (userMarker != null) {
			userMarker.remove();
		}
		userMarker = new Marker(null);
		MarkerOptions options = new MarkerOptions();
		options.position(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)));
		options.title("我的位置");
		markerView = getLayoutInflater().inflate(R.layout.lookdown_map_user_icon_mark, null);
		mapTitleText = (TextView) markerView.findViewById(R.id.map_title);
		mapNumberText = (TextView) markerView.findViewById(R.id.map_number);
		mapNumberText.setText(illegalsMsg.getCount() + "");
		options.icon(BitmapDescriptorFactory.fromView(markerView));
		userMarker = aMap.addMarker(options);
	}

	/**
	 * The content text fills both the collapsible panel and the main content view; nothing changes
	 * when no record is set.
	 */
	public void fillIllegalInfo() {
		if (illegalsMsg != null) {
			addressText.setText(illegalsMsg.getLocation());
			numberText.setText(illegalsMsg.getCount() + "");
			textContent.setText(illegalsMsg.getContent() + "");
			contentText.setText(illegalsMsg.getContent());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击返回按钮 finish当前activity
		case R.id.iv_back:
			finish();
			break;

		case R.id.bt_send:
			String content = editText.getEditableText().toString();
			// An empty edit box still sends a post, with empty content.
			if (content != null) {
				saveTextMessage(content, 0);
			}
			break;
		// Tapping the header shows or hides the full text panel.
		case R.id.text_content_linearlayout0:
			if (textContentLayout.getVisibility() == View.GONE) {
				textContentLayout.setVisibility(View.VISIBLE);
			} else {
				textContentLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.iv_zhi:
			// iv_zhi switches to the text input row and iv_word back to the audio row; inputMode
			// records which one is showing.
			inputMode = 1;
			wordLayout.setVisibility(View.VISIBLE);
			audioLayout.setVisibility(View.GONE);
			break;
		case R.id.iv_word:
			inputMode = 0;
			wordLayout.setVisibility(View.GONE);
			audioLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_illega_lookdown);

		mapView = (MapView) findViewById(R.id.main_MapView);
		mapView.onCreate(savedInstanceState);
		app = (SmApplication) getApplication();

		// The record comes either whole from the "IllegalsMsglist" extra or is rebuilt below from
		// a CarIllegals. The count comes from the "coutn" extra and defaults to 0.
		illegalsMsg = (IllegalsMsglist) getIntent().getSerializableExtra("IllegalsMsglist");
		illegalCount = getIntent().getIntExtra("coutn", 0);
		carIllegals = (CarIllegals) getIntent().getSerializableExtra("CarIllegals");
		// The numeric id is turned into a string through + "", so id 42 becomes "42".
		if (illegalsMsg == null && carIllegals != null) {
			illegalsMsg = new IllegalsMsglist();
			illegalsMsg.setLat(carIllegals.getLat());
			illegalsMsg.setLng(carIllegals.getLng());
			illegalsMsg.setLocation(carIllegals.getAddress());
			illegalsMsg.setContent(carIllegals.getItem());
			illegalsMsg.setCount(illegalCount);
			illegalsMsg.setIllegalsid(carIllegals.getId() + "");
		}

		initViews();
		// Without a record, the map is left uncentred and no marker is added.
		if (illegalsMsg != null) {
			// Missing coordinates get fixed defaults, so parseDouble in initMap and addUserMarker
			// never sees null.
			if (illegalsMsg.getLat() == null) {
				illegalsMsg.setLat("28.216670");
			}
			if (illegalsMsg.getLng() == null) {
				illegalsMsg.setLng("112.590000");
			}
			lat = illegalsMsg.getLat();
			lng = illegalsMsg.getLng();
			// 初始化地图
			initMap();
			addUserMarker();
		}

		isVisible = true;

	}

	@Override
	protected void onDestroy() {
		// Stops only a recording still in progress, then forwards the lifecycle to MapView and
		// stops MusicService.
		if (voiceRecorder != null && !recordDone) {
			voiceRecorder.stop();
		}
		mapView.onDestroy();
		stopService(new Intent(this, MusicService.class));
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// trackEndPage here pairs with trackBeginPage in onResume under the same page name.
		super.onPause();
		mapView.onPause();
		isVisible = false;
		StatService.trackEndPage(this, "违章吐槽详情页");
	}

	@Override
	protected void onResume() {
		// Reloads the comment list on each return to the foreground, so new posts show up; details
		// are refilled too.
		super.onResume();
		loadSpeakList();
		fillIllegalInfo();
		mapView.onResume();
		isVisible = true;
		StatService.trackBeginPage(this, "违章吐槽详情页");
	}

	private int inputMode = 0;
	private String defaultCity = "长沙";
	private boolean stateFlag = false;

	 // Handles the responses for loading the complaint list and posting a complaint.
	 class RequestCallback implements ResponseListener {

		 /**
		  * Holds the activity and reads and writes its fields directly.
		  */
		 private final IllegalLookDownDetailsActivity activity;

	     RequestCallback(IllegalLookDownDetailsActivity activity) {
	         this.activity = activity;
	     }

	     @Override
	     public void onResponse(int i, ServiceUrl serviceurl, String s) {
	         if (serviceurl instanceof com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl) {
	             if (i != 1) {
	                 return;
	             }
	             try {
	                 switch ((ServiceUrl.ApiUrl) serviceurl) {
	                 default:
	                     return;

	                 case ILLEAGE_GOTOSPEAK:
	                     // A non-empty body always sets pendingText from "person"; status "1"
	                     // parses data.illegalsMsglist into the list, and any other status shows
	                     // the no-comments header.
	                     if (!"".equals(s)) {
	                         JSONObject object = JsonParser.parseObject(s);
	                         String s1 = object.getString("status");
	                         activity.pendingText = object.getString("person");

	                         if ("1".equals(s1)){
	                             JSONObject data = object.getJSONObject("data");

	                             new JsonParser<Userinforlist>(
	                                       Userinforlist.class);
	                             JsonParser<IllegalsMsglist> h = new JsonParser<IllegalsMsglist>(
	                        		 IllegalsMsglist.class);
	                             activity.illegalsList = h.parseList(data.getString("illegalsMsglist"));

	                             activity.showIllegalsList(activity.userList, activity.illegalsList);

	                             // "0" shows the no-comments header; any other value is put into
	                             // the count sentence, so "3" reports three comments.
	                             if (activity.pendingText.equals("0")) {

	                                 activity.lookdownNumberText
	                                         .setText("暂无车友吐槽");
	                             } else {

	                                 activity.lookdownNumberText
	                                         .setText("已有" + activity.pendingText
	                                                 + "条车友吐槽");
	                             }
	                             break;
	                         } else
	                         {
	                             activity.lookdownNumberText.setText("暂无车友吐槽");}
	                         break;
	                     }
	                     // Reached only on an empty body, which shows the load-failure toast.
	                     Toast.makeText(activity,
	                             "获取数据失败！", Toast.LENGTH_LONG).show();
	                     break;

	                 case ILLEAGE_SAVEMSG:
	                     // An empty body ends the branch with no toast.
	                     if (!"".equals(s)) {
	                         String s2 = JsonParser.parseObject(s).getString("status");
	                         if ("1".equals(s2)){
	                             Toast.makeText(activity, "发布吐槽信息成功！", Toast.LENGTH_LONG).show();
	                             // On success the edit box is cleared and the list is reloaded, so
	                             // the new post appears.
	                             activity.editText.setText("");
	                             activity.loadSpeakList();
	                         } else
	                         {
	                             Toast.makeText(activity, "发布吐槽信息失败！", Toast.LENGTH_LONG).show();
	                         }
	                     }
	                     break;
	                 }
	             } catch (Exception e) {
	               e.printStackTrace();
	             }
	         }
	     }
	 }
}
