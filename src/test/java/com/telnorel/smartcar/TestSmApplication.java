package com.telnorel.smartcar;

import org.robolectric.shadows.ShadowEnvironment;

import android.os.Environment;

/** The app as the tests run it: external storage mounted, as on a phone, so its files go to Robolectric's temp storage. */
public class TestSmApplication extends SmApplication {
	@Override
	public void onCreate() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		super.onCreate();
	}
}
