/*
 * Serializable bean that groups AlbumlistVO entries under one time string; it holds data only and
 * runs no logic.
 */
package com.telnorel.smartcar.friends.vo;

import java.io.Serializable;
import java.util.List;

/**
 * @描述: 亲友相册实体类
 */
public class AlbumVO implements Serializable{
	private String time;
	/**
	 * Stored and returned by reference, not copied, and null until set.
	 */
	private List<AlbumlistVO>  useralbumlist;
	public String getTime() {
		return time;
	}
	public List<AlbumlistVO> getUseralbumlist() {
		return useralbumlist;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setUseralbumlist(List<AlbumlistVO> useralbumlist) {
		this.useralbumlist = useralbumlist;
	}
	
	
	

}
