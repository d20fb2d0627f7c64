package com.telnorel.smartcar.user.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 驾照信息
 */
public class QueryDrivelic implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	private String licensenum;

	private String carnum;

	private String picurl;

	private String context;

	private Date licensentime;

	private Integer flag;

	private Long userid;

	private Date createtime;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getLicensenum() {
		return licensenum;
	}

	public void setLicensenum(String licensenum) {
		this.licensenum = licensenum;
	}

	public String getCarnum() {
		return carnum;
	}

	public void setCarnum(String carnum) {
		this.carnum = carnum;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public Date getLicensentime() {
		return licensentime;
	}

	public void setLicensentime(Date licensentime) {
		this.licensentime = licensentime;
	}

	public Integer getFlag() {
		return flag;
	}

	public void setFlag(Integer flag) {
		this.flag = flag;
	}

	public Long getUserid() {
		return userid;
	}

	public void setUserid(Long userid) {
		this.userid = userid;
	}

	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}
}
