/*
 * Serializable bean for one video entry: its name, status and coordinates, plus the city and road
 * it belongs to, each kept as a paired integer id and string name. The accessors only store and
 * return, so nothing keeps an id consistent with its name.
 */
package com.telnorel.smartcar.check.vo;

import java.io.Serializable;

public class VideocityPO implements Serializable {
	private int videoid;
	/**
	 * Held apart from videoid; this class does not relate the two ids.
	 */
	private int id;
	/**
	 * Coordinates are strings, so callers must parse them before any numeric use; a null or
	 * malformed value passes through here unchecked.
	 */
	private String videolat;
	private String videolng;
	private String videoname;
	/**
	 * An int field reads 0 until set, so an unset status can't be told apart from a status of 0.
	 */
	private int videostatus;
	private int cityid;
	private String cityname;
	private int roadid;
	private String roadname;

	

	public int getCityid() {
		return cityid;
	}
	public String getCityname() {
		return cityname;
	}
	public int getId() {
		return id;
	}
	public int getRoadid() {
		return roadid;
	}
	public String getRoadname() {
		return roadname;
	}
	public int getVideoid() {
		return videoid;
	}
	public String getVideolat() {
		return videolat;
	}
	public String getVideolng() {
		return videolng;
	}
	public String getVideoname() {
		return videoname;
	}
	public int getVideostatus() {
		return videostatus;
	}
	public void setCityid(int cityid) {
		this.cityid = cityid;
	}
	public void setCityname(String cityname) {
		this.cityname = cityname;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setRoadid(int roadid) {
		this.roadid = roadid;
	}
	public void setRoadname(String roadname) {
		this.roadname = roadname;
	}
	public void setVideoid(int videoid) {
		this.videoid = videoid;
	}
	public void setVideolat(String videolat) {
		this.videolat = videolat;
	}
	public void setVideolng(String videolng) {
		this.videolng = videolng;
	}
	public void setVideoname(String videoname) {
		this.videoname = videoname;
	}
	public void setVideostatus(int videostatus) {
		this.videostatus = videostatus;
	}


}
