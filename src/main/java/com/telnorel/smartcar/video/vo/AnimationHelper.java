/*
 * Builds a horizontal slide whose duration scales with the distance over the screen width, eased
 * by the custom interpolator and held at its end.
 */
package com.telnorel.smartcar.video.vo;

import hsc.cellcom.com.cn.AppUtils;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationHelper {
	
	public static Animation createTranslateAnim(Context context,int fromX,int toX) {
		 TranslateAnimation translate=new TranslateAnimation(fromX, toX, 0, 0);
		 float distance = Math.abs(toX-fromX)*1.0f;
		 // A full screen width lasts 4000 ms, half a width lasts 2000 ms, and zero distance gives
		 // 0.
		 long duration = (long) (distance/AppUtils.getScreenWidth(context)*4000);
		 translate.setDuration(duration);
		 translate.setInterpolator(new DecelerateAccelerateInterpolator());
		 translate.setFillAfter(true);
		 return translate;
	}
}
