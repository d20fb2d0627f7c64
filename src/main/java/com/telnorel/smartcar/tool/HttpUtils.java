/*
 * Sends every post through one shared AsyncHttpClient whose 20-second timeout is set once when the
 * class loads. post returns at once, and the handler gets the reply later.
 */
package com.telnorel.smartcar.tool;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class HttpUtils {
	private static AsyncHttpClient client = new AsyncHttpClient();
	static{
		client.setTimeout(20 * 1000);
	}
	public static void post(String url, RequestParams rp, AsyncHttpResponseHandler rh) {
		client.post(url, rp, rh);
	}
}
