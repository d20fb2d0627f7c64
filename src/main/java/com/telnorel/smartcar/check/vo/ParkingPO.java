/*
 * Serializable record of one parking place, holding an address, a distance, coordinates and a
 * name. All go through plain getters and setters.
 */
package com.telnorel.smartcar.check.vo;

import java.io.Serializable;

/**
 * 停车场
 */
public class ParkingPO implements Serializable {
	private String address;
	private int distance;
	/**
	 * Coordinates are held as doubles and are 0.0 until set.
	 */
	private double lat;
	private double lng;
	private String name;

	public String getAddress() {
		return address;
	}

	public int getDistance() {
		return distance;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public String getName() {
		return name;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void setName(String name) {
		this.name = name;
	}
}
