/*
 * Drives MainActivity, reading its homeFragment and checkViolationFragment by reflection. The
 * bottom badge must equal noProcessNum from illegals/getNoDoIllegalByUser. The home advert must
 * open ReportActivity with the advert URL. A 107 result from the video screen must empty the home
 * list and reload it at page 1. A result code 5 carrying a city name from the area picker must
 * reach the violation fragment and move the last coordinates near that city.
 */
package com.telnorel.smartcar.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.check.AddVehicleAreaActivity;
import com.telnorel.smartcar.main.fragment.HomeFragment;
import com.telnorel.smartcar.user.UserLandActivity;
import com.telnorel.smartcar.video.ArActivity;

/** Legacy tabs (MainActivity + HomeFragment): violation badge, home list, tabs, results handed to the tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = ShadowSdkSandboxAuthority.class)
public class LegacyMainTest extends MainTestBase {

	@Test
	public void tabsShowHomeAndBadgeAndHandResultsOn() throws Exception {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		String pending = postJson("illegals/getNoDoIllegalByUser", "userName=1001").getString("noProcessNum");
		waitFor("violation badge", () -> text(a, R.id.main_bottom_text).equals(pending));
		HomeFragment home = ReflectionHelpers.getField(a, "homeFragment");
		ListView roads = home.getView().findViewById(R.id.lv_roads);
		waitForItems(roads, 2);
		int firstPage = roads.getAdapter().getCount();
		// 首页广告打开拥堵报告页
		click(home.getView().findViewById(R.id.iv_adver));
		Intent report = next(a);
		assertEquals(ReportActivity.class.getName(), target(report));
		assertEquals(stub.baseUrl() + "/adver/1.html", report.getStringExtra("content"));

		// 视频页返回107：首页从第一页重新加载
		click(a.findViewById(R.id.ll_video));
		Intent ar = next(a);
		assertEquals(ArActivity.class.getName(), target(ar));
		shadowOf(a).receiveResult(ar, 107, null);
		// Right after the 107 result the list is already empty, before the reload has finished.
		assertEquals(0, roads.getAdapter().getCount());
		// Both conditions are needed: the first page's count again and the page counter back at 1.
		waitFor("reload", () -> roads.getAdapter().getCount() == firstPage && home.page == 1);

		// 违章tab：选城市的结果交给违章fragment，经纬度不颠倒
		click(a.findViewById(R.id.bottom_layout2));
		Fragment check = ReflectionHelpers.getField(a, "checkViolationFragment");
		assertTrue(check.isVisible());
		click(check.getView().findViewById(R.id.tv_city));
		Intent pick = next(a);
		assertEquals(AddVehicleAreaActivity.class.getName(), target(pick));
		shadowOf(a).receiveResult(pick, 5, new Intent().putExtra("shiname", "株洲"));
		waitFor("株洲", () -> "株洲".equals(SmApplication.tempImage));
		// Latitude near 27.8 and longitude near 113.1 within 0.5 degrees, so swapped values would
		// fail both checks.
		assertEquals(27.8, SmApplication.lastLatitude, 0.5);
		assertEquals(113.1, SmApplication.lastLongitude, 0.5);
	}

	@Test
	public void guestIsSentToLoginForFriendsAndMe() {
		signIn(null);
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// As a guest, both the friends tab and the me tab start the login screen.
		click(a.findViewById(R.id.bottom_layout3));
		assertEquals(UserLandActivity.class.getName(), target(next(a)));
		click(a.findViewById(R.id.bottom_layout4));
		assertEquals(UserLandActivity.class.getName(), target(next(a)));
	}
}
