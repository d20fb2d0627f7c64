/*
 * Holds lookup tables and the values read from an MP3 frame header, and turns a byte offset into
 * playback seconds. The fields are filled from outside; applyFrameCount must run after fileLength
 * and frameCount are set so that secondsAt works from an average frame length.
 */
package com.telnorel.smartcar.tool.soundplay;

/**
 * MP3 文件信息（由 Mp3Parser 解析帧头得到）
 */
public class Mp3Info {

	/** 比特率表 kbps：[索引][MPEG1 层1, MPEG1 层2, MPEG1 层3, MPEG2 层1, MPEG2 层2, MPEG2 层3] */
	public static int[][] bitrateTable = {
		{ 0, 0, 0, 0, 0, 0 },
		{ 32, 32, 32, 32, 8, 8 },
		{ 64, 48, 40, 48, 16, 16 },
		{ 96, 56, 48, 56, 24, 24 },
		{ 128, 64, 56, 64, 32, 32 },
		{ 160, 80, 64, 80, 40, 40 },
		{ 192, 96, 80, 96, 48, 48 },
		{ 224, 112, 96, 112, 56, 56 },
		{ 256, 128, 112, 128, 64, 64 },
		{ 288, 160, 128, 144, 80, 80 },
		{ 320, 192, 160, 160, 96, 96 },
		{ 352, 224, 192, 176, 112, 112 },
		{ 384, 256, 224, 192, 128, 128 },
		{ 416, 320, 256, 224, 144, 144 },
		{ 448, 384, 320, 256, 160, 160 },
		{ 0, 0, 0, 0, 0, 0 } };

	/** 采样率表：[索引][MPEG1, MPEG2, MPEG2.5] */
	public static int[][] sampleRateTable = {
		{ 44100, 22050, 11025 },
		{ 48000, 24000, 12000 },
		{ 32000, 16000, 8000 },
		{ 0, 0, 0 } };

	/** 边信息长度：[单声道/立体声][MPEG1, MPEG2/2.5] */
	public static int[][] sideInfoTable = {
		{ 17, 9 },
		{ 32, 17 } };

	/** 每帧采样数：[层1/2/3][MPEG1, MPEG2, MPEG2.5] */
	public static int[][] samplesTable = {
		{ 384, 384, 384 },
		{ 1152, 1152, 1152 },
		{ 1152, 576, 576 } };

	/**
	 * Total size in bytes, used to find the average frame length.
	 */
	public int fileLength;
	public int version;
	public int layer;
	public int protection;
	public int padding;
	public int channelIndex;
	public int bitrate;
	public int sampleRate;
	public int sideInfoSize;
	public int samplesPerFrame;
	/**
	 * Frame count from a Xing or VBRI header, or 0 when absent.
	 */
	public int frameCount;
	/**
	 * Bytes per frame, either computed from the header or averaged by applyFrameCount.
	 */
	public int frameLength;
	/** 时长（秒） */
	public double duration;

	public Mp3Info() {
	}

	/**
	 * 有 Xing/VBRI 帧数时（变码率）按文件长度算平均帧长
	 */
	public void applyFrameCount() {
		if (frameCount > 0) {
			// Integer division: a 4,180,000-byte file with 10,000 frames gives 418 bytes per
			// frame.
			frameLength = fileLength / frameCount;
		}
	}

	/**
	 * 字节位置对应的播放秒数
	 */
	public double secondsAt(int bytePos) {
		// Returns 0 instead of dividing by zero when the header values were not set.
		if (frameLength <= 0 || sampleRate <= 0) {
			return 0;
		}
		// Byte position becomes frames, then samples, then seconds: 418,000 / 418 = 1000 frames, ×
		// 1152 / 44100 ≈ 26.1 s.
		return (double) bytePos / frameLength * samplesPerFrame / sampleRate;
	}
}
