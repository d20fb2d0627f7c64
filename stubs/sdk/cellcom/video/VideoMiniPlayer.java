// 视频 SDK 的 RTSP 播放器（cellcom.video.VideoMiniPlayer）的替身：一个普通的黑色 FrameLayout。
// 没有解码器，play 只记下地址、进入“播放中”并回报状态 "connecting"；收不到流，所以 queryFlow 一直是 0，
// 快照是视图当前的样子。
package cellcom.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VideoMiniPlayer extends FrameLayout {

	private IPlayerEventHandler eventHandler;
	private String url;
	private boolean playing;
	private int videoWidth;
	private int videoHeight;

	public VideoMiniPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
	}

	public void init(int width, int height) {
		videoWidth = width;
		videoHeight = height;
	}

	public void setVideoSize(int width, int height) {
		videoWidth = width;
		videoHeight = height;
	}

	public void registerPlayerEventHandler(IPlayerEventHandler handler) {
		eventHandler = handler;
	}

	public void play(String url) {
		this.url = url;
		playing = true;
		if (eventHandler != null) {
			eventHandler.load_status("connecting");
		}
	}

	public void playAgain() {
		play(url);
	}

	public void stopVideo() {
		playing = false;
		if (eventHandler != null) {
			eventHandler.load_status("stopped");
		}
	}

	public boolean isPlaying() {
		return playing;
	}

	/** 收到的视频字节数。 */
	public long queryFlow() {
		return 0;
	}

	public Bitmap getSnapShot() {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
		draw(new Canvas(bitmap));
		return bitmap;
	}
}
