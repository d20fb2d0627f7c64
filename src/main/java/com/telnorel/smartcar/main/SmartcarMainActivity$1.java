package com.telnorel.smartcar.main;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.tool.ImageUtils;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.user.model.UserInfos;

/**
 * 获取个人信息
 */
class SmartcarMainActivity$1 implements ResponseListener {
	private String nickname;
	final SmartcarMainActivity activity;

	SmartcarMainActivity$1(SmartcarMainActivity smartcarMainActivity) {
		this.activity = smartcarMainActivity;
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void onResponse(int resultCode, ServiceUrl serviceUrl, String response) {
		if ((serviceUrl instanceof ServiceUrl.ApiUrl)) {
			if (resultCode != 1) {
				return;
			}
			try {
				switch ((ServiceUrl.ApiUrl) serviceUrl) {
				case USER_GETALL:
					if (!"".equals(response)) {
						JSONObject json = JsonParser.parseObject(response);
						if ("1".equals(json.getString("status"))) {
							String userInfo = json.getString("userInfo");
							JsonParser<UserInfos> parser = new JsonParser<>(UserInfos.class);
							this.activity.userInfos = (UserInfos) parser.parseBean(userInfo);

							int followCount = json.getInteger("userCount").intValue();
							int fanCount = json.getInteger("toUserCount").intValue();
							int visitorCount = json.getInteger("helpCount").intValue();
							if (this.activity.userInfos != null) {
								String headUrl = this.activity.userInfos.getHeadUrl();
								this.nickname = this.activity.userInfos.getNickname();
								this.activity.userInfos.getAge();
								this.activity.userInfos.getSex().byteValue();
								this.activity.userNameText.setText(this.activity.app.getNickName2());
								if ((headUrl != null) && (!"".equals(headUrl))) {
									ImageUtils.loadImage(this.activity, headUrl, this.activity.userHeadImage);
								} else {
									this.activity.userHeadImage.setImageResource(R.drawable.mini_avatar_shadow);
								}
							}
							this.activity.followText.setText("关注  " + followCount + "  ");
							this.activity.fansText.setText("/粉丝  " + fanCount + "  ");
							this.activity.visitorText.setText("/访客 " + visitorCount);
							this.activity.userNameText.setText(this.nickname);
						}
					}
				default:
					break;
				}
			} catch (Exception localException) {
			}
		}
	}
}
