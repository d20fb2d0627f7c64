/*
 * Shows another user's profile page and lets the signed-in user follow, unfollow, open related
 * lists or start a chat with that user. onCreate reads the target user id from the intent, builds
 * the views and sends the first profile request. Every HTTP request shares one ResponseHandler,
 * which writes the parsed fields back into this activity and then calls refreshUserInfo to draw
 * them. Scrolling to the bottom asks for the next page of condition items, and scroll position
 * fades in the title bar background. followState is the flag that the follow button, block and
 * remove actions all check before they send a request.
 */
package com.telnorel.smartcar.friends;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.stat.StatService;
import com.telnorel.smartcar.config.ServerConfig;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.friends.vo.ConditionListVO;
import com.telnorel.smartcar.tool.ImageUtils;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.view.AnimationUtil;
import com.telnorel.smartcar.view.BorderScrollView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.friends.adapter.ConditionListAdapter;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.json.JsonParser;

/**
 * 用户详情页面
 */
public class OthersActivity extends BaseActivity implements View.OnClickListener, BorderScrollView.OnScrollListener {

	private BorderScrollView scrollView;
	private LinearLayout titleLayout;
	private ImageView backButton;
	private ImageView moreButton;// 拉黑移除选项
	// 拉黑和移除
	private TextView blacklistText;
	private TextView removeText;
	private TextView cancelText;
	private LinearLayout reportLayout;
	private LinearLayout albumLayout;
	private LinearLayout skyLayout;

	private TextView attentionText;
	private TextView fansText;
	private TextView helpText; // 访客、脚印、谁看过我
	private TextView distanceText;// 距离
	private TextView ageText;// 年龄
	private TextView nicknameText;// 昵称
	private TextView carNameText;// 爱车名称
	private ImageView carLogoImage;// 车的logo
	private ImageView headImage;// 头像
	private ImageView sexImage;
	private ImageView backgroundImage;// 背景图片
	ImageView addFriendButton;// 添加为好友
	private TextView roadCountText;// 路况数量
	private TextView skyCountText;// 天空数量
	private ImageView chatButton;// 聊天按钮

	/**
	 * imageBaseUrl is joined to the signed-in user's photo path when that user's info is set after
	 * connecting to RongIM.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private String imageBaseUrl = ServerConfig.imgUrl;
	String distance;
	String nickname;
	String age;
	String rongId;
	String helpCount;
	String attentionCount;
	String fansCount;
	String carName;
	String carLogoUrl;
	String roadCount;
	String skyCount;
	String avatar;
	String backgroundUrl;
	/**
	 * followState 0 means the viewer already follows this user and any other value means not
	 * following; the profile response sets it and a successful follow sets it to 0.
	 */
	int followState;
	int friendState;
	private int toUserId;
	private String userId;
	String sex;
	String phone;
	String signature;
	String city;
	String birthday;
	String school;
	String bio;
	String job;
	String hometown;
	String region;
	String toUserName;
	String address;
	String defaultCarId;
	String email;
	String head;
	String id;
	String nameHead;

	LinearLayout otherLayout;
	/**
	 * Holds condition items from every page loaded; new pages are appended and it is never
	 * cleared, so the grid adapter keeps showing this same list.
	 */
	List<ConditionListVO> conditions = new ArrayList<ConditionListVO>();

	GridView gridView;

	private SmApplication app;
	private View reportView;

	/**
	 * 分页请求的起始位置
	 */
	public int pageIndex = 1;

	/**
	 * HTTP请求后的监听器
	 */
	ResponseListener callback = new ResponseHandler(this);

