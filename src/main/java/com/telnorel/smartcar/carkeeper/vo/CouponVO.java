/*
 * Carries one coupon entry as a serializable bean whose getters and setters read and write the
 * fields directly, without checks or conversion.
 */
package com.telnorel.smartcar.carkeeper.vo;

import java.io.Serializable;

/**
 * Describe:优惠券列表
 *
 */

public class CouponVO implements Serializable {
    private int id;
    /**
     * money, type and ifuse are primitive ints, so they read 0 when never set, and money holds
     * only whole numbers.
     */
    private int money;
    private int type;
    private String pno;
    /**
     * validity is kept as free text and never parsed here, so any date format or comparison is
     * left to the caller.
     */
    private String validity;
    private int ifuse;
    private String userid;
    private String remark;

    public int getId() {
        return id;
    }

    public int getIfuse() {
        return ifuse;
    }

    public int getMoney() {
        return money;
    }

    public String getPno() {
        return pno;
    }

    public String getRemark() {
        return remark;
    }

    public int getType() {
        return type;
    }

    public String getUserid() {
        return userid;
    }

    public String getValidity() {
        return validity;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIfuse(int ifuse) {
        this.ifuse = ifuse;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setPno(String pno) {
        this.pno = pno;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }
}
