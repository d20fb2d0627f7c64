// 讯飞语音 MSC（com.iflytek.cloud.SpeechError）的替身：合成出错时的错误；替身合成总是成功，所以只有类型。
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
