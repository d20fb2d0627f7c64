// 讯飞语音 MSC（com.iflytek.cloud.SpeechSynthesizer）的替身：不发声，把要念的文字记进日志；startSpeaking 在主线程先回调
// onSpeakBegin，再回调 onCompleted(null)；stopSpeaking 和 destroy 取消还没送出的回调。
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<String, String> parameters = new HashMap<String, String>();

	private SpeechSynthesizer() {
	}

	public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
		if (listener != null) {
			listener.onInit(0);
		}
		return new SpeechSynthesizer();
	}

	/**
	 * Values are stored but never read, so voice, speed or volume settings change nothing here,
	 * unlike the SDK.
	 */
	public boolean setParameter(String key, String value) {
		parameters.put(key, value);
		return true;
	}

	public int startSpeaking(String text, final SynthesizerListener listener) {
		Log.i("SpeechSynthesizer", text);
		handler.removeCallbacksAndMessages(null);
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onSpeakBegin();
			}
		});
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onCompleted(null);
			}
		});
		return 0;
	}

	public void stopSpeaking() {
		handler.removeCallbacksAndMessages(null);
	}

	public boolean destroy() {
		handler.removeCallbacksAndMessages(null);
		return true;
	}
}
