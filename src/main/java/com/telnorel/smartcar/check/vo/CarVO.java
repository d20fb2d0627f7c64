/*
 * Serializable bean for one car record, holding plate, frame and engine codes, city and province,
 * model, counters and dates. The setters for framecode, enginecode, city, cred, extra and province
 * trim their input and keep null as null. platecode, pic and isdeflut are stored untrimmed, unlike
 * the trimmed platecode in CarIllegals.
 */
package com.telnorel.smartcar.check.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * 汽车登记证信息
 */
public class CarVO implements Serializable {
	/**
	 * Long and Integer fields stay null until set, so unboxing them without a check throws
	 * NullPointerException. njDays is an int and reads 0 when unset.
	 */
	private Long id;

	private String platecode;

	private String framecode;

	private String enginecode;

	private String city;

	private String pic;

	private String cred;

	private String isdeflut;

	/**
	 * The dates here are Date objects kept by reference, unlike the String regdate in CarAddPO.
	 */
	private Date regdate;

	private Integer violates;

	private Date createtime;

	private Date updatetime;

	private Integer type;

	private Integer fine;

	private Integer fen;

	private Long modelid;

	private String modelName;

	private String extra;

	private String province;

	private Date licenseDate;
	
	/**
	 * cityId is numeric while city is a String, and the setters do not keep the two consistent.
	 */
	private Integer cityId;
	
	private int njDays;//已年检多少天
	

	public int getNjDays() {
		return njDays;
	}

	public void setNjDays(int njDays) {
		this.njDays = njDays;
	}

	public Integer getCityId() {
		return cityId;
	}

	public void setCityId(Integer cityId) {
		this.cityId = cityId;
	}

	public Date getLicenseDate() {
		return licenseDate;
	}

	public void setLicenseDate(Date licenseDate) {
		this.licenseDate = licenseDate;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getPlatecode() {
		return platecode;
	}

	public void setPlatecode(String platecode) {
		// Stored as given, so surrounding spaces remain. Example: " A123 " stays " A123 ", while
		// setFramecode(" X9 ") stores "X9".
		this.platecode = platecode;
	}

	public String getFramecode() {
		return framecode;
	}

	public void setFramecode(String framecode) {
		this.framecode = framecode == null ? null : framecode.trim();
	}

	public String getEnginecode() {
		return enginecode;
	}

	public void setEnginecode(String enginecode) {
		this.enginecode = enginecode == null ? null : enginecode.trim();
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city == null ? null : city.trim();
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getCred() {
		return cred;
	}

	public void setCred(String cred) {
		this.cred = cred == null ? null : cred.trim();
	}

	public String getIsdeflut() {
		return isdeflut;
	}

	public void setIsdeflut(String isdeflut) {
		this.isdeflut = isdeflut;
	}

	public Date getRegdate() {
		return regdate;
	}

	public void setRegdate(Date regdate) {
		this.regdate = regdate;
	}

	public Integer getViolates() {
		return violates;
	}

	public void setViolates(Integer violates) {
		this.violates = violates;
	}

	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}

	public Date getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(Date updatetime) {
		this.updatetime = updatetime;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getFine() {
		return fine;
	}

	public void setFine(Integer fine) {
		this.fine = fine;
	}

	public Integer getFen() {
		return fen;
	}

	public void setFen(Integer fen) {
		this.fen = fen;
	}

	public Long getModelid() {
		return modelid;
	}

	public void setModelid(Long modelid) {
		this.modelid = modelid;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra == null ? null : extra.trim();
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province == null ? null : province.trim();
	}
	
}
