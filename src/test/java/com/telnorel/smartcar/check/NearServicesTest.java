/*
 * Checks the point-sharing screen and the nearby-services map. NearShareActivity is built straight
 * from the extras that other screens send: a hot spot brings a degree and a count, while a petrol
 * station brings a title and a phone number. The map test sets the located position, taps a
 * station's marker, shares it, and then switches to paid parking.
 */
package com.telnorel.smartcar.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

import com.telnorel.smartcar.R;

/** Share a point with weather and oil price, nearby car services map. */
@RunWith(RobolectricTestRunner.class)
public class NearServicesTest extends CheckTestBase {

	@Test
	public void sharedHotSpotShowsDangerWeatherAndOil() {
		NearShareActivity a = Robolectric.buildActivity(NearShareActivity.class, new Intent().putExtra("lat", 28.1962)
				.putExtra("lng", 112.9855).putExtra("loacation", "五一大道与芙蓉路交叉口").putExtra("type", "高发违章点")
				.putExtra("degree", 3).putExtra("count", 356)).setup().get();
		assertEquals("违章高发点分享", text(a, R.id.tv_title));
		assertEquals("危险指数", text(a, R.id.tv_zhishu));
		assertEquals("356", text(a, R.id.tv_number));
		assertTrue(visible(a, R.id.iv_ttxx3));
		assertFalse(visible(a, R.id.ll_phone));
		// Weather and oil prices load asynchronously, so the test waits until the low temperature
		// ends in a degree sign and tv_97 has text.
		waitFor("weather and oil", () -> text(a, R.id.tv_templow).endsWith("°") && !text(a, R.id.tv_97).isEmpty());
	}

	@Test
	public void sharedPetrolStationShowsNameAndPhoneWithoutDanger() {
		NearShareActivity a = Robolectric.buildActivity(NearShareActivity.class, new Intent().putExtra("lat", 28.212)
				.putExtra("lng", 112.596).putExtra("loacation", "长沙市宁乡金洲大道与319国道交叉口")
				.putExtra("title", "中国石化金洲加油站").putExtra("phone", "0731-87812345").putExtra("type", "加油站"))
				.setup().get();
		assertEquals("加油站", text(a, R.id.tv_title));
		assertEquals("0731-87812345", text(a, R.id.tv_phone));
		// A petrol station shows neither ll_zhishu nor ll_tietiao.
		assertFalse(visible(a, R.id.ll_zhishu));
		assertFalse(visible(a, R.id.ll_tietiao));
	}

	@Test
	public void nearbyMapFindsPetrolStationsAndPaidParking() {
		// Seeds the located position so the map opens near the stations.
		locatedAt(28.21667, 112.59);// 宁乡金洲
		NearbayMapActivity a = Robolectric.buildActivity(NearbayMapActivity.class, new Intent().putExtra("id", 2))
				.setup().get();
		assertEquals("加油站", text(a, R.id.tv_title));
		click(a, R.id.phone_imageView);
		// Before any marker is chosen there is no number to call, so tapping the phone icon only
		// shows a toast.
		assertEquals("电话号码为空,无法拨打！", ShadowToast.getTextOfLatestToast());
		ViolationTest.tapMap(a.findViewById(R.id.mv_map), 28.2120, 112.5960);
		assertTrue(visible(a, R.id.ll_illegalcontent));
		assertEquals("中国石化金洲加油站", text(a, R.id.title_text));
		// The distance is given in whole metres.
		assertTrue(text(a, R.id.distance_text).matches("距您\\d+米"));
		click(a, R.id.ll_share);
		Intent share = next(a);
		assertEquals(NearShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("加油站", share.getStringExtra("type"));
		assertEquals("0731-87812345", share.getStringExtra("phone"));

		click(a, R.id.iv_nearshoufei);
		// parkingList stays null until the paid-parking answer arrives.
		waitFor("paid parking", () -> a.parkingList != null);
		assertEquals("收费停车场", text(a, R.id.tv_title));
		assertTrue(a.parkingList.size() >= 2);
		assertTrue(a.parkingList.stream().anyMatch(p -> "五一广场地下停车场".equals(p.getName())));
	}
}
