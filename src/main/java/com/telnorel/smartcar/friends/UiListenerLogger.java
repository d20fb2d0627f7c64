/*
 * Implements the Tencent IUiListener callbacks by printing error and cancel events to standard
 * output as label:detail lines, ignoring completed responses.
 */
package com.telnorel.smartcar.friends;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ接口回调信息日志
 */
public class UiListenerLogger implements IUiListener {
	private void logMessage(String m, String n) {
		System.out.println(m + ":" + n);
	}

	@Override
	public void onComplete(Object response) {

	}

	@Override
	public void onError(UiError e) {
		// The label already ends in a colon, so output reads "onError::code:…, msg:…, detail:…".
		logMessage("onError:","code:" + e.errorCode + ", msg:"+ e.errorMessage + ", detail:" + e.errorDetail);
	}

	@Override
	public void onCancel() {
		logMessage("onCancel","onCancel");
	}
}
