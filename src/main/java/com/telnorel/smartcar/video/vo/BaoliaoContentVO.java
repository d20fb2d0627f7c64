/*
 * Serializable bean of text, id, date and sound-related fields, filled and read only through plain
 * getters and setters. It has no constructor logic, validation or defaults, so unset strings and
 * the Date read as null and unset ints read as 0.
 */
package com.telnorel.smartcar.video.vo;

import java.io.Serializable;
import java.util.Date;

public class BaoliaoContentVO implements Serializable{
	private String content;
	/**
	 * The setter stores the caller's Date reference and the getter hands back that same object, so
	 * changes made outside are seen here.
	 */
	private Date createtime;
	private String flag;
	private String headurl;
	/**
	 * An id that was never set reads as 0, which callers cannot tell apart from a real 0.
	 */
	private int id ;
	private String infotype;
	private String nickname;
	private int roadconditionid ;
	/**
	 * Held as a String, so any arithmetic on it needs parsing by the caller.
	 */
	private String seconds;
	private String soundUrl ;
	private String soundid;
	private int type ;
	/**
	 * Held as a String, unlike the int id fields in this class.
	 */
	private String userid;
	
	public String getContent() {
		return content;
	}
	public Date getCreatetime() {
		return createtime;
	}
	public String getFlag() {
		return flag;
	}
	public String getHeadurl() {
		return headurl;
	}
	public int getId() {
		return id;
	}
	public String getInfotype() {
		return infotype;
	}
	public String getNickname() {
		return nickname;
	}
	public int getRoadconditionid() {
		return roadconditionid;
	}
	public String getSeconds() {
		return seconds;
	}
	public String getSoundUrl() {
		return soundUrl;
	}
	public String getSoundid() {
		return soundid;
	}
	public int getType() {
		return type;
	}
	public String getUserid() {
		return userid;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setInfotype(String infotype) {
		this.infotype = infotype;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setRoadconditionid(int roadconditionid) {
		this.roadconditionid = roadconditionid;
	}
	public void setSeconds(String seconds) {
		this.seconds = seconds;
	}
	public void setSoundUrl(String soundUrl) {
		this.soundUrl = soundUrl;
	}
	public void setSoundid(String soundid) {
		this.soundid = soundid;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	

}
