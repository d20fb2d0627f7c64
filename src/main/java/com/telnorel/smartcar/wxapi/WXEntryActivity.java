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
	String sex = "1";

	ResponseListener responseListener = new WXEntryActivityClosure(this);

	/** 微信用户信息 */
	ResponseListener userInfoListener = new ResponseListener() {

		@Override
		public void onResponse(int code, ServiceUrl url, String body) {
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
		wxApi = WXAPIFactory.createWXAPI(this, UserLandActivity.APP_ID);
		wxApi.registerApp(UserLandActivity.APP_ID);
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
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
			if (UserLandActivity.activityInstance != null) {
				// 从登录页面发起的授权：交回登录页面继续登录
				UserLandActivity.activityInstance.requestAccessToken(code);
				finish();
			} else {
				requestAccessToken(code);
			}
		} else {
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
		params.put("userId", userInfo.getUserId2());
		new HttpRequest(this).send(responseListener, ApiUrl.RONGYUN_TOKEN,
				ApiUrl.RONGYUN_TOKEN.getUrl(), params, RequestMode.DEFAULT, false);
	}
}
