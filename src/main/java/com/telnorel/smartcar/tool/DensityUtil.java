/*
 * Converts a dp length to whole pixels by passing it to DeviceUtils.dpToPx and truncating the
 * result.
 */
package com.telnorel.smartcar.tool;

import android.content.Context;

import com.telnorel.smartcar.tool.weather.DeviceUtils;

public class DensityUtil {
	/*** dp 转 px ***/
	public static int dipToPx(Context context, float dp) {
		// dpToPx already adds 0.5, so this cast rounds to the nearest pixel: at density 1.5, 5 dp
		// gives 7.5 + 0.5 = 8.0, then 8.
		return (int) DeviceUtils.dpToPx(context, dp);
	}
}
