/*
 * Serializable bundle of the signed-in user's profile: sex, user id, a token and address. It also
 * has an image string, nickname, licence number, creation time, photo and phone number, each with
 * a getter and setter.
 */
package com.telnorel.smartcar.model;

import java.io.Serializable;

/**
 * 登录用户的全局数据，序列化保存到 smartcar/global
 */
public class GlobalModel implements Serializable {

	/**
	 * A fixed UID stops serialization from deriving one from the fields, so compatible changes
	 * still load earlier saved instances.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * An int code; this class defines no mapping for its values.
	 */
	private int sex;
	private String userid;
	private String rongyunToken;
	private String address;
	private String myerweima;
	private String nickName;
	private String licensenum;
	/**
	 * The creation time is kept as an unparsed string.
	 */
	private String createtime;
	private String userphoto;
	/**
	 * Starts as an empty string rather than null, so a new object returns "" here until set; every
	 * other string field starts as null.
	 */
	private String phoneNumber = "";

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getRongyunToken() {
		return rongyunToken;
	}

	public void setRongyunToken(String rongyunToken) {
		this.rongyunToken = rongyunToken;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMyerweima() {
		return myerweima;
	}

	public void setMyerweima(String myerweima) {
		this.myerweima = myerweima;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getLicensenum() {
		return licensenum;
	}

	public void setLicensenum(String licensenum) {
		this.licensenum = licensenum;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getUserphoto() {
		return userphoto;
	}

	public void setUserphoto(String userphoto) {
		this.userphoto = userphoto;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	/**
	 * Accepts null, which replaces the empty default.
	 */
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
