/*
 * Static helpers for device and environment queries: screen metrics, dp conversion, dialing, IMSI,
 * app version code, phone-number format and external storage state.
 */
package com.telnorel.smartcar.tool.weather;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.tool.api.ServiceUrl;

import java.util.regex.Pattern;

/**
 * 设备相关工具
 */
public class DeviceUtils {

	/** 接口地址 */
	public static String buildUrl(ServiceUrl.ApiUrl apiUrl) {
		return apiUrl.getUrl();
	}

	/** 拨打电话（打开拨号界面） */
	public static void callPhone(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		// NEW_TASK lets this start the dialer from a non-Activity Context such as the application.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** dp 转 px */
	public static float dpToPx(Context context, float dp) {
		// The added 0.5 rounds when the result is truncated: density 2.0 and 10 dp give 20.5,
		// which becomes 20.
		return dp * context.getResources().getDisplayMetrics().density + 0.5f;
	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/** 设备 IMSI，取不到时返回 null */
	public static String getImsi() {
		try {
			TelephonyManager tm = (TelephonyManager) SmApplication.getInstance()
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Any exception, such as a missing phone-state permission, returns null; the manager
			// can also return null itself.
			return tm.getSubscriberId();
		} catch (Exception e) {
			return null;
		}
	}

	/** 当前版本号 versionCode */
	public static String getVersionCode(Context context) {
		try {
			// versionCode is the integer build number, returned as text; "0" stands for any
			// failure.
			return String.valueOf(context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (Exception e) {
			return "0";
		}
	}

	/** 手机号码（1 开头的 11 位数字） */
	public static boolean isPhoneNumber(String phone) {
		// Exactly 11 digits starting with 1, after trimming; "+86" prefixes, spaces inside and
		// dashes do not match.
		return phone != null && Pattern.matches("^1\\d{10}$", phone.trim());
	}

	public static boolean isSdCardAvailable() {
		// True only while storage is mounted read-write; read-only media reports a different
		// state.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
