// 微信 SDK 旧版（com.tencent.mm.sdk.openapi）的替身：接收微信请求和应答的回调（WXEntryActivity 实现它）。
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
