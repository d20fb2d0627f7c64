/*
 * Builds translate and fade animations that have only their duration set.
 */
package com.telnorel.smartcar.view;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 视图动画
 */
public class AnimationUtil {

	/**
	 * 平移动画
	 */
	public static Animation createTranslateAnimation(float fromX, float toX, float fromY, float toY, long durationMillis) {
		// Offsets are absolute pixels relative to the view's own position.
		TranslateAnimation animation = new TranslateAnimation(fromX, toX, fromY, toY);
		animation.setDuration(durationMillis);
		return animation;
	}

	/**
	 * 透明度动画，from/to 为 0~255
	 */
	public static Animation createAnimation(int from, int to, int durationMillis) {
		// Scales the 0–255 inputs to the 0–1 alpha range: 255 gives 1.0 and 128 gives about 0.5.
		AlphaAnimation animation = new AlphaAnimation(from / 255f, to / 255f);
		animation.setDuration(durationMillis);
		return animation;
	}
}
