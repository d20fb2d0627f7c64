/*
 * Serializable bean holding a desc string and two int readings, pm25 and pm25_24, which read 0
 * until set.
 */
package com.telnorel.smartcar.check.vo;

import java.io.Serializable;

public class WeatherPmGet implements Serializable {
	private String desc;
	/**
	 * Unlike the String pm25 in WeatherGetPO, this one is an int, so a never-set reading and a
	 * real 0 look the same.
	 */
	private int pm25;
	private int pm25_24;

	public String getDesc() {
		return desc;
	}

	public int getPm25() {
		return pm25;
	}

	public int getPm25_24() {
		return pm25_24;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setPm25(int pm25) {
		this.pm25 = pm25;
	}

	public void setPm25_24(int pm25_24) {
		this.pm25_24 = pm25_24;
	}

}
