/*
 * Full-window popup offering two sex choices, each wired to the caller's listener.
 */
package com.telnorel.smartcar.user.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.telnorel.smartcar.R;

/**
 * 弹出框：选择性别（男/女）
 */
public class SexPopupWindow extends PopupWindow {
	private View rootView;

	public SexPopupWindow(Activity activity, View.OnClickListener listener) {
		rootView = LayoutInflater.from(activity).inflate(R.layout.popup_sex, null);
		// Both choices share one listener, so the caller tells them apart by view id.
		rootView.findViewById(R.id.sex_linear_1).setOnClickListener(listener);// 男
		rootView.findViewById(R.id.sex_linear_0).setOnClickListener(listener);// 女
		setContentView(rootView);
		setWidth(-1);
		setHeight(-1);
		// Focusable, so the popup takes input focus while it is shown.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(-1610612736));
	}
}
