/*
 * Serializable bean for one album entry: an id, the owner's user id, a URL string, a remark, a
 * creation time and a selection flag, each set and read through a plain accessor.
 */
package com.telnorel.smartcar.friends.vo;

import java.io.Serializable;

/**
 * @描述: 亲友相册实体类
 */
public class AlbumlistVO implements Serializable{
	private int id;
	private String userid;
	private String urlstr;
	private String remark;
	private String createtime;
	/**
	 * Starts false; because the accessors are isSet and setSet, JavaBeans introspection sees this
	 * as a boolean property named set, not isSet.
	 */
	private boolean isSet = false;
	public String getCreatetime() {
		return createtime;
	}
	public int getId() {
		return id;
	}
	public String getRemark() {
		return remark;
	}
	public String getUrlstr() {
		return urlstr;
	}
	public String getUserid() {
		return userid;
	}
	public boolean isSet() {
		return isSet;
	}
	
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setSet(boolean isSet) {
		this.isSet = isSet;
	}
	public void setUrlstr(String urlstr) {
		this.urlstr = urlstr;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	
	

}
