/*
 * Drives the video SDK's VideoRequester from a bare activity with two camera ids. Id 1201 must
 * only show the "unavailable" toast and start nothing. Id 1101 must start an intent carrying the
 * id and a VideoInfo whose play URL is an RTSP address. That intent then opens
 * VideoPlayFragmentActivity, where the camera labels and the two-page ad pager are checked.
 * Tapping share there must start a chooser whose text ends with the app download link under
 * stub.baseUrl().
 */
package com.telnorel.smartcar.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.telnorel.smartcar.R;

import hsc.cellcom.com.cn.VideoPlayFragmentActivity;
import hsc.cellcom.com.cn.VideoRequester;
import hsc.cellcom.com.cn.model.VideoInfo;

/** A traffic camera through the video SDK: the signed request, the player screen with its ads and share. */
@RunWith(RobolectricTestRunner.class)
public class TrafficVideoTest extends VideoTestBase {

	@Test
	public void cameraOpensThePlayerWithItsStreamAndAds() {
		// A bare, fully set-up Activity starts the requests, so next(list) shows exactly what they
		// launched.
		Activity list = Robolectric.buildActivity(Activity.class).setup().get();
		new VideoRequester(list).requestVideoInfo("1201", "10000000000", null); // a camera that is off
		waitForToast("该路口视频暂不可用");
		// The unavailable camera must not have started any intent from list.
		assertNull(next(list));

		new VideoRequester(list).requestVideoInfo("1101", "10000000000", null);
		// A one-element array lets the lambda, which can only capture effectively final locals,
		// hand back the intent it found.
		Intent[] play = new Intent[1];
		// The answer arrives later, so the test polls until list has started an intent.
		waitFor("player", () -> (play[0] = next(list)) != null);
		assertEquals("1101", play[0].getStringExtra("vid"));
		VideoInfo info = (VideoInfo) play[0].getSerializableExtra("value");
		assertEquals("rtsp://127.0.0.1/live/1101", info.getPlayUrl());

		// Opens the player with the same intent the requester produced, so the extras checked
		// above feed the screen.
		VideoPlayFragmentActivity player = open(VideoPlayFragmentActivity.class, play[0]);
		assertEquals("视频编号:1101", text(player.getWindow().getDecorView(), R.id.lukouno));
		assertEquals("五一大道-芙蓉路口", text(player.getWindow().getDecorView(), R.id.viewcontent));
		assertEquals(2, ((ViewPager) player.findViewById(R.id.mViewPager)).getAdapter().getCount());
		click(player.findViewById(R.id.myshare));
		// The share button starts a chooser, and the actual share intent travels inside it as
		// EXTRA_INTENT.
		Intent share = next(player).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(stub.baseUrl() + "/download/smartcar.apk"));
		player.finish();
	}
}
