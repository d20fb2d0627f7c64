/*
 * Shows the signed-in user's profile summary and links to the app's other screens. onCreate
 * inflates the layout, reads the SmApplication into app, then initViews binds the views and sends
 * a USER_GETALL request; onResume sends it again each time the screen comes back. The response
 * goes to the nested UserCallback, which copies the parsed JSON into this activity's fields and
 * into app, then calls refreshUserView to redraw. Clicks are routed through onClick to other
 * activities, and the chat icon first connects to RongIM before opening its conversation list.
 */
package com.telnorel.smartcar.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.check.NearbayMapActivity;
import com.telnorel.smartcar.check.SkyActivity;
import com.telnorel.smartcar.check.TrafficDetailsActivity;
import com.telnorel.smartcar.friends.AddFriendsActivity;
import com.telnorel.smartcar.friends.BaoLiaoActivity;
import com.telnorel.smartcar.friends.FansActivity;
import com.telnorel.smartcar.friends.TianKongActivity;
import com.telnorel.smartcar.friends.VisitorActivity;
import com.telnorel.smartcar.tool.ImageUtils;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.user.IllegalLookDownListActivity;
import com.telnorel.smartcar.user.UserCarListActivity;
import com.telnorel.smartcar.user.UserLandActivity;
import com.telnorel.smartcar.user.UserLoginActivity;
import com.telnorel.smartcar.user.UserRewardActivity;
import com.telnorel.smartcar.user.UserSetupActivity;
import com.telnorel.smartcar.user.model.UserInfos;
import com.telnorel.smartcar.view.MyScrollView3;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.HashMap;
import java.util.Map;
import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.tool.json.JsonParser;

/**
 * Acts as its own click listener for every bound control and as the scroll listener of
 * MyScrollView3, whose callback does nothing here.
 */
