/*
 * Holds one reminder as plain text fields, with a getter and setter for each and no logic or
 * checks.
 */
package com.telnorel.smartcar.model;

import java.io.Serializable;

/**
 * 提醒数据对象.
 */
public class Reminds implements Serializable {
    /**
     * Any of these fields stays null until its setter is called.
     */
    private String remindday;
    private String remindname;
    /**
     * Latitude and longitude are kept as strings, so callers must parse them before using them as
     * numbers.
     */
    private String remindlat;
    /**
     * Longitude, stored as text like the latitude above.
     */
    private String remindlong;
    private String remindaddress;
    private String remindtime;
    private String remindtype;

    /**
     * Returns whatever string was last set, including null or empty, without trimming or checking
     * it.
     */
    public String getRemindaddress() {
        return remindaddress;
    }

    public String getRemindday() {
        return remindday;
    }

    public String getRemindlat() {
        return remindlat;
    }

    public String getRemindlong() {
        return remindlong;
    }

    public String getRemindname() {
        return remindname;
    }

    public String getRemindtime() {
        return remindtime;
    }

    public String getRemindtype() {
        return remindtype;
    }

    public void setRemindaddress(String remindaddress) {
        this.remindaddress = remindaddress;
    }

    public void setRemindday(String remindday) {
        this.remindday = remindday;
    }

    public void setRemindlat(String remindlat) {
        this.remindlat = remindlat;
    }

    public void setRemindlong(String remindlong) {
        this.remindlong = remindlong;
    }

    public void setRemindname(String remindname) {
        this.remindname = remindname;
    }

    public void setRemindtime(String remindtime) {
        this.remindtime = remindtime;
    }

    public void setRemindtype(String remindtype) {
        this.remindtype = remindtype;
    }

}
