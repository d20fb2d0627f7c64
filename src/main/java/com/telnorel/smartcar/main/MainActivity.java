/*
 * Hosts the app's main screen: a bottom bar of four tabs that swap fragments in one container,
 * plus startup work run from onCreate. That startup work starts crash reporting and location,
 * checks for an update, loads the pending-violation count and the opening advert, and connects
 * instant messaging when a token exists. Server replies come back through ResponseListener
 * callbacks. The update reply is XML and may open a dialog; the violation-count reply sets the
 * home badge; the advert reply starts a background download into the image store. Tab state lives
 * in currentTab and the fragment fields, which switchTab, resetTabStyle and switchFragment read
 * and write together. A broadcast receiver shows or hides the no-network banner.
 */
package com.telnorel.smartcar.main;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.stat.StatService;
import com.telnorel.smartcar.AppManager;
import com.telnorel.smartcar.BaseFragment;
import com.telnorel.smartcar.BaseFragmentActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.main.fragment.CheckViolationFragment;
import com.telnorel.smartcar.main.fragment.FriendsFragment;
import com.telnorel.smartcar.main.fragment.HomeFragment;
import com.telnorel.smartcar.main.fragment.UserCenterFragment;
import com.telnorel.smartcar.service.DownloadService;
import com.telnorel.smartcar.service.LocationService;
import com.telnorel.smartcar.service.RongYunService;
import com.telnorel.smartcar.tool.LogUtils;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.api.ServiceUrl.UpdateUrl;
import com.telnorel.smartcar.tool.helper.AppExitHelper;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.image.BitmapDownloader;
import com.telnorel.smartcar.tool.image.ImageFileStore;
import com.telnorel.smartcar.tool.weather.DeviceUtils;
import com.telnorel.smartcar.user.UserLandActivity;
import com.telnorel.smartcar.video.ArActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.xmlpull.v1.XmlPullParser;

import android.util.Xml;
import android.text.TextUtils;
import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.tool.json.JsonParser;

public class MainActivity extends BaseFragmentActivity implements View.OnClickListener, RongIM.UserInfoProvider {
	private Resources resources;
	private HomeFragment homeFragment;  //首页
	private CheckViolationFragment checkViolationFragment;
	private FriendsFragment friendsFragment; //社交
	private UserCenterFragment userCenterFragment;
	private FragmentManager fragmentManager2;
	private long lastBackPressTime;
	TextView bottomText;//首页底部文本
	private TextView messageText,typeText;//信息文本
	private TextView bottomText1,bottomText2,bottomText3,bottomText4;
	private RelativeLayout bottomLayout1;
	private LinearLayout bottomLayout2,bottomLayout3,bottomLayout4,videoLayout,noNetworkLayout;
	private ImageView bottomImageView1,bottomImageView2,bottomImageView3,bottomImageView4;
    /**
     * Holds the selected tab, 1 to 4; it stays -1 until initViews shows the home tab and sets it
     * to 1.
     */
    private int currentTab = -1;
    private  SmApplication app;
    String apkUrl = "";
    protected String updateDesc = "";
    /**
     * imageBaseUrl is the image URL prefix, built by passing an empty path to toImgUrl. Relative
     * picture paths are appended to it to make avatar URIs.
     */
    private String rongUserId,nickName,picUrl,imageBaseUrl=ApiUrl.toImgUrl("");
	/**
	 * Created once per activity and handed to LocationService.start; onDestroy unregisters this
	 * same instance.
	 */
	private final BroadcastReceiver locationReceiver = new LocationService.LocationReceiver();

