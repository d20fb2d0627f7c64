// 视频 SDK 的 RTSP 播放器（cellcom.video）的替身：播放器状态回调。
package cellcom.video;

public interface IPlayerEventHandler {

	void load_status(String status);
}
