/*
 * Requests traffic pictures for a city by posting the city name with a fixed dataType of 1; the
 * server's reply goes asynchronously to the handler.
 */
package com.telnorel.smartcar.service;

import com.telnorel.smartcar.config.ServerConfig;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.telnorel.smartcar.tool.HttpUtils;

public class TrafficPicService {

	public static void getTrafficPics(String cityName, JsonHttpResponseHandler rh) {
		RequestParams rp = new RequestParams();
		rp.put("dataType", 1);
		rp.put("city", cityName);
		HttpUtils.post(ServerConfig.roadInfoUrl + "HelpDo/getTrafficPic", rp,rh);
	}

}
