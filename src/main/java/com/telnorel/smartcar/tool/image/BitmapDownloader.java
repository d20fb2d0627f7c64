/*
 * Downloads one image over HTTP and decodes it, returning null if the status is not 200, the
 * request fails or the bytes cannot be decoded.
 */
package com.telnorel.smartcar.tool.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步下载图片（在子线程中调用）
 */
public class BitmapDownloader {

	public static Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Five seconds to connect and thirty to read; a timeout throws and ends in the catch
			// below.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			// decodeStream returns null for data that is not an image, so null can mean either a
			// failed download or an undecodable body.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