public class UserCenterActivity extends BaseActivity implements
		View.OnClickListener, MyScrollView3.OnScrollListener {
	private TextView tvSkyCount, tvNickname, tvCarNumber, tvRzCarNumber,tvUserCount,tvToUserCount,tvHelpCount;
	private ImageView ivSetup,ivSearch;
	private ImageView ivUserHead, ivSex,ivFlag;
	private LinearLayout llMyIllegal,llUserCar, llTiankong,llReward, llBaoliao, llTraffic, llSky,llCarService,llIllegal;
	/**
	 * Set in onCreate before initViews runs, because loadUserData and onClick read the user id,
	 * phone, nickname and photo from it.
	 */
	SmApplication app;
	private LinearLayout llBackground;//设置背影view,
	private ImageView ivBackground;//背影图片（目前在使用）
	private RelativeLayout titleLayout;
	/**
	 * Int counters filled by UserCallback from the USER_GETALL response; they start at 0, so the
	 * screen shows zeros until a response with status "1" arrives.
	 */
	int unusedCountA = 0, carCount = 0, certifiedCarCount = 0, flagVisible = 0,
			unusedCountB = 0, unusedCountC = 0,followCount=0,fansCount=0,helpCount=0;
	private ImageView ivChatList;
	/**
	 * Shared loader from Universal Image Loader, held here; the photo loads in this class go
	 * through ImageUtils instead.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * Must run after setContentView and after app is assigned, since it looks up views in the
	 * inflated layout and ends by sending the profile request.
	 */
	private void initViews() {

		// Comes from BaseActivity and runs before the lookups here.
		initBaseView();
		
		this.titleLayout = ((RelativeLayout) findViewById(R.id.rl_title));
		this.llBackground = ((LinearLayout) findViewById(R.id.ll_background));
		this.ivBackground = ((ImageView) findViewById(R.id.iv_backgrout));
		
		this.ivChatList = ((ImageView) findViewById(R.id.iv_chatlist));
		this.ivChatList.setOnClickListener(this);
		
		this.tvNickname = ((TextView) findViewById(R.id.my_text_nickname));
		this.tvNickname.setOnClickListener(this);// 转登录
		
		this.ivSetup = ((ImageView) findViewById(R.id.my_iamge_setup));
		this.ivSetup.setOnClickListener(this);// 设置点击事件

		this.ivFlag = ((ImageView) findViewById(R.id.iv_flage));
		this.ivUserHead = ((ImageView) findViewById(R.id.my_image_user_head));
		ivUserHead.setOnClickListener(this);
		this.llMyIllegal = ((LinearLayout) findViewById(R.id.my_illegal_linear));
		this.llMyIllegal.setOnClickListener(this);// 用户违章界面
		this.llUserCar = ((LinearLayout) findViewById(R.id.user_car_layout));
		this.llUserCar.setOnClickListener(this);// 用户车辆
		
		this.tvNickname = ((TextView) findViewById(R.id.my_text_nickname));
		this.tvNickname.setOnClickListener(this);// 转登录
		
		this.tvUserCount = ((TextView) findViewById(R.id.usercount));
		this.tvUserCount.setOnClickListener(this);// 用户关注人数
		this.tvToUserCount = ((TextView) findViewById(R.id.tousercount));
		this.tvToUserCount.setOnClickListener(this);// 用户粉丝人数
		this.tvHelpCount = ((TextView) findViewById(R.id.helpcount));
		this.tvHelpCount.setOnClickListener(this);// 用户帮助人数

		this.ivSex = ((ImageView) findViewById(R.id.iv_sex));
		this.tvAge = ((TextView) findViewById(R.id.tv_age));
		
		this.ivSearch = ((ImageView) findViewById(R.id.iv_search));
		this.ivSearch.setOnClickListener(this);
		
		this.tvCarNumber = ((TextView) findViewById(R.id.car_number_text));
		this.tvRzCarNumber = ((TextView) findViewById(R.id.rz_carnumber_text));
		
		
		
		this.llTiankong = ((LinearLayout) findViewById(R.id.ll_tiankong));
		this.llTiankong.setOnClickListener(this);
		this.llBaoliao = ((LinearLayout) findViewById(R.id.ll_baoliao));
		this.llBaoliao.setOnClickListener(this);
		this.llReward = ((LinearLayout) findViewById(R.id.ll_reward));
		this.llReward.setOnClickListener(this);
		
		this.tvSkyCount = ((TextView) findViewById(R.id.tv_skycount));
		this.llTraffic = ((LinearLayout) findViewById(R.id.ll_traffic));
		this.llTraffic.setOnClickListener(this);
		this.llSky = ((LinearLayout) findViewById(R.id.ll_sky));
		this.llSky.setOnClickListener(this);
		this.llCarService = ((LinearLayout) findViewById(R.id.ll_carservice));
		this.llCarService.setOnClickListener(this);
		this.llIllegal = ((LinearLayout) findViewById(R.id.ll_illegal));
		this.llIllegal.setOnClickListener(this);
		
		// Sends the first request here, and onResume sends another, so starting the screen issues
		// the request twice.
		loadUserData();
	}
	
	/**
	 * Posts the current user id under the "name" key and delivers the answer to userCallback, a
	 * field built when the activity object is constructed, so it is already set by the time this
	 * runs.
	 */
	private void loadUserData(){
		Map<String, String> params = new HashMap<String, String>();
		// An empty or null user id is still sent as is; what the server returns in that case
		// decides whether the callback fills anything.
		params.put("name", app.getUserId2());
		new HttpRequest(UserCenterActivity.this).send(userCallback,
				ServiceUrl.ApiUrl.USER_GETALL, ServiceUrl.ApiUrl.USER_GETALL.getUrl(), params,
				RequestMode.DEFAULT, false);
	}

	// 用户信息请求回调
	ResponseListener userCallback = new UserCallback(this);

	int sex=0;
	String age="0";
	String skyCount, albumCount, roadCount;
	String city,phone,sign;
	UserInfos userInfos;
	private TextView tvAge;
	/**
	 * Copies the fields filled by UserCallback into the views, reading nickname and photo from
	 * app, which the callback updated just before calling this.
	 */
	public void refreshUserView() {

		tvNickname.setText(app.getNickName2());
		ImageUtils.loadImage(UserCenterActivity.this,
				app.getUserPhoto(),
				ivUserHead);
		// The three counters form one line, e.g. followCount 5, fansCount 12 and helpCount 3 give
		// "关注  5/   ", "粉丝12/   " and "帮助3   ".
		tvUserCount.setText("关注  "+followCount + "/   ");
		tvToUserCount.setText("粉丝"+fansCount + "/   ");
		tvHelpCount.setText("帮助"+ helpCount + "   ");
		tvAge.setText(age);
		// Only the value 1 shows the male icon; 0 and any other value show the female one.
		if(sex==1){
			ivSex.setImageResource(R.drawable.icon_men);
		}else{
			ivSex.setImageResource(R.drawable.icon_women);
		}
		
		// 车已认证显示
		if (flagVisible == 0) {
			// The certification flag icon shows for any nonzero flag from the server and is hidden
			// for 0.
			ivFlag.setVisibility(View.GONE);
		} else {	
			ivFlag.setVisibility(View.VISIBLE);
		}
		// With cars 2 and crdcars 1 in the response, these read "2辆" and "1辆车已认证".
		tvCarNumber.setText(carCount+"辆");
		tvRzCarNumber.setText(certifiedCarCount + "辆车已认证");
		if (sign != null){
			"".equals(sign);
		}
	}

	@Override
	public void onClick(View v) {
		// Each case opens one screen and needs no result back; unknown ids fall through to default
		// and do nothing.
		switch (v.getId()) {
		case R.id.my_text_nickname:// 用户昵称
			// Opens login only when the stored phone number is exactly the empty string; otherwise
			// a nickname tap does nothing.
			if ("".equals(app.getPhoneNumber())) {
				Intent intent = new Intent(UserCenterActivity.this,
						UserLoginActivity.class);
				startActivity(intent);
			}
			break;

		case R.id.my_image_user_head: // 用户头像
		case R.id.my_iamge_setup: // 点击设置中
			// 判断是否有登陆
			if (app.getUserId2()!=null&&!"".equals(app.getUserId2())){
				// Both the avatar and the settings icon go to settings when a non-empty user id is
				// stored, and to UserLandActivity otherwise.
				Intent intent = new Intent(UserCenterActivity.this, UserSetupActivity.class);
					startActivity(intent);
			} else {
				Intent intent = new Intent(UserCenterActivity.this, UserLandActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.user_car_layout:
			Intent intent = new Intent(UserCenterActivity.this,
					UserCarListActivity.class);
			startActivity(intent);
			break;
		case R.id.my_illegal_linear:// 点击跳转到用户违章页面
			Intent illegal_intent = new Intent(UserCenterActivity.this,
					IllegalLookDownListActivity.class);
			startActivity(illegal_intent);
			break;
		case R.id.usercount:// 跳转到关注页面
			Intent user_of_Intent = new Intent(UserCenterActivity.this,
					FansActivity.class);
			// The follow count opens FansActivity with type 3, while the fans count opens it with
			// no extra, so FansActivity tells the two lists apart by this value.
			user_of_Intent.putExtra("type", 3);
			startActivity(user_of_Intent);
			break;
		case R.id.tousercount://粉丝
			Intent to_user_of_Intent = new Intent(UserCenterActivity.this,
					FansActivity.class);
			startActivity(to_user_of_Intent);
			break;
		case R.id.helpcount://帮助
			Intent ll_user_of_Intent = new Intent(UserCenterActivity.this,
					VisitorActivity.class);
			
			startActivity(ll_user_of_Intent);
			break;
		case R.id.ll_tiankong://天空
			Intent tkIntent = new Intent(UserCenterActivity.this,TianKongActivity.class);
			// TianKongActivity gets mark 1 and BaoLiaoActivity mark 5 as their only input.
			tkIntent.putExtra("mark", 1);
			startActivity(tkIntent);
			break;
		case R.id.ll_baoliao://爆料
			Intent bpIntent = new Intent(UserCenterActivity.this,BaoLiaoActivity.class);
			bpIntent.putExtra("mark", 5);
			startActivity(bpIntent);
			break;
		case R.id.ll_reward:// 我的提成
			Intent ti_chengIntent = new Intent(UserCenterActivity.this,
					UserRewardActivity.class);
			startActivity(ti_chengIntent);// 转到提成页面
			break;
		case R.id.ll_traffic://交通情况
			Intent ll_traffic_Intent = new Intent(UserCenterActivity.this,
					TrafficDetailsActivity.class);
			startActivity(ll_traffic_Intent);// 转到交通情况页面
			break;
		case R.id.ll_sky:
			Intent ll_sky_Intent = new Intent(UserCenterActivity.this,
					SkyActivity.class);
			startActivity(ll_sky_Intent);
			break;
		case R.id.ll_carservice://汽车服务
			Intent ll_carservice_Intent = new Intent(UserCenterActivity.this,
					NearbayMapActivity.class);
			startActivity(ll_carservice_Intent);
			break;
		case R.id.ll_illegal://查违章
			Intent ll_illegal_Intent = new Intent(UserCenterActivity.this,
					CheckViolationActivity.class);
			startActivity(ll_illegal_Intent);// 转到查违章
			break;
		case R.id.iv_search://添加好友
			Intent iv_search_Intent = new Intent(UserCenterActivity.this,
					AddFriendsActivity.class);
			startActivity(iv_search_Intent);
			break;
		case R.id.iv_chatlist://聊天
			// Reconnects with the stored token on every tap; the conversation list opens only from
			// the success callback.
			connect(app.getRongyunToken2());
			break;
		default:
			break;
		}
	}
	
	/**
	 * <p>
	 * 建立与融云服务器的连接
	 * </p>
	 * 
	 * @param token
	 */
	public void connect(String token) {

		// Callbacks run after connect returns. Only success leads on to the UI; an error or a bad
		// token is just logged, and the tap has no visible effect.
		RongIM.connect(token, new RongIMClient.ConnectCallback() {
			public void onConnectSuccess(String userId) {
				// The log tag is "LoginActivity" here even though the call comes from this screen,
				// so search logs by that tag.
				Log.d("LoginActivity", "--onSuccess" + "连接成功"
						+ userId);
				if (RongIM.getInstance() != null)
					RongIM.getInstance().startConversationList(UserCenterActivity.this);

			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {

				Log.d("LoginActivity", "--onError" + "错位" + errorCode);

			}

			@Override
			public void onTokenIncorrect() {

				Log.d("LoginActivity", "--onTokenIncorrect" + "Token 已经过期");

			}

			@Override
			public void onSuccess(String t) {
				// Sends the library's success callback to onConnectSuccess, which checks for a
				// RongIM instance before starting the conversation list.
				onConnectSuccess((String) t);
			}
		});
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.user_center_main);
		app = (SmApplication)getApplication();
		// Views are bound only after the layout is set; swapping these two lines would make every
		// findViewById return null.
		initViews();
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the profile on every return to the screen, so changes made in settings show
		// once the response arrives.
		loadUserData();
		// The login placeholders appear only when the id is non-null and empty; a null id takes
		// the else branch and shows the stored nickname.
		if (app.getUserId2()!=null&&"".equals(app.getUserId2())) {
			tvNickname.setText("请登陆/注册");
			tvUserCount.setText("关注  0/   ");
			tvToUserCount.setText("粉丝  0/   ");
			tvHelpCount.setText("帮助  0   ");
		} else {
			tvNickname.setText(app.getNickName2());
		}
		// Loads the same stored photo twice, as the avatar thumbnail and as a blurred copy behind
		// the header.
		ImageUtils.loadThumbnail(app.getUserPhoto(),ivUserHead);	
			ImageUtils.loadImageAndBlur(app.getUserPhoto(),ivBackground);
			StatService.onResume(this);
		
	}

	@Override
	public void onScroll(MyScrollView3 myScrollView3) {
		
		
	}

	/**
	 * Static so it captures no hidden outer reference; it reaches the screen through the activity
	 * field instead and writes that activity's package-private fields directly.
	 */
	static class UserCallback implements ResponseListener {
	    final UserCenterActivity activity;

	    UserCallback(UserCenterActivity userCenterActivity) {
	        this.activity = userCenterActivity;
	    }

	    @Override
	    public void onResponse(int requestTag, ServiceUrl service, String response) {
	        String string;
	        // Handles only ApiUrl services with request tag 1; anything else is dropped without a
	        // log.
	        if (service instanceof ServiceUrl.ApiUrl && requestTag == 1) {
	            try {
	                switch ((ServiceUrl.ApiUrl) service) {
	                    case USER_GETALL:
	                        // Fills the activity with the user's profile summary and refreshes it
	                        if (!"".equals(response)) {
	                            // An empty response skips all parsing, which leaves every field
	                            // with its earlier value.
	                            JSONObject json = JsonParser.parseObject(response);
	                            string = json.getString("status");
	                            // These three strings are read before the status check, so they
	                            // are updated even when status is not "1".
	                            this.activity.skyCount = json.getString("skycount");
	                            this.activity.albumCount = json.getString("albumcount");
	                            this.activity.roadCount = json.getString("roadcount");
	                            if ("1".equals(string)) {
	                                this.activity.userInfos = (UserInfos) new JsonParser(UserInfos.class).parseBean(json.getString("userInfo"));
	                                // getInteger returns null for a missing key, and unboxing that
	                                // into an int throws; the catch below then stops parsing,
	                                // keeping the counters already assigned while later ones and
	                                // the view stay unchanged.
	                                this.activity.unusedCountA = json.getInteger("carCount");
	                                this.activity.carCount = json.getInteger("cars");
	                                this.activity.certifiedCarCount = json.getInteger("crdcars");
	                                this.activity.flagVisible = json.getInteger("flag");
	                                this.activity.unusedCountB = json.getInteger("mark");
	                                this.activity.unusedCountC = json.getInteger("money");
	                                this.activity.followCount = json.getInteger("userCount");
	                                this.activity.fansCount = json.getInteger("toUserCount");
	                                this.activity.helpCount = json.getInteger("helpCount");
	                                // When userInfo is missing or parses to null, the counters are
	                                // still stored but refreshUserView is not called, so the
	                                // screen keeps its old values.
	                                if (this.activity.userInfos != null) {
	                                    this.activity.app.setNickName2(this.activity.userInfos.getNickname());
	                                    this.activity.app.setUserPhoto(this.activity.userInfos.getHeadUrl());
	                                    // A null sex throws here and is caught, leaving nickname
	                                    // and photo already saved to app while age, sex and
	                                    // address are not.
	                                    this.activity.app.setSex2(this.activity.userInfos.getSex().byteValue());
	                                    this.activity.age = this.activity.userInfos.getAge();
	                                    this.activity.sex = this.activity.userInfos.getSex().byteValue();
	                                    this.activity.app.setAddress2(this.activity.userInfos.getAddress());
	                                    // Runs on whatever thread HttpRequest uses to call
	                                    // onResponse, since it touches views directly.
	                                    this.activity.refreshUserView();

	                                    break;
	                                }
	                            }
	                        }
	                        return;
	                    default:
	                        return;
	                }
	            } catch (Exception e) {
	                // Any parse or data error only prints a stack trace, so the screen keeps its
	                // previous values.
	                e.printStackTrace();
	            }
	        }
	    }
	}
}
