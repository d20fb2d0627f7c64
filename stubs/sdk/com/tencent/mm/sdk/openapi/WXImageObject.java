// 微信 SDK 旧版（com.tencent.mm.sdk.openapi）的替身：图片类分享对象。
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

public class WXImageObject implements IMediaObject {

	private final Bitmap bitmap;

	public WXImageObject(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
