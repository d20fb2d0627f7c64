// 腾讯 QQ 互联 SDK 的替身：（com.tencent.tauth.Tencent）本机当作没装手机 QQ：shareToQQ 在主线程回调 onError（"未安装手机QQ"）；
// onActivityResultData 没有 QQ 的返回可处理，返回 false。
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {

	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onError(new UiError(-6, "未安装手机QQ", "QQ is not installed"));
				}
			});
		}
	}

	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}
}
