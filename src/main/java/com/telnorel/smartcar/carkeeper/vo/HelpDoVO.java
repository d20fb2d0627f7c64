/*
 * Carries one record of fee, location, category, processing and handling data as a serializable
 * bean, with a getter and setter for each field that read or write it directly. No method derives
 * one field from another or checks input. The fields are therefore independent and may be filled
 * in any order.
 */
package com.telnorel.smartcar.carkeeper.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * Describe:违章办理信息
 *
 */

public class HelpDoVO implements Serializable {

    /**
     * id, cityId, mark and money are primitive ints and read 0 until set, while the object fields
     * read null.
     */
    private int id;
    private String code;
    private String uniqueCode;
    /**
     * number holds a java.util.Date, as time does; both are stored and returned as the same
     * mutable instance, not copied.
     */
    private Date number;
    /**
     * poundage, activePoundge and cooperPoundge are three separate strings. Nothing here converts
     * them to numbers or relates them to the int money field, so any arithmetic requires the
     * caller to parse them first.
     */
    private String poundage;
    private String activePoundge;
    private String plateCode;
    /**
     * lng and lat are kept as text and never parsed, so their format and precision are whatever
     * the setter received.
     */
    private String lng;
    private String lat;
    /**
     * cityId and city are stored independently, so setting one does not update the other.
     */
    private int cityId;
    private String city;
    private String item;
    private String category;
    private int mark;
    /**
     * canProcess, canprocessMsg and canUsePackage are strings rather than booleans, so checking
     * them means comparing text; a null is accepted and stored.
     */
    private String canProcess;
    private String canprocessMsg;
    private String address;
    private String person;
    private Date time;
    private String department;


    private String canUsePackage;
    private String cooperPoundge;
    private int money;

    public String getActivePoundge() {
        return activePoundge;
    }

    public String getAddress() {
        return address;
    }

    public String getCanProcess() {
        return canProcess;
    }

    public String getCanUsePackage() {
        return canUsePackage;
    }

    public String getCanprocessMsg() {
        return canprocessMsg;
    }

    public String getCategory() {
        return category;
    }

    public String getCity() {
        return city;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCode() {
        return code;
    }

    public String getCooperPoundge() {
        return cooperPoundge;
    }

    public String getDepartment() {
        return department;
    }

    public int getId() {
        return id;
    }

    public String getItem() {
        return item;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public int getMark() {
        return mark;
    }

    public int getMoney() {
        return money;
    }

    public Date getNumber() {
        return number;
    }

    public String getPerson() {
        return person;
    }

    public String getPlateCode() {
        return plateCode;
    }

    public String getPoundage() {
        return poundage;
    }

    public Date getTime() {
        return time;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    public void setActivePoundge(String activePoundge) {
        this.activePoundge = activePoundge;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCanProcess(String canProcess) {
        this.canProcess = canProcess;
    }

    public void setCanUsePackage(String canUsePackage) {
        this.canUsePackage = canUsePackage;
    }

    public void setCanprocessMsg(String canprocessMsg) {
        this.canprocessMsg = canprocessMsg;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCooperPoundge(String cooperPoundge) {
        this.cooperPoundge = cooperPoundge;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setNumber(Date number) {
        this.number = number;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public void setPlateCode(String plateCode) {
        this.plateCode = plateCode;
    }

    public void setPoundage(String poundage) {
        this.poundage = poundage;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }
}
