// 讯飞语音 MSC（com.iflytek.cloud.InitListener）的替身：合成器初始化结果回调（0 为成功）。
package com.iflytek.cloud;

public interface InitListener {

	void onInit(int code);
}
