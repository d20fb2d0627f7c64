/*
 * Serializable bean for a recommended user to follow, carrying the same profile, relation-flag,
 * count and distance fields as AttentionMyttentionVO but no address field. It holds data only,
 * with one plain getter and setter per field. Unlike AttentionMyttentionVO, userCount is an int
 * here while toUserCount is still a String, so code that copies between the two classes must
 * convert these counts.
 */
package com.telnorel.smartcar.friends.vo;

import java.io.Serializable;

/**
 * @描述: 亲友精度实体类
 */
public class AttentionRecommendVO  implements Serializable{
    private int id;
	/**
	 * A String id, while toUserId is an int, so comparing the two needs a conversion first.
	 */
	private String userId;//用户本人id
    private int toUserId;//被关注用户id
	private String nickname;
    private String headUrl;
    private int sex;
    private int flag;//互相关注状态：0单向；1互相关注
    private int deleted;
    private int attentionTime;
    private String carName;//汽车品牌
    private String nameHead;
    private int eachs;//被关注用户粉丝数
    /**
     * An int here, while toUserCount below is a String, so the two counts cannot be compared
     * directly.
     */
    private int userCount;//关注用户数
    private String toUserCount;//被关注用户数
    /**
     * An int with no unit fixed by this class; the default of 0 cannot be told apart from a real
     * zero distance.
     */
    private int distance;//距离
    private String updateTime;
	public int getAttentionTime() {
		return attentionTime;
	}
	public String getCarName() {
		return carName;
	}
	public int getDeleted() {
		return deleted;
	}
	public int getDistance() {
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
	public String getToUserCount() {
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
	public String getUserId() {
		return userId;
	}
	public void setAttentionTime(int attentionTime) {
		this.attentionTime = attentionTime;
	}
	public void setCarName(String carName) {
		this.carName = carName;
	}
	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}
	public void setDistance(int distance) {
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
	public void setToUserCount(String toUserCount) {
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
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
   
	
}
