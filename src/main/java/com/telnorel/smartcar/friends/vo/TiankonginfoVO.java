/*
 * Serializable bean for one record: its owner, date parts held as separate year, month, hours and
 * minutes strings plus a datas string, temperature and pm values, a picture URL, type codes, an
 * address, a deletion marker and a JDBC creation date. The accessors only store and return values,
 * with no parsing, combining or checks.
 */
package com.telnorel.smartcar.friends.vo;

import java.io.Serializable;

/**
 * @描述: 亲友天空1实体类
 */
public class TiankonginfoVO implements Serializable{
	private int id;
	private int userid;
	private String datas;
	/**
	 * Year, month, hours and minutes are separate strings that this class never combines or
	 * validates.
	 */
	private String month;
	private String year;
	private String hours;
	private String minutes;
	private String temperature;
	private String pm;
	private String picUrl;
	private String type;
	private String typeinfo;
	/**
	 * A java.sql.Date whose toString prints only the date, kept apart from the string date parts
	 * above.
	 */
	private java.sql.Date createtime;
	private String address;
	/**
	 * An int here, while FansVO and CityheVO keep deleted as a String.
	 */
	private int deleted;
	public String getAddress() {
		return address;
	}
	public java.sql.Date getCreatetime() {
		return createtime;
	}
	public String getDatas() {
		return datas;
	}
	public int getDeleted() {
		return deleted;
	}
	public String getHours() {
		return hours;
	}
	public int getId() {
		return id;
	}
	public String getMinutes() {
		return minutes;
	}
	public String getMonth() {
		return month;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public String getPm() {
		return pm;
	}
	public String getTemperature() {
		return temperature;
	}
	public String getType() {
		return type;
	}
	public String getTypeinfo() {
		return typeinfo;
	}
	public int getUserid() {
		return userid;
	}
	
	
	public String getYear() {
		return year;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setCreatetime(java.sql.Date createtime) {
		this.createtime = createtime;
	}
	public void setDatas(String datas) {
		this.datas = datas;
	}
	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}
	public void setHours(String hours) {
		this.hours = hours;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setMinutes(String minutes) {
		this.minutes = minutes;
	}
	public void setMonth(String month) {
		this.month = month;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public void setPm(String pm) {
		this.pm = pm;
	}
	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setTypeinfo(String typeinfo) {
		this.typeinfo = typeinfo;
	}
	public void setUserid(int userid) {
		this.userid = userid;
	}
	
	public void setYear(String year) {
		this.year = year;
	}
   

}
