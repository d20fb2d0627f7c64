/*
 * Serializable bean for one selectable city record, holding ids, name, plate prefixes and several
 * integer settings. Most fields are primitive ints, so an unset value reads as 0 rather than null.
 * Only carnumberprefix, name and platehead are Strings and may be null. Setters store values as
 * given, without checks or trimming.
 */
package com.telnorel.smartcar.check.vo;

import java.io.Serializable;

public class SelectCityPO implements Serializable {
	private int carcodelen;
	private int carenginelen;
	private String carnumberprefix;
	private int cityid;
	private int classno;
	private int engineno;
	/**
	 * id, cityid and provinceid are separate fields, and nothing in this class ties them together.
	 */
	private int id;
	private String name;

	/**
	 * Stored untrimmed alongside carnumberprefix; the two String prefixes are independent fields
	 * with their own setters.
	 */
	private String platehead;
	private int provinceid;
	private int proxyenable;
	private int registno;
	private int vcode;

	public int getCarcodelen() {
		return this.carcodelen;
	}

	public int getCarenginelen() {
		return this.carenginelen;
	}

	public String getCarnumberprefix() {
		return this.carnumberprefix;
	}

	public int getCityid() {
		return this.cityid;
	}

	public int getClassno() {
		return this.classno;
	}

	public int getEngineno() {
		return this.engineno;
	}

	public int getId() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}

	public String getPlatehead() {
		return this.platehead;
	}

	public int getProvinceid() {
		return this.provinceid;
	}

	public int getProxyenable() {
		return this.proxyenable;
	}

	public int getRegistno() {
		return this.registno;
	}

	public int getVcode() {
		return this.vcode;
	}

	public void setCarcodelen(int carcodelen) {
		this.carcodelen = carcodelen;
	}

	public void setCarenginelen(int carenginelen) {
		this.carenginelen = carenginelen;
	}

	public void setCarnumberprefix(String carnumberprefix) {
		this.carnumberprefix = carnumberprefix;
	}

	public void setCityid(int cityid) {
		this.cityid = cityid;
	}

	public void setClassno(int classno) {
		this.classno = classno;
	}

	public void setEngineno(int engineno) {
		this.engineno = engineno;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPlatehead(String platehead) {
		this.platehead = platehead;
	}

	public void setProvinceid(int provinceid) {
		this.provinceid = provinceid;
	}

	public void setProxyenable(int proxyenable) {
		this.proxyenable = proxyenable;
	}

	public void setRegistno(int registno) {
		this.registno = registno;
	}

	public void setVcode(int vcode) {
		this.vcode = vcode;
	}

}
