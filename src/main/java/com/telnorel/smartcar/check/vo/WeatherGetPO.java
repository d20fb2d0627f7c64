/*
 * Serializable bean of eleven public String fields describing one weather result, including head,
 * title, message, high and low readings, pm25, wind and weather text. Each field has a matching
 * getter and setter, but because the fields are public, code can also read and write them
 * directly; both routes reach the same storage.
 */
package com.telnorel.smartcar.check.vo;

import java.io.Serializable;

public class WeatherGetPO implements Serializable {

	public String czs;
	public String head;
	/**
	 * high, low and pm25 are text, so comparing them numerically needs parsing first; for example
	 * "9" sorts after "10" when compared as strings.
	 */
	public String high;
	public String low;
	public String message;
	public String pm25;
	public String tipt;
	public String title;
	public String weather;
	public String wind;
	public String zs;

	public String getCzs() {
		return czs;
	}

	public String getHead() {
		return head;
	}

	public String getHigh() {
		return high;
	}

	public String getLow() {
		return low;
	}

	public String getMessage() {
		return message;
	}

	public String getPm25() {
		return pm25;
	}

	public String getTipt() {
		return tipt;
	}

	public String getTitle() {
		return title;
	}

	public String getWeather() {
		return weather;
	}

	public String getWind() {
		return wind;
	}

	public String getZs() {
		return zs;
	}

	public void setCzs(String czs) {
		this.czs = czs;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public void setHigh(String high) {
		this.high = high;
	}

	public void setLow(String low) {
		this.low = low;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPm25(String pm25) {
		this.pm25 = pm25;
	}

	public void setTipt(String tipt) {
		this.tipt = tipt;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}

	public void setZs(String zs) {
		this.zs = zs;
	}

}
