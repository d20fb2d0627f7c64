/*
 * Sends form-encoded POST requests on a new thread and hands the response body to a
 * ResponseListener on the main thread. send starts the thread, post does the network work and
 * returns "" on any failure, and a main-looper Handler brings the result back. The listener always
 * gets code 1, whether or not the request succeeded.
 */
package com.telnorel.smartcar.tool.http.request;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.telnorel.smartcar.tool.api.ServiceUrl;

/**
 * 网络请求：在工作线程以表单 POST 发送参数，结果交回 UI 线程的 ResponseListener。
 */
public class HttpRequest {
	private static final int TIMEOUT = 20000;
	private final Handler handler;

	public HttpRequest(Context context) {
		// Bound to the main looper, so callbacks reach the UI thread whatever thread called send.
		handler = new Handler(Looper.getMainLooper());
	}

	public void send(final ResponseListener listener, final ServiceUrl id, final String url,
			final Map<String, String> params, int mode, boolean flag) {
		// A new thread is started for each request, with no pool or queue.
		new Thread() {
			public void run() {
				final String body = post(url, params);
				handler.post(new Runnable() {
					public void run() {
						// An empty string stands for every failure, so the listener cannot tell a
						// network error from an empty 200 body.
						listener.onResponse(1, id, body);
					}
				});
			}
		}.start();
	}

	/** 发送表单，返回响应内容；失败返回 ""。未声明编码的响应按 ISO-8859-1 读出。 */
	static String post(String url, Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			// With null params an empty body is sent; a null value is sent as an empty string, so
			// {"a": null} becomes "a=".
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					if (form.length() > 0) {
						form.append('&');
					}
					form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
				}
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// The request is sent when the output stream is written; getResponseCode then waits
			// for the reply.
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200, including other 2xx codes and redirects that were not
			// followed, yields "".
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			String charset = "ISO-8859-1";
			String type = conn.getContentType();
			// For a Content-Type of "text/html; charset=utf-8" the charset is "utf-8", taken as
			// everything after "charset=".
			if (type != null && type.toLowerCase().contains("charset=")) {
				charset = type.substring(type.toLowerCase().indexOf("charset=") + 8).trim();
			}
			return bytes.toString(charset);
		} catch (Exception e) {
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
