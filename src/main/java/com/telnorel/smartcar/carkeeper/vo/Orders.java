/*
 * Holds one order record as a serializable bean covering order identity and status, amounts, car
 * codes, postal details, licence data and a record count. Most string setters normalize input by
 * trimming surrounding whitespace and letting null through, while getters return stored values
 * directly. Because of this, a value read back may differ from the one passed in, so comparisons
 * should use the trimmed form.
 */
package com.telnorel.smartcar.carkeeper.vo;

import java.io.Serializable;
import java.util.Date;

public class Orders implements Serializable {
    /**
     * id is a Long and recordscount an Integer, so both read null until set rather than 0.
     */
    private Long id;

    private String orderid;

    private String orderstatus;

    private String carnumber;

    /**
     * Amounts such as preordertotal and ordertotal are strings that nothing here parses or checks,
     * so any numeric rule is left to the caller.
     */
    private String preordertotal;

    /**
     * status and username are the only string fields whose setters do not trim, so " paid " would
     * be kept with its spaces.
     */
    private String status;

    private String preorderdetails;

    private String timeaxis;

    private String sign;

    private String version;

    /**
     * createtime is stored and returned as the same Date instance, with no copy.
     */
    private Date createtime;

    private String isuseactiveprice;

    private String ordertotal;

    private String paytype;

    private String carcode;

    private String carengine;

    private String postreceivename;

    private String postreceiveaddress;

    private String postreceivephone;

    private String isphone;

    private String ispost;

    private String isorderdetail;

    private String drivinglicenses;

    private String driverlicenses;

    private Integer recordscount;

    private String username;

    public String getCarcode() {
        return carcode;
    }

    public String getCarengine() {
        return carengine;
    }

    public String getCarnumber() {
        return carnumber;
    }

    public Date getCreatetime() {
        return createtime;
    }

    public String getDriverlicenses() {
        return driverlicenses;
    }

    public String getDrivinglicenses() {
        return drivinglicenses;
    }

    public Long getId() {
        return id;
    }

    public String getIsorderdetail() {
        return isorderdetail;
    }

    public String getIsphone() {
        return isphone;
    }

    public String getIspost() {
        return ispost;
    }

    public String getIsuseactiveprice() {
        return isuseactiveprice;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public String getOrdertotal() {
        return ordertotal;
    }

    public String getPaytype() {
        return paytype;
    }

    public String getPostreceiveaddress() {
        return postreceiveaddress;
    }

    public String getPostreceivename() {
        return postreceivename;
    }

    public String getPostreceivephone() {
        return postreceivephone;
    }

    public String getPreorderdetails() {
        return preorderdetails;
    }

    public String getPreordertotal() {
        return preordertotal;
    }

    public Integer getRecordscount() {
        return recordscount;
    }

    public String getSign() {
        return sign;
    }

    public String getStatus() {
        return status;
    }

    public String getTimeaxis() {
        return timeaxis;
    }

    public String getUsername() {
        return username;
    }

    public String getVersion() {
        return version;
    }

    public void setCarcode(String carcode) {
        // Trims only when the value is non-null. For example, "  abc123 " becomes "abc123", a
        // string of only spaces becomes "", and null stays null instead of throwing.
        this.carcode = carcode == null ? null : carcode.trim();
    }

    public void setCarengine(String carengine) {
        this.carengine = carengine == null ? null : carengine.trim();
    }

    public void setCarnumber(String carnumber) {
        this.carnumber = carnumber == null ? null : carnumber.trim();
    }

    public void setCreatetime(Date createtime) {
        this.createtime = createtime;
    }

    public void setDriverlicenses(String driverlicenses) {
        // The same null-safe trim applies to each licence string, so leading and trailing
        // whitespace is removed but inner spacing is kept.
        this.driverlicenses = driverlicenses == null ? null : driverlicenses.trim();
    }

    public void setDrivinglicenses(String drivinglicenses) {
        this.drivinglicenses = drivinglicenses == null ? null : drivinglicenses.trim();
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsorderdetail(String isorderdetail) {
        this.isorderdetail = isorderdetail == null ? null : isorderdetail.trim();
    }

    public void setIsphone(String isphone) {
        this.isphone = isphone == null ? null : isphone.trim();
    }

    public void setIspost(String ispost) {
        this.ispost = ispost == null ? null : ispost.trim();
    }

    public void setIsuseactiveprice(String isuseactiveprice) {
        this.isuseactiveprice = isuseactiveprice == null ? null : isuseactiveprice.trim();
    }

    public void setOrderid(String orderid) {
        // orderid is trimmed, so an id padded with spaces by a caller comes back in its trimmed
        // form.
        this.orderid = orderid == null ? null : orderid.trim();
    }

    public void setOrderstatus(String orderstatus) {
        this.orderstatus = orderstatus == null ? null : orderstatus.trim();
    }

    public void setOrdertotal(String ordertotal) {
        this.ordertotal = ordertotal == null ? null : ordertotal.trim();
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype == null ? null : paytype.trim();
    }

    public void setPostreceiveaddress(String postreceiveaddress) {
        this.postreceiveaddress = postreceiveaddress == null ? null : postreceiveaddress.trim();
    }

    public void setPostreceivename(String postreceivename) {
        this.postreceivename = postreceivename == null ? null : postreceivename.trim();
    }

    public void setPostreceivephone(String postreceivephone) {
        this.postreceivephone = postreceivephone == null ? null : postreceivephone.trim();
    }

    public void setPreorderdetails(String preorderdetails) {
        this.preorderdetails = preorderdetails == null ? null : preorderdetails.trim();
    }

    public void setPreordertotal(String preordertotal) {
        // preordertotal is trimmed but not parsed, so " 12.50 " becomes "12.50", still a string.
        this.preordertotal = preordertotal == null ? null : preordertotal.trim();
    }

    public void setRecordscount(Integer recordscount) {
        // recordscount is stored as passed, null included, and no range check keeps it
        // non-negative.
        this.recordscount = recordscount;
    }

    public void setSign(String sign) {
        this.sign = sign == null ? null : sign.trim();
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimeaxis(String timeaxis) {
        this.timeaxis = timeaxis == null ? null : timeaxis.trim();
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVersion(String version) {
        // version is trimmed like the other text fields, and nothing in the class reads it.
        this.version = version == null ? null : version.trim();
    }
}
