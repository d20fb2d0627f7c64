// 微信 SDK 旧版（com.tencent.mm.sdk.openapi）的替身：分享消息里的媒体对象。
package com.tencent.mm.sdk.openapi;

public interface IMediaObject {
}
