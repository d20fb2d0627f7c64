/*
 * Runs two screen tests on top of VideoTestBase, which sets the Rong token before each test. The
 * first points SmApplication.y at a page under stub.baseUrl() and opens UrlActivity. It then taps
 * share and picks the WeChat entry in the popup. It checks that the popup closes and that a WXAPI
 * log line reports the webpage share as not sent. The second opens BaoliaoDetailsMapActivity with
 * string lat/lng extras and checks where the map camera is centred.
 */
package com.telnorel.smartcar.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import android.content.Intent;
import android.widget.PopupWindow;

import com.amap.api.maps.MapView;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.main.UrlActivity;

/** The WeChat share popup as a web page uses it, and the map of a report. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndOtherScreensTest extends VideoTestBase {

	@Test
	public void webPageIsSharedToWeChatThroughThePopup() {
		// Set before the activity is opened, so the page address is already in place when
		// UrlActivity is created.
		SmApplication.y = stub.baseUrl() + "/adver/ar.html";
		UrlActivity page = open(UrlActivity.class, new Intent(app, UrlActivity.class));
		click(page.findViewById(R.id.iv_share));
		// getLatestPopupWindow gives the most recently shown popup, so the share tap above must
		// have opened it.
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		click(popup.getContentView().findViewById(R.id.share_weixin_linearlayout));
		// Picking WeChat has to dismiss the popup before the share request is made.
		assertFalse(popup.isShowing());
		// the stand-in has no WeChat installed: the web-page request is logged as not sent
		waitFor("share request", () -> ShadowLog.getLogsForTag("WXAPI").stream().anyMatch(l -> l.msg.contains("分享未发出: webpage")));
	}

	@Test
	public void reportMapIsCentredOnTheReport() {
		// The coordinates go in as strings, so the activity has to parse them before centring the
		// camera.
		BaoliaoDetailsMapActivity map = open(BaoliaoDetailsMapActivity.class, new Intent(app, BaoliaoDetailsMapActivity.class)
				.putExtra("lat", "28.196").putExtra("lng", "112.985").putExtra("userurl", ""));
		// Only the latitude is checked: 28.196 must come back within 1e-6 after the string is
		// parsed and the camera is moved.
		assertEquals(28.196, ((MapView) map.findViewById(R.id.main_MapView)).getMap().getCameraPosition().target.latitude, 1e-6);
	}
}
