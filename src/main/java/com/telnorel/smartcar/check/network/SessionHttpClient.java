/*
 * Fetches a captcha image and then text responses over one shared Apache HTTP client, carrying the
 * server session between them. fetchCaptcha stores the JSESSIONID cookie in the static sessionId
 * and posts the decoded image to the Handler. fetchText sends that id back as a Cookie header, so
 * fetchCaptcha must succeed before any fetchText call that relies on the session. Both methods
 * block the calling thread while the request runs.
 */
package com.telnorel.smartcar.check.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ParseException;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class SessionHttpClient {
	/**
	 * Static, so every instance shares it. It stays empty until a captcha response carries a
	 * JSESSIONID cookie, and it keeps its old value if a later response has none.
	 */
	public static String sessionId = "";
	/**
	 * Every constructor call replaces this, so all instances use the client created last.
	 */
	public static DefaultHttpClient httpClient;
	private Handler handler;

	public SessionHttpClient(Handler handler) {
		this.handler = handler;
		httpClient = new DefaultHttpClient();
	}

	/**
	 * Returns the UTF-8 body on status 200. It returns null for any other status or any exception,
	 * which is logged rather than thrown.
	 */
	public String fetchText(String url, HashMap<String, String> params)
			throws UnsupportedEncodingException {

		StringBuilder sb = new StringBuilder();
		sb.append(url + "&");
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				sb.append(entry.getKey() + "="
						+ URLEncoder.encode(entry.getValue()) + "&");
			}
		}
		sb.deleteCharAt(sb.length() - 1);
		Log.d("DEBUG_MC", "URL: " + sb.toString());
		HttpGet httpGet = new HttpGet(sb.toString());
		String res = null;
		try {
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 12000); // 设置连接超时时间
			HttpConnectionParams.setSoTimeout(httpParameters, 12000); // 设置等待数据超时时间
			httpGet.setParams(httpParameters);
			// The stored id is sent even when it is still empty.
			httpGet.setHeader("Cookie", "JSESSIONID=" + sessionId);
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {// 如果状态码为200
																		// ,就是正常返回
																		// 取出应答字符串
				res = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			}
		} catch (ParseException e) {
			Log.e("ERROR", "ParseEx");
		} catch (IOException e) {
			Log.e("ERROR", "IOEx");
		} catch (Exception ex) {
			Log.e("DEBUG_MC", ex.toString());
		}
		return res;
	}

	/**
	 * Posts to the handler only when the status is 200 and no exception occurs; otherwise failures
	 * are only logged.
	 */
	public void fetchCaptcha(String url) {
		HttpGet httpGet = new HttpGet(url);
		try {
			HttpParams httpParameters = new BasicHttpParams(); // 设置连接超时和 Socket
																// 超时
			HttpConnectionParams.setConnectionTimeout(httpParameters, 12000); // 设置连接超时时间
			HttpConnectionParams.setSoTimeout(httpParameters, 12000); // 设置等待数据超时时间
			httpGet.setParams(httpParameters);
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {// 如果状态码为200
																		// ,就是正常返回
				List<Cookie> cookieList = ((AbstractHttpClient) httpClient)
						.getCookieStore().getCookies();
				// Takes the first cookie named JSESSIONID from the client's cookie store, which
				// also holds cookies from earlier responses.
				for (int i = 0; i < cookieList.size(); i++) {
					Log.d("Cookie", cookieList.get(i).getName());
					if ("JSESSIONID".equals(cookieList.get(i).getName())) {
						sessionId = cookieList.get(i).getValue();
						break;
					}
				}
				// If the body can't be decoded, decodeStream returns null, and that null is still
				// posted as msg.obj.
				final Bitmap bitmap = BitmapFactory.decodeStream(httpResponse
						.getEntity().getContent());
				EntityUtils.consume(httpResponse.getEntity());// 释放连接，后面的查询才能用同一个会话
				Message msg = this.handler.obtainMessage();
				msg.obj = bitmap;
				// The receiving handler identifies this message by what = 102 and finds the Bitmap
				// in obj.
				msg.what = 102;
				this.handler.sendMessage(msg);
			}
		} catch (ParseException e) {
			Log.e("ERROR", "ParseEx");
		} catch (IOException e) {
			Log.e("ERROR", "IOEx");
		} catch (Exception ex) {
			Log.e("DEBUG_MC", ex.toString());
		}

	}
}
