/*
 * Creates LocationService with a GPS last-known fix and no geocoder, then checks the fix written
 * to its prefs and the one broadcast it sends. saveAddress is then called by hand with a geocoded
 * Address, which must replace the city, store the address both as text and as GaoDeAddress JSON,
 * and broadcast again. Robolectric keeps every broadcast in one list, so the address broadcast is
 * the second entry.
 */
package com.telnorel.smartcar.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowGeocoder;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import com.alibaba.fastjson.JSON;
import com.telnorel.smartcar.model.GaoDeAddress;

/** A fix is written to the "LocationService" prefs every screen reads and sent as the two broadcasts MainActivity receives. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LocationServiceTest {

	@Test
	public void fixAndAddressAreStoredAndBroadcast() {
		Application app = RuntimeEnvironment.getApplication();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(28.19);
		fix.setLongitude(112.97);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		// Geocoder.isPresent() now returns false, so the address half is driven through
		// saveAddress below.
		ShadowGeocoder.setIsPresent(false);

		LocationService service = Robolectric.buildService(LocationService.class).create().get();

		SharedPreferences prefs = app.getSharedPreferences("LocationService", Context.MODE_PRIVATE);
		assertEquals("28.19", prefs.getString("latitude", null));
		// The key is spelled longtitude in the prefs and in the broadcast extra alike, so reads
		// must use that spelling.
		assertEquals("112.97", prefs.getString("longtitude", null));
		// The 长沙 default makes this hold whether the key is absent or holds 长沙.
		assertEquals("长沙", prefs.getString("city", "长沙"));
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals(1, sent.size());
		assertEquals(LocationService.ACTION_COORDINATE, sent.get(0).getAction());
		assertEquals(112.97, sent.get(0).getDoubleExtra("longtitude", 0), 1e-9);

		Address address = new Address(Locale.CHINA);
		address.setLocality("岳阳市");
		address.setAdminArea("湖南省");
		address.setAddressLine(0, "湖南省岳阳市岳阳楼区洞庭南路");
		service.saveAddress(29.37, 113.13, address);

		// The prefs city drops the trailing 市, 岳阳市 becoming 岳阳, while the JSON address and the
		// broadcast keep 岳阳市.
		assertEquals("岳阳", prefs.getString("city", null));
		assertEquals("湖南省岳阳市岳阳楼区洞庭南路", prefs.getString("gaodeAddress2", null));
		GaoDeAddress gaode = JSON.parseObject(prefs.getString("gaodeAddress", ""), GaoDeAddress.class);
		assertEquals("岳阳市", gaode.cityname);
		assertEquals(113.13, gaode.getLongtitude(), 1e-9);
		// Index 1 because the list holds every broadcast so far, the coordinate one at 0.
		Intent addressIntent = shadowOf(app).getBroadcastIntents().get(1);
		assertEquals(LocationService.ACTION_ADDRESS, addressIntent.getAction());
		assertEquals("岳阳市", addressIntent.getStringExtra("city"));
		assertEquals("湖南省", addressIntent.getStringExtra("province"));
	}
}
