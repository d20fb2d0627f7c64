/*
 * Serializable bean with the same profile, relation and count fields as the attention VOs, but
 * with different types: userId and the counts are ints, and deleted, attentionTime, address and
 * distance are strings. It holds data only, with one plain getter and setter per field and no
 * conversion. Code that fills it from another VO must therefore convert each mismatched field
 * itself.
 */
package com.telnorel.smartcar.friends.vo;

import java.io.Serializable;

/**
 * @描述: 亲友精度实体类
 */
public class CityheVO implements Serializable{

	  private int id;
	/**
	 * An int here, so it compares directly with toUserId, unlike the String userId in
	 * AttentionMyttentionVO.
	 */
	private int userId;
    private int toUserId;
	private String nickname;
    private String headUrl;
    private int sex;
    private int flag;
    /**
     * A String rather than an int, so checking for a deleted row compares text, not a number.
     */
    private String deleted;
    private String attentionTime;
    private String carName;
    private String nameHead;
    private int eachs;
    private int userCount;
    private int toUserCount;
    /**
     * A textual address, where AttentionMyttentionVO stores address as an int.
     */
    private String address;
    /**
     * Held as text, so any numeric sort on distance must parse it first.
     */
    private String distance;
    private String updateTime;
	public String getAddress() {
		return address;
	}
	public String getAttentionTime() {
		return attentionTime;
	}
	public String getCarName() {
		return carName;
	}
	public String getDeleted() {
		return deleted;
	}
	public String getDistance() {
		return distance;
	}
	public int getEachs() {
		return eachs;
	}
	public int getFlag() {
		return flag;
	}
	public String getHeadUrl() {
		return headUrl;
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
	public int getSex() {
		return sex;
	}
	public int getToUserCount() {
		return toUserCount;
	}
	public int getToUserId() {
		return toUserId;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public int getUserCount() {
		return userCount;
	}
	public int getUserId() {
		return userId;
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
	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public void setEachs(int eachs) {
		this.eachs = eachs;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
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
	public void setSex(int sex) {
		this.sex = sex;
	}
	public void setToUserCount(int toUserCount) {
		this.toUserCount = toUserCount;
	}
	public void setToUserId(int toUserId) {
		this.toUserId = toUserId;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public void setUserCount(int userCount) {
		this.userCount = userCount;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
    
}
