/*
 * Serializable record of one map point, with a count, a degree value, a latitude/longitude pair
 * and a location text. All are accessed through plain getters and setters.
 */
package com.telnorel.smartcar.check.vo;

import java.io.Serializable;

/**
 * 高发违章点 / 贴条点
 */
public class IllegalDetailsPO implements Serializable {
	private int count;
	private int degree;
	/**
	 * Coordinates are held as double degrees and are 0.0 until set.
	 */
	private double lat;
	private double lng;
	private String location;

	public int getCount() {
		return count;
	}

	public int getDegree() {
		return degree;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public String getLocation() {
		return location;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setDegree(int degree) {
		this.degree = degree;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
