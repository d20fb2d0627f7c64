/*
 * Drives the splash screen through its two routes, each test building StartActivity afresh on top
 * of the signed-in state MainTestBase prepares. One route sets the "start" flag in the
 * "helloworld" prefs and writes a cached ad image and its link through ImageFileStore, so a click
 * on the splash opens the link and the main screen follows. The other leaves the flag unset, so
 * the five-page guide comes first. Started intents are taken one at a time with next, so the
 * polling loop does not depend on the order they are started in.
 */
package com.telnorel.smartcar.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.tool.image.ImageFileStore;

/** Splash: cached splash ad, then after 2 s the guide on a fresh install, else the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = ShadowSdkSandboxAuthority.class)
public class StartTest extends MainTestBase {

	@Test
	public void splashShowsTheCachedAdAndGoesOnToTheMainScreen() {
		// The flag has to be in place before the activity is built, because the splash chooses
		// between the guide and the main screen from it.
		app.getSharedPreferences("helloworld", 0).edit().putBoolean("start", true).commit();// 已看过引导页
		ImageFileStore store = new ImageFileStore();
		// Image and link are saved under the same name, so the splash finds both the background
		// picture and the URL its click opens.
		store.saveBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "SmartcarImg/open_ad.jpg");
		store.saveText("http://127.0.0.1/adver/open.html", "SmartcarImg/open_ad.jpg");
		StartActivity a = Robolectric.buildActivity(StartActivity.class).setup().get();
		View ad = a.findViewById(R.id.layOpenPic);
		assertNotNull(ad.getBackground());
		// With the guide already seen the count is 1; after going through the guide it is 0.
		assertEquals(1, SmApplication.count);

		click(ad);
		Intent[] link = new Intent[1];
		Intent[] main = new Intent[1];
		// The link and the main screen can arrive in either order and on different polls, so each
		// poll takes at most one intent and sorts it by action, ACTION_VIEW being the link.
		waitFor("ad link and main screen", () -> {
			Intent i = next(a);
			if (i != null) {
				if (Intent.ACTION_VIEW.equals(i.getAction())) {
					link[0] = i;
				} else {
					main[0] = i;
				}
			}
			return link[0] != null && main[0] != null;
		});
		assertEquals("http://127.0.0.1/adver/open.html", link[0].getDataString());
		assertEquals(SmartcarMainActivity.class.getName(), main[0].getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void aFreshInstallGoesThroughTheGuideToTheMainScreen() {
		StartActivity a = Robolectric.buildActivity(StartActivity.class).setup().get();
		Intent[] guide = new Intent[1];
		// The assignment inside the condition keeps the first intent the splash starts, which on a
		// fresh install is the guide.
		waitFor("guide", () -> (guide[0] = next(a)) != null);
		GuideActivity g = open(GuideActivity.class, guide[0]);
		ViewPager pager = g.findViewById(R.id.vp_pager);
		assertEquals(5, pager.getAdapter().getCount());
		// The start button is hidden on the first page and carries the 立即体验 text on the last.
		assertFalse(visible(page(g, 0).findViewById(R.id.textview_button)));
		// Jumping without smooth scrolling and then idling the main looper lets the pager create
		// the page-4 fragment before page() looks it up.
		pager.setCurrentItem(4, false);
		shadowOf(Looper.getMainLooper()).idle();
		View start = page(g, 4).findViewById(R.id.textview_button);
		assertEquals("立即体验", ((TextView) start).getText().toString());
		click(start);
		assertEquals(SmartcarMainActivity.class.getName(), next(g).getComponent().getClassName());
		// Finishing the guide leaves the count at 0 and sets the same "start" flag the first test
		// sets by hand, so a later launch skips the guide.
		assertEquals(0, SmApplication.count);
		assertTrue(app.getSharedPreferences("helloworld", 0).getBoolean("start", false));
	}

	/**
	 * FragmentPagerAdapter tags each page fragment with "android:switcher:", the pager id and the
	 * position, so this finds only pages the pager has already created.
	 */
	private static View page(GuideActivity g, int position) {
		return g.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_pager + ":" + position).getView();
	}

	@Test
	public void withoutACachedAdTheSplashIsNotClickable() {
		// With no image on disk there is no ad to show, and the splash attaches no click listener.
		new ImageFileStore().delete("SmartcarImg/open_ad.jpg");
		StartActivity a = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertFalse(a.findViewById(R.id.layOpenPic).hasOnClickListeners());
	}
}
