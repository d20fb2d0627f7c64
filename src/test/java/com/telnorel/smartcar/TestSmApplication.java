package com.telnorel.smartcar;

import java.io.File;

import org.robolectric.shadows.ShadowEnvironment;

import android.os.Environment;

/** The app as the tests run it: external storage mounted, as on a phone, so its files go to Robolectric's temp storage. */
public class TestSmApplication extends SmApplication {
	@Override
	public void onCreate() {
		// Set before super.onCreate, so the app sees mounted storage while it sets itself up.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// externalStorageDir is fixed when the class loads, to the first test's storage: start as a fresh install,
		// without the login data (smartcar/global) an earlier test of the same JVM saved there
		new File(externalStorageDir, "smartcar/global").delete();
		super.onCreate();
	}
}
