/*
 * Serializable bean of string and int fields, each read and written through a plain getter and
 * setter with no validation, copying or defaults beyond Java's null and zero.
 */
package com.telnorel.smartcar.video.vo;

import java.io.Serializable;

public class AttentionVO implements Serializable{
	private String address;
	private String flag;
	private String headUrl;
	private String nameHead;
	private String nickname;
	/**
	 * Kept as a raw int; nothing in this class gives its values a meaning.
	 */
	private int sex;
	private int toUserId;
	public String getAddress() {
		return address;
	}
	public String getFlag() {
		return flag;
	}
	public String getHeadUrl() {
		return headUrl;
	}
	public String getNameHead() {
		return nameHead;
	}
	public String getNickname() {
		return nickname;
	}
	public int getSex() {
		return sex;
	}
	public int getToUserId() {
		return toUserId;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
	public void setNameHead(String nameHead) {
		this.nameHead = nameHead;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public void setToUserId(int toUserId) {
		this.toUserId = toUserId;
	}
	
}
