/*
 * Serializable entry pairing a name and a telephone number with an image value. All three are
 * plain strings behind getters and setters.
 */
package com.telnorel.smartcar.check.vo;

import java.io.Serializable;

/**
 * 保险公司电话（image 存图标资源 id）
 */
public class TelephonBaoxianPO implements Serializable {
	private String image;
	private String name;
	private String telephone;

	public String getImage() {
		return image;
	}

	public String getName() {
		return name;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
}
