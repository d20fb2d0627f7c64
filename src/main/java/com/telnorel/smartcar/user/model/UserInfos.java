/*
 * Serializable holder of one user's profile: phone, nickname, avatar URL, sex, address and age go
 * through getters and setters, while userName and gender are plain public fields.
 */
package com.telnorel.smartcar.user.model;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserInfos implements Serializable {

	public String userName;// 用户名

	/**
	 * Kept apart from sex below; neither is set from the other, and as a primitive it reads 0 when
	 * never assigned.
	 */
	public int gender;// 性别

	private String phoneNum;

	private String nickname;

	private String headUrl;

	/**
	 * Boxed, so it stays null until set, unlike gender.
	 */
	private Integer sex;// 1:男 0:女

	private String address;

	private String age;

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}
}
