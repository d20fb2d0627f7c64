// 高德定位 SDK 1.x（com.amap.api.location.LocationManagerProxy）的替身：把定位请求交给 Android 的 LocationManager
// （高德网络定位 "lbs" 对应 network 定位），收到的位置包成 AMapLocation 在主线程送给监听。
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {

	private final LocationManager locationManager;
	private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		String androidProvider = LocationProviderProxy.AMapNetwork.equals(provider) ? LocationManager.NETWORK_PROVIDER : provider;
		LocationListener wrapper = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(new AMapLocation(location));
			}

			@Override
			public void onStatusChanged(String p, int status, android.os.Bundle extras) {
				listener.onStatusChanged(p, status, extras);
			}

			@Override
			public void onProviderEnabled(String p) {
				listener.onProviderEnabled(p);
			}

			@Override
			public void onProviderDisabled(String p) {
				listener.onProviderDisabled(p);
			}
		};
		try {
			locationManager.requestLocationUpdates(androidProvider, minTime, minDistance, wrapper, Looper.getMainLooper());
			listeners.put(listener, wrapper);
		} catch (RuntimeException e) {
			Log.w("LocationManagerProxy", "定位请求失败: " + e);
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener wrapper = listeners.remove(listener);
		if (wrapper != null) {
			locationManager.removeUpdates(wrapper);
		}
	}

	public void destory() {
		for (LocationListener wrapper : listeners.values()) {
			locationManager.removeUpdates(wrapper);
		}
		listeners.clear();
	}
}
