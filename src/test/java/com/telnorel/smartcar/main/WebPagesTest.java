/*
 * Builds ReportActivity twice: with no extras it loads report.html under the adver path of the
 * local server, and with "context" "1" plus a "content" URL it becomes a 详情 page that loads that
 * URL as given and hides its share button.
 */
package com.telnorel.smartcar.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.content.Intent;
import android.webkit.WebView;

import com.telnorel.smartcar.R;

/** Congestion report / ad page (ReportActivity); the generic web page (UrlActivity) is opened in ShareAndOtherScreensTest. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = ShadowSdkSandboxAuthority.class)
public class WebPagesTest extends MainTestBase {

	@Test
	public void reportLoadsTheAdvertPageOrTheGivenDetail() {
		ReportActivity a = Robolectric.buildActivity(ReportActivity.class).setup().get();
		WebView web = a.findViewById(R.id.webview);
		// The page may load after setup returns, so the shadow's last loaded URL is polled instead
		// of read once.
		waitFor("report page", () -> (stub.baseUrl() + "/adver/report.html").equals(shadowOf(web).getLastLoadedUrl()));

		Intent detail = new Intent().putExtra("context", "1").putExtra("content", "http://127.0.0.1/road/1.html");
		ReportActivity d = Robolectric.buildActivity(ReportActivity.class, detail).setup().get();
		assertEquals("详情", text(d, R.id.tv_plate));
		assertFalse(visible(d.findViewById(R.id.iv_share)));
		assertEquals("http://127.0.0.1/road/1.html", shadowOf((WebView) d.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
