/*
 * Draws the Activity's whole window, with its decor, into a new ARGB bitmap.
 */
package com.telnorel.smartcar.tool.screenshot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 截取当前界面
 */
public class ScreenShotUtils {

	public static Bitmap takeScreenshot(Activity activity) {
		View view = activity.getWindow().getDecorView();
		int width = view.getWidth();
		int height = view.getHeight();
		// Before the first layout the decor view has no size, and null is returned because a
		// zero-sized bitmap cannot be created.
		if (width <= 0 || height <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// Only what the view hierarchy draws is captured; content drawn outside it, such as a
		// SurfaceView, may be missing.
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
