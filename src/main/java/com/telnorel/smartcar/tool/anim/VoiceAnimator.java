/*
 * Plays a looping three-frame speaker animation in an ImageView. One static AnimationDrawable is
 * shared, so only one view animates at a time, and starting again stops the last one first.
 */
package com.telnorel.smartcar.tool.anim;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.telnorel.smartcar.R;

/**
 * 语音播报时的喇叭动画
 */
public class VoiceAnimator {

	/**
	 * Shared by all callers; start replaces it and stop acts on whichever one was set last.
	 */
	private static AnimationDrawable animation;

	public static void start(Context context, ImageView imageView) {
		// Stops the previous animation so an older view does not keep animating after the drawable
		// is replaced.
		stop();
		animation = new AnimationDrawable();
		// The frames last 330, 330 and 340 ms, so one cycle takes 1000 ms and setOneShot(false)
		// repeats it.
		animation.addFrame(context.getResources().getDrawable(R.drawable.rc_ic_voice_sent_play1), 330);
		animation.addFrame(context.getResources().getDrawable(R.drawable.rc_ic_voice_sent_play2), 330);
		animation.addFrame(context.getResources().getDrawable(R.drawable.rc_ic_voice_sent_play3), 340);
		animation.setOneShot(false);
		imageView.setImageDrawable(animation);
		animation.start();
	}

	public static void stop() {
		// Stopping leaves the drawable on the view, showing its current frame.
		if (animation != null && animation.isRunning()) {
			animation.stop();
		}
	}
}
