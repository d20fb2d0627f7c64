// 极光推送 SDK（cn.jpush.android.api.JPushInterface）的替身：不连推送服务器，只记下设定，设别名和标签时回调成功（0）。
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

	private static boolean debugMode;
	private static String alias;
	private static Set<String> tags;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
	}

	/**
	 * Calls back at once here; the real SDK answers later, asynchronously.
	 */
	public static void setAliasAndTags(Context context, String newAlias, Set<String> newTags, TagAliasCallback callback) {
		alias = newAlias;
		tags = newTags;
		if (callback != null) {
			callback.gotResult(0, newAlias, newTags);
		}
	}
}
