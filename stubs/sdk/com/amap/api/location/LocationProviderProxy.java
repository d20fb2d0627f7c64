// 高德定位 SDK 1.x（com.amap.api.location.LocationProviderProxy）的替身：定位方式名。
package com.amap.api.location;

public class LocationProviderProxy {

	public static final String AMapNetwork = "lbs";
}
