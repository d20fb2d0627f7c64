/*
 * Serializable bean of profile-style fields, mostly strings with a few ints, exposed only through
 * plain getters and setters. Nothing is checked, converted or defaulted, so unset strings read as
 * null and unset ints read as 0. Values go in and come out exactly as given.
 */
package com.telnorel.smartcar.video.vo;

import java.io.Serializable;

public class BaoliaoHeadVO implements Serializable{
	private String address;
	/**
	 * Held as a String alongside birthDate; the class never derives one from the other, so they
	 * can disagree.
	 */
	private String age;
	private String birthDate;
	private String defaultCarName;
	private String defaultCarid;
	private String email;
	/**
	 * Stored separately from headUrl; neither setter updates the other.
	 */
	private String head;
	private String headUrl;
	/**
	 * An int counter that defaults to 0 when it was never set.
	 */
	private int hflower;
	private int id;
	private String nameHead;
	private String nickname;
	private String phoneNum;
	private int sex;
	private String signature;
	/**
	 * An int here, while BaoliaoContentVO keeps its userid as a String, so matching the two needs
	 * a conversion.
	 */
	private int userid;

	public String getAddress() {
		return address;
	}

	public String getAge() {
		return age;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public String getDefaultCarName() {
		return defaultCarName;
	}

	public String getDefaultCarid() {
		return defaultCarid;
	}

	public String getEmail() {
		return email;
	}

	public String getHead() {
		return head;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public int getHflower() {
		return hflower;
	}

	public int getId() {
		return id;
	}

	public String getNameHead() {
		return nameHead;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public int getSex() {
		return sex;
	}

	public String getSignature() {
		return signature;
	}

	public int getUserid() {
		return userid;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	public void setDefaultCarName(String defaultCarName) {
		this.defaultCarName = defaultCarName;
	}

	public void setDefaultCarid(String defaultCarid) {
		this.defaultCarid = defaultCarid;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public void setHflower(int hflower) {
		this.hflower = hflower;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setNameHead(String nameHead) {
		this.nameHead = nameHead;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}


	
}
