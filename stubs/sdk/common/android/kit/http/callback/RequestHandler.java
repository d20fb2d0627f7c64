// 视频 SDK 的 HTTP 工具包（common.android.kit.http.callback.RequestHandler）的替身：请求过程的回调（都在主线程）。
package common.android.kit.http.callback;

public class RequestHandler {

	public static class Callback<T> {

		public void onStart() {
		}

		public void onLoading(long current, long total) {
		}

		public void onSuccess(T result) {
		}

		public void onFailure(Throwable t, String strMsg) {
		}
	}
}
