// 微信 SDK 旧版（com.tencent.mm.sdk.openapi）的替身：微信授权登录的请求与应答（应答里的 code 用来换 access_token）。
package com.tencent.mm.sdk.openapi;

public class SendAuth {

	public static class Req extends BaseReq {

		public String scope;
		public String state;
	}

	public static class Resp extends BaseResp {

		public String code;
	}
}