	/**
	 * 请求他人的 数据
	 * 
	 * @param toUserId2
	 */
	private void requestVisitors(int toUserId2, int count, int start) {
		// The "page" parameter carries the page size and "start" carries the offset; the viewer's
		// latitude and longitude go along with each request.
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", app.getUserId2());
		map.put("toUserId", toUserId2 + "");
		map.put("lat", SmApplication.latitude + "");
		map.put("lng", SmApplication.longitude + "");
		map.put("page", count + "");
		map.put("start", start + "");
		HttpRequest request = new HttpRequest(this);
		request.send(callback, ServiceUrl.ApiUrl.VISIT_VISITOTHERS, ServiceUrl.ApiUrl.VISIT_VISITOTHERS.getUrl(), map,
				RequestMode.DEFAULT, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_others);
		app = (SmApplication) getApplication();
		// Falls back to 0 when the intent has no "touserid" extra.
		toUserId = getIntent().getIntExtra("touserid", 0);
		// The "userid" extra may be any type, so it is turned into a string; it stays null when
		// there are no extras or no such key.
		Object extraUserId = getIntent().getExtras() == null ? null : getIntent().getExtras().get("userid");
		userId = extraUserId == null ? null : String.valueOf(extraUserId);

		initViews();
	}

	/**
	 * 获取状态栏高度
	 * 
	 * @param context
	 * @return
	 */
	public static int getStatusBarHeight(Context context) {
		// Reads the platform's status_bar_height dimension; getIdentifier returns 0 when it is not
		// found, and then the height is 0.
		int result = 0;
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * 取消关注
	 * 
	 * @param Id
	 */
	private void cancelAttention(int Id) {
		// The server key is "touserId" with a lowercase u, unlike "toUserId" in the profile
		// request.
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", app.getUserId2());
		map.put("touserId", Id + "");
		HttpRequest request = new HttpRequest(this);
		request.send(callback, ServiceUrl.ApiUrl.ATTENTION_ATTENTIONCANCEL, ServiceUrl.ApiUrl.ATTENTION_ATTENTIONCANCEL.getUrl(),
				map, RequestMode.DEFAULT, false);
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		titleLayout = (LinearLayout) findViewById(R.id.title);

		// 在沉浸模式的时候设置沉浸状态栏
		applyStatusBarPadding(findViewById(R.id.title));

		// The title takes focus first when the page opens.
		titleLayout.setFocusable(true);
		titleLayout.setFocusableInTouchMode(true);
		titleLayout.requestFocus();
		// The title background starts fully transparent, and onScrolled raises its alpha as the
		// page scrolls down.
		titleLayout.getBackground().setAlpha(0);
		scrollView = (BorderScrollView) findViewById(R.id.scrollView);
		scrollView.setOnScrollListener(this);

		gridView = (GridView) findViewById(R.id.gv_view);

		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		moreButton = (ImageView) findViewById(R.id.iv_dian);
		moreButton.setOnClickListener(this);

		// 拉黑和移除的父布局
		reportView = findViewById(R.id.include_report);

		blacklistText = (TextView) findViewById(R.id.tv_lahei);
		blacklistText.setOnClickListener(this);
		removeText = (TextView) findViewById(R.id.tv_yichu);
		removeText.setOnClickListener(this);
		cancelText = (TextView) findViewById(R.id.tv_cancel);
		cancelText.setOnClickListener(this);

		reportLayout = (LinearLayout) findViewById(R.id.ll_baoliao);
		reportLayout.setOnClickListener(this);
		albumLayout = (LinearLayout) findViewById(R.id.ll_xiangce);// 相册
		albumLayout.setOnClickListener(this);
		skyLayout = (LinearLayout) findViewById(R.id.ll_tiankong);// 天空
		skyLayout.setOnClickListener(this);

		attentionText = (TextView) findViewById(R.id.tv_attention);// 关注
		attentionText.setOnClickListener(this);

		fansText = (TextView) findViewById(R.id.tv_fans);
		fansText.setOnClickListener(this);
		helpText = (TextView) findViewById(R.id.tv_helpCount);
		helpText.setOnClickListener(this);
		distanceText = (TextView) findViewById(R.id.tv_distance);
		ageText = (TextView) findViewById(R.id.tv_age);
		nicknameText = (TextView) findViewById(R.id.tv_nickname);
		carNameText = (TextView) findViewById(R.id.tv_defaultCarName);
		headImage = (ImageView) findViewById(R.id.iv_head);
		sexImage = (ImageView) findViewById(R.id.iv_sex);
		backgroundImage = (ImageView) findViewById(R.id.iv_imageback);

		addFriendButton = (ImageView) findViewById(R.id.iv_addfriends);
		addFriendButton.setOnClickListener(this);
		roadCountText = (TextView) findViewById(R.id.tv_roadcount);
		skyCountText = (TextView) findViewById(R.id.tv_skycount);
		chatButton = (ImageView) findViewById(R.id.iv_chat);
		chatButton.setOnClickListener(this);
		carLogoImage = (ImageView) findViewById(R.id.in_carlog);
		otherLayout = (LinearLayout) findViewById(R.id.ll_xiong_other);

		// Requests the first page of 6 items, with pageIndex at 1, so the handler builds a new
		// adapter.
		requestVisitors(toUserId, 6, pageIndex);
	}

	/**
	 * 滑动监听
	 */
	@Override
	public void onScrolled(int scrollY) {
		System.out.println("oldt===" + scrollY);
		// Between 11 and 499 pixels, alpha is scrollY divided by 2.5, so 250 gives 100 and 499
		// gives 199; at 10 or less it is 0, and from 500 up it jumps to 255. The "< 20" branch is
		// only reached for values of 10 or less.
		if (scrollY < 500 && scrollY > 10) {
			double alpha = Double.valueOf(scrollY) / 2.5;
			titleLayout.getBackground().setAlpha((int) alpha);
		} else if (scrollY < 20) {
			titleLayout.getBackground().setAlpha(0);
		} else if (scrollY >= 500) {
			titleLayout.getBackground().setAlpha(255);
		}
	}

	@Override
	public void onReachBottom() {
		// If nothing has loaded yet, the offset goes back to 1 and the next response builds a new
		// adapter; otherwise the offset moves by the page size of 6.
		if (conditions.size() <= 0) {
			pageIndex = 1;
		} else {
			pageIndex = pageIndex + 6;
		}
		requestVisitors(toUserId, 6, pageIndex);
	}

	@Override
	public void onReachTop() {
	}

	@Override
	public void onClick(View view) {
		// Each destination takes the target id, but under different extra keys ("touserid" or
		// "toUserId"), and each key must match what the opened activity reads.
		switch (view.getId()) {
			case R.id.ll_baoliao:
				Intent reportIntent = new Intent(this, BaoLiaoActivity.class);
				reportIntent.putExtra("touserid", toUserId);
				startActivity(reportIntent);
				break;
			// Follow only sends a request when the viewer is not already following; tapping while
			// following does nothing.
			case R.id.iv_addfriends:
				// 添加好友 关注
				if (followState != 0) {// 0是已经关注
					System.out.println("关他注");
					addAttention(toUserId);
				}

				break;
			case R.id.iv_chat:
				// Chat needs the RongIM token kept by the application; without one, the user only
				// sees a toast.
				if (app.getRongyunToken2() != null) {
					connectRongIM(app.getRongyunToken2());
				} else
					Toast.makeText(OthersActivity.this, "Token不能为空", Toast.LENGTH_SHORT).show();
				break;
			case R.id.tv_helpCount:
				Intent helpIntent = new Intent(this, VisitorActivity.class);
				helpIntent.putExtra("type", 14);
				helpIntent.putExtra("toUserId", toUserId);
				startActivity(helpIntent);
				break;
			// The attention and fans lists both open FansActivity, told apart only by the type
			// extra, 12 or 13.
			case R.id.tv_attention:
				Intent intentAttention = new Intent(this, FansActivity.class);
				intentAttention.putExtra("type", 12);
				intentAttention.putExtra("toUserId", toUserId);
				startActivity(intentAttention);
				break;
			case R.id.tv_fans:
				Intent intentFans = new Intent(this, FansActivity.class);
				intentFans.putExtra("type", 13);
				intentFans.putExtra("toUserId", toUserId);
				startActivity(intentFans);
				break;
			case R.id.ll_xiangce:
				// 相册
				Intent pavblumIntent = new Intent(this, AlbumActivity.class);
				pavblumIntent.putExtra("touserid", toUserId);
				startActivity(pavblumIntent);
				break;
			case R.id.ll_tiankong:
				// 天空
				Intent ptIntent = new Intent(this, TianKongActivity.class);
				ptIntent.putExtra("touserid", toUserId);
				startActivity(ptIntent);
				break;
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_dian:
				// The block and remove overlay is shown with an animation from AnimationUtil, and
				// tv_cancel hides it again the same way.
				reportView.setVisibility(View.VISIBLE);
				reportView.setAnimation(AnimationUtil.createAnimation(0, 255, 300));
				break;
			case R.id.tv_cancel:
				reportView.setVisibility(View.GONE);
				reportView.setAnimation(AnimationUtil.createAnimation(255, 0, 300));
				break;
			// Block and remove both send the same unfollow request, and only when followState is
			// 0; when it succeeds, the handler closes this page.
			case R.id.tv_lahei:

				/**
				 * 拉黑 - 取消关注
				 */
				if (followState == 0) {
					cancelAttention(toUserId);
				} else {
					Toast.makeText(this, "你还没有关注TA不能拉黑", Toast.LENGTH_SHORT).show();
				}

				break;
			case R.id.tv_yichu:
				/**
				 * 移除 - 取消关注
				 */
				if (followState == 0) {
					cancelAttention(toUserId);
				} else {
					Toast.makeText(this, "你还没有关注TA不能移除", Toast.LENGTH_SHORT).show();
				}

				break;
			default:
				break;
		}
	}

	/**
	 * 关注
	 * 
	 * @param Id
	 */
	public void addAttention(int Id) {
		// Sends the same body as cancelAttention; the handler updates followState and the button
		// only when the server status is "1".
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", app.getUserId2());
		map.put("touserId", Id + "");
		HttpRequest request = new HttpRequest(this);
		request.send(callback, ServiceUrl.ApiUrl.ATTENTION_ATTENTIONADD, ServiceUrl.ApiUrl.ATTENTION_ATTENTIONADD.getUrl(), map,
				RequestMode.DEFAULT, false);

	}

	/**
	 * 沉浸状态栏时为视图留出状态栏高度
	 * 
	 * @param v
	 */
	protected void applyStatusBarPadding(View v) {
		// The translucent status bar needs API 19 or higher; on older devices neither the flag nor
		// the padding is applied.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Translucent status bar
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// The status bar height becomes top padding so the title is not drawn under the
			// translucent bar; the other three sides are set to 0.
			v.setPadding(0, getStatusBarHeight(getBaseContext()), 0, 0);
		}
	}

