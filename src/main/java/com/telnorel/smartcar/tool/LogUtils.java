/*
 * Writes info-level logs, prefixing messages with zc--- and using the package name as the tag when
 * none is given; null messages are dropped.
 */
package com.telnorel.smartcar.tool;

import android.util.Log;

public class LogUtils {
	/*** 打印LOG ***/
	public static void logInfo(String msg) {
		String tag = "com.telnorel.smartcar";
		String LOG_MSG = "zc---" + msg;
		logWithTag(tag, LOG_MSG);
	}
	
	/*** 标记为TAG打印LOG ***/
	public static void logWithTag(String tag, String msg) {
		if (StringUtil.isEmpty(tag)) {
			tag = "com.telnorel.smartcar";
		}
		if (msg != null) {
			Log.i(tag, msg);
		}
	}
	
}
