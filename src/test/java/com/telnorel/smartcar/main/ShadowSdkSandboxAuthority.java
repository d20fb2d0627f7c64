package com.telnorel.smartcar.main;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import android.content.Context;
import android.content.Intent;

/**
 * Robolectric has no SDK sandbox: ActivityThread.performLaunchActivity asks it about every activity that
 * LocalActivityManager launches (the ActivityGroup that embeds the home in the main screen). No activity
 * of this app is a sandbox activity.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxAuthority {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		// This returns false for every intent, so every activity LocalActivityManager launches is
		// treated as not a sandbox activity.
		return false;
	}
}
