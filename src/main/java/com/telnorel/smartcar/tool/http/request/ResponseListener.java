package com.telnorel.smartcar.tool.http.request;

import com.telnorel.smartcar.tool.api.ServiceUrl;

/**
 * 请求回调，在 UI 线程执行：code 为 1，网络失败时 response 为 ""。
 */
public interface ResponseListener {
	void onResponse(int code, ServiceUrl url, String response);
}
