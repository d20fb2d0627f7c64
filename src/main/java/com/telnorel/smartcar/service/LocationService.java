/*
 * Requests location updates from every enabled provider and handles each fix in onLocated. The
 * coordinates go to SharedPreferences and out as a coordinate broadcast, then a background
 * Geocoder lookup feeds saveAddress. saveAddress stores a JSON GaoDeAddress, and when a locality
 * is found it also stores the city and address line and broadcasts city and province. onCreate
 * also replays the newest last-known fix, so listeners get a value before the first update
 * arrives. LocationReceiver copies the broadcast values into SmApplication's static fields, and
 * the caller of start(context, receiver) must unregister its receiver.
 */
package com.telnorel.smartcar.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.model.GaoDeAddress;

import java.util.List;
import java.util.Locale;

/**
 * 定位服务：把位置写入 SharedPreferences "LocationService"（latitude、longtitude、city、gaodeAddress、gaodeAddress2），
 * 并发出坐标广播 {@link #ACTION_COORDINATE}（latitude、longtitude）和地址广播 {@link #ACTION_ADDRESS}（city、province）
 */
public class LocationService extends Service {

	public static final String ACTION_COORDINATE = "com.ct.lbs.LocationService.coordinate";
	public static final String ACTION_ADDRESS = "com.ct.lbs.LocationService.address";
	public static final String PREFS_NAME = "LocationService";

	/** 定位间隔（毫秒） */
	private static final long INTERVAL = 10 * 1000;

	private LocationManager locationManager;

	public static void start(Context context) {
		context.startService(new Intent(context, LocationService.class));
	}

	/**
	 * 注册receiver收坐标和地址广播，再启动定位服务
	 */
	public static void start(Context context, BroadcastReceiver receiver) {
		// One receiver is registered once per action, so both kinds arrive at the same onReceive.
		context.registerReceiver(receiver, new IntentFilter(ACTION_ADDRESS));
		context.registerReceiver(receiver, new IntentFilter(ACTION_COORDINATE));
		start(context);
	}

	public static void stop(Context context) {
		// Stopping triggers onDestroy, which removes the location listener.
		context.stopService(new Intent(context, LocationService.class));
	}

	/**
	 * 把坐标广播和地址广播写入 SmApplication（latitude、longitude、city、province）
	 */
	public static class LocationReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			
			String action = arg1.getAction();
			if ("com.ct.lbs.LocationService.coordinate".equals(action))
			{
				try
				{
					
					// Missing extras read as 0; a (0,0) pair counts as no fix and leaves the
					// stored coordinates alone.
					double lat = arg1.getDoubleExtra("latitude", 0);
					// The key spelling matches what onLocated puts in the coordinate broadcast.
					double lon = arg1.getDoubleExtra("longtitude", 0);
					if (lat != 0 || lon != 0)
					{
						SmApplication.latitude = lat;
						SmApplication.longitude = lon;
					}
				}
				catch (NumberFormatException e)
				{
					e.printStackTrace();
				}
			}
			else if ("com.ct.lbs.LocationService.address".equals(action))
			{
				String cityName = arg1.getStringExtra("city");
				String provinceName = arg1.getStringExtra("province");
				if (cityName != null  && !"".equals(cityName))
				{
					// A trailing 市 is stripped, so 北京市 becomes 北京, matching the city value
					// saveAddress stores.
					if (cityName.endsWith("市")) {
						SmApplication.city = cityName.substring(0, cityName.length() - 1);

					}else{
						SmApplication.city = cityName;
					}
				}
				if (cityName != null && !"".equals(provinceName))
				{
					SmApplication.province = provinceName;
				}
			}
		}
	}

	/**
	 * Only onLocationChanged does work; provider state changes are ignored, so a disabled provider
	 * simply stops delivering.
	 */
	private final LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			onLocated(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location last = null;
		try {
			// Only providers enabled at creation are used; one enabled later is not picked up by
			// this instance.
			for (String provider : locationManager.getProviders(true)) {
				// At most one update per INTERVAL with a distance threshold of 0, delivered on the
				// main looper, so onLocated starts on the main thread.
				locationManager.requestLocationUpdates(provider, INTERVAL, 0, locationListener, Looper.getMainLooper());
				Location l = locationManager.getLastKnownLocation(provider);
				// Keeps the newest last-known fix across providers by fix time.
				if (l != null && (last == null || l.getTime() > last.getTime())) {
					last = l;
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		if (last != null) {
			onLocated(last);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// All registrations from onCreate share this listener, so one call removes them all.
		locationManager.removeUpdates(locationListener);
	}

	/**
	 * 保存坐标并广播，再在子线程中解析地址
	 */
	void onLocated(final Location location) {
		final double latitude = location.getLatitude();
		final double longtitude = location.getLongitude();
		// Stored as strings; apply writes to disk asynchronously.
		getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit()
				.putString("latitude", String.valueOf(latitude))
				.putString("longtitude", String.valueOf(longtitude))
				.apply();
		Intent coordinate = new Intent(ACTION_COORDINATE);
		coordinate.putExtra("latitude", latitude);
		coordinate.putExtra("longtitude", longtitude);
		// The broadcast goes out before the address lookup, so coordinate receivers are not held
		// up by geocoding.
		sendBroadcast(coordinate);

		// Without a geocoder backend, only the coordinates are saved in the JSON, with empty
		// names.
		if (!Geocoder.isPresent()) {
			saveAddress(latitude, longtitude, null);
			return;
		}
		// getFromLocation blocks on the network, so each fix starts a new thread, and saveAddress
		// runs off the main thread here.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Address address = null;
				try {
					List<Address> list = new Geocoder(LocationService.this, Locale.CHINA)
							.getFromLocation(latitude, longtitude, 1);
					// A null or empty result leaves address null, the same as a failure.
					if (list != null && !list.isEmpty()) {
						address = list.get(0);
					}
				} catch (Exception e) {
					// Any geocoder failure, such as no network, is logged and treated as no
					// address.
					e.printStackTrace();
				}
				saveAddress(latitude, longtitude, address);
			}
		}).start();
	}

	void saveAddress(double latitude, double longtitude, Address address) {
		GaoDeAddress gaoDeAddress = new GaoDeAddress();
		gaoDeAddress.latitude = latitude;
		gaoDeAddress.longtitude = longtitude;
		// Empty names rather than nulls keep both fields in the JSON output.
		gaoDeAddress.cityname = "";
		gaoDeAddress.poiname = "";
		SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
		// Address data counts only when the locality is known. Otherwise only gaodeAddress is
		// rewritten, city and gaodeAddress2 keep their earlier values, and no address broadcast is
		// sent.
		if (address != null && address.getLocality() != null) {
			String city = address.getLocality();
			// Takes the first address line when one exists; getMaxAddressLineIndex returns -1 when
			// there is none.
			String line = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
			gaoDeAddress.cityname = city;
			// The place name falls back from the feature name to the address line, then to the
			// city.
			gaoDeAddress.poiname = address.getFeatureName() != null ? address.getFeatureName() : (line != null ? line : city);
			// The stored city drops a trailing 市, while the broadcast and the JSON keep the full
			// name.
			editor.putString("city", city.endsWith("市") ? city.substring(0, city.length() - 1) : city);
			editor.putString("gaodeAddress2", line != null ? line : gaoDeAddress.poiname);

			Intent intent = new Intent(ACTION_ADDRESS);
			intent.putExtra("city", city);
			intent.putExtra("province", address.getAdminArea());
			sendBroadcast(intent);
		}
		editor.putString("gaodeAddress", JSON.toJSONString(gaoDeAddress));
		editor.apply();
	}
}
