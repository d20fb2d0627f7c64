/*
 * Interpolator that eases fast, then slow, then fast along a tangent curve.
 */
package com.telnorel.smartcar.video.vo;

import android.view.animation.Interpolator;

public class DecelerateAccelerateInterpolator implements Interpolator {

	@Override
	public float getInterpolation(float input) {
		// Maps 0 to 0, 0.5 to 0.5 and 1 to 1, with a slope of π/2 at the ends and π/4 midway.
		return (float) Math.tan(((input*2-1)/4)*Math.PI)/2+0.5f;
	}

}
