/*
 * Serves as the app's main screen: a drawer side menu wrapped around an embedded Main2Activity,
 * whose window sits in a frame through the ActivityGroup's LocalActivityManager. onCreate binds
 * the menu views and routes every menu entry to onClick. It also sends a user-info request, and
 * ResponseHandler writes the reply into the header name, avatar and three count labels. The value
 * of app.userType picks one of two menu panels: "1" shows cehuaLayout and hides scrollView, and
 * any other value does the reverse. That check runs again when the drawer opens, on result code
 * 108 and on the switch icon, while a hint panel is dismissed through the static
 * SmApplication.count.
 */
package com.telnorel.smartcar.main;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.stat.StatService;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.check.NearbayMapActivity;
import com.telnorel.smartcar.friends.BaoLiaoActivity;
import com.telnorel.smartcar.friends.FansActivity;
import com.telnorel.smartcar.friends.VisitorActivity;
import com.telnorel.smartcar.main.activity.CheckViolationActivity;
import com.telnorel.smartcar.main.activity.FriendsActivity;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.soundplay.SoundPlayer;
import com.telnorel.smartcar.user.UserCarListActivity;
import com.telnorel.smartcar.user.UserLandActivity;
import com.telnorel.smartcar.user.UserRewardActivity;
import com.telnorel.smartcar.user.UserSetupActivity;
import com.telnorel.smartcar.user.UsernNewsActivity;
import com.telnorel.smartcar.user.model.UserInfos;

import io.rong.imkit.RongIM;

import java.util.HashMap;
import java.util.Map;
import android.annotation.SuppressLint;
import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.tool.ImageUtils;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.json.JsonParser;

/**
 * Extends ActivityGroup so another activity can run inside this one with its window placed in the
 * layout; this class is also the single click listener for every menu view.
 */
