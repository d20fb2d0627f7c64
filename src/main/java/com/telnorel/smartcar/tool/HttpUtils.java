package com.telnorel.smartcar.tool;

import com.c.a.a.AsyncHttpClient;
import com.c.a.a.RequestParams;
import com.c.a.a.c;

public class HttpUtils {
	private static AsyncHttpClient client = new AsyncHttpClient();
	static{
		client.setTimeout(20 * 1000);
	}
	public static void post(String url, RequestParams rp, c rh) {
		client.post(url, rp, rh);
	}
}
