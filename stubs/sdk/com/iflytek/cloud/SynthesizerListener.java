// 讯飞语音 MSC（com.iflytek.cloud.SynthesizerListener）的替身：语音合成播放过程的回调。
package com.iflytek.cloud;

import android.os.Bundle;

public interface SynthesizerListener {

	void onSpeakBegin();

	void onSpeakPaused();

	void onSpeakResumed();

	void onSpeakProgress(int percent, int beginPos, int endPos);

	void onCompleted(SpeechError error);

	void onEvent(int eventType, int arg1, int arg2, Bundle obj);

	void onBufferProgress(int percent, int beginPos, int endPos, String info);
}
