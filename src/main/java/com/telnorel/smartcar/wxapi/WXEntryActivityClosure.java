package com.telnorel.smartcar.wxapi;

import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.main.Main2Activity;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.user.UserLandActivity;

class WXEntryActivityClosure implements ResponseListener {
	
	final WXEntryActivity this$0;

	WXEntryActivityClosure(WXEntryActivity wxentryactivity) {
		super();
		this$0 = wxentryactivity;
	}

	@Override
	public void onResponse(int taskCode, ServiceUrl serviceUrl, String body) {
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
							this$0.accessToken = object.getString("access_token");
							object.getString("expires_in");
							object.getString("refresh_token");
							this$0.openId = object.getString("openid");
							object.getString("scope");
							System.out.println((new StringBuilder("access_token:")).append(this$0.accessToken).toString());
							this$0.requestUserInfo();
	        			}	
		
					    break;
			
			
					case WX_ADD_USERINFO:
						if (!"".equals(body)) {
							json = JsonParser.parseObject(body);
							msg = json.getString("msg");
							status = json.getString("status");
							if ("1".equals(status)) {
							userId = json.getString("userId");
							this$0.userInfo.setNickName2(this$0.nickName);
							this$0.userInfo.setUserPhoto(this$0.headImgUrl);
							this$0.userInfo.setUserId(userId);
							this$0.userInfo.userType = "0";
							this$0.userInfo.setSex2(Integer.parseInt(this$0.sex));
							this$0.userInfo.loginState = 0;
							this$0.requestRongToken();
							Toast.makeText(this$0, "\u767b\u9646\u6210\u529f\uff01", Toast.LENGTH_LONG).show();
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
								this$0.userInfo.setRongyunToken2(token);
								System.out.println("token"+token);							
								Toast.makeText(this$0, "\u83b7\u5f97Token\u6210\u529f\uff01",  Toast.LENGTH_LONG).show();
								Intent intent2 = new Intent(this$0, Main2Activity.class);
							   	this$0.startActivity(intent2);
							    this$0.finish();
							}else{
								System.out.println("msg requestrongyun" +msg);
								Toast.makeText(this$0, "\u83b7\u5f97Token\u5931\u8d25\uff01",  Toast.LENGTH_LONG).show();
								UserLandActivity.activityInstance.finish();
								Intent intent2 = new Intent(this$0, Main2Activity.class);
							   	this$0.startActivity(intent2);
							    this$0.finish();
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
