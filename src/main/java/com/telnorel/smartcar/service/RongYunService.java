/*
 * Fetches user info by posting the given id under the lowercase key userid to the
 * rongyun/userInfors path; the reply arrives asynchronously in the handler.
 */
package com.telnorel.smartcar.service;

import com.telnorel.smartcar.config.ServerConfig;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.telnorel.smartcar.tool.HttpUtils;

public class RongYunService {
	public static void getUserInfo(String userId, JsonHttpResponseHandler rh) {
		RequestParams rp = new RequestParams();
		rp.put("userid", userId);
		HttpUtils.post(ServerConfig.roadInfoUrl + "rongyun/userInfors", rp, rh);
	}

}
