/*
 * Mutable model for one map place: type, description, title, phone, an integer distance and an
 * AMap LatLonPoint coordinate. Unlike the other beans in this package it does not implement
 * Serializable.
 */
package com.telnorel.smartcar.check.vo;

import com.amap.api.services.core.LatLonPoint;

public class SurroundingMapmodel {
	/**
	 * Public and also settable through setType, so other code may write it directly without the
	 * setter.
	 */
	public String type;
	private String typeDes;
	private String title;
	private String Tel;
	private int distance;
	private LatLonPoint Point;

	public int getDistance() {
		return distance;
	}

	public LatLonPoint getPoint() {
		return Point;
	}

	public String getTel() {
		return Tel;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getTypeDes() {
		return typeDes;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setPoint(LatLonPoint point) {
		// Field and parameter differ only in letter case, so this assignment reaches the field
		// without a this prefix.
		Point = point;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTypeDes(String typeDes) {
		this.typeDes = typeDes;
	}

}
