/*
 * Scales photos down before upload and clips bitmaps to rounded corners. processBitmap uses resize
 * to keep the aspect ratio; toRoundCorner draws a new ARGB bitmap through a rounded mask.
 */
package com.telnorel.smartcar.tool.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 图片处理：上传前压缩、头像/标记圆角
 */
public class BitmapUtil {

	/** 上传图片的最大边长 */
	private static final int MAX_SIZE = 800;

	/**
	 * 压缩上传的照片（最长边不超过 800）
	 */
	public static Bitmap processBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// Only the longer side decides whether and how much to scale.
		int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (max <= MAX_SIZE) {
			return bitmap;
		}
		// The target width keeps the aspect ratio: 1600x1200 gives 800·1600/1600 = 800 wide, and
		// 1200x1600 gives 800·1200/1600 = 600 wide, so resize sets the height to 800.
		return resize(bitmap, MAX_SIZE * bitmap.getWidth() / max);
	}

	/**
	 * 按宽度等比缩放
	 */
	public static Bitmap resize(Bitmap bitmap, int width) {
		if (bitmap == null || bitmap.getWidth() <= 0) {
			return bitmap;
		}
		// Integer math truncates, and at least 1 pixel is kept: 1200 high, 1600 wide, 600 target
		// gives 450.
		int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * 圆角图片（圆角大于边长一半时为圆形）
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, float roundPx) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		// The radius is limited to half the shorter side: 100x60 with roundPx 50 uses 30.
		float r = Math.min(roundPx, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2f);
		paint.setAntiAlias(true);
		// Clears the output to transparent so everything outside the rounded rectangle stays
		// transparent.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(rectF, r, r, paint);
		// SRC_IN draws the source only where the rounded rectangle was painted, so the image is
		// clipped to that shape.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
