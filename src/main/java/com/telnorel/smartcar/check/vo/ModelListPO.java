/*
 * Serializable entry holding an id, a name and a picture address, accessed through plain getters
 * and setters.
 */
package com.telnorel.smartcar.check.vo;

import java.io.Serializable;

/**
 * 车系下的车型
 */
public class ModelListPO implements Serializable {
	private int id;
	private String name;
	private String picUrl;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPicUrl() {
		return picUrl;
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
}
