/*
 * Serializable record of one complaint posted about a violation. It holds the ids linking it to
 * the violation and its statistic, the place and coordinates, and the text or voice file name. It
 * also holds the poster's id and user info, and how many minutes ago it was posted.
 */
package com.telnorel.smartcar.user.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 违章吐槽信息
 */
public class IllegalsMsglist implements Serializable {

	/**
	 * Kept fixed so serialized copies still read back while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	private String illegalsid;// 违章id

	private String illegalcountid;// 违章统计id

	private int count;// 吐槽人数

	private String location;// 违章地点

	private String content;// 内容（语音时为文件名）

	/**
	 * Latitude and longitude are stored as text and must be parsed before any numeric use.
	 */
	private String lat;

	private String lng;

	/**
	 * The comment count is text, unlike the int count of people complaining.
	 */
	private String commentNumber;

	private Date createtime;

	/**
	 * Boxed, so an absent id stays null rather than 0.
	 */
	private Long userid;

	private UserInfos user;

	private String type;// 0:文字 2:语音

	private long minutes;// 发布至今的分钟数

	public String getIllegalsid() {
		return illegalsid;
	}

	public void setIllegalsid(String illegalsid) {
		this.illegalsid = illegalsid;
	}

	public String getIllegalcountid() {
		return illegalcountid;
	}

	public void setIllegalcountid(String illegalcountid) {
		this.illegalcountid = illegalcountid;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getCommentNumber() {
		return commentNumber;
	}

	public void setCommentNumber(String commentNumber) {
		this.commentNumber = commentNumber;
	}

	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}

	public Long getUserid() {
		return userid;
	}

	public void setUserid(Long userid) {
		this.userid = userid;
	}

	public UserInfos getUser() {
		return user;
	}

	public void setUser(UserInfos user) {
		this.user = user;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public long getMinutes() {
		return minutes;
	}

	public void setMinutes(long minutes) {
		this.minutes = minutes;
	}
}
