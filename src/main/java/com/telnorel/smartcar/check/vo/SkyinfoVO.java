/*
 * Adds one field, the publisher's user name, to TiankonginfoVO, with a getter and a setter.
 */
package com.telnorel.smartcar.check.vo;

import com.telnorel.smartcar.friends.vo.TiankonginfoVO;

/**
 * 晒天空 / 路况爆料列表项：天空信息（TiankonginfoVO）加发布人昵称
 */
public class SkyinfoVO extends TiankonginfoVO {
	private String userName;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
