/*
 * Posts sky reports and visitor-list queries through the shared HttpUtils client, and each reply
 * reaches the caller's handler asynchronously. addSky sends a SkyInfo's fields plus an optional
 * picture, while getVisitors pages through a user's visits using start and page.
 */
package com.telnorel.smartcar.service;

import com.telnorel.smartcar.config.ServerConfig;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.telnorel.smartcar.model.SkyInfo;
import com.telnorel.smartcar.tool.HttpUtils;
import com.telnorel.smartcar.tool.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;

public class SkyInfoService {
	public static void addSky(SkyInfo si, JsonHttpResponseHandler rh) {
		RequestParams rp = new RequestParams();
		rp.put("userId", si.userId);
		rp.put("temperature", si.temperature);
		rp.put("address", si.address);
		rp.put("type", si.type);
		rp.put("typeinfo", si.typeinfo);
		rp.put("pm", si.pm);
		// The picture goes under the key file only when StringUtil.isEmpty says the path is
		// non-empty. A missing file prints a trace and the report is sent without it.
		if (!StringUtil.isEmpty(si.picPath)) {
			try {
				File f = new File(si.picPath);
				rp.put("file", f);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		HttpUtils.post(ServerConfig.roadInfoUrl + "skyinfo/addsky", rp, rh);
	}
	
	public static void getVisitors(String userId, int start, int page, JsonHttpResponseHandler rh) {
		RequestParams rp = new RequestParams();
		rp.put("userId", userId);
		rp.put("start", start);
		rp.put("page", page);
		HttpUtils.post(ServerConfig.roadInfoUrl + "visit/visitme", rp, rh);
	}
}
