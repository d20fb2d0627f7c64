/*
 * Drives a home screen that, in onCreate, starts location updates and speech and then sends
 * independent HTTP requests for an update check, a launch advert, a chat token, weather, nearby
 * traffic and the first page of road reports. Every request goes through HttpRequest with a
 * ResponseListener. Update, advert and token responses go to the nested callback classes below,
 * which keep a reference back to this activity and write its fields. Road, weather, traffic, voice
 * and chat-room responses go to the shared callback. Road paging is coordinated through the page
 * and loading fields, which the scroll listener, pull-to-refresh and loadMostFirst all read or
 * change.
 */
package com.telnorel.smartcar.main;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.check.vo.WeatherGetPO;
import com.telnorel.smartcar.main.adapter.HomeGridAdapter;
import com.telnorel.smartcar.main.adapter.RoadListAdapter;
import com.telnorel.smartcar.main.vo.RoadListVO;
import com.telnorel.smartcar.main.vo.UserListVO;
import com.telnorel.smartcar.service.DownloadService;
import com.telnorel.smartcar.service.LocationService;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.image.ImageFileStore;
import com.telnorel.smartcar.tool.speech.SpeechHelper;
import com.telnorel.smartcar.user.UserLandActivity;
import com.telnorel.smartcar.view.LoadingDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.util.Xml;
import com.telnorel.smartcar.tool.weather.DeviceUtils;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import org.xmlpull.v1.XmlPullParser;
import android.text.TextUtils;
import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.tool.image.BitmapDownloader;
import android.widget.Toast;

/**
 * 首页：路况列表、附近车友、天气、堵聊、语音路况
 * （嵌在SmartcarMainActivity的内容区里，也可单独打开）
 */
public class Main2Activity extends BaseActivity implements View.OnClickListener {

	/**
	 * Cast from getApplication in onCreate; the request builders read the user id and chat token
	 * through it, and TokenCallback writes the token back.
	 */
	SmApplication app;

	/** 每页路况条数 */
	private static final int PAGE_SIZE = 10;

	/** 路况列表（爆料） */
	static List<RoadListVO> roadList = new ArrayList<RoadListVO>();
	List<UserListVO> userList = new ArrayList<UserListVO>();
	/**
	 * Current road page, starting at 1; the scroll listener increments it before asking for the
	 * next page, and pull-to-refresh resets it to 1.
	 */
	int page = 1;
	/**
	 * Set in loadMostFirst and cleared only when that request's response arrives, so the scroll
	 * listener cannot send a second request while one is in flight.
	 */
	private boolean loading = false;

	RoadListAdapter roadAdapter;
	HomeGridAdapter userAdapter;
	GridView gvView;// 路况列表
	GridView gridView;// 附近车友头像
	View mainScrollView;// 登录后显示的车友面板
	View cehuaLayout;// 游客提示
	SwipeRefreshLayout refreshLayout;
	LoadingDialog loadingDialog;

	TextView userListCountView;
	String rewardNum;

	/** 天气 */
	WeatherGetPO weatherInfo;
	String city;
	Typeface typeface;
	ImageView weather1Icon;
	TextView temperatureView, weatherView, weatherCityView, weatherCarWashView,
			weatherSkyView, weatherTempView, weatherWindView, weatherPmView,
			weatherPollutionView, messageView, mainMessageView, mainHeadView;

	/** 堵聊聊天室id */
	String title;
	/** 周边路况描述 */
	String cityName;
	SpeechHelper voiceController;

	/** 升级 */
	String updateMessage = "";
	/**
	 * Filled, together with updateMessage, by UpdateCallback from the apkurl and desc tags before
	 * showUpdateDialog reads them; both stay empty strings until a version response has been
	 * parsed.
	 */
	String updateUrl = "";

	/** 启动广告 */
	Bitmap avatarBitmap = null;
	/**
	 * Used from the AdvertDownload background thread as well as being created here on the main
	 * thread.
	 */
	ImageFileStore adHelper;

	/**
	 * The static callback classes keep this activity so they can write its fields; they are built
	 * by field initializers, so they exist before onCreate runs.
	 */
	ResponseListener updateCallback = new UpdateCallback(this);
	ResponseListener adverCallback = new AdverCallback(this);
	ResponseListener tokenCallback = new TokenCallback(this);
	/**
	 * Handles road, weather, traffic, voice and chat-room responses; loadMostFirst wraps it so
	 * that the loading flag is cleared first.
	 */
	ResponseListener callback = new Main2ResponseListener(this);

