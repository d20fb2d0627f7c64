/*
 * Wraps Android logging, and writes error reports to logcat and to a file. logError formats the
 * report built by CrashHandler and appends it to crash.log in the app's files directory when a
 * Context is given.
 */
package com.telnorel.smartcar.tool.log;

import android.content.Context;
import android.util.Log;

import com.telnorel.smartcar.CrashHandler;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 日志工具
 */
public class Logger {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	/**
	 * 记录错误报告：打印并追加到 files/crash.log
	 */
	public static void logError(Context context, String tag, Thread thread, Throwable throwable, String msg) {
		// Each report entry is written as key=value on its own line.
		Map<String, String> report = CrashHandler.buildCrashReport(tag, thread, throwable, msg);
		StringBuilder sb = new StringBuilder();
		// The timestamp uses the device's default time zone, in the form 2024-01-31 13:45:00.
		sb.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).append('\n');
		for (Map.Entry<String, String> entry : report.entrySet()) {
			sb.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
		}
		Log.e(tag, sb.toString());
		// Without a Context there is no files directory, so the report goes only to logcat.
		if (context == null) {
			return;
		}
		try {
			// Append mode adds each report after the earlier ones, so the file keeps growing.
			FileWriter writer = new FileWriter(new File(context.getFilesDir(), "crash.log"), true);
			writer.write(sb.toString());
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
