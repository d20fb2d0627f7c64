/*
 * Holds a city name, a place name and a latitude/longitude pair, exposed both as public fields and
 * through getters and setters.
 */
package com.telnorel.smartcar.model;

/**
 * 高德定位地址（LocationService 以 JSON 存于 SharedPreferences "LocationService" 的 gaodeAddress）
 */
public class GaoDeAddress {

	public String cityname;
	public String poiname;
	public double latitude;
	/**
	 * JSON written through the getters uses this exact spelling as its key, so readers must match
	 * it.
	 */
	public double longtitude;

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public String getPoiname() {
		return poiname;
	}

	public void setPoiname(String poiname) {
		this.poiname = poiname;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongtitude() {
		return longtitude;
	}

	public void setLongtitude(double longtitude) {
		this.longtitude = longtitude;
	}
}
