/*
 * Full-window popup offering two photo sources, each wired to the caller's listener.
 */
package com.telnorel.smartcar.user.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.telnorel.smartcar.R;

/**
 * 弹出框：选择头像来源（拍照/相册）
 */
public class AvatarPopupWindow extends PopupWindow {
	private View rootView;

	public AvatarPopupWindow(Activity activity, View.OnClickListener listener) {
		rootView = LayoutInflater.from(activity).inflate(R.layout.popup_avatar, null);
		// Both options share one listener, so the caller tells them apart by view id.
		rootView.findViewById(R.id.rl_left).setOnClickListener(listener);// 拍照
		rootView.findViewById(R.id.rl_right).setOnClickListener(listener);// 相册
		setContentView(rootView);
		setWidth(-1);
		setHeight(-1);
		// Focusable, so the popup takes input focus while it is shown.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(-1610612736));
	}
}