	/**
	 * 启动定位服务
	 */
	private void startLocationService()
	{
		LocationService.start(this, locationReceiver);
	}
	/**
	 * Must run after setContentView, because every findViewById here depends on the inflated
	 * main_activity layout.
	 */
	private void initViews() {
		bottomText = (TextView) findViewById(R.id.main_bottom_text);
		messageText = (TextView) findViewById(R.id.main_xiaoxi_text);
		typeText = (TextView) findViewById(R.id.tv_type);
		noNetworkLayout = (LinearLayout)findViewById(R.id.ll_nontetwork);
		bottomText1 = (TextView) findViewById(R.id.bottom_text1);
		bottomText2 = (TextView) findViewById(R.id.bottom_text2);
		bottomText3 = (TextView) findViewById(R.id.bottom_text3);
		bottomText4 = (TextView) findViewById(R.id.bottom_text4);
		bottomLayout1 = (RelativeLayout) findViewById(R.id.bottom_layout1);
		bottomLayout2 = (LinearLayout) findViewById(R.id.bottom_layout2);
		bottomLayout3 = (LinearLayout) findViewById(R.id.bottom_layout3);
		bottomLayout4 = (LinearLayout) findViewById(R.id.bottom_layout4);
		videoLayout = (LinearLayout)findViewById(R.id.ll_video);
		bottomImageView1 = (ImageView) findViewById(R.id.bottom_imageView1);
		bottomImageView2 = (ImageView) findViewById(R.id.bottom_imageView2);
		bottomImageView3 = (ImageView) findViewById(R.id.bottom_imageView3);
		bottomImageView4 = (ImageView) findViewById(R.id.bottom_imageView4);
		bottomLayout1.setOnClickListener(this);
		bottomLayout2.setOnClickListener(this);
		bottomLayout3.setOnClickListener(this);
		bottomLayout4.setOnClickListener(this);
		videoLayout.setOnClickListener(this);
		// All four tab fragments are created up front. switchFragment only hides and shows them,
		// so each keeps its state across tab changes.
		homeFragment = new HomeFragment();
		checkViolationFragment = new CheckViolationFragment();
		friendsFragment = new FriendsFragment();
		userCenterFragment = new UserCenterFragment();
		fragmentManager2 = getSupportFragmentManager();
		resources = getResources();
		FragmentTransaction transaction2 = fragmentManager2.beginTransaction();
		// Home is attached with replace; the other fragments are added on first visit by
		// switchFragment and never replaced.
		transaction2.replace(R.id.main_fragment_layout, homeFragment);
	    transaction2.commit();
	    currentTab = 1;
		bottomImageView1.setImageResource(R.drawable.tab_icon_index_1);
		bottomText1.setTextColor(resources.getColor(R.color.tab_bottom_select1));
	}
	
	
	/**
	 * Selecting the current tab again does nothing. In each branch the new tab is highlighted
	 * first; then the old tab is reset and its fragment hidden using the old currentTab value;
	 * only then is currentTab updated. Moving the assignment earlier would hide the wrong
	 * fragment.
	 */
	public void switchTab(int which){
		switch (which) {
		case 1:	//切换至首页
			if(which != currentTab){
				bottomImageView1.setImageResource(R.drawable.tab_icon_index_1);
				bottomText1.setTextColor(resources.getColor(R.color.tab_bottom_select1));
				resetTabStyle(currentTab);
				switchFragment(currentTab, homeFragment);
				currentTab = which;
			}
			break;
			
		case 2:
			if(which != currentTab){
				bottomText2.setTextColor(resources.getColor(R.color.tab_bottom_select1));
				bottomImageView2.setImageResource(R.drawable.tab_icon_car_1);
				resetTabStyle(currentTab);
				switchFragment(currentTab, checkViolationFragment);
				currentTab = which;
			}
			break;
			
		case 3:	//切换至社交
			if(which != currentTab){
				// When userType is "1", tapping this tab opens UserLandActivity and leaves
				// currentTab and the bar unchanged. So, with tab 1 active, tapping tab 3 keeps
				// home visible and highlighted.
				if(app.userType.equals("1")){
					startActivity(new Intent(this,UserLandActivity.class));
				}else{
					bottomText3.setTextColor(resources.getColor(R.color.tab_bottom_select1));
					bottomImageView3.setImageResource(R.drawable.tab_icon_friends_1);
					resetTabStyle(currentTab);
					switchFragment(currentTab, friendsFragment);
					currentTab = which;
				}
			}
			break;
			
		case 4:	//切换至个人
			if(which != currentTab){
				if(app.userType.equals("1")){
					startActivity(new Intent(this,UserLandActivity.class));
				}else{
					bottomImageView4.setImageResource(R.drawable.tab_icon_my_1);
					bottomText4.setTextColor(resources.getColor(R.color.tab_bottom_select1));
					resetTabStyle(currentTab);
					switchFragment(currentTab, userCenterFragment);
					currentTab = which;
				}
			}
			break;
			
		}
	}
	
