// 腾讯 QQ 互联 SDK 的替身：（com.tencent.tauth.IUiListener）接口调用结果的回调。
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
