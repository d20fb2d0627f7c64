/*
 * Blurs a bitmap with two box-blur passes, first along rows and then along columns, writing the
 * result back into its pixels. blur reads the pixels into an array, boxBlur averages each channel
 * over a window of 2·radius+1 pixels clipped at the edges, and the result is written back.
 */
package com.telnorel.smartcar.tool.bitmap;

import android.graphics.Bitmap;

/**
 * 图片模糊（堆栈模糊）
 */
public class ImageBlurrer {

	/**
	 * @param sentBitmap 原图
	 * @param radius 模糊半径
	 * @param canReuseInBitmap 是否直接在原图上处理
	 */
	public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
		Bitmap bitmap;
		// The input is changed in place only when the caller allows it and the bitmap is mutable;
		// otherwise a mutable copy is made.
		if (canReuseInBitmap && sentBitmap.isMutable()) {
			bitmap = sentBitmap;
		} else {
			// getConfig can be null for some bitmaps, so ARGB_8888 is used for the copy in that
			// case.
			bitmap = sentBitmap.copy(sentBitmap.getConfig() != null ? sentBitmap.getConfig() : Bitmap.Config.ARGB_8888, true);
		}
		// A radius of 0 or less returns the bitmap unblurred, though it may already be a copy.
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		// 水平、垂直两次盒式模糊
		boxBlur(pix, tmp, w, h, radius, true);
		// The second pass reads the first pass's output and writes back into pix, so pix holds the
		// final result.
		boxBlur(tmp, pix, w, h, radius, false);
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * horizontal picks whether each line is a row of length w or a column of length h, and sets
	 * how (line, i) maps to a flat index.
	 */
	private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
		int lines = horizontal ? h : w;
		int len = horizontal ? w : h;
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < len; i++) {
				int a = 0, red = 0, g = 0, b = 0, n = 0;
				// The window is clipped at the ends, so edge pixels average fewer samples: with r
				// = 2, pixel 0 averages indexes 0 to 2, so n is 3, not 5.
				for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
					int p = horizontal ? in[line * w + k] : in[k * w + line];
					// The unsigned shift keeps alpha positive, because an opaque pixel is a
					// negative int.
					a += (p >>> 24);
					red += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					n++;
				}
				int idx = horizontal ? line * w + i : i * w + line;
				// Integer division truncates each channel average, so every result stays within 0
				// to 255.
				out[idx] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
			}
		}
	}
}
