package com.telnorel.smartcar.service;

import com.telnorel.smartcar.config.ServerConfig;
import com.c.a.a.RequestParams;
import com.c.a.a.h;
import com.telnorel.smartcar.tool.HttpUtils;

public class RongYunService {
	public static void getUserInfo(String userId, h rh) {
		RequestParams rp = new RequestParams();
		rp.put("userid", userId);
		HttpUtils.post(ServerConfig.roadInfoUrl + "rongyun/userInfors", rp, rh);
	}

}
