/*
 * Receives the result of a WeChat authorization and, when no login screen is waiting for it,
 * carries the login through a chain of HTTP requests. Each step's reply handler stores values in
 * this activity's fields and then sends the next request. The chain exchanges the code for a token
 * and open id, reads the user's profile, and registers that profile with the server. After the
 * server accepts the profile, it fills the SmApplication session, asks for the chat token, and
 * then opens Main2Activity. A reply that fails or does not parse stops the chain at that step.
 */
package com.telnorel.smartcar.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.user.UserLandActivity;

import java.util.HashMap;
import java.util.Map;
import com.telnorel.smartcar.main.Main2Activity;

/**
 * 微信回调页面：接收微信授权登录的结果
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxApi;
	SmApplication userInfo;

	String accessToken;
	String openId;
	String nickName;
	String headImgUrl;
	/**
	 * Sex stays at this default until the profile reply sets it.
	 */
	String sex = "1";

	/**
	 * ResponseHandler handles the replies for the token exchange, the profile registration and the
	 * chat token.
	 */
	ResponseListener responseListener = new ResponseHandler(this);

	/** 微信用户信息 */
	ResponseListener userInfoListener = new ResponseListener() {

		@Override
		public void onResponse(int code, ServiceUrl url, String body) {
			// Only a non-empty reply with task code 1 for the user-info URL is parsed. Its fields
			// must be stored before addUserInfo reads them.
			if (url == ApiUrl.WX_USERINFO && code == 1 && !"".equals(body)) {
				try {
					JSONObject json = JsonParser.parseObject(body);
					nickName = json.getString("nickname");
					headImgUrl = json.getString("headimgurl");
					sex = json.getString("sex");
					addUserInfo();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userInfo = (SmApplication) getApplication();
		// The app must be registered under APP_ID before handleIntent runs; handleIntent delivers
		// the callback to onReq or onResp.
		wxApi = WXAPIFactory.createWXAPI(this, UserLandActivity.APP_ID);
		wxApi.registerApp(UserLandActivity.APP_ID);
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the newest intent so that later getIntent calls see it instead of the one that
		// first started this activity.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
			String code = ((SendAuth.Resp) resp).code;
			// When the login screen is alive, it takes the code and runs its own exchange, so this
			// activity only has to close.
			if (UserLandActivity.activityInstance != null) {
				// 从登录页面发起的授权：交回登录页面继续登录
				UserLandActivity.activityInstance.requestAccessToken(code);
				finish();
			} else {
				requestAccessToken(code);
			}
		} else {
			// A non-OK error code, or a response that is not an authorization response, only shows
			// a toast and closes.
			Toast.makeText(this, "微信授权失败！", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	/**
	 * 用授权码换取 access_token
	 */
	void requestAccessToken(String code) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appid", UserLandActivity.APP_ID);
		params.put("secret", UserLandActivity.APP_SECRET);
		params.put("code", code);
		params.put("grant_type", "authorization_code");
		new HttpRequest(this).send(responseListener, ApiUrl.WX_ACCESS_TOKEN,
				ApiUrl.WX_ACCESS_TOKEN.getUrl(), params, RequestMode.DEFAULT, false);
	}

	/**
	 * 获取微信用户信息
	 */
	void requestUserInfo() {
		Map<String, String> params = new HashMap<String, String>();
		// accessToken and openId come from the WX_ACCESS_TOKEN reply, so this request must run
		// after that reply.
		params.put("access_token", accessToken);
		params.put("openid", openId);
		new HttpRequest(this).send(userInfoListener, ApiUrl.WX_USERINFO,
				ApiUrl.WX_USERINFO.getUrl(), params, RequestMode.DEFAULT, false);
	}

	/**
	 * 把微信用户信息登记到服务器
	 */
	void addUserInfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("openId", openId);
		params.put("nickname", nickName);
		params.put("headImgUrl", headImgUrl);
		params.put("sex", sex);
		new HttpRequest(this).send(responseListener, ApiUrl.WX_ADD_USERINFO,
				ApiUrl.WX_ADD_USERINFO.getUrl(), params, RequestMode.DEFAULT, false);
	}

	/**
	 * 请求融云（堵聊）token
	 */
	void requestRongToken() {
		Map<String, String> params = new HashMap<String, String>();
		// getUserId2 is read from the session after the WX_ADD_USERINFO reply has set the user id.
		params.put("userId", userInfo.getUserId2());
		new HttpRequest(this).send(responseListener, ApiUrl.RONGYUN_TOKEN,
				ApiUrl.RONGYUN_TOKEN.getUrl(), params, RequestMode.DEFAULT, false);
	}

	static class ResponseHandler implements ResponseListener {

		final WXEntryActivity activity;

		ResponseHandler(WXEntryActivity wxentryactivity) {
			super();
			activity = wxentryactivity;
		}

		@Override
		public void onResponse(int taskCode, ServiceUrl serviceUrl, String body) {
			// Only ApiUrl replies with task code 1 are handled. An exception from parsing or from
			// a later step is printed, and the chain goes no further.
			if (serviceUrl instanceof ServiceUrl.ApiUrl && taskCode == 1) {
				try {
					JSONObject object;
					JSONObject json;
					JSONObject obj1;
					String msg;
					String userId;
					String status;
					switch ((ServiceUrl.ApiUrl) serviceUrl) {
						default:
							break;


						case WX_ACCESS_TOKEN:
		        			if (!"".equals(body)) {
								object = JsonParser.parseObject(body);
								activity.accessToken = object.getString("access_token");
								object.getString("expires_in");
								object.getString("refresh_token");
								// accessToken and openId are both stored before requestUserInfo,
								// which reads them.
								activity.openId = object.getString("openid");
								object.getString("scope");
								System.out.println((new StringBuilder("access_token:")).append(activity.accessToken).toString());
								activity.requestUserInfo();
		        			}	

						    break;


						case WX_ADD_USERINFO:
							if (!"".equals(body)) {
								json = JsonParser.parseObject(body);
								msg = json.getString("msg");
								status = json.getString("status");
								// The session is filled only when status is "1". Any other status
								// prints the message, and no chat-token request follows.
								if ("1".equals(status)) {
								userId = json.getString("userId");
								activity.userInfo.setNickName2(activity.nickName);
								activity.userInfo.setUserPhoto(activity.headImgUrl);
								activity.userInfo.setUserId(userId);
								activity.userInfo.userType = "0";
								// sex arrives as a string, for example "2", and is stored as the
								// integer 2.
								activity.userInfo.setSex2(Integer.parseInt(activity.sex));
								activity.userInfo.loginState = 0;
								activity.requestRongToken();
								Toast.makeText(activity, "\u767b\u9646\u6210\u529f\uff01", Toast.LENGTH_LONG).show();
								} else {
									System.out.println("msg adduserinfo" + msg);
								}
							}
							break;


						case RONGYUN_TOKEN:
							if(!"".equals(body)){
								obj1 = JsonParser.parseObject(body);
								status = obj1.getString("status");
								msg = obj1.getString("msg");
								if("1".equals(status)){//返回成功
									String token = obj1.getString("token");
									activity.userInfo.setRongyunToken2(token);
									System.out.println("token"+token);							
									Toast.makeText(activity, "\u83b7\u5f97Token\u6210\u529f\uff01",  Toast.LENGTH_LONG).show();
									// Main2Activity opens on both outcomes; this branch and the
									// failure branch below differ only in the toast and in closing
									// the login screen.
									Intent intent2 = new Intent(activity, Main2Activity.class);
								   	activity.startActivity(intent2);
								    activity.finish();
								}else{
									System.out.println("msg requestrongyun" +msg);
									Toast.makeText(activity, "\u83b7\u5f97Token\u5931\u8d25\uff01",  Toast.LENGTH_LONG).show();
									UserLandActivity.activityInstance.finish();
									Intent intent2 = new Intent(activity, Main2Activity.class);
								   	activity.startActivity(intent2);
								    activity.finish();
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
