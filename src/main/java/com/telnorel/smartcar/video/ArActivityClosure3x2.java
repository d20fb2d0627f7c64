package com.telnorel.smartcar.video;

import android.view.View;

/**
 * 关闭广告窗口
 */
class ArActivityClosure3x2 implements View.OnClickListener {
	final ArActivityClosure3 closure;

	ArActivityClosure3x2(ArActivityClosure3 closure) {
		this.closure = closure;
	}

	@Override
	public void onClick(View v) {
		closure.activity.dialog.dismiss();
	}
}
