// 微信 SDK 旧版（com.tencent.mm.sdk.openapi）的替身：网页类分享对象。
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements IMediaObject {

	public String webpageUrl;
}
