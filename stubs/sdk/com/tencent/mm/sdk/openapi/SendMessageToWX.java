// 微信 SDK 旧版（com.tencent.mm.sdk.openapi）的替身：发送分享消息的请求；scene 为会话或朋友圈。
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

	public static class Req extends BaseReq {

		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;
	}
}