	/** 定位：坐标和地址写入SmApplication */
	private final BroadcastReceiver locationReceiver = new LocationService.LocationReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main2);
		app = (SmApplication) getApplication();
		// Location updates start before city is copied and before the weather, traffic and road
		// requests read SmApplication's coordinates and city, but those requests use whatever
		// values are stored at this moment.
		LocationService.start(this, locationReceiver);
		city = SmApplication.city;
		adHelper = new ImageFileStore();
		voiceController = new SpeechHelper(this);
		voiceController.init();
		// initViews must run before loadMostFirst because it creates loadingDialog, which is shown
		// just below.
		initViews();

		checkUpdate();
		loadAdvert();
		connectOrRequestToken();
		loadWeather();
		loadTraffic();
		// roadList is static, so it can still hold reports from an earlier instance; it is cleared
		// before the page-1 request so the list starts empty.
		roadList.clear();
		loadingDialog.show();
		loadMostFirst(PAGE_SIZE, page);
	}

	private void initViews() {
		try {
			// createFromAsset throws a RuntimeException when the font cannot be built, so the
			// default typeface is used instead and the screen still opens.
			typeface = Typeface.createFromAsset(getAssets(), "fonts/impact.ttf");
		} catch (RuntimeException e) {
			typeface = Typeface.DEFAULT;
		}
		// 嵌在ActivityGroup中时对话框要挂在父Activity上
		Context dialogContext = getParent() != null ? getParent() : this;
		loadingDialog = new LoadingDialog(dialogContext);
		loadingDialog.setMessage("正在加载中..");

		findViewById(R.id.iv_chatroom).setOnClickListener(this);
		findViewById(R.id.iv_voice).setOnClickListener(this);

		weather1Icon = (ImageView) findViewById(R.id.weather1Iv);
		temperatureView = (TextView) findViewById(R.id.tv_temperature);
		weatherView = (TextView) findViewById(R.id.tv_weather);
		weatherCityView = (TextView) findViewById(R.id.tv_weather_city);
		weatherCarWashView = (TextView) findViewById(R.id.tv_wash);
		weatherSkyView = (TextView) findViewById(R.id.tv_weather_sky);
		weatherTempView = (TextView) findViewById(R.id.tv_weather_temp);
		weatherWindView = (TextView) findViewById(R.id.tv_weather_wind);
		weatherPmView = (TextView) findViewById(R.id.tv_weather_pm);
		weatherPollutionView = (TextView) findViewById(R.id.tv_weather_pollution);
		messageView = (TextView) findViewById(R.id.tv_weather_message);
		mainMessageView = (TextView) findViewById(R.id.tv_main_message);
		mainHeadView = (TextView) findViewById(R.id.tv_main_head);

		mainScrollView = findViewById(R.id.ll_main_users);
		cehuaLayout = findViewById(R.id.rl_main_guest);
		cehuaLayout.setOnClickListener(this);
		userListCountView = (TextView) findViewById(R.id.tv_usercount);
		gridView = (GridView) findViewById(R.id.gv_users);

		gvView = (GridView) findViewById(R.id.gv_roads);
		// The same paging rule is repeated in onRefresh below: page and the static roadList change
		// together before each request.
		gvView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			// 滑到底部加载下一页
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// A next page is asked for only when the previous page came back full and the last
				// row is visible. Example: page 1 with 10 rows, 4 visible from row 6: 10 >= 1*10
				// and 6+4 >= 10, so page becomes 2. If only 7 rows arrived, 7 < 10 and no further
				// request is made.
				if (!loading && totalItemCount >= page * PAGE_SIZE
						&& firstVisibleItem + visibleItemCount >= totalItemCount) {
					page++;
					loadMostFirst(PAGE_SIZE, page);
				}
			}
		});

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Resetting page before clearing keeps the scroll rule consistent: totalItemCount
				// is compared with page*PAGE_SIZE, so a stale page with an empty list would block
				// paging.
				page = 1;
				roadList.clear();
				loadMostFirst(PAGE_SIZE, page);
			}
		});
	}

	/**
	 * 首页数据：路况、附近车友
	 */
	public void loadMostFirst(int size, int page) {
		// Raised before sending so that onScroll, which can fire many times per second, sees a
		// request in progress.
		loading = true;
		Map<String, String> params = new HashMap<String, String>();
		// Guests have no user id, so an empty string is sent instead of null.
		params.put("userId", app.getUserId2() == null ? "" : app.getUserId2());
		params.put("lat", SmApplication.latitude + "");
		params.put("lng", SmApplication.longitude + "");
		params.put("city", city);
		params.put("size", size + "");
		params.put("page", page + "");
		new HttpRequest(this).send(new ResponseListener() {
			@Override
			public void onResponse(int code, ServiceUrl url, String response) {
				// loading is cleared before delegating, so paging is reopened even if the shared
				// callback then throws.
				loading = false;
				callback.onResponse(code, url, response);
			}
		}, ApiUrl.MOST_FIRST, ApiUrl.MOST_FIRST.getUrl(), params, RequestMode.DEFAULT, false);
	}

	/**
	 * 天气
	 */
	public void loadWeather() {
		Map<String, String> params = new HashMap<String, String>();
		// Uses city as copied in onCreate, so weather is for the city known at start-up even if
		// SmApplication.city changes later.
		params.put("cityName", city);
		new HttpRequest(this).send(callback, ApiUrl.WEATHER_GET, ApiUrl.WEATHER_GET.getUrl(), params, RequestMode.DEFAULT, false);
	}

	/**
	 * 周边路况（高德交通态势）
	 */
	public void loadTraffic() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("extensions", "all");
		params.put("key", "");
		// The location is sent longitude first, then latitude, joined by a comma, from the
		// coordinates held at call time.
		params.put("location", SmApplication.longitude + "," + SmApplication.latitude);
		params.put("radius", "800");
		new HttpRequest(this).send(callback, ApiUrl.GAODE_RESTAPI, ApiUrl.GAODE_RESTAPI.getUrl(), params, RequestMode.DEFAULT, false);
	}

	/**
	 * 语音播报路况
	 */
	public void playRoad() {
		Map<String, String> params = new HashMap<String, String>();
		// Unlike loadMostFirst, the user id is put in as returned, with no empty-string
		// substitution.
		params.put("userId", app.getUserId2());
		params.put("city", SmApplication.city);
		new HttpRequest(this).send(callback, ApiUrl.NEW_ROADPLAY, ApiUrl.NEW_ROADPLAY.getUrl(), params, RequestMode.DEFAULT, false);
	}

	/**
	 * 堵聊：创建/进入城市聊天室
	 */
	public void createChatRoom() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("city", SmApplication.city);
		params.put("username", app.getUserId2());
		new HttpRequest(this).send(callback, ApiUrl.RONGYUN_CREATECHATROOM, ApiUrl.RONGYUN_CREATECHATROOM.getUrl(), params, RequestMode.DEFAULT, false);
	}

	/**
	 * 升级
	 */
	public void checkUpdate() {
		// Sent with an empty parameter map; the response is parsed by UpdateCallback as XML.
		new HttpRequest(this).send(updateCallback, ServiceUrl.UpdateUrl.TOUPDATE, ServiceUrl.UpdateUrl.TOUPDATE.getUrl(), new HashMap<String, String>(), RequestMode.DEFAULT, false);
	}

	/**
	 * 刷新启动广告
	 */
	public void loadAdvert() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "5");
		// The response is handled by AdverCallback, which downloads the picture of the first
		// advert in the list.
		new HttpRequest(this).send(adverCallback, ApiUrl.ADVER_PIC, ApiUrl.ADVER_PIC.getUrl(), params, RequestMode.DEFAULT, false);
	}

	/**
	 * 已有融云token直接连接，登录用户没有token时先获取
	 */
	private void connectOrRequestToken() {
		// A stored token is used directly. Without one, a logged-in user asks the server for a
		// token and TokenCallback connects once it arrives. A guest with neither does nothing.
		if (app.getRongyunToken2() != null && !"".equals(app.getRongyunToken2())) {
			connectRongIM(app.getRongyunToken2());
		} else if (app.getUserId2() != null && !"".equals(app.getUserId2())) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", app.getUserId2());
			new HttpRequest(this).send(tokenCallback, ApiUrl.RONGYUN_TOKEN, ApiUrl.RONGYUN_TOKEN.getUrl(), params, RequestMode.DEFAULT, false);
		}
	}

	public void connectRongIM(String token) {
		// The outcome is only logged; no branch here asks for a new token or retries.
		RongIM.connect(token, new RongIMClient.ConnectCallback() {
			@Override
			public void onSuccess(String userId) {
				Log.d("Main2Activity", "--onSuccess连接成功" + userId);
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				Log.d("Main2Activity", "--onError错位" + errorCode);
			}

			@Override
			public void onTokenIncorrect() {
				Log.d("Main2Activity", "--onTokenIncorrectToken 已经过期");
			}
		});
	}

	protected void showUpdateDialog() {
		// Like loadingDialog, the dialog is attached to the parent activity when this one is
		// embedded in another.
		final Dialog dialog = new Dialog(getParent() != null ? getParent() : this);
		// The window is configured after show(), so the layout and background set below replace
		// the dialog's default content.
		dialog.show();
		Window w = dialog.getWindow();
		w.setContentView(R.layout.update_window);
		w.setBackgroundDrawableResource(R.color.tongm);
		TextView tvUpdate = (TextView) w.findViewById(R.id.tv_wifi_update);
		tvUpdate.setText(updateMessage);
		w.findViewById(R.id.rl_update).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hands the apkurl value parsed by UpdateCallback to DownloadService, then closes
				// the dialog.
				DownloadService.startDownload(Main2Activity.this, updateUrl);
				dialog.dismiss();
			}
		});
		w.findViewById(R.id.rl_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The guest panel opens the login screen; the chat and voice icons only send requests,
		// whose results go to the shared callback.
		switch (v.getId()) {
		case R.id.iv_chatroom:// 堵聊
			createChatRoom();
			break;
		case R.id.iv_voice:// 语音路况
			playRoad();
			break;
		case R.id.rl_main_guest:// 游客登录
			startActivity(new Intent(this, UserLandActivity.class));
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// StatService.onResume here and onPause below are kept paired, one per lifecycle call.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver passed to LocationService.start in onCreate is unregistered here, and the
		// service is stopped along with the activity.
		unregisterReceiver(locationReceiver);
		LocationService.stop(this);
	}

	/**
	 * 检查更新
	 */
	static class UpdateCallback implements ResponseListener {
	    final Main2Activity mainActivity;
	    UpdateCallback(Main2Activity mainActivity) {
	        this.mainActivity=mainActivity;
	    }

	    @Override
	    public void onResponse(int statusCode, ServiceUrl serviceUrl,
	                           String response) {
	        // Only a status code of 1 for an UpdateUrl endpoint is parsed; anything else is
	        // ignored silently.
	        if (serviceUrl instanceof ServiceUrl.UpdateUrl && statusCode == 1) {
	            try {
	                ServiceUrl.UpdateUrl url = (ServiceUrl.UpdateUrl) serviceUrl;
	                switch (url) {
	                    case TOUPDATE:
	                        // The text is turned back into bytes with ISO-8859-1 and read again as
	                        // UTF-8, so characters that arrived as single bytes are reassembled
	                        // into the multi-byte characters the server sent.
	                        String result = new String(response.getBytes("iso8859-1"), "UTF-8");
	                        System.out.println("GET_VERSION:" + result);
	                        InputStream is = new ByteArrayInputStream(result.getBytes());
	                        XmlPullParser parser = Xml.newPullParser(); // XmlPullParser接口来实现Pull解析
	                        parser.setInput(is, "UTF-8");
	                        int eventType = parser.getEventType();
	                        // Stays empty if the XML has no code tag; parseInt then throws below,
	                        // the catch swallows it, and no dialog appears.
	                        String new_version_code = "";
	                        while (eventType != XmlPullParser.END_DOCUMENT) {
	                            switch (eventType) {
	                                case XmlPullParser.START_DOCUMENT:
	                                    break;
	                                case XmlPullParser.START_TAG:
	                                    if (parser.getName().equals("version")) {
	                                        // The version text is read and discarded; nextText
	                                        // still moves the parser past the element.
	                                        parser.nextText();
	                                    } else if (parser.getName().equals("desc")) {
	                                        mainActivity.updateMessage = parser.nextText();
	                                    } else if (parser.getName().equals("apkurl")) {
	                                        mainActivity.updateUrl = parser.nextText();
	                                    } else if (parser.getName().equals("code")) {
	                                        new_version_code = parser.nextText();
	                                    }
	                                    break;
	                                case XmlPullParser.END_TAG:
	                                    break;
	                            }
	                            // next() moves on to the following event; the loop ends at
	                            // END_DOCUMENT, so tags after code are still read.
	                            eventType = parser.next();
	                        }
	                        String version = DeviceUtils.getVersionCode(mainActivity);
	                        // Compares integer build numbers, not version names. Example:
	                        // installed "12" and server code "13" gives 12 < 13, so the dialog is
	                        // shown; "13" against "13" shows nothing.
	                        if (Integer.parseInt(version) < Integer.parseInt(new_version_code)) {
	                            mainActivity.showUpdateDialog();
	                        }
	                        break;
	                }
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	        }
	    }
	}

	static class AdverCallback implements ResponseListener {
	    final Main2Activity mainActivity;
	    AdverCallback(Main2Activity mainActivity) {
	        this.mainActivity=mainActivity;
	    }

	    @Override
	    public void onResponse(int statusCode, ServiceUrl serviceUrl,
	                           String response) {
	        if (serviceUrl instanceof ServiceUrl.ApiUrl && statusCode == 1) {
	            try {
	                ServiceUrl.ApiUrl url = (ServiceUrl.ApiUrl) serviceUrl;
	                switch (url) {
	                    case ADVER_PIC:
	                        if (!"".equals(response)) {
	                            JSONObject json = JsonParser.parseObject(response);
	                            // Only a status of "1" is acted on. The first element of adverList
	                            // is taken; an empty array makes getJSONObject(0) throw, and the
	                            // catch below swallows it.
	                            if (json.getString("status").equals("1")) {
	                                JSONObject subjsonobj = json.getJSONArray("adverList").getJSONObject(0);
	                                String picUrl = subjsonobj.getString("picurl");
	                                final String content = subjsonobj.getString("content");

	                                System.out.println(picUrl + content + "dev---------");
	                                if (!TextUtils.isEmpty(picUrl)) {
	                                    // The picture is fetched on a new thread because a network
	                                    // download cannot run on the main thread.
	                                    new Thread(new AdvertDownload(AdverCallback.this, picUrl, content)).start();
	                                }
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

	static class AdvertDownload implements Runnable {
	    private final String picUrl;
	    private final String content;
	    final AdverCallback outer;

	    AdvertDownload(AdverCallback outer, String picUrl, String content) {
	        this.outer=outer;
	        this.picUrl = picUrl;
	        this.content = content;
	    }

	    @Override
	    public void run() {
	        // A failed download leaves avatarBitmap null, in which case the stored advert files
	        // are left as they are.
	        outer.mainActivity.avatarBitmap = BitmapDownloader.download(ServiceUrl.ApiUrl.toImgUrl(picUrl));

	        if (outer.mainActivity.avatarBitmap != null) {

	            // The old file is deleted before the new bitmap and its text are written under the
	            // same name passed to ImageFileStore.
	            outer.mainActivity.adHelper.delete("SmartcarImg/open_ad.jpg");
	            outer.mainActivity.adHelper
	                    .saveBitmap(outer.mainActivity.avatarBitmap, "SmartcarImg/open_ad.jpg");
	            outer.mainActivity.adHelper
	                    .saveText(content, "SmartcarImg/open_ad.jpg");
	        }
	    }
	}

	static class TokenCallback implements ResponseListener {


	    TokenCallback(Main2Activity activity) {
	        this.activity = activity;
	    }

	    @Override
	    public void onResponse(int mark, ServiceUrl url, String response) {
	        // Anything other than status 1 for an ApiUrl endpoint returns at once.
	        if(!(url instanceof ServiceUrl.ApiUrl) || mark != 1)
	            return;
	        try {
	            ServiceUrl.ApiUrl api = (ServiceUrl.ApiUrl)url;
	            switch(api) {
	                case RONGYUN_TOKEN:
	                        if(!"".equals(response)) {
	                            JSONObject obj = JsonParser.parseObject(response);
	                            String status = obj.getString("status");
	                            String msg = obj.getString("msg");
	                            // On success, the token is stored in SmApplication and then read
	                            // back from there to connect, so later launches find it in
	                            // connectOrRequestToken and skip this request.
	                            if ("1".equals(status)) {
	                                String token = obj.getString("token");//融云token
	                                activity.app.setRongyunToken2(token);
	                                System.out.println("token" + token);
	                                Toast.makeText(activity, "获得Token成功！", Toast.LENGTH_LONG).show();
	                                activity.connectRongIM(activity.app.getRongyunToken2());
	                            } else {
	                                // On failure, the server's msg is only printed and a failure
	                                // toast is shown; no retry is made.
	                                System.out.println("msg requestrongyun" + msg);
	                                Toast.makeText(activity, "获得Token失败！", Toast.LENGTH_LONG).show();
	                            }
	                    }
	                break;
	                default:
	                break;
	            }
	        }catch(Exception e) {

	            // JSON errors, such as a body that is not an object, only print a stack trace.
	            e.printStackTrace();
	        }
	    }

	    /**
	     * Declared after the constructor but still final; the constructor is its only assignment.
	     */
	    final Main2Activity activity;
	}
}
