/*
 * Tilts each ViewPager page about the middle of its bottom edge by 20 degrees times its offset, so
 * a page half a step right leans 10 degrees; pages beyond one step are set upright.
 */
package com.telnorel.smartcar.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ViewPager 切换动画：以底边中点为轴旋转
 */
public class RotateDownPageTransformer implements ViewPager.PageTransformer {

	private static final float ROT_MAX = 20.0f;

	@Override
	public void transformPage(View view, float position) {
		if (position < -1 || position > 1) {
			view.setRotation(0);
		} else {
			float rotation = ROT_MAX * position;
			view.setPivotX(view.getMeasuredWidth() * 0.5f);
			view.setPivotY(view.getMeasuredHeight());
			view.setRotation(rotation);
		}
	}
}
