/*
 * Records microphone audio to one fixed AMR file and reports how long the recording ran. start
 * prepares and starts a MediaRecorder, and stop stops and releases it and returns the time since
 * start. HttpUtil uploads the same file through getVoiceFile.
 */
package com.telnorel.smartcar.tool.soundplay.recorder;

import android.media.MediaRecorder;
import android.widget.ImageView;

import com.telnorel.smartcar.SmApplication;

import java.io.File;
import java.io.IOException;

/**
 * 按住录音：录到 {@link #getVoiceFile()}，松开时返回录音时长
 */
public class VoiceRecorder {

	/** 录音文件名（在 SmApplication.mediaDir 下） */
	public static final String VOICE_FILE = "voice.amr";

	/**
	 * Kept for callers; this class itself only stores it.
	 */
	private final ImageView indicator;
	private MediaRecorder recorder;
	/**
	 * Set after recorder.start returns, so the reported length leaves out the setup time.
	 */
	private long startTime;

	public VoiceRecorder(ImageView indicator) {
		this.indicator = indicator;
	}

	public static File getVoiceFile() {
		// When mediaDir is null, "smartcar/media" is joined directly onto the externalStorageDir
		// string.
		String dir = SmApplication.mediaDir != null ? SmApplication.mediaDir
				: SmApplication.externalStorageDir + "smartcar/media";
		return new File(dir, VOICE_FILE);
	}

	public void start() throws IllegalStateException, IOException {
		File file = getVoiceFile();
		// Fails before any MediaRecorder exists if the folder cannot be made, so stop then returns
		// 0.
		if (!file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
			throw new IllegalStateException("保存语音路径不存在");
		}
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(file.getAbsolutePath());
		// The source, format, encoder and output file must be set in this order before prepare, or
		// MediaRecorder throws IllegalStateException.
		recorder.prepare();
		recorder.start();
		// Each new recording overwrites the same file.
		startTime = System.currentTimeMillis();
	}

	/**
	 * 停止录音
	 * @return 录音时长（毫秒），未开始录音时为 0
	 */
	public long stop() {
		if (recorder == null) {
			return 0;
		}
		try {
			// stop throws if no valid audio was captured, for example right after start; it is
			// caught so the recorder is still released.
			recorder.stop();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		// Releasing and clearing the field let start build a fresh recorder and make a second stop
		// return 0.
		recorder.release();
		recorder = null;
		// A stop that failed still returns the elapsed time, so a length above zero does not prove
		// the file holds audio.
		return System.currentTimeMillis() - startTime;
	}
}
