/*
 * Base activity for fragment screens. onCreate stores the support fragment manager, pushes the
 * activity onto the AppManager stack and registers a receiver for close-system-dialogs broadcasts;
 * onDestroy calls DialogUtil.closeDialog, takes the activity off the stack and unregisters that
 * receiver. Both the receiver and onKeyDown only print a message when the home key is seen, and
 * onKeyDown also consumes that key.
 */
package com.telnorel.smartcar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.telnorel.smartcar.tool.dialog.DialogUtil;

public abstract class BaseFragmentActivity extends FragmentActivity{

    private final String TAG = "BaseActivity";
	protected FragmentManager fragmentManager;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
      	return super.dispatchTouchEvent(ev);
    }

	/**
	 * 主页点击按钮watch-dog的广播接收者
	 */
	private final BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
		final String SYSTEM_DIALOG_REASON_KEY = "reason";
		final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				if (reason != null) {
					// The system sends ACTION_CLOSE_SYSTEM_DIALOGS for several reasons; only the
					// "homekey" reason is reacted to here.
					if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
						System.out
								.println("######=====>BaseActivity ---> onKeyDown() home健点击!!!!!!!");
					}
				}
			}

		}
	};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 fragmentManager=getSupportFragmentManager();
		 AppManager.getInstance().pushActivity(this);
		// 注册广播接受者  java代码注册
		 IntentFilter homeFilter = new IntentFilter(
					Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			registerReceiver(homeKeyReceiver, homeFilter);
	}
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtil.closeDialog();
		AppManager.getInstance().removeActivity(this);
        //取消注册
		if (homeKeyReceiver != null) {
			try {
				// Unregistering a receiver that is not registered throws; the error is logged so
				// onDestroy still completes.
				unregisterReceiver(homeKeyReceiver);
			} catch (Exception e) {
				Log.e(TAG, "unregisterReceiver homePressReceiver failure :" + e.getCause());
			}
		}
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnResult = false;
		// 拦截/屏蔽系统home键等
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			System.out.println("######=====>BaseActivity ---> onKeyDown() home健点击!!!!!!!");
			// The provider name passed here is checked and, if enabled, switched off before the
			// key is consumed.
			boolean isLogState = Settings.Secure.isLocationProviderEnabled(
					getContentResolver(),
					"location_providers_allowed"); // 取定位状态
			if (isLogState) {
				Settings.Secure.setLocationProviderEnabled(getContentResolver(),"location_providers_allowed", false); // 关闭定位
			}
			// Returning true consumes the key so the default handling is skipped; every other key
			// goes to the superclass.
			returnResult = true;
		} else {
			returnResult = super.onKeyDown(keyCode, event);
		}
		return returnResult;
	}
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    
   
}
