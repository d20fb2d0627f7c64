/*
 * Serializable bean carrying the fields used to add a car. Every field is a String, including
 * modelId and regdate, so any parsing or formatting is left to callers. Setters store values as
 * given without trimming, and each field stays null until set.
 */
package com.telnorel.smartcar.check.vo;

import java.io.Serializable;

public class CarAddPO implements Serializable {
	private String city;
	private String engineCode;
	private String extra;
	private String frameCode;
	private String modelId;
	private String plateCode;
	/**
	 * Kept as text, unlike the Date regdate in CarVO, so converting between the two is up to the
	 * code that fills them.
	 */
	private String regdate;
	private String userId;

	public String getCity() {
		return this.city;
	}

	public String getEngineCode() {
		return this.engineCode;
	}

	public String getExtra() {
		return this.extra;
	}

	public String getFrameCode() {
		return this.frameCode;
	}

	public String getModelId() {
		return this.modelId;
	}

	public String getPlateCode() {
		return this.plateCode;
	}

	public String getRegdate() {
		return this.regdate;
	}

	public String getUserId() {
		return this.userId;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setEngineCode(String engineCode) {
		this.engineCode = engineCode;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setFrameCode(String frameCode) {
		this.frameCode = frameCode;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public void setPlateCode(String plateCode) {
		this.plateCode = plateCode;
	}

	public void setRegdate(String regdate) {
		this.regdate = regdate;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
