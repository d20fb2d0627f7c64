/*
 * Serializable bean for one follower record, holding the follower's profile, relation flag,
 * counts, address and distance. Unlike the other VOs here, every field is public, so callers can
 * read or write fields directly as well as through the getters and setters, and both paths see the
 * same value. The accessors do no checking or conversion.
 */
package com.telnorel.smartcar.friends.vo;

import java.io.Serializable;

public class FansVO implements Serializable{
     
	/**
	 * Public like every field below, so direct writes skip the setters, which do nothing beyond
	 * assignment anyway.
	 */
	public 	int id;
	
	/**
	 * 用户本人id
	 */
public	int userId;
	
	/**
	 * 某某人，被谁关注了，就是此人的id
	 */
public	int toUserId;
	/**
	 * 某某人，被谁关注了，就是此人的呢称
	 */
public	String nickname;
	/**
	 * 某某人，被谁关注了，就是此人的头象
	 */
public	String headUrl;
	/**
	 * 某某人，被谁关注了，就是此人的性别
	 */
public	int sex;
	
	/**
	 * 互相关注状态：0、单向，1、互相
	 */
public	int flag;
	
	/**
	 * 是否保留数据1是删除0，未删除
	 */
public	String deleted;
	
	/**
	 * 关注时间
	 */
public	String attentionTime;
	/**
	 * 某某人，被谁关注了，就是此人的车名
	 */
public	String carName;
	
    /**
     * 某某人，被谁关注了，就是此人的车头
     */
public	String nameHead;
	
	/**
	 * 某某人，被谁关注了，就是此人的车力
	 */
public	int eachs;
	
	/**
	 * 使用者关注用户数
	 */
public	int userCount;
	/**
	 * 某某人，被谁关注了，就是此人的人关注了多少人
	 */
public	int toUserCount;
	/**
	 * 某某人，被谁关注了，就是此用户的地址
	 */
public	String address;
	/**
	 * 与自己的距离，单位m
	 */
public	String distance;
	
	/**
	 * 更新时间
	 */
	public	String updateTime;

	
	/**
	 * The getters and setters below are plain pass-throughs whose types match the fields, so
	 * deleted and attentionTime are strings and the counts are ints.
	 */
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
/**
 * Returns the text as stored, so a metre figure must be parsed before any numeric comparison.
 */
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
/**
 * Takes text, so checking the deleted state means comparing strings rather than ints.
 */
public void setDeleted(String deleted) {
		this.deleted = deleted;
}
public void setDistance(String distance) {
		this.distance = distance;
}
public void setEachs(int eachs) {
		this.eachs = eachs;
}
/**
 * Has no range check; any int is accepted, though the field comment lists only 0 and 1.
 */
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
