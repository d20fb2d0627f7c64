/*
 * Serializable record of one road report in a list. It holds the publisher's id, name and avatar,
 * a report picture and its original, and a category code. It also holds street and area, text, a
 * voice address, a helper count, distance, speed, coordinates and a creation date. All fields go
 * through plain getters and setters.
 */
package com.telnorel.smartcar.main.vo;

import java.io.Serializable;
import java.sql.Date;

/**
 * 首页路况（爆料）列表vo
 */
public class RoadListVO implements Serializable {

	/**
	 * The report id is text, while userid below is an int.
	 */
	private String id;
	private int userid;// 发布者id
	private String userName;// 发布者昵称
	private String userUrl;// 发布者头像
	private String picUrl;// 路况图片
	private String ypicUrl;// 原图
	private String type;// 1 拥堵 2 事故 3 施工 其他 不文明
	private String street;// 街道
	private String area;// 区域
	private String info;// 文字描述
	private String soundUrl;// 语音
	/**
	 * The count is kept as text, so arithmetic needs parsing first.
	 */
	private String vesitCount;// 帮助人数
	/**
	 * Kept as text with no unit fixed by this class.
	 */
	private String distance;
	private String speed;
	/**
	 * Coordinates are strings. Map use needs Double.parseDouble, which throws on null or
	 * non-numeric text.
	 */
	private String lat;// 纬度
	private String lng;// 经度
	/**
	 * java.sql.Date is a subclass of java.util.Date whose toString prints only the date part.
	 */
	private Date createtime;// 发布时间

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserUrl() {
		return userUrl;
	}

	public void setUserUrl(String userUrl) {
		this.userUrl = userUrl;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getYpicUrl() {
		return ypicUrl;
	}

	public void setYpicUrl(String ypicUrl) {
		this.ypicUrl = ypicUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getSoundUrl() {
		return soundUrl;
	}

	public void setSoundUrl(String soundUrl) {
		this.soundUrl = soundUrl;
	}

	public String getVesitCount() {
		return vesitCount;
	}

	public void setVesitCount(String vesitCount) {
		this.vesitCount = vesitCount;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getSpeed() {
		return speed;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}
}
