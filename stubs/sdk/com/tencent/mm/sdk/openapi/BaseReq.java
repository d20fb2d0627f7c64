// 微信 SDK 旧版（com.tencent.mm.sdk.openapi）的替身：发给微信的请求。
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

	public String transaction;
}
