// 高德搜索 SDK（com.amap.api.services.geocoder.GeocodeAddress）的替身：地理编码得到的一个地址。
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {

	private final String province;
	private final LatLonPoint point;

	GeocodeAddress(String province, LatLonPoint point) {
		this.province = province;
		this.point = point;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}

	public String getProvince() {
		return province;
	}
}
