/*
 * Started service that downloads a package from the address in its intent and then opens the
 * system installer for the saved file. startDownload is the entry point. onStartCommand rejects a
 * missing address; otherwise each start runs its own thread, which calls download. That thread
 * ends by stopping only its own start id, so the service stops once the latest start has finished.
 */
package com.telnorel.smartcar.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.telnorel.smartcar.SmApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包，完成后打开安装界面
 */
public class DownloadService extends Service {

	public static final String EXTRA_APK_URL = "apkUrl";

	public static void startDownload(Context context, String apkUrl) {
		Intent intent = new Intent(context, DownloadService.class);
		intent.putExtra(EXTRA_APK_URL, apkUrl);
		context.startService(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// A restarted service can receive a null intent; that case and an empty address both stop
		// at once.
		final String apkUrl = intent == null ? null : intent.getStringExtra(EXTRA_APK_URL);
		if (apkUrl == null || apkUrl.length() == 0) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		// Network I/O stays off the main thread, where onStartCommand runs.
		new Thread(new Runnable() {
			@Override
			public void run() {
				File apk = download(apkUrl);
				if (apk != null) {
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
					// Needed because a service has no activity task to start the installer in.
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(install);
				}
				stopSelf(startId);
			}
		}).start();
		// Not restarted after being killed, so an interrupted download is dropped.
		return START_NOT_STICKY;
	}

	/** 下载到 smartcar/ 目录，失败返回 null */
	File download(String apkUrl) {
		// Uses SmApplication.storageDir when it is set; otherwise it uses the external cache
		// directory plus a separator, and smartcar is appended either way.
		String dir = (SmApplication.storageDir != null ? SmApplication.storageDir : getExternalCacheDir() + File.separator) + "smartcar";
		// Fixed file name, so each download overwrites the previous package.
		File file = new File(dir, "smartcar.apk");
		file.getParentFile().mkdirs();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(apkUrl).openConnection();
			// 10 s to connect, and 60 s without data on a read before it times out.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(60000);
			// Any status other than 200 returns null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			// Copies in 8 KB chunks until read returns -1 at the end of the stream.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			// Removes a partial file so no truncated package is left behind.
			file.delete();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
