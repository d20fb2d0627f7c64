/*
 * Title-less dialog built in code from a spinner above a centred message. Touching outside it does
 * not close it.
 */
package com.telnorel.smartcar.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telnorel.smartcar.tool.dialog.DialogUtil;

/**
 * 加载中对话框（圆形进度条和提示文字）
 */
public class LoadingDialog extends Dialog {

	private final TextView messageText;

	public LoadingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// 16 dp of padding, which is 32 px on a screen with density 2.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		messageText = new TextView(context);
		messageText.setGravity(Gravity.CENTER);
		layout.addView(messageText);
		setContentView(layout);
		setCanceledOnTouchOutside(false);
	}

	public void setMessage(String message) {
		messageText.setText(message);
	}

	public void showLoading(String message) {
		setMessage(message);
		show();
		// Stores this dialog in DialogUtil's static dialog field once it is showing.
		DialogUtil.dialog = this;
	}

	public void dismissLoading() {
		dismiss();
	}
}
