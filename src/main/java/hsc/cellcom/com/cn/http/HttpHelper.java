/*
 * Sends API requests through one shared instance; each call builds a new HttpRequest from the URL,
 * parameters and method and hands it the callback.
 */
package hsc.cellcom.com.cn.http;

import android.content.Context;

import common.android.kit.http.HttpRequest;
import common.android.kit.http.HttpResult;
import common.android.kit.http.RequestParams;
import common.android.kit.http.callback.RequestHandler;

/**
 * 接口请求入口
 */
public class HttpHelper {
	private static HttpHelper instance;

	private HttpHelper() {
	}

	public static synchronized HttpHelper getInstance(Context context) {
		if (instance == null) {
			instance = new HttpHelper();
		}
		return instance;
	}

	public void request(String url, RequestParams params, HttpRequest.Method method,
			RequestHandler.Callback<HttpResult> callback) {
		// A fresh HttpRequest is made per call, so no request state carries over between calls.
		new HttpRequest(url, params, method).send(callback);
	}
}
