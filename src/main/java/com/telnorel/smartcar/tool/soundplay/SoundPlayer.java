/*
 * Plays a sound resource once through a MediaPlayer created for it and started immediately.
 */
package com.telnorel.smartcar.tool.soundplay;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundPlayer {
	public static void playResourceSound(Context context, int resId) {
        MediaPlayer mediaPlayer = MediaPlayer.create(context, resId);
        mediaPlayer.start();
	}
}
