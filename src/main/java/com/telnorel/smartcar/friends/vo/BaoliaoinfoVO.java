/*
 * Serializable bean for one report record: who posted it, its text, picture and sound references,
 * location from province down to street plus lat and lng strings, speed, type and warning codes,
 * and view, comment and distance figures. Every value passes straight through its setter and
 * getter with no parsing or checks. Most fields are strings, including coordinates and coded
 * values, so callers must parse them; createtime is a java.sql.Date, whose toString prints only
 * the date.
 */
package com.telnorel.smartcar.friends.vo;

import java.io.Serializable;

/**
 * @描述: 亲友报料1实体类
 */
public class BaoliaoinfoVO implements Serializable{
	private int id;
	private String userid;
	private String userUrl;
	private String flag;
	private String type;
	/**
	 * A java.sql.Date rather than a java.util.Date, which ties this field to the JDBC type; its
	 * string form is year-month-day only.
	 */
	private java.sql.Date createtime;
	private String info;
	private String city;
	private String area;
	/**
	 * Longitude and latitude are kept as strings, so any numeric use, such as computing a
	 * distance, must parse them first.
	 */
	private String lng;
	private String picid;
	private String picUrl;
	private String lat;
	private String province;
	private String street;
	private String speed;
	private String soundid;
	private String soundUrl;
	/**
	 * The code is held as a String here, while ConditionListVO holds the same codes as an int.
	 */
	private String infotype;
	private String seconds;
	private String months;
	private String comment;
	/**
	 * An int, so it defaults to 0 when never set, while count below is a String that defaults to
	 * null.
	 */
	private int vesitCount;
	/**
	 * Kept as text; no unit or format is applied here.
	 */
	private String distance;
	private String count;
	public String getArea() {
		return area;
	}
	
	public String getCity() {
		return city;
	}
	
	public String getComment() {
		return comment;
	}
	
	public String getCount() {
		return count;
	}
	public java.sql.Date getCreatetime() {
		return createtime;
	}
	
	public String getDistance() {
		return distance;
	}
	public String getFlag() {
		return flag;
	}
	public int getId() {
		return id;
	}
	public String getInfo() {
		return info;
	}
	public String getInfotype() {
		return infotype;
	}
	
	public String getLat() {
		return lat;
	}
	public String getLng() {
		return lng;
	}
	public String getMonths() {
		return months;
	}
	public String getPicid() {
		return picid;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public String getProvince() {
		return province;
	}
	public String getSeconds() {
		return seconds;
	}
	public String getSoundid() {
		return soundid;
	}
	public String getSoundUrl() {
		return soundUrl;
	}
	
	public String getSpeed() {
		return speed;
	}
	public String getStreet() {
		return street;
	}
	public String getType() {
		return type;
	}
	public String getUserid() {
		return userid;
	}
	
	
	public String getUserUrl() {
		return userUrl;
	}
	

	public int getVesitCount() {
		return vesitCount;
	}
	
	public void setArea(String area) {
		this.area = area;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public void setCreatetime(java.sql.Date createtime) {
		this.createtime = createtime;
	}
	
	public void setDistance(String distance) {
		this.distance = distance;
	}
	/**
	 * @param flag 报料1，能否被报料3使用的标识
	 */
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	/**
	 * @param infotype 类型：1P事故车，2P抛锚车，3P交警，4P其他
	 */
	public void setInfotype(String infotype) {
		this.infotype = infotype;
	}
	
	public void setLat(String lat) {
		this.lat = lat;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	
	public void setMonths(String months) {
		this.months = months;
	}
	public void setPicid(String picid) {
		this.picid = picid;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	/**
	 * @param seconds 0、一级预警，1、二级预警，2、三级预警，3、四级预警
	 */
	public void setSeconds(String seconds) {
		this.seconds = seconds;
	}
	public void setSoundid(String soundid) {
		this.soundid = soundid;
	}
	public void setSoundUrl(String soundUrl) {
		this.soundUrl = soundUrl;
	}
	
	public void setSpeed(String speed) {
		this.speed = speed;
	}
	public void setStreet(String street) {
		this.street = street;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public void setUserUrl(String userUrl) {
		this.userUrl = userUrl;
	}
	public void setVesitCount(int vesitCount) {
		this.vesitCount = vesitCount;
	}
	

}
