package com.telnorel.smartcar.model;

/**
 * Unset fields read as 0.0, which cannot be told apart from a real zero.
 */
public class LocationInfo {
	/** 纬度 */
	public double lat;
	/** 经度 */
	public double lon;
	/** 海拔高度 */
	public double alt;
	/** 精度 */
	public double acc;
}
