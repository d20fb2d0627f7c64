// 腾讯移动分析 MTA（com.tencent.stat.StatService）的替身：不上报，只在日志里记下页面的进出。
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

public class StatService {

	private static final String TAG = "StatService";

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getSimpleName());
	}

	public static void trackBeginPage(Context context, String page) {
		Log.d(TAG, "trackBeginPage " + page);
	}

	public static void trackEndPage(Context context, String page) {
		Log.d(TAG, "trackEndPage " + page);
	}
}
