/*
 * Drives MusicService with the start intents IllegalDetailAdapter sends, passing each to the same
 * ServiceController with a rising start id. The playlist, track index and play state are static
 * fields shared with the adapter, so the test sets them before the first play and reads playState
 * after each command: 1 playing, 2 paused, 0 after destroy.
 */
package com.telnorel.smartcar.tool.soundplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.content.Intent;

import com.telnorel.smartcar.ScreenTestBase;
import com.telnorel.smartcar.user.adapter.IllegalDetailAdapter;
import com.telnorel.smartcar.user.model.IllegalsMsglist;

/** The voice-message player: the list's play and pause reach MusicService, which downloads and plays the message. */
@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest extends ScreenTestBase {

	@Test
	public void aVoiceMessageIsDownloadedPlayedAndPaused() {
		// Every data source is given 3000 ms media info, so the player can prepare whichever URL
		// it is handed.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		IllegalDetailAdapter list = new IllegalDetailAdapter(app, null, new ArrayList<IllegalsMsglist>());
		MusicService.playlist = new ArrayList<String>(Arrays.asList(stub.baseUrl() + "/upload/voice/first.mp3",
				stub.baseUrl() + "/upload/sound/3.mp3"));
		// Index 1 picks the second entry, the 3.mp3 sound file.
		MusicService.trackIndex = 1;
		MusicService.playState = 0;

		list.play();
		Intent play = shadowOf(app).getNextStartedService();
		assertEquals(MusicService.class.getName(), play.getComponent().getClassName());
		// Start ids 1, 2 and 3 go to one service instance, so all three commands act on the same
		// player.
		ServiceController<MusicService> service = Robolectric.buildService(MusicService.class, play).create().startCommand(0, 1);
		waitFor("playing", () -> MusicService.playState == 1);
		assertTrue(service.get().player.isPlaying());

		list.pause();
		service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
		assertEquals(2, MusicService.playState);

		// Index 5 is past the end of the two-entry list, so the play command leaves the state at
		// 2.
		MusicService.trackIndex = 5; // past the end of the list: nothing is loaded
		service.withIntent(play).startCommand(0, 3);
		assertEquals(2, MusicService.playState);
		service.destroy();
		assertEquals(0, MusicService.playState);
	}
}
