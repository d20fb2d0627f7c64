/*
 * Login entry screen that offers WeChat authorization or a hand-off to phone login. The WeChat
 * path is a chain of HTTP calls, each started from the previous response. requestAccessToken
 * exchanges an authorization code for accessToken and openId. fetchWxUserInfo loads nickname,
 * avatar and sex. addWxUserInfo registers the user and, on status "1", fills SmApplication and
 * asks for a share code and the RONGYUN_TOKEN. That last response opens SmartcarMainActivity. The
 * steps pass data through instance fields, so each request relies on the fields set by the step
 * before it.
 */
package com.telnorel.smartcar.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;

import java.util.HashMap;
import java.util.Map;
import com.telnorel.smartcar.main.SmartcarMainActivity;

/**
 * 登录入口页面：微信登录、手机号登录
 */
public class UserLandActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * APP_ID is used both to create and register the IWXAPI and as the "appid" of the token
	 * exchange; APP_SECRET is sent as "secret" in that same request.
	 */
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

	/**
	 * Static handle to the live instance; it is set in onCreate and cleared in onDestroy.
	 */
	public static UserLandActivity activityInstance;

	SmApplication app;
	private IWXAPI wxApi;
	/** 0：登录后跳转到添加车辆页面 */
	private int mark = -1;

	/**
	 * Filled in step by step: accessToken and openId by the WX_ACCESS_TOKEN response, the next
	 * three by userInfoListener. Later requests read them, so calling one out of order sends null
	 * values.
	 */
	String accessToken;
	String openId;
	String nickname;
	String headImgUrl;
	/**
	 * Defaults to "1" until the user-info response overwrites it. It is later passed to
	 * Integer.parseInt, so a missing or non-numeric value throws into the handler's catch and the
	 * login stops.
	 */
	String sex = "1";

	/**
	 * One handler serves the token, add-user, share-code and RONGYUN_TOKEN requests, dispatching
	 * on the ServiceUrl each callback carries.
	 */
	ResponseListener responseListener = new ResponseHandler(this);

	/** 微信用户信息 */
	ResponseListener userInfoListener = new ResponseListener() {

		@Override
		public void onResponse(int code, ServiceUrl url, String body) {
			// Network failures arrive as code 1 with an empty body, so the empty check is what
			// skips them; any other code or URL is ignored.
			if (url == ApiUrl.WX_USERINFO && code == 1 && !"".equals(body)) {
				try {
					JSONObject json = JsonParser.parseObject(body);
					nickname = json.getString("nickname");
					headImgUrl = json.getString("headimgurl");
					sex = json.getString("sex");
					// Called only after the three fields are assigned, because addWxUserInfo reads
					// them when building its parameters.
					addWxUserInfo();
				} catch (Exception e) {
					// A parse failure only logs; the chain ends here without any message to the
					// user.
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_land);
		activityInstance = this;
		app = (SmApplication) getApplication();
		// Stays -1 when the extra is absent; only a value other than -1 is forwarded to the phone
		// login screen.
		mark = getIntent().getIntExtra("mark", -1);
		wxApi = WXAPIFactory.createWXAPI(this, APP_ID);
		// Must happen before any click, since the WeChat button's sendReq goes through this
		// instance.
		wxApi.registerApp(APP_ID);
		setPadding(findViewById(R.id.include_title));
		((TextView) findViewById(R.id.tv_title)).setText("登录");
		((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
		findViewById(R.id.ll_weixin_login).setOnClickListener(this);
		findViewById(R.id.ll_phone_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.ll_weixin_login:// 微信授权登录，结果回到 WXEntryActivity
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "smartcar_login";
			// A false return is taken as the client being absent, and only a toast is shown.
			if (!wxApi.sendReq(req)) {
				Toast.makeText(this, "您还未安装微信客户端！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.ll_phone_login:
			Intent intent = new Intent(this, UserLoginActivity.class);
			if (mark != -1) {
				intent.putExtra("mark", mark);
			}
			startActivity(intent);
			// Finishing here means back from the phone login screen does not return to this page.
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 用微信授权码换取 access_token（授权码由 WXEntryActivity 交回）
	 */
	public void requestAccessToken(String code) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appid", APP_ID);
		params.put("secret", APP_SECRET);
		params.put("code", code);
		params.put("grant_type", "authorization_code");
		// The reply is handled by ResponseHandler's WX_ACCESS_TOKEN case, which continues the
		// chain.
		new HttpRequest(this).send(responseListener, ApiUrl.WX_ACCESS_TOKEN,
				ApiUrl.WX_ACCESS_TOKEN.getUrl(), params, RequestMode.DEFAULT, false);
	}

	/**
	 * 获取微信用户信息
	 */
	void fetchWxUserInfo() {
		Map<String, String> params = new HashMap<String, String>();
		// Both values come from the WX_ACCESS_TOKEN response; they are null if this runs first.
		params.put("access_token", accessToken);
		params.put("openid", openId);
		// This request goes to userInfoListener, not the shared handler.
		new HttpRequest(this).send(userInfoListener, ApiUrl.WX_USERINFO,
				ApiUrl.WX_USERINFO.getUrl(), params, RequestMode.DEFAULT, false);
	}

	/**
	 * 把微信用户信息登记到服务器
	 */
	void addWxUserInfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("openId", openId);
		params.put("nickname", nickname);
		params.put("headImgUrl", headImgUrl);
		params.put("sex", sex);
		new HttpRequest(this).send(responseListener, ApiUrl.WX_ADD_USERINFO,
				ApiUrl.WX_ADD_USERINFO.getUrl(), params, RequestMode.DEFAULT, false);
	}

	/**
	 * 获取分享二维码
	 */
	void requestShareCode(String userId, String type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("type", type);
		new HttpRequest(this).send(responseListener, ApiUrl.SHARE_CODE,
				ApiUrl.SHARE_CODE.getUrl(), params, RequestMode.DEFAULT, false);
	}

	/**
	 * 请求融云（堵聊）token
	 */
	void requestRongYunToken() {
		Map<String, String> params = new HashMap<String, String>();
		// The id is read back from the application, so setUserId must already have run; the
		// WX_ADD_USERINFO branch does this before calling here.
		params.put("userId", app.getUserId2());
		new HttpRequest(this).send(responseListener, ApiUrl.RONGYUN_TOKEN,
				ApiUrl.RONGYUN_TOKEN.getUrl(), params, RequestMode.DEFAULT, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The identity check keeps an older instance being destroyed from clearing the reference
		// to a newer one.
		if (activityInstance == this) {
			activityInstance = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Opens a page-tracking span under the same label that onPause closes.
		StatService.trackBeginPage(this, "登录");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.trackEndPage(this, "登录");
	}

	/**
	 * Static nested class that reaches the screen only through the activity reference passed in.
	 */
	static class ResponseHandler
	  implements ResponseListener
	{
	  final UserLandActivity activity;

	  ResponseHandler(UserLandActivity paramUserLandActivity)
	  {
	    activity = paramUserLandActivity;
	  }

	  @Override
	  public void onResponse(int paramInt, ServiceUrl paramServiceUrl, String paramString)
	  {
	    // Responses with any code other than 1 are dropped without feedback.
	    if (((paramServiceUrl instanceof ServiceUrl.ApiUrl)) && (paramInt == 1)) {
	      try
	      {
	        ServiceUrl.ApiUrl apiUrl = (ServiceUrl.ApiUrl) paramServiceUrl;
	        switch (apiUrl)
	        {
	        case WX_ACCESS_TOKEN: 
	          if (!"".equals(paramString))
	          {
	            JSONObject json = JsonParser.parseObject(paramString);
	            activity.accessToken = json.getString("access_token");
	            // These values are read but discarded; only access_token and openid are kept.
	            json.getString("expires_in");
	            json.getString("refresh_token");
	            activity.openId = json.getString("openid");
	            json.getString("scope");
	            System.out.println("access_token:" + activity.accessToken);
	            activity.fetchWxUserInfo();
	          }
	          break;
	        case WX_ADD_USERINFO: 
	          if (!"".equals(paramString))
	          {
	            JSONObject json = JsonParser.parseObject(paramString);
	            json.getString("msg");
	            String status = json.getString("status");
	            String userId = json.getString("userId");
	            // A response without "status" makes equals throw, which the outer catch only logs.
	            if (status.equals("1"))
	            {
	              activity.app.setNickName2(activity.nickname);
	              activity.app.setUserPhoto(activity.headImgUrl);
	              activity.app.setUserId(userId);
	              activity.app.userType = "0";// 已登录用户
	              activity.app.setSex2(Integer.parseInt(activity.sex));
	              activity.app.loginState = 0;

	              // The share-code and token requests are sent back to back; only the token
	              // response leads to the main screen.
	              activity.requestShareCode(userId, "yh");

	              activity.requestRongYunToken();
	              Toast.makeText(activity, "登陆成功！", Toast.LENGTH_LONG).show();
	            }
	            else
	            {
	              Toast.makeText(activity, "登陆失败！", Toast.LENGTH_LONG).show();
	            }
	          }
	          break;
	        case RONGYUN_TOKEN: 
	          if (!"".equals(paramString))
	          {
	            JSONObject json = JsonParser.parseObject(paramString);
	            String status = json.getString("status");
	            String msg = json.getString("msg");
	            // Both branches open SmartcarMainActivity; success additionally stores the token,
	            // failure shows a toast.
	            if ("1".equals(status))
	            {
	              String token = json.getString("token");
	              activity.app.setRongyunToken2(token);
	              System.out.println("token" + token);
	              Intent intent = new Intent(activity, SmartcarMainActivity.class);
	              activity.startActivity(intent);
	              activity.finish();
	            }
	            else
	            {
	              System.out.println("msg requestrongyun" + msg);
	              Toast.makeText(activity, "获得Token失败！", Toast.LENGTH_LONG).show();

	              UserLandActivity.activityInstance.finish();
	              Intent intent = new Intent(activity, SmartcarMainActivity.class);
	              activity.startActivity(intent);
	              activity.finish();
	            }
	          }
	          break;
	        case SHARE_CODE: 
	          if (!"".equals(paramString))
	          {
	            // The image URL is stored even if the field is absent, in which case it is null.
	            String imgUrl = JsonParser.parseObject(paramString).getString("imgUrl");
	            activity.app.setQrCode(imgUrl);
	          }
	          break;
	        default:
	          break;
	        }
	      }
	      catch (Exception e)
	      {
	        e.printStackTrace();
	      }
	    }
	  }
	}
}