	/** 融云链接登陆 */
	public void connectRongIM(String s) {

		// The callbacks come from RongIM; only onSuccess opens the chat, and errors or a bad token
		// are only logged.
		RongIM.connect(s, new RongIMClient.ConnectCallback() {

			@Override
			public void onSuccess(String s) {
				Log.d("LoginActivity", "--onSuccess" + "连接成功" + s);
				Toast.makeText(OthersActivity.this, "连接成功", Toast.LENGTH_SHORT).show();
				// 设置自己的信息

				if (RongIM.getInstance() != null) {
					// rongId and nickname come from the profile response, so the chat opens with
					// whatever values the handler last stored.
					RongIM.getInstance().startPrivateChat(OthersActivity.this, rongId, nickname);
				}
				// s here is the user id that the connect call returns, not the token; it is paired
				// with the signed-in user's own nickname and photo URL.
				RongIM.getInstance().setCurrentUserInfo(
						new UserInfo(s, app.getNickName2(), Uri.parse(imageBaseUrl + app.userPhoto)));
				// Makes RongIM attach the current user info set above to sent messages.
				RongIM.getInstance().setMessageAttachedUserInfo(true);
			}

			@Override
			public void onError(RongIMClient.ErrorCode e) {
				Log.d("LoginActivity", "--onError" + "错位" + e);
			}

			@Override
			public void onTokenIncorrect() {
				Log.d("LoginActivity", "--onTokenIncorrect" + "Token 已经过期");
			}
		});
	}

