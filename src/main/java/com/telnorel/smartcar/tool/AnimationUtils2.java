/*
 * Plays a looping running-figure animation as an ImageView background and keeps the one
 * AnimationDrawable in a static field so that a later call can stop it. startAnimation first stops
 * the previous animation and then builds a fresh one, so only the most recently started animation
 * is tracked.
 */
package com.telnorel.smartcar.tool;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.telnorel.smartcar.R;

public class AnimationUtils2 {
	/*** 播放跑马灯 ***/
	static AnimationDrawable animation = new AnimationDrawable();
	/**
	 * The null check guards the static field. Stopping leaves the drawable attached to its view,
	 * showing whichever frame was current.
	 */
	public static void stopAnimation() {
		if (animation != null) {
			if (animation.isRunning()) {
				animation.stop();
			}
		}
	}
	
	public static void startAnimation(Context c, ImageView runnerImage) {
		stopAnimation();
		animation = new AnimationDrawable();
		// Eleven frames at 40 ms each give a 440 ms cycle, and setOneShot(false) repeats it until
		// stopAnimation is called.
		animation.addFrame(c.getResources().getDrawable(R.drawable.xiong_running1), 40);
		animation.addFrame(c.getResources().getDrawable(R.drawable.xiong_running2), 40);
		animation.addFrame(c.getResources().getDrawable(R.drawable.xiong_running3), 40);
		animation.addFrame(c.getResources().getDrawable(R.drawable.xiong_running4), 40);
		animation.addFrame(c.getResources().getDrawable(R.drawable.xiong_running5), 40);
		animation.addFrame(c.getResources().getDrawable(R.drawable.xiong_running6), 40);
		animation.addFrame(c.getResources().getDrawable(R.drawable.xiong_running7), 40);
		animation.addFrame(c.getResources().getDrawable(R.drawable.xiong_running8), 40);
		animation.addFrame(c.getResources().getDrawable(R.drawable.xiong_running9), 40);
		animation.addFrame(c.getResources().getDrawable(R.drawable.xiong_running10), 40);
		animation.addFrame(c.getResources().getDrawable(R.drawable.xiong_running11), 40);
		animation.setOneShot(false);
		runnerImage.setBackgroundDrawable(animation);
		animation.start();	
	}
}
