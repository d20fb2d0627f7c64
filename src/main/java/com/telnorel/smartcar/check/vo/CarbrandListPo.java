/*
 * Serializable bean for one brand, holding its id, name, pronounce and list of models, with plain
 * getters and setters and no checks.
 */
package com.telnorel.smartcar.check.vo;

import java.io.Serializable;
import java.util.List;

public class CarbrandListPo implements Serializable {
	private List<ModelListPO> carModelList;
	private int id;
	private String name;
	private String pronounce;

	/**
	 * Returns the stored list itself, which is null until set; changes a caller makes show in this
	 * object.
	 */
	public List<ModelListPO> getCarModelList() {
		return this.carModelList;
	}

	public int getId() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}

	public String getPronounce() {
		return this.pronounce;
	}

	public void setCarModelList(List<ModelListPO> carModelList) {
		this.carModelList = carModelList;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPronounce(String pronounce) {
		this.pronounce = pronounce;
	}
}
