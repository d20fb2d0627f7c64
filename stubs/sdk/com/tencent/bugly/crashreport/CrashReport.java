// 腾讯 Bugly（com.tencent.bugly.crashreport.CrashReport）的替身：不上报崩溃，只在日志里记下初始化。
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

	public static void initCrashReport(Context context, String appId, boolean debug) {
		Log.d("CrashReport", "initCrashReport " + appId);
	}
}