	/**
	 * 设置用户的数据
	 */
	public void refreshUserInfo() {
		attentionText.setText("关注 " + attentionCount + "   /");
		fansText.setText("粉丝  " + fansCount + "   /");
		helpText.setText("帮助  " + helpCount);

		// Sex "1" shows the male icon, and any other value shows the female icon.
		if (sex.equals("1")) {
			sexImage.setImageResource(R.drawable.icon_men);
		} else {
			sexImage.setImageResource(R.drawable.icon_women);
		}
		// Both friendState branches set the same image, so only followState changes the button:
		// following, or follow.
		if (followState == 0) {// 是否是自己更关注的人」 0 - 是 ， 1 - 否」
			// 关注
			addFriendButton.setImageResource(R.drawable.button_following);
			if (friendState == 0) {
				addFriendButton.setImageResource(R.drawable.button_following);
			} else {
				addFriendButton.setImageResource(R.drawable.button_following);
			}

		} else {
			// 点一下加关注
			addFriendButton.setImageResource(R.drawable.button_follow);
		}
		roadCountText.setText(roadCount + "");
		skyCountText.setText(skyCount + "");

		// distance is read as whole meters; for example 850 shows "850 M" and 1500 becomes 1.5,
		// formatted with one decimal as "1.5 KM".
		int dis = Integer.parseInt(distance);
		if (dis < 1000) {
			distanceText.setText("距离你  " + distance + " M");
		} else if (dis >= 1000) {
			float length = (float) (dis / 1000.0);
			DecimalFormat decimalFormat = new DecimalFormat("0.0");// 格式化小数
			String format = decimalFormat.format(length);
			distanceText.setText("距离你  " + format + " KM");
		}

		ageText.setText(age + "");
		nicknameText.setText(nickname);
		// A null or empty car name shows the placeholder text instead of a car label.
		if (carName == null || "".equals(carName)) {
			carNameText.setText("TA还没有添加爱车 ");
		} else {
			carNameText.setText("爱车 " + carName);
		}

		// The same avatar URL is used twice, once as the head thumbnail and once blurred for the
		// background image.
		ImageUtils.loadThumbnail(avatar, headImage);
		ImageUtils.loadImageAndBlur(avatar, backgroundImage);
		// 获取汽车的logo
		ImageUtils.loadImage(this, carLogoUrl, carLogoImage);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name given to trackBeginPage here must match the one in onPause so the two
		// calls pair up.
		StatService.trackBeginPage(this, "他人个人中心");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.trackEndPage(this, "他人个人中心");
	}

