// 高德搜索 SDK（com.amap.api.services.geocoder.GeocodeQuery）的替身：地理编码查询（地名、城市）。
package com.amap.api.services.geocoder;

public class GeocodeQuery {

	final String locationName;
	final String city;

	public GeocodeQuery(String locationName, String city) {
		this.locationName = locationName;
		this.city = city;
	}
}
