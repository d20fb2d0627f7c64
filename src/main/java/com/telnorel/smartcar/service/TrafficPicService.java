package com.telnorel.smartcar.service;

import com.telnorel.smartcar.config.ServerConfig;
import com.c.a.a.RequestParams;
import com.c.a.a.h;
import com.telnorel.smartcar.tool.HttpUtils;

public class TrafficPicService {

	public static void getTrafficPics(String cityName, h rh) {
		RequestParams rp = new RequestParams();
		rp.put("dataType", 1);
		rp.put("city", cityName);
		HttpUtils.post(ServerConfig.roadInfoUrl + "HelpDo/getTrafficPic", rp,rh);
	}

}
