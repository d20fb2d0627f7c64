// 视频 SDK 的 HTTP 工具包（common.android.kit.http.HttpResult）的替身：一次请求的应答正文。
package common.android.kit.http;

public class HttpResult {

	private final String content;

	HttpResult(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
