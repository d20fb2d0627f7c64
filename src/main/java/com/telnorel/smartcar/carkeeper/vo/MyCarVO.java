/*
 * Describes one car in a user's list as a serializable bean: identity, region, frame and engine
 * codes, model data, counters and dates. Every getter returns its field and every setter
 * overwrites it, with no validation or cross-field logic. Fields can therefore be set in any order
 * and stay independent of each other.
 */
package com.telnorel.smartcar.carkeeper.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * Describe: 我的车辆列表
 */

public class MyCarVO implements Serializable {

    /**
     * The int fields id, type, violates, modelid, cityId and canProcessnum read 0 until set, so 0
     * also stands for "not provided".
     */
    private int id;
    private String cred;
    private String extra;
    private int type;
    private String province;
    private String city;
    private String framecode;
    private String enginecode;
    /**
     * fen and fine are strings, not numbers. Nothing here computes totals from them or derives
     * violates from them, so each is set separately.
     */
    private String fen;
    private String fine;
    /**
     * createtime and regdate are java.util.Date objects stored and returned by reference, so
     * editing a returned Date changes this car's value.
     */
    private Date createtime;
    private int violates;
    private int modelid;
    private int cityId;
    /**
     * canProcessnum is an independent counter, and nothing here ties it to violates.
     */
    private int canProcessnum;
    /**
     * modelName and modelid are separate, so setting one neither looks up nor changes the other.
     */
    private String modelName;
    private String pic;
    /**
     * platecode, framecode and enginecode are stored untrimmed and unchecked, exactly as passed,
     * null included.
     */
    private String platecode;
    private Date regdate;

    public int getCanProcessnum() {
        return canProcessnum;
    }

    public String getCity() {
        return city;
    }

    public int getCityId() {
        return cityId;
    }

    public Date getCreatetime() {
        return createtime;
    }

    public String getCred() {
        return cred;
    }

    public String getEnginecode() {
        return enginecode;
    }

    public String getExtra() {
        return extra;
    }

    public String getFen() {
        return fen;
    }

    public String getFine() {
        return fine;
    }

    public String getFramecode() {
        return framecode;
    }

    public int getId() {
        return id;
    }

    public String getModelName() {
        return modelName;
    }

    public int getModelid() {
        return modelid;
    }

    public String getPic() {
        return pic;
    }

    public String getPlatecode() {
        return platecode;
    }

    public String getProvince() {
        return province;
    }

    public Date getRegdate() {
        return regdate;
    }

    public int getType() {
        return type;
    }

    public int getViolates() {
        return violates;
    }

    public void setCanProcessnum(int canProcessnum) {
        this.canProcessnum = canProcessnum;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCreatetime(Date createtime) {
        this.createtime = createtime;
    }

    public void setCred(String cred) {
        this.cred = cred;
    }

    public void setEnginecode(String enginecode) {
        this.enginecode = enginecode;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFen(String fen) {
        this.fen = fen;
    }

    public void setFine(String fine) {
        this.fine = fine;
    }

    public void setFramecode(String framecode) {
        this.framecode = framecode;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setModelid(int modelid) {
        this.modelid = modelid;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPlatecode(String platecode) {
        this.platecode = platecode;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRegdate(Date regdate) {
        this.regdate = regdate;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setViolates(int violates) {
        this.violates = violates;
    }
}
