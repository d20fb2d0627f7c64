package com.telnorel.smartcar.video;

import android.content.Intent;
import android.view.View;

import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.main.UrlActivity;

/**
 * 点击广告图片：关闭广告窗口，打开广告页面
 */
class ArActivityClosure3x1 implements View.OnClickListener {
	final ArActivityClosure3 closure;

	ArActivityClosure3x1(ArActivityClosure3 closure) {
		this.closure = closure;
	}

	@Override
	public void onClick(View v) {
		closure.activity.dialog.dismiss();
		if (closure.adContent != null && !"".equals(closure.adContent)) {
			SmApplication.y = closure.adContent;
			closure.activity.startActivity(new Intent(closure.activity, UrlActivity.class));
		}
	}
}
