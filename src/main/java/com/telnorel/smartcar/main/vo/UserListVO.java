/*
 * Serializable holder for one avatar address.
 */
package com.telnorel.smartcar.main.vo;

import java.io.Serializable;

/**
 * 首页附近车友vo
 */
public class UserListVO implements Serializable {

	private String headUrl;// 头像

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
}
