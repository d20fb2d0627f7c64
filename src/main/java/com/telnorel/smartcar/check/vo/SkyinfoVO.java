package com.telnorel.smartcar.check.vo;

import java.io.Serializable;

/**
 * 晒天空 / 路况爆料列表项
 */
public class SkyinfoVO implements Serializable {
	private String address;
	private java.util.Date createtime;
	private int id;
	private String picUrl;
	private String temperature;
	private String type;
	private String typeinfo;
	private String userName;

	public String getAddress() {
		return address;
	}

	public java.util.Date getCreatetime() {
		return createtime;
	}

	public int getId() {
		return id;
	}

	public String getPicUrl() {
		return picUrl;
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

	public String getUserName() {
		return userName;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCreatetime(java.util.Date createtime) {
		this.createtime = createtime;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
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

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
