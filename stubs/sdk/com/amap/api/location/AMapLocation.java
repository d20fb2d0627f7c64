// 高德定位 SDK 1.x（com.amap.api.location.AMapLocation）的替身：就是 Android 的 Location。
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	public AMapLocation(Location location) {
		super(location);
	}
}
