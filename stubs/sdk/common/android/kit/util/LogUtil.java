// 视频 SDK 的工具包（common.android.kit.util.LogUtil）的替身：写 Android 日志。
package common.android.kit.util;

import android.util.Log;

public class LogUtil {

	public static void log(String msg) {
		Log.d("LogUtil", msg);
	}
}
