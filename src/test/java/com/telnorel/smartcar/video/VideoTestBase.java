package com.telnorel.smartcar.video;

import org.junit.Before;

import com.telnorel.smartcar.ScreenTestBase;

/** User 1001 signed in with the Rong token, for the video and 爆料 screens. */
public abstract class VideoTestBase extends ScreenTestBase {
	@Before
	public void signInRong() {
		// The token follows the "rc-token-" plus user id pattern, here for user 1001.
		app.rongyunToken = "rc-token-1001";
	}
}
