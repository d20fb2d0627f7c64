/*
 * Serializable bean for one car brand, holding an id, a name, a picture address and a
 * pronunciation string. It is read and written only through plain getters and setters, with no
 * checks.
 */
package com.telnorel.smartcar.check.vo;

import java.io.Serializable;

public class CarBrandPO implements Serializable {
	private int id;
	private String name;
	private String picUrl;
	private String pronounce;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getPronounce() {
		return pronounce;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setPronounce(String pronounce) {
		this.pronounce = pronounce;
	}
}
