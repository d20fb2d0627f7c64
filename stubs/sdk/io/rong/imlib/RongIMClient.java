// 融云 IMLib（io.rong.imlib.RongIMClient）的替身：只有连接回调和错误码这两个类型。
package io.rong.imlib;

public class RongIMClient {

	/** 替身从不回报错误，所以没有取值。 */
	public enum ErrorCode {
	}

	public static abstract class ConnectCallback {
		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);

		public abstract void onTokenIncorrect();
	}
}
