/*
 * Holds one advertisement picture record as a plain serializable bean. Each getter and setter
 * reads or writes its private field directly, with no validation, conversion or shared state, so
 * calls can come in any order.
 */
package com.telnorel.smartcar.carkeeper.vo;

import java.io.Serializable;

/**
 * Describe:广告图片vo
 */
public class AdverPicVO implements Serializable {

    /**
     * The primitive int fields id, type and resourceid read 0 until set, so an unset value cannot
     * be told apart from a real 0.
     */
    private int id;
    private String picurl;
    private int type;
    private String context;
    private int resourceid;
    /**
     * The timestamps and the deleted marker are kept as strings and stored exactly as given, null
     * included.
     */
    private String creattime;
    private String updatetime;
    private String deleted;

    public String getContext() {
        return context;
    }

    public String getCreattime() {
        return creattime;
    }

    public String getDeleted() {
        return deleted;
    }

    public int getId() {
        return id;
    }

    public String getPicurl() {
        return picurl;
    }

    public int getResourceid() {
        return resourceid;
    }

    public int getType() {
        return type;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setCreattime(String creattime) {
        this.creattime = creattime;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public void setResourceid(int resourceid) {
        this.resourceid = resourceid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
