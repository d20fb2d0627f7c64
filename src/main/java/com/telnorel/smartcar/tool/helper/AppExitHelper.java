/*
 * Shows short messages through a single Toast that is reused, so a new message replaces the shown
 * text instead of queueing behind it.
 */
package com.telnorel.smartcar.tool.helper;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息（同一时间只显示一个 Toast，再按一次退出等）
 */
public class AppExitHelper {

	/**
	 * Made on the first call and reused after.
	 */
	private static Toast toast;

	public static void showToast(Context context, String msg) {
		if (toast == null) {
			// The application context is used so the cached Toast keeps no Activity alive.
			toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

	public static void cancel() {
		if (toast != null) {
			toast.cancel();
		}
	}
}
