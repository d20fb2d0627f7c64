/*
 * Mutable holder of eight public string fields, not Serializable.
 */
package com.telnorel.smartcar.model;

public class SkyInfo {
	public String pm;
	public String typeinfo;
	public String type;
	public String picUrl;
	public String address;
	public String userId;
	public String temperature;
	public String picPath;
}