public class SmartcarMainActivity extends ActivityGroup implements
		OnClickListener {
	/**
	 * Visible only when app.userType equals "1", and scrollView is then hidden; each toggle in
	 * this class sets the two as an opposite pair.
	 */
	private RelativeLayout cehuaLayout;// 测划的layout
	private RelativeLayout userLayout;// 用户layout

	TextView followText;// 我的关注
	TextView fansText;// 我的粉丝
	TextView visitorText;// 今日访客

	private LinearLayout illegalLayout;// 违章查询
	private LinearLayout carServiceLayout;// 车务服务
	private LinearLayout skyLayout;// 天空
	private LinearLayout baoliaoLayout;// 爆料
	private LinearLayout rewardLayout;// 奖赏
	private LinearLayout vehicleLayout;
	private LinearLayout newsLayout;
	private LinearLayout feedbackLayout;
	private LinearLayout mySkyLayout;// 我的天空

	private ImageView switchImage;// 切换

	/**
	 * Menu panel for any userType other than "1"; its visibility is always the opposite of
	 * cehuaLayout.
	 */
	private ScrollView scrollView;// 滚动布局
	private TextView versionText;// 版本号
	private ImageButton longButton;

	SmApplication app;// 全局app
	UserInfos userInfos;// 用户信息
	ImageView userHeadImage;// 用户头像
	TextView userNameText;// 用户名
	private LinearLayout homeFriendsLayout;// 天空布局
	private ImageView cehuaPromptImage;// 测划提示图片
	/**
	 * Hint panel over the menu; tapping the hint image sets SmApplication.count to 1, after which
	 * opening the drawer keeps the panel hidden.
	 */
	private View cehuaInclude;// 测划提示面板

	/* 初始化控件 */
	private void initViews() {
		// app must already be set, since the drawer listener and the panel check below both read
		// app.userType; onCreate assigns it before calling here.
		drawerLayout = (DrawerLayout) findViewById(R.id.id_drawerlayout);
		drawerLayout.setDrawerListener(new DrawerListener() {
			// 关闭
			@Override
			public void onDrawerClosed(View arg0) {
			}

			// 开启
			@Override
			public void onDrawerOpened(View arg0) {
				if (app.userType.equals("1")) {
					cehuaLayout.setVisibility(View.VISIBLE);
					scrollView.setVisibility(View.GONE);
				} else {
					cehuaLayout.setVisibility(View.GONE);
					scrollView.setVisibility(View.VISIBLE);
					// SmApplication.count is static, so a dismissal lasts across drawer openings
					// and across instances of this activity; any value other than 1 brings the
					// hint back.
					if(SmApplication.count==1){
						cehuaInclude.setVisibility(View.GONE);
					}else{
						cehuaInclude.setVisibility(View.VISIBLE);
					}
				}
			}

			// 滚动
			@Override
			public void onDrawerSlide(View arg0, float arg1) {

			}

			@Override
			public void onDrawerStateChanged(int arg0) {
			}
		});
		userHeadImage = (ImageView) findViewById(R.id.iv_user_head);
		userNameText = (TextView) findViewById(R.id.tv_user_name);
		followText = (TextView) findViewById(R.id.tv_follow);
		followText.setOnClickListener(this);
		fansText = (TextView) findViewById(R.id.tv_fans);
		fansText.setOnClickListener(this);
		visitorText = (TextView) findViewById(R.id.tv_visitor);
		visitorText.setOnClickListener(this);
		userLayout = (RelativeLayout) findViewById(R.id.rl_shome_user);
		userLayout.setOnClickListener(this);

		illegalLayout = (LinearLayout) findViewById(R.id.ll_illegal);
		illegalLayout.setOnClickListener(this);
		carServiceLayout = (LinearLayout) findViewById(R.id.ll_carservice);
		carServiceLayout.setOnClickListener(this);
		skyLayout = (LinearLayout) findViewById(R.id.ll_sky);
		skyLayout.setOnClickListener(this);
		baoliaoLayout = (LinearLayout) findViewById(R.id.ll_baoliao);
		baoliaoLayout.setOnClickListener(this);
		rewardLayout = (LinearLayout) findViewById(R.id.ll_reward);
		rewardLayout.setOnClickListener(this);

		newsLayout = (LinearLayout) findViewById(R.id.ll_news);
		newsLayout.setOnClickListener(this);

		feedbackLayout = (LinearLayout) findViewById(R.id.ll_feedback);
		feedbackLayout.setOnClickListener(this);

		homeFriendsLayout = (LinearLayout) findViewById(R.id.ll_home_friends);
		homeFriendsLayout.setOnClickListener(this);
		longButton = (ImageButton) findViewById(R.id.ib_long);
		longButton.setOnClickListener(this);
		
		cehuaInclude=findViewById(R.id.cehua_include);
		cehuaPromptImage = (ImageView) findViewById(R.id.iv_cehuaprompt);
		cehuaPromptImage.setOnClickListener(this);

		scrollView = (ScrollView) findViewById(R.id.scrollview);
		versionText = (TextView) findViewById(R.id.tv_version);
		// 获取版本号
		PackageManager pm = getPackageManager();
		PackageInfo pi;
		try {
			// Flags 0 asks for the basic package info only; if the lookup fails, the version label
			// keeps whatever text the layout gave it.
			pi = pm.getPackageInfo(getPackageName(), 0);
			String version = pi.versionName;
			versionText.setText(version + "");
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		vehicleLayout = (LinearLayout) findViewById(R.id.ll_vehicle);
		vehicleLayout.setOnClickListener(this);
		mySkyLayout = (LinearLayout) findViewById(R.id.ll_mysky);
		mySkyLayout.setOnClickListener(this);

		switchImage = (ImageView) findViewById(R.id.iv_switch);
		switchImage.setOnClickListener(this);

		cehuaLayout = (RelativeLayout) findViewById(R.id.rl_cehua);
		// Initial panel choice, made before any drawer event; for example, userType "1" shows
		// cehuaLayout and hides the scrolling menu.
		if (app.userType.equals("1")) {
			cehuaLayout.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
		} else {
			cehuaLayout.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
		}
		// Runs last so that every view the reply writes to (name, avatar and the three count
		// labels) is already bound.
		loadUserInfo();
	}

	/* 获取用户信息 */
	private void loadUserInfo() {
		Map<String, String> params = new HashMap<String, String>();
		// The request carries one parameter, name, filled from app.getUserId2(); the reply reaches
		// responseListener tagged with ApiUrl.USER_GETALL, which is how ResponseHandler routes it.
		params.put("name", app.getUserId2());
		new HttpRequest(this)
		.send(responseListener, ApiUrl.USER_GETALL,ApiUrl.USER_GETALL.getUrl(), params, RequestMode.DEFAULT, false);
	}

	/* 加载本地的activity */
	public View startLocalActivity(Context _this, Intent i) {
		// Every call uses the fixed id "id", so the manager keeps the embedded activity under that
		// one key; the window's decor view is returned, or null if no window came back.
		Window w = localActivityManager.startActivity("id", i);
		View wd = null;
		if (w != null) {
			wd = w.getDecorView();
		}

		if (wd != null) {
			wd.setVisibility(View.VISIBLE);
			// Focusable in touch mode plus FOCUS_AFTER_DESCENDANTS lets the embedded screen's
			// child views take focus first, and the decor view takes it only when none of them
			// does.
			wd.setFocusableInTouchMode(true);
			((ViewGroup) wd)
					.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		}

		return wd;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode rather than requestCode, so any child finishing with result 108
		// lands here whichever request started it; other codes are ignored.
		switch (resultCode) {
		case 108:
			// For example, on returning with 108 the drawer closes and the panels are reset from a
			// userType that may have changed meanwhile.
			drawerLayout.closeDrawer(Gravity.START);
			if (app.userType.equals("1")) {
				cehuaLayout.setVisibility(View.VISIBLE);
				scrollView.setVisibility(View.GONE);
			} else {
				cehuaLayout.setVisibility(View.GONE);
				scrollView.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	private DrawerLayout drawerLayout;// 滑动区布局

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.rl_shome_user:
			// userType "1" opens UserLandActivity; any other value opens UserSetupActivity with
			// request code 1123, whose result comes back through onActivityResult.
			if (app.userType.equals("1")) {
				Intent userIntent = new Intent(SmartcarMainActivity.this,
						UserLandActivity.class);
				startActivity(userIntent);
			} else {
				Intent userSetupIntent = new Intent(SmartcarMainActivity.this,
						UserSetupActivity.class);
				startActivityForResult(userSetupIntent, 1123);
			}
			break;
		// 关注
		case R.id.tv_follow:
			Intent followIntent = new Intent(SmartcarMainActivity.this,
					FansActivity.class);
			// Type 3 is passed to FansActivity here, while the fans entry below starts the same
			// activity with no extra.
			followIntent.putExtra("type", 3);
			startActivity(followIntent);
			break;
		// 粉丝
		case R.id.tv_fans:
			Intent fansIntent = new Intent(SmartcarMainActivity.this,
					FansActivity.class);
			startActivity(fansIntent);
			break;
		// 访客
		case R.id.tv_visitor:
			Intent visitorIntent = new Intent(SmartcarMainActivity.this,
					VisitorActivity.class);
			startActivity(visitorIntent);
			break;
		// 违章查询
		case R.id.ll_illegal:
			Intent violationIntent = new Intent(SmartcarMainActivity.this,
					CheckViolationActivity.class);
			startActivity(violationIntent);
			break;
		// 车务服务
		case R.id.ll_carservice:
			Intent carIntent = new Intent(SmartcarMainActivity.this,
					NearbayMapActivity.class);
			startActivity(carIntent);
			break;
		// 天空和好友
		case R.id.ll_home_friends:
			// The sound plays before the userType check, so it is heard on both branches.
			SoundPlayer.playResourceSound(this, R.raw.allbutton);
			if (app.userType.equals("1")) {
				Intent userIntent = new Intent(SmartcarMainActivity.this,
						UserLandActivity.class);
				startActivity(userIntent);
			} else {
				Intent friendIntent = new Intent(this,FriendsActivity.class);
				startActivity(friendIntent);
			}
			break;
		// 爆料
		case R.id.ll_baoliao:
			Intent baoliaoIntent = new Intent(SmartcarMainActivity.this,
					BaoLiaoActivity.class);
			baoliaoIntent.putExtra("mark", 5);
			startActivity(baoliaoIntent);
			break;
		// 悬赏
		case R.id.ll_reward:
			Intent rewardIntent = new Intent(SmartcarMainActivity.this,
					UserRewardActivity.class);
			startActivity(rewardIntent);
			break;
		// 我的车辆
		case R.id.ll_vehicle:
			Intent vehicleIntent = new Intent(SmartcarMainActivity.this,
					UserCarListActivity.class);
			startActivity(vehicleIntent);
			break;
		// 资讯
		case R.id.ll_news:
			Intent newsIntent = new Intent(this, UsernNewsActivity.class);
			startActivity(newsIntent);
			break;
		// 服务反馈
		case R.id.ll_feedback:

			// Opens a customer-service chat through the RongIM singleton, with the service id as
			// the second argument and the chat title as the third.
			RongIM.getInstance().startCustomerServiceChat(this,
					"YOUR_CUSTOMER_SERVICE_ID", "在线客服");
			break;
		// Unlike the user header, this button opens UserLandActivity whatever the userType.
		case R.id.ib_long:
			Intent intent = new Intent(SmartcarMainActivity.this,
					UserLandActivity.class);
			startActivity(intent);
			break;
		// 切换
		case R.id.iv_switch:
			// Re-applies the panel choice first, so the drawer shows the panel for the current
			// userType, and then slides it in from the start edge.
			if (app.userType.equals("1")) {
				cehuaLayout.setVisibility(View.VISIBLE);
				scrollView.setVisibility(View.GONE);
			} else {
				cehuaLayout.setVisibility(View.GONE);
				scrollView.setVisibility(View.VISIBLE);
			}
			drawerLayout.openDrawer(Gravity.START);
			break;
		case R.id.iv_cehuaprompt:
			// Records the dismissal in the static counter so the drawer listener keeps the hint
			// hidden on later openings.
			SmApplication.count=1;
			cehuaInclude.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Must be assigned before startLocalActivity runs; onCreate sets it before building the
	 * embedded screen.
	 */
	private LocalActivityManager localActivityManager;
	private ViewGroup frameLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smartcar_main_activity);
		app = (SmApplication) getApplication();
		frameLayout = (ViewGroup) findViewById(R.id.main_framelayout);
		this.localActivityManager = getLocalActivityManager();
		initViews();
		// The frame is cleared before the embedded Main2Activity's decor view is added, so it
		// holds only that one view.
		frameLayout.removeAllViews();
		Intent intent = new Intent(this, Main2Activity.class);
		View view = startLocalActivity(this, intent);
		frameLayout.addView(view);
	}

	/**
	 * Created when the instance is constructed, so it already exists when initViews calls
	 * loadUserInfo from onCreate.
	 */
	ResponseListener responseListener = new ResponseHandler(this);
	
	/**
	 * Begin and end tracking use the same page name, which lets the analytics library pair them to
	 * time each visit to this menu.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// 页面访问统计
		StatService.trackEndPage(this, "侧边栏");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 页面访问统计
		StatService.trackBeginPage(this, "侧边栏");
	}

	/**
	 * 获取个人信息
	 */
	static class ResponseHandler implements ResponseListener {
		/**
		 * Nickname from the last parsed profile; it keeps its previous value, null at first, when
		 * userInfos comes back null.
		 */
		private String nickname;
		/**
		 * Reference to the activity whose fields every successful reply writes into.
		 */
		final SmartcarMainActivity activity;

		ResponseHandler(SmartcarMainActivity smartcarMainActivity) {
			this.activity = smartcarMainActivity;
		}

		@Override
		@SuppressLint("ResourceAsColor")
		public void onResponse(int resultCode, ServiceUrl serviceUrl, String response) {
			// Only ApiUrl tags with resultCode 1 are handled; anything else returns without
			// touching the views.
			if ((serviceUrl instanceof ServiceUrl.ApiUrl)) {
				if (resultCode != 1) {
					return;
				}
				try {
					switch ((ServiceUrl.ApiUrl) serviceUrl) {
					case USER_GETALL:
						// An empty body is skipped, and a body whose status is not "1" also
						// changes nothing.
						if (!"".equals(response)) {
							JSONObject json = JsonParser.parseObject(response);
							if ("1".equals(json.getString("status"))) {
								String userInfo = json.getString("userInfo");
								JsonParser<UserInfos> parser = new JsonParser<>(UserInfos.class);
								this.activity.userInfos = (UserInfos) parser.parseBean(userInfo);

								// Counts come from userCount, toUserCount and helpCount; if one is
								// absent, getInteger gives null, intValue throws, and the catch
								// below absorbs it, leaving all labels as they were.
								int followCount = json.getInteger("userCount").intValue();
								int fanCount = json.getInteger("toUserCount").intValue();
								int visitorCount = json.getInteger("helpCount").intValue();
								if (this.activity.userInfos != null) {
									String headUrl = this.activity.userInfos.getHeadUrl();
									this.nickname = this.activity.userInfos.getNickname();
									this.activity.userInfos.getAge();
									this.activity.userInfos.getSex().byteValue();
									// Shows the app-level nickname for now; the label is set again
									// from the parsed nickname after the counts.
									this.activity.userNameText.setText(this.activity.app.getNickName2());
									// A null or empty head URL falls back to the bundled default
									// avatar.
									if ((headUrl != null) && (!"".equals(headUrl))) {
										ImageUtils.loadImage(this.activity, headUrl, this.activity.userHeadImage);
									} else {
										this.activity.userHeadImage.setImageResource(R.drawable.mini_avatar_shadow);
									}
								}
								// For example, counts 12, 3 and 0 give one row reading follow 12,
								// then /fans 3, then /visitors 0, with the leading slashes joining
								// the three labels.
								this.activity.followText.setText("关注  " + followCount + "  ");
								this.activity.fansText.setText("/粉丝  " + fanCount + "  ");
								this.activity.visitorText.setText("/访客 " + visitorCount);
								// Replaces the app-level name shown above with the profile's
								// nickname.
								this.activity.userNameText.setText(this.nickname);
							}
						}
					// The USER_GETALL case falls through to default, which only breaks; no other
					// tag has a case.
					default:
						break;
					}
				} catch (Exception localException) {
				}
			}
		}
	}
}
