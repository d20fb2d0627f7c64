/*
 * Serializable list entry holding an id, a name, a file address, a background picture id and a
 * brandId flag. All are plain getters and setters, with no validation.
 */
package com.telnorel.smartcar.check.vo;

import java.io.Serializable;

/**
 * 车型列表项（品牌行 brandId=0，车型行 brandId=1）
 */
public class CarTypePO implements Serializable {
	/**
	 * An int, so it holds an identifier rather than an address; it is 0 until set.
	 */
	private int bgPicId;
	private int brandId;
	private String fileUrl;
	private int id;
	private String name;

	public int getBgPicId() {
		return bgPicId;
	}

	public int getBrandId() {
		return brandId;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setBgPicId(int bgPicId) {
		this.bgPicId = bgPicId;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