	/**
	 * Maps a tab number to its fragment and hides it while showing the target. A number outside 1
	 * to 4, such as the initial -1, finds no old fragment, so nothing happens.
	 */
	public void switchFragment(int which, Fragment fragment){
		BaseFragment oldFragment = null;
		if(which == 1){
			oldFragment = homeFragment;
		}else if(which == 2){
			oldFragment = checkViolationFragment;
		}else if(which == 3){
			oldFragment = friendsFragment;
		}else if(which == 4){
			oldFragment = userCenterFragment;
		}
		
		if(oldFragment != null && fragment != null){
			switchFragment(oldFragment, fragment);
		}
	}
	
	public void switchFragment(Fragment fromFragment, Fragment toFragment){
		
		if(fromFragment != null && toFragment != null){
			FragmentTransaction transaction = fragmentManager2.beginTransaction();
			// The target is added to the container on its first visit and only shown later. For
			// example, the first switch from home to the violations tab adds the violations
			// fragment; returning to it afterwards just shows it.
			if (!toFragment.isAdded()) { 
				transaction.hide(fromFragment).add(R.id.main_fragment_layout, toFragment).commit(); 
			} else { 
				transaction.hide(fromFragment).show(toFragment).commit();
			}
		}
	}

	/**
	 * Fetches a chat user's nickname and picture from the server. On status 1 it caches them in
	 * rongUserId, nickName and picUrl for later getUserInfo calls, and pushes them into the
	 * messaging library's user cache. Any parse error is swallowed, so the cache is then left as
	 * it was.
	 */
	public void loadUserInfo(final String rongId){

		RongYunService.getUserInfo(rongId, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if(response.getInt("status") == 1){
						rongUserId = rongId;
						nickName = response.getString("nickName");
						picUrl = response.getString("picUrl");
						System.out.println("Userinfo-----------------"+nickName+picUrl);
						RongIM.getInstance().refreshUserInfoCache(new UserInfo(rongId, nickName, Uri.parse(imageBaseUrl+picUrl)));

					}
				} catch (Exception e) {
				}
			}
		});
	}
	
	/**
	 * Back press within 1000 ms of the previous one exits. Example: lastBackPressTime starts at 0,
	 * so a press at time 5000 gives 5000 > 1000; it shows the toast, stores 5000 and returns
	 * false. A press at 5600 gives 600, so it finishes all activities and returns true.
	 */
	public boolean confirmExit(){
		boolean flag=true;
		long currentTime = System.currentTimeMillis();
		 if(currentTime - lastBackPressTime>1000)
		 {
			 AppExitHelper.showToast(this, "再按一次退出程序…");
			 lastBackPressTime = currentTime;
			 flag=false;
		 }
		 else
		 {
			 exitApp();
		 }
		 return flag;
	}

	/**
	 * Finishes every activity tracked by AppManager, not just this one.
	 */
	public void exitApp() {
		AppManager.getInstance().finishAllActivities();
	}

	/**
	 * Puts one tab's icon and text back to the unselected look. Any number outside 1 to 4 is
	 * ignored, which covers the -1 start value.
	 */
	public void resetTabStyle(int which){
		switch (which) {
		case 1:
			bottomText1.setTextColor(resources.getColor(R.color.tab_bottom_select0));
			bottomImageView1.setImageResource(R.drawable.tab_icon_index);
			break;

		case 2:
			bottomImageView2.setImageResource(R.drawable.tab_icon_car);
			bottomText2.setTextColor(resources.getColor(R.color.tab_bottom_select0));
			break;

		case 3:
			bottomImageView3.setImageResource(R.drawable.tab_icon_friends);
			bottomText3.setTextColor(resources.getColor(R.color.tab_bottom_select0));
			break;

		case 4:
			bottomImageView4.setImageResource(R.drawable.tab_icon_my);
			bottomText4.setTextColor(resources.getColor(R.color.tab_bottom_select0));
			break;

		}
	}
	/**
	 * The unread-count listener is registered only after a successful connection; with an error or
	 * a rejected token no badge updates arrive.
	 */
	public void connectRongIM(String token){
		System.err.println("abc---token");
		RongIM.connect(token, new RongIMClient.ConnectCallback() {
			@Override
			public void onSuccess(String userId) {
				Log.d("LoginActivity", "--onSuccess连接成功"+userId);
				System.err.println("abc---连接成功");
				setUnreadListener();
			}
			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				Log.d("LoginActivity", "--onError错位"+errorCode);
				System.err.println("abc---onError错位");
			}
			@Override
			public void onTokenIncorrect() {
				Log.d("LoginActivity", "--onTokenIncorrectToken 已经过期");
			}
		});
	}
	
	/**
	 * 升级
	 */
	public void checkUpdate(){
		// Sends a request with no parameters to the update address; updateCallback parses the XML
		// reply.
		HttpRequest request = new HttpRequest(this);
		request.send(updateCallback, ServiceUrl.UpdateUrl.TOUPDATE, ServiceUrl.UpdateUrl.TOUPDATE.getUrl(), new HashMap<String, String>(), 0, false);
	};
	
	
	/*
	 * 广告页
	 */
	public void loadAdvert(){
		// imageStore is created here before the request goes out, because the advert download
		// thread started from the reply writes through it.
		imageStore = new ImageFileStore();
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "5");
		
		HttpRequest request = new HttpRequest(this);
		// The reply is handled by illegalCallback, whose ADVER_PIC branch reads status, adverList,
		// picurl and content.
		request.send(illegalCallback, ApiUrl.ADVER_PIC, ApiUrl.ADVER_PIC.getUrl(), params, RequestMode.DEFAULT, false);
	}

	/**
	 * 未处理违章
	 */
	public void loadIllegalRecords(){
		HashMap<String,String> params = new HashMap<String, String>();
		// The pending-violation count is requested for the user from app.getUserId2(); the
		// IllegalCallback ILLEGALS_GETNODOILLEGALBYUSER branch handles the reply.
		params.put("userName", app.getUserId2());//待处理违章
		HttpRequest request = new HttpRequest(this);
		request.send(illegalCallback, ApiUrl.ILLEGALS_GETNODOILLEGALBYUSER, ApiUrl.ILLEGALS_GETNODOILLEGALBYUSER.getUrl(),
				params, 0, false);
	}
	
	
	/**
	 * The dialog is shown before its content view is set, then filled with the description parsed
	 * from the update XML. Confirming passes apkUrl to DownloadService. Cancelling finishes this
	 * activity, not just the dialog.
	 */
	protected void showUpdateDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.show();
		Window w = dialog.getWindow();
		w.setContentView(R.layout.update_window);
		w.setBackgroundDrawableResource(R.color.tongm);
		TextView tvUpdate = (TextView) w.findViewById(R.id.tv_wifi_update);
		RelativeLayout downLayout = (RelativeLayout) w.findViewById(R.id.rl_update);
		RelativeLayout cancelLayout = (RelativeLayout) w.findViewById(R.id.rl_cancel);
		
		tvUpdate.setText(updateDesc);
		downLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DownloadService.startDownload(MainActivity.this, apkUrl);
				Toast.makeText(MainActivity.this, "示例应用更新", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		});
		
		cancelLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MainActivity.this.finish();
				}
			});
		
	}
	
	
	
	public void initCrashReport(){
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
	}
	
	ImageFileStore imageStore;
	Bitmap adBitmap = null;
	ResponseListener illegalCallback = new IllegalCallback(this);
	/**
	 * Handles advert replies shaped as a JSON array, using the first element's pic and url. It
	 * downloads the picture on a new thread because network access is not allowed on the main
	 * thread.
	 */
	ResponseListener adCallback = new ResponseListener() {
		
		@Override
		public void onResponse(int errorCode, ServiceUrl serviceUrl, String response) {
			if(serviceUrl instanceof ApiUrl && errorCode == 1){
				try {
					switch ((ApiUrl)serviceUrl) {
						case ADVER_PIC:
							JSONArray jsonArray = new JSONArray(response);
							org.json.JSONObject json = jsonArray.getJSONObject(0);
							final String imageName = json.getString("pic");
							final String adLink = json.getString("url");
							new Thread(new Runnable() {
								@Override
								public void run() {
									adBitmap = BitmapDownloader.download(ApiUrl.toImgUrl(imageName));
										if(adBitmap != null){
										// The old cached advert is deleted first, then replaced
										// with the new image and its link saved under the same
										// name.
										imageStore.delete("SmartcarImg/open_ad.jpg");
										imageStore.saveBitmap(adBitmap, "SmartcarImg/open_ad.jpg");
										imageStore.saveText(adLink, "SmartcarImg/open_ad.jpg");
									}
								}
							}).start();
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
	 * Parses the update XML and compares version codes. It shows the update dialog only when the
	 * installed code is lower than the server's code.
	 */
	ResponseListener updateCallback = new ResponseListener() {
		
		@Override
		public void onResponse(int errorCode, ServiceUrl serviceUrl, String response) {
			if(serviceUrl instanceof UpdateUrl && errorCode == 1){
				try {
					switch ((UpdateUrl)serviceUrl) {
						case TOUPDATE:
							// Takes the response string back to raw bytes as ISO-8859-1 and
							// decodes those bytes as UTF-8, so a body read in the wrong charset
							// yields correct text.
							String	versionxml = new String(response.getBytes("iso8859-1"), "UTF-8"); 
							System.out.println("GET_VERSION:"+versionxml);
							InputStream inputStream = new ByteArrayInputStream(versionxml.getBytes());//将 xml数据 转换为输入流  
							XmlPullParser parser = Xml.newPullParser(); // 创建一个xml解析的工具
							parser.setInput(inputStream, "UTF-8");//将获取到的流设置到解析器中，并指定了编码方式
							int eventType = parser.getEventType();
							String updateType="";
							
							while(eventType!=XmlPullParser.END_DOCUMENT){
								switch (eventType) {
								case XmlPullParser.START_TAG:
									if(parser.getName().equals("version"))
									{
										// The version text is read to move the parser past it, and
										// the value is not kept.
										parser.nextText();
									}
									else if(parser.getName().equals("desc"))
									{
										updateDesc=parser.nextText();
									}
									else if(parser.getName().equals("apkurl"))
									{
										apkUrl=parser.nextText();
									}
									else if(parser.getName().equals("code"))
									{
										// updateType keeps the server's numeric version code. If
										// the code tag is missing it stays empty, parseInt throws,
										// and the catch below skips the dialog.
										updateType=parser.nextText();
									}
									break;
	
								default:
									break;
								}
								eventType=parser.next();
							}                               //拿到版本号
							// Example: installed code 12 and server code 13 give 12 < 13, so the
							// dialog appears; with 13 and 13 nothing happens.
							if(!(Integer.parseInt(DeviceUtils.getVersionCode(MainActivity.this)) <Integer.parseInt(updateType))){
								
							}else{
								showUpdateDialog();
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
	 * Runs on the main thread, so loadUserInfo, started from the worker thread in getUserInfo,
	 * issues its request from the UI thread.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
			switch(msg.what){
			case 1:
				loadUserInfo((String) msg.obj);
			}
		}
	};
	@Override
	public UserInfo getUserInfo(final String userId) {
		System.out.println("getUserinfo-----------------"+userId);
		UserInfo userInfo=null;
		  if(userId.equals(app.userId)){ 
			  userInfo = new UserInfo(userId, app.getNickName2(),Uri.parse(imageBaseUrl+app.getUserPhoto()));
		   
		  }else{
			  new Thread(){
				  @Override
				  public void run() {
						Message msg = handler.obtainMessage();
						msg.what=1;
						msg.obj=userId;
						handler.sendMessage(msg);
						
					};
				}.start();
			 // Example: if the last fetch stored user "u7" with nickname "Li", asking for "u7"
			 // returns that entry. Asking for "u8" returns null until its own fetch completes.
			 if(userId.equals(rongUserId) && !"".equals(nickName) && nickName != null){
				 userInfo = new UserInfo(userId, nickName , Uri.parse(imageBaseUrl+picUrl));	
			 }else{
				 System.out.println("Rongyungetuserinfo-----------------"+userId);
			 }
				return userInfo;
		}
		
		return userInfo;
	}

	/**
	 * Tracks unread counts only for private conversations. A count of 0 hides the tab badge and
	 * clears SmApplication.flag; any other count is shown as text. Both cases forward the count to
	 * the friends fragment.
	 */
	public void setUnreadListener(){
		//未读消息数
		RongIM.getInstance().setOnReceiveUnreadCountChangedListener(new RongIM.OnReceiveUnreadCountChangedListener() {
			@Override
			public void onMessageIncreased(int i) {
				System.out.println("abc----ReceiveUnreadCountChangedListener"+i);
				if(i == 0){
					messageText.setVisibility(View.GONE);
					SmApplication.flag=0;//隐藏标志

					//刷新消息数
					friendsFragment.updateUnreadBadge(i);
				}else{					//message未读消息显示标志
					messageText.setVisibility(View.VISIBLE);
					messageText.setText(i+"");
					friendsFragment.updateUnreadBadge(i);
				}

			}
		}, Conversation.ConversationType.PRIVATE);
	}

	/*
	 * 响应各page的onResult
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 8:
			String shiName = data.getStringExtra("shiname");
			// If the chosen city is the current one, the cached image, path and last coordinates
			// are cleared and the map is rebuilt around the present location. Any other city is
			// searched for on the map.
			if(shiName.equals(SmApplication.city)){//当前城市界面
				SmApplication.tempImage="";
				SmApplication.lastLongitude=0;
				SmApplication.lastLatitude=0;
				SmApplication.tempPath="";
				homeFragment.initMap();
			}else{
				homeFragment.searchCityLocation(shiName);//地图定位城市
			}
			break;
		case 6:
			String dingwei = data.getStringExtra("dingwei");
			SmApplication.tempImage="";
			SmApplication.lastLongitude=0;
			SmApplication.lastLatitude=0;
			SmApplication.tempPath="";
			homeFragment.initMap();
			break;

		case 107:
			System.out.println("abc---------首页刷新");
			// The home list is reset to page 1 and emptied before reloading, so fresh results do
			// not add to old ones.
			homeFragment.page = 1;
			homeFragment.roadList.clear();
			homeFragment.loadMostFirst(3, 1);
			break;
		case 202:
			// Result codes 202, 302, 402 and 502 all clear and reload the friends attention list.
			friendsFragment.attentionList.clear();
			friendsFragment.loadAttentionList();
			break;
		case 302:
			friendsFragment.attentionList.clear();
			friendsFragment.loadAttentionList();
			break;
		case 402:
			friendsFragment.attentionList.clear();
			friendsFragment.loadAttentionList();
			break;
		case 502:
			friendsFragment.attentionList.clear();
			friendsFragment.loadAttentionList();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bottom_layout1:
			switchTab(1);
			break;
			
		case R.id.bottom_layout2:
			switchTab(2);
			break;
			
		case R.id.bottom_layout3:
			switchTab(3);
			break;
			
		case R.id.bottom_layout4:
			switchTab(4);
			break;
			
		case  R.id.ll_video:	//启动视频
			Intent intent = new Intent(this,ArActivity.class);
			// Request code 101 is passed, but onActivityResult ignores request codes.
			startActivityForResult(intent, 101);
			break;
			
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.main_activity);

		// app must be set before initViews and the loads below, since switchTab and
		// loadIllegalRecords read it.
		app=(SmApplication)this.getApplication();
		initCrashReport();
		startLocationService();

		initViews();
		checkUpdate();
		loadIllegalRecords();
		loadAdvert();
		// The user info provider is registered before connecting, so the library can ask this
		// activity for names as soon as the session opens.
		RongIM.setUserInfoProvider(this, true);
		if(app.getRongyunToken2() != null){
			connectRongIM(app.getRongyunToken2());
		}
		//设置网络监听
		IntentFilter net_filter = new IntentFilter();
		net_filter.addAction(WifiManager.RSSI_CHANGED_ACTION);//信号强度变化
		net_filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);// WiFi网卡状态改变
		net_filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered after initViews because the receiver changes noNetworkLayout; onDestroy
		// unregisters it.
		registerReceiver(networkReceiver,net_filter);
	}

	private BroadcastReceiver networkReceiver=new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			/**
			 * 检测有无网络连接
			 */
			if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())){
				ConnectivityManager manager=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				// Reads the network state from the broadcast's NetworkInfo extra: CONNECTED hides
				// the banner and any other state shows it.
				NetworkInfo info=intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				if(NetworkInfo.State.CONNECTED == info.getState()){
					Log.e("xyz","有网络连接");
					noNetworkLayout.setVisibility(View.GONE);
				}else{
					noNetworkLayout.setVisibility(View.VISIBLE);
						Log.e("xyz","无网络连接");
				}
			}
				// A Wi-Fi signal-strength change also hides the banner.
				if(action.equals(WifiManager.RSSI_CHANGED_ACTION)) { //信号变化
					System.err.println("abc-RSSI_CHANGED_ACTION");
					noNetworkLayout.setVisibility(View.GONE);
			}
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers are created when their fields are set, so these checks always pass and
		// both are unregistered.
		if(locationReceiver != null)
		{
			unregisterReceiver(locationReceiver);
			LogUtils.logInfo("mReceiver Unregister");
		}
		if(networkReceiver!=null){
			unregisterReceiver(networkReceiver);
		}

	}

	/*
	 *按两下退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key it consumes the event and exits only on a confirmed double press:
		// location updates stop and the exit helper is cancelled first. Every other key goes to
		// the default handling.
		boolean returnValue=true;
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			if(confirmExit())
			{
				LocationService.stop(this);
				AppExitHelper.cancel();
				super.onBackPressed();
			}
		}
		else
			returnValue=super.onKeyDown(keyCode, event);
		return returnValue;
	}

	@Override
	protected void onPause() {

		super.onPause();

		// The statistics session is paused and resumed together with the activity's visible
		// lifetime.
		StatService.onPause(this);

	}

	@Override
	protected void onResume() {

		super.onResume();

		StatService.onResume(this);

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Static nested class that keeps its own reference to the activity. It handles both the
	 * pending-violation reply and the advert reply, since both requests use this listener. Only
	 * code 1 replies are read, and any exception is printed and dropped.
	 */
	static class IllegalCallback implements ResponseListener {
	    final MainActivity activity;

	    IllegalCallback(MainActivity activity) {
	        this.activity = activity;
	    }

	    @Override
	    public void onResponse(int code, ServiceUrl url, String response) {
	        if (url instanceof ServiceUrl.ApiUrl && code == 1) {
	            try {
	                ServiceUrl.ApiUrl apiUrl = (ServiceUrl.ApiUrl) url;
	                switch (apiUrl) {
	                    case ILLEGALS_GETNODOILLEGALBYUSER:
	                        if (!"".equals(response)) {
	                            JSONObject obj = JsonParser.parseObject(response);
	                            String str = obj.getString("status");
	                            if (str != null && !str.equals("") && str.equals("1")) {
	                                String num = obj.getString("noProcessNum");
	                                // Hide the badge when there is nothing pending
	                                if (num.equals("0") || num.equals("")) {
	                                    this.activity.bottomText.setVisibility(View.GONE);
	                                    return;
	                                }
	                                this.activity.bottomText.setText(num);
	                                return;
	                            }
	                            return;
	                        }
	                        return;
	                    case ADVER_PIC:
	                        if (!"".equals(response)) {
	                            JSONObject jsonObj = JsonParser.parseObject(response);
	                            if (jsonObj.getString("status").equals("1")) {
	                                // Only the first element of adverList is used. picurl is the
	                                // image path and content is the link saved next to it.
	                                JSONObject js1 = jsonObj.getJSONArray("adverList").getJSONObject(0);
	                                String uri = js1.getString("picurl");
	                                String webUrl = js1.getString("content");
	                                System.out.println(uri + webUrl + "tyj---------");
	                                if (!TextUtils.isEmpty(uri)) {
	                                    new Thread(new AdvertDownload(this, uri, webUrl)).start();
	                                    return;
	                                }
	                                return;
	                            }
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
	 * 下载启动广告图片并缓存
	 */
	static class AdvertDownload implements Runnable {
	    /**
	     * Runs on its own thread, so the download stays off the main thread.
	     */
	    private final String picUrl;
	    private final String webUrl;
	    final IllegalCallback outer;

	    AdvertDownload(IllegalCallback outer, String picUrl, String webUrl) {
	        this.outer = outer;
	        this.picUrl = picUrl;
	        this.webUrl = webUrl;
	    }

	    @Override
	    public void run() {
	        // Writes to the activity's adBitmap and imageStore through outer. imageStore was set
	        // in loadAdvert before the request was sent. A failed download returns null and leaves
	        // the existing cached advert in place.
	        outer.activity.adBitmap = BitmapDownloader.download(ServiceUrl.ApiUrl.toImgUrl(picUrl));
	        if (outer.activity.adBitmap != null) {
	            outer.activity.imageStore.delete("SmartcarImg/open_ad.jpg");
	            outer.activity.imageStore.saveBitmap(outer.activity.adBitmap, "SmartcarImg/open_ad.jpg");
	            outer.activity.imageStore.saveText(webUrl, "SmartcarImg/open_ad.jpg");
	        }
	    }
	}
}
