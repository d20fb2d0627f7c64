/*
 * Holds one licence record as a serializable bean. Every accessor reads or writes its field
 * directly, and nothing is validated, trimmed or derived.
 */
package com.telnorel.smartcar.carkeeper.vo;

import java.io.Serializable;
import java.util.Date;

public class DriveLicense implements Serializable {
    /**
     * All fields use wrapper types (Integer, Long, Date), so an unset field is null rather than 0,
     * and unboxing it into a primitive throws NullPointerException.
     */
    private Integer id;

    private String licensenum;

    private String carnum;

    private String picurl;

    private String context;

    /**
     * The Date fields are stored and returned as the same mutable object, with no copy, so calling
     * setTime on a returned Date changes this record too.
     */
    private Date licensentime;

    private Integer flag;

    /**
     * userid is a Long while id is an Integer, so only userid can hold values above
     * Integer.MAX_VALUE.
     */
    private Long userid;

    private Date createtime;

    private Date updatetime;

    /**
     * deleted and flag are Integer codes with no range check here, so any value, including null,
     * is accepted.
     */
    private Integer deleted;

    public String getCarnum() {
        return carnum;
    }

    public String getContext() {
        return context;
    }

    public Date getCreatetime() {
        return createtime;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public Integer getFlag() {
        return flag;
    }

    public Integer getId() {
        return id;
    }

    public Date getLicensentime() {
        return licensentime;
    }

    public String getLicensenum() {
        return licensenum;
    }

    public String getPicurl() {
        return picurl;
    }

    public Date getUpdatetime() {
        return updatetime;
    }

    public Long getUserid() {
        return userid;
    }

    public void setCarnum(String carnum) {
        this.carnum = carnum;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setCreatetime(Date createtime) {
        this.createtime = createtime;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLicensentime(Date licensentime) {
        this.licensentime = licensentime;
    }

    public void setLicensenum(String licensenum) {
        this.licensenum = licensenum;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public void setUpdatetime(Date updatetime) {
        this.updatetime = updatetime;
    }

    public void setUserid(Long userid) {
        this.userid = userid;
    }
}
