// 微信 SDK 旧版（com.tencent.mm.sdk.openapi）的替身：一条分享消息（标题、描述、缩略图、媒体对象）。
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