	/**
	 * The handler is static and reaches the page only through the activity it was given, setting
	 * its fields directly.
	 */
	static class ResponseHandler implements ResponseListener {
		private ConditionListAdapter conditionAdapter;
		private final OthersActivity activity;

		ResponseHandler(final OthersActivity activity){
			this.activity = activity;

		}

		@Override
		public void onResponse(int statusCode, ServiceUrl url, String json) {
			if ((url instanceof ApiUrl)) {
				// Only status code 1 is handled; any other code is ignored without a message.
				if (statusCode == 1) {
					try {
						switch ((ApiUrl) url) {
						case VISIT_VISITOTHERS:
							// An empty body is skipped; no fields change and no toast is shown.
							if(!"".equals(json)){
								JSONObject jObject =JsonParser.parseObject(json);
								String status = jObject.getString("status");
								String msg = jObject.getString("msg");
								String flag = jObject.getString("flag");
								String eachs = jObject.getString("eachs");
								// flag, eachs, road count, sky count and user name are stored
								// before the status check, so they change even when the server
								// reports failure.
								activity.followState= Integer.parseInt(flag);
								activity.friendState= Integer.parseInt(eachs);
								activity.roadCount = jObject.getString("roadcount");
								activity.skyCount = jObject.getString("skycount");
								activity.toUserName = jObject.getString("toUserName");
								// Distance, counts and every userInfo field are read only on
								// status "1"; refreshUserInfo then draws them all.
								if(status!=null&&!status.equals("")&& status.equals("1")){//判断是否成功

									String conditionList = jObject.getString("conditionList");
									JSONObject userJsonObject = jObject.getJSONObject("userInfo");

									activity.distance = jObject.getString("distance");
									activity.helpCount = jObject.getString("helpCount");
									activity.fansCount = jObject.getString("toUserCount");
									activity.attentionCount = jObject.getString("userCount");

									activity.address = userJsonObject.getString("address");
									activity.age = userJsonObject.getString("age");
									activity.birthday = userJsonObject.getString("birthDate");
									activity.carName = userJsonObject.getString("defaultCarName");
									activity.defaultCarId = userJsonObject.getString("defaultCarid");
									activity.carLogoUrl = userJsonObject.getString("defaultCarUrl");
									activity.email = userJsonObject.getString("email");
									activity.head = userJsonObject.getString("head");
									activity.avatar = userJsonObject.getString("headUrl");
									activity.id = userJsonObject.getString("id");
									activity.nameHead = userJsonObject.getString("nameHead");
									activity.nickname = userJsonObject.getString("nickname");
									activity.phone = userJsonObject.getString("phoneNum");
									activity.sex = userJsonObject.getString("sex");
									activity.signature = userJsonObject.getString("signature");
									activity.rongId = userJsonObject.getString("userid");
									// The conditionList JSON string is parsed into ConditionListVO
									// items and appended to the activity's shared list.
									JsonParser<ConditionListVO> jsonParser = new JsonParser<ConditionListVO>(ConditionListVO.class);
									List<ConditionListVO> conditionList2 =new ArrayList<ConditionListVO>();
									conditionList2 = (List<ConditionListVO>) jsonParser.parseList(conditionList);
									for (ConditionListVO listVO : conditionList2) {
										activity.conditions.add(listVO);
									}
									// On the first page a new adapter is bound to the grid over
									// the shared list; later pages only notify the adapter made
									// then.
									if(activity.pageIndex==1){
										conditionAdapter = new ConditionListAdapter(activity, activity.conditions);
										activity.gridView.setAdapter(conditionAdapter);
									}else{
										conditionAdapter.notifyDataSetChanged();
									}
									// The conditions section is hidden when no items have loaded
									// at all.
									if(activity.conditions.size()<=0){
										activity.otherLayout.setVisibility(View.GONE);
									}
									// Runs only after every field has been set, since it reads
									// counts, sex, distance and images from them.
									activity.refreshUserInfo();
									break;
								}else{
									Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
								}
							}
							break;
						case ATTENTION_ATTENTIONADD:
							if(!"".equals(json)){
								JSONObject jObject =JsonParser.parseObject(json);
								String status = jObject.getString("status");
								String msg = jObject.getString("msg");
								// On success the button changes to following and followState
								// becomes 0, so tapping again sends no request.
								if(status!=null&&!status.equals("")&& status.equals("1")){//判断是否成功
									Toast.makeText(activity, "关注成功", Toast.LENGTH_SHORT).show();
									activity.followState = 0;
									activity.addFriendButton.setImageResource(R.drawable.button_following);
								}
								break;
							}
							// This failure toast is only reached when the body is empty; a
							// non-empty body with a failed status breaks out with no message.
							Toast.makeText(activity, "关注失败", Toast.LENGTH_SHORT).show();
							break;
						case ATTENTION_ATTENTIONCANCEL:
							if(!"".equals(json)){
								JSONObject jObject =JsonParser.parseObject(json);
								String status = jObject.getString("status");
								String msg = jObject.getString("msg");
								if(status!=null&&!status.equals("")&&status.equals("1")){//判断是否成功
									Toast.makeText(activity, "移除成功", Toast.LENGTH_SHORT).show();
									// A successful unfollow closes the profile page instead of
									// redrawing the button.
									activity.finish();
									break;
								}else{
									Toast.makeText(activity, "移除失败", Toast.LENGTH_SHORT).show();
								}
							}
						// After the removal-failure toast, control falls into default, which does
						// nothing more.
						default:
							break;
						}
					} catch (Exception e) {
						// Any failure while parsing or updating, such as a number format error or
						// a missing object, is printed here, and the page stays as it was.
						e.printStackTrace();
					}
				}
			}
		}

		}
}
