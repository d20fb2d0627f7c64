/*
 * Base for the app's plain screens: onCreate drops the system title bar and registers the activity
 * with AppManager, and onDestroy closes any DialogUtil dialog and unregisters it. A subclass with
 * its own title bar passes that bar to setPadding, which turns on the translucent status bar and
 * pads the bar down by the status bar's height.
 */
package com.telnorel.smartcar;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.telnorel.smartcar.tool.dialog.DialogUtil;

/**
 * 普通界面的基类（对应 BaseFragmentActivity）
 */
public abstract class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 界面自带标题栏（include_title），不要系统标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppManager.getInstance().pushActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DialogUtil.closeDialog();
		AppManager.getInstance().removeActivity(this);
	}

	/**
	 * 沉浸状态栏
	 */
	protected void initBaseView() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * 沉浸状态栏时为标题栏留出状态栏高度
	 * 
	 * @param v
	 */
	public void setPadding(View v) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && v != null) {
			initBaseView();
			v.setPadding(0, statusBarHeight(this), 0, 0);
		}
	}

	/** 状态栏高度 */
	private static int statusBarHeight(Context context) {
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// The platform dimen is looked up by name, and if no id is found (0) the padding falls
		// back to 0 instead of failing.
		return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
	}
}
