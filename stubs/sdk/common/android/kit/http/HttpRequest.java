// 视频 SDK 的 HTTP 工具包（common.android.kit.http.HttpRequest）的替身：真的发 HTTP 请求。
// new HttpRequest(url, params, method).send(callback)：在工作线程里用 HttpURLConnection 发出（POST 为表单正文，
// GET 把参数接在地址后），onStart、onLoading、onSuccess（HTTP 2xx）或 onFailure 都送回主线程。
package common.android.kit.http;

import android.os.Handler;
import android.os.Looper;

import common.android.kit.http.callback.RequestHandler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequest {

	public enum Method {
		GET, POST
	}

	private final String url;
	private final RequestParams params;
	private final Method method;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public HttpRequest(String url, RequestParams params, Method method) {
		this.url = url;
		this.params = params == null ? new RequestParams() : params;
		this.method = method;
	}

	public void send(final RequestHandler.Callback<HttpResult> callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onStart();
			}
		});
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					String body = params.encode();
					String target = method == Method.GET && body.length() > 0 ? url + (url.contains("?") ? "&" : "?") + body : url;
					conn = (HttpURLConnection) new URL(target).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(30000);
					if (method == Method.POST) {
						conn.setRequestMethod("POST");
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						OutputStream out = conn.getOutputStream();
						out.write(body.getBytes("UTF-8"));
						out.close();
					}
					final int code = conn.getResponseCode();
					final long total = conn.getContentLength();
					InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
					ByteArrayOutputStream buf = new ByteArrayOutputStream();
					if (in != null) {
						byte[] b = new byte[4096];
						int n;
						while ((n = in.read(b)) != -1) {
							buf.write(b, 0, n);
							final long current = buf.size();
							handler.post(new Runnable() {
								@Override
								public void run() {
									callback.onLoading(current, total);
								}
							});
						}
						in.close();
					}
					final String content = buf.toString("UTF-8");
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (code >= 200 && code < 300) {
								callback.onSuccess(new HttpResult(content));
							} else {
								callback.onFailure(new Exception("HTTP " + code), content);
							}
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onFailure(e, String.valueOf(e.getMessage()));
						}
					});
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
	}
}
