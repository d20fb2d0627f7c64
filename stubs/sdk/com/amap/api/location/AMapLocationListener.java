// 高德定位 SDK 1.x（com.amap.api.location.AMapLocationListener）的替身：Android LocationListener 加上高德位置回调。
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
