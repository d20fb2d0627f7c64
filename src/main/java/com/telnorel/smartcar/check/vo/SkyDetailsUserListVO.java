/*
 * Serializable bean carrying one user entry as eight String fields: address, attention time, car
 * name, flag, head URL, nickname, sex and target user id. The accessors only store and return,
 * with no parsing or checks, so callers get back exactly what was set, and null for any field
 * never set.
 */
package com.telnorel.smartcar.check.vo;

import java.io.Serializable;

public class SkyDetailsUserListVO implements Serializable{
	private String address;
	/**
	 * Kept as text, so any date or time format is whatever the caller supplied, and comparing two
	 * values needs parsing first.
	 */
	private String attentionTime;
	private String carName;
	private String flag;
	private String headUrl;
	private String nickname;
	private String sex;
	private String toUserId;
	public String getAddress() {
		return address;
	}
	public String getAttentionTime() {
		return attentionTime;
	}
	public String getCarName() {
		return carName;
	}
	public String getFlag() {
		return flag;
	}
	public String getHeadUrl() {
		return headUrl;
	}
	public String getNickname() {
		return nickname;
	}
	public String getSex() {
		return sex;
	}
	public String getToUserId() {
		return toUserId;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setAttentionTime(String attentionTime) {
		this.attentionTime = attentionTime;
	}
	public void setCarName(String carName) {
		this.carName = carName;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}
	
	

}
