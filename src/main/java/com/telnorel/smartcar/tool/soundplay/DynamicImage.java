/*
 * Defines an ImageView built from layout attributes that starts at frame index zero, with no media
 * player and not playing.
 */
package com.telnorel.smartcar.tool.soundplay;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DynamicImage extends ImageView {
	private int frameIndex;
	private MediaPlayer mediaPlayer;
	private boolean playing;
	
	public DynamicImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		frameIndex = 0;
		mediaPlayer = null;
		playing = false;
	}
}
