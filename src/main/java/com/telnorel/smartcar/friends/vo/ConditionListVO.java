/*
 * Serializable bean for one road-condition record, close to BaoliaoinfoVO but with different field
 * types: id is a String; userid, comment and infotype are ints; and speed is held in a field
 * spelled spead. It carries poster details, text, picture and sound references, location and
 * coordinate strings, warning and count values, and a java.sql.Date creation date. All accessors
 * pass values through unchanged, so mapping between this class and BaoliaoinfoVO needs explicit
 * conversions for the mismatched fields.
 */
package com.telnorel.smartcar.friends.vo;

import java.io.Serializable;

/**
 * @描述: 亲友路况实体类
 */
public class ConditionListVO implements Serializable{
	private int vesitCount;
	private String userUrl;
	/**
	 * The property follows the spelling spead, so any mapping based on property names sees spead,
	 * not speed.
	 */
	private String spead;
	private String flag;
	/**
	 * An int here, where BaoliaoinfoVO keeps comment as a String.
	 */
	private int comment;
	/**
	 * A date-only JDBC type whose toString prints just year-month-day.
	 */
	private java.sql.Date createtime;
	private String info;
	private String city;
	private String area;
	private int userid;
	private String type;
	/**
	 * A String id, unlike the int id of BaoliaoinfoVO.
	 */
	private String id;
	private String lng;
	private String picid;
	private String picUrl;
	private String lat;
	private String province;
	private String street;
	private String soundid;
	private String soundUrl;
	/**
	 * An int code whose default of 0 lies outside the codes listed on the setter, so an unset
	 * value can be told apart.
	 */
	private int infotype;
	private String seconds;
	/**
	 * Count and distance are strings here, so numeric use requires parsing them.
	 */
	private String count;
	private String distance;
	public String getArea() {
		return area;
	}
	public String getCity() {
		return city;
	}
	public int getComment() {
		return comment;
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
	public String getId() {
		return id;
	}
	public String getInfo() {
		return info;
	}
	public int getInfotype() {
		return infotype;
	}
	public String getLat() {
		return lat;
	}
	public String getLng() {
		return lng;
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
	
	public String getSpead() {
		return spead;
	}
	public String getStreet() {
		return street;
	}
	
	public String getType() {
		return type;
	}
	
	public int getUserid() {
		return userid;
	}
	public String getUserUrl() {
		return userUrl;
	}
	public int getVesitCount() {
		return vesitCount;
	}
	public String getCount() {
		return count;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setComment(int comment) {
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
	 *路况1，抬1报料，2报料3   
	 */
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	/**
	 *类型：1P事故车，2P抛锚车，3P交警，4P其他
	 */
	public void setInfotype(int infotype) {
		this.infotype = infotype;
	}
	
	public void setLat(String lat) {
		this.lat = lat;
	}
	public void setLng(String lng) {
		this.lng = lng;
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
	
	public void setSpead(String spead) {
		this.spead = spead;
	}
	public void setStreet(String street) {
		this.street = street;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUserid(int userid) {
		this.userid = userid;
	}
	public void setUserUrl(String userUrl) {
		this.userUrl = userUrl;
	}
	public void setVesitCount(int vesitCount) {
		this.vesitCount = vesitCount;
	}
	

}
