/*
 * Holds one dialog in a static field so a screen can close it when it is destroyed.
 */
package com.telnorel.smartcar.tool.dialog;

import android.app.Dialog;

/**
 * 记录当前显示的对话框，界面销毁时关闭，避免窗口泄漏
 */
public class DialogUtil {

	/**
	 * Callers assign the dialog they show; only the latest one is tracked.
	 */
	public static Dialog dialog;

	public static void closeDialog() {
		if (dialog != null) {
			// dismiss can throw if the dialog's window has already gone, and this catch keeps that
			// from escaping.
			try {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Cleared either way, so the dialog is not held after closing and a second call does
			// nothing.
			dialog = null;
		}
	}
}
