/*
 * Serializable bean for one violation record, holding ids, user counts, place, mark, money,
 * status, time and pictures. The setters for platecode, lat, lng, number, piclist, item and
 * address trim their input and pass null through unchanged. All other setters store values as
 * given.
 */
package com.telnorel.smartcar.check.vo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 违章信息
 */
public class CarIllegals implements Serializable {
	/**
	 * Fixed at 1, so the stream version stays the same when compatible fields are added. Fields
	 * missing from older data read back as their defaults.
	 */
	private static final long serialVersionUID = 1L;
	private int illegalusernum;// 吐槽用户的人数
	private int sayMsgusernum;// 留言用户的人数
	/**
	 * A primitive int, so an unset value reads as 0. By contrast, mark, money and status are
	 * Integer and stay null until set.
	 */
	private int id;
	private String platecode;
	private Integer mark;
	private Integer money;
	private String person;
	private Integer status;
	/**
	 * lat and lng are stored as trimmed Strings, and turning them into numbers is left to callers.
	 */
	private String lat;
	private String lng;
	private String province;
	private String city;
	private String number;
	/**
	 * piclist and picUrl are separate fields, and neither setter updates the other.
	 */
	private String piclist;
	private String item;
	private String address;
	/**
	 * Date is mutable and kept by reference, so changing the Date after setTime also changes this
	 * record.
	 */
	private Date time;
	private String definitionName;
	private String definitionNames;
	private List<String> picUrl;

	public CarIllegals() {
	}

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIllegalusernum() {
		return this.illegalusernum;
	}

	public void setIllegalusernum(int illegalusernum) {
		this.illegalusernum = illegalusernum;
	}

	public int getSayMsgusernum() {
		return this.sayMsgusernum;
	}

	public void setSayMsgusernum(int sayMsgusernum) {
		this.sayMsgusernum = sayMsgusernum;
	}

	public String getPlatecode() {
		return this.platecode;
	}

	public void setPlatecode(String value) {
		// Example: " A123 " is stored as "A123", and null stays null.
		this.platecode = (value == null ? null : value.trim());
	}

	public Integer getMark() {
		return this.mark;
	}

	public void setMark(Integer mark) {
		this.mark = mark;
	}

	public Integer getMoney() {
		return this.money;
	}

	public void setMoney(Integer money) {
		this.money = money;
	}

	public String getPerson() {
		return this.person;
	}

	public void setPerson(String person) {
		this.person = person;
	}

	public Integer getStatus() {
		return this.status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getLat() {
		return this.lat;
	}

	public void setLat(String value) {
		this.lat = (value == null ? null : value.trim());
	}

	public String getLng() {
		return this.lng;
	}

	public void setLng(String value) {
		this.lng = (value == null ? null : value.trim());
	}

	public String getProvince() {
		return this.province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return this.city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getNumber() {
		return this.number;
	}

	public void setNumber(String value) {
		this.number = (value == null ? null : value.trim());
	}

	public String getPiclist() {
		return this.piclist;
	}

	public void setPiclist(String value) {
		this.piclist = (value == null ? null : value.trim());
	}

	public String getItem() {
		return this.item;
	}

	public void setItem(String value) {
		this.item = (value == null ? null : value.trim());
	}

	public String getAddress() {
		return this.address;
	}

	public void setAddress(String value) {
		this.address = (value == null ? null : value.trim());
	}

	public Date getTime() {
		return this.time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public List<String> getPicUrl() {
		// Returns the stored list itself, so changes made by a caller change this object.
		return this.picUrl;
	}

	public void setPicUrl(List<String> picUrl) {
		this.picUrl = picUrl;
	}

	public void setDefinitionName(String definitionName) {
		this.definitionName = definitionName;
	}

	public String getDefinitionName() {
		return this.definitionName;
	}

	public void setDefinitionNames(String definitionNames) {
		this.definitionNames = definitionNames;
	}

	public String getDefinitionNames() {
		return this.definitionNames;
	}
}
