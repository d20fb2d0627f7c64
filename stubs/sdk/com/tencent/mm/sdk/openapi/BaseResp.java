// 微信 SDK 旧版（com.tencent.mm.sdk.openapi）的替身：微信回给应用的应答。
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {

	public int errCode;

	public interface ErrCode {
		int ERR_OK = 0;
	}
}
