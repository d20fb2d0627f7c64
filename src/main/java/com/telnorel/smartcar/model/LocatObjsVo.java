package com.telnorel.smartcar.model;

import java.io.Serializable;

/**
 * 推送对象类.
 */
public class LocatObjsVo implements Serializable {

    /**
     * Keep this value fixed: changing it makes instances serialized earlier fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 7530055296434714458L;
    /** 推送对象id */
    private String pushobjectid;
    /** POI id */
    private String shop_id;
    /** 对象id */
    private String obj_id;
    /** 对象类型 */
    private String obj_type;
    /** 对象名称 */
    private String obj_name;
    /** 推送理由 */
    private String push_reason;
    /** POI位置 */
    private String shop_pos;
    /** 对象地址 */
    private String obj_url;
    /** POI评分 */
    private String score2;
    /** 评论数 */
    private String comments_count;
    /** POI名称 */
    private String shopname;
    private String zcxid;
    private String c_arrdess_dess;

    /**
     * 无参数构造函数.
     */
    public LocatObjsVo() {

    }

    /**
     * 全参构造函数.
     *
     * @param pushobjectid
     * @param shop_id
     * @param obj_id
     * @param obj_type
     * @param obj_name
     * @param push_reason
     * @param shop_pos
     * @param obj_url
     * @param score2
     * @param comments_count
     * @param shopname
     * @param zcxid
     * @param c_arrdess_dess
     */
    public LocatObjsVo(String pushobjectid, String shop_id, String obj_id,
                       String obj_type, String obj_name, String push_reason,
                       String shop_pos, String obj_url, String score2,
                       String comments_count, String shopname, String zcxid,
                       String c_arrdess_dess) {
        // All thirteen arguments are Strings, so a swapped pair still compiles; keep call sites in
        // this declaration order.
        super();
        this.pushobjectid = pushobjectid;
        this.shop_id = shop_id;
        this.obj_id = obj_id;
        this.obj_type = obj_type;
        this.obj_name = obj_name;
        this.push_reason = push_reason;
        this.shop_pos = shop_pos;
        this.obj_url = obj_url;
        this.score2 = score2;
        this.comments_count = comments_count;
        this.shopname = shopname;
        this.zcxid = zcxid;
        this.c_arrdess_dess = c_arrdess_dess;
    }

    /**
     * 返回serialVersionUID.
     *
     * @return the serialVersionUID
     */
    public static long getSerialversionuid() {
        // Static, so it returns the fixed stream version constant and is not an instance property.
        return serialVersionUID;
    }

    /**
     * 获取c_arrdess_dess.
     *
     * @return the c_arrdess_dess
     */
    public String getC_arrdess_dess() {
        // Reflection-based mappers derive the property name from this getter ("c_arrdess_dess"),
        // so renaming it changes the mapped key.
        return c_arrdess_dess;
    }

    /**
     * 获取comments_count.
     *
     * @return the comments_count
     */
    public String getComments_count() {
        return comments_count;
    }

    /**
     * 获取obj_id.
     *
     * @return the obj_id
     */
    public String getObj_id() {
        return obj_id;
    }

    /**
     * 获取obj_name.
     *
     * @return the obj_name
     */
    public String getObj_name() {
        return obj_name;
    }

    /**
     * 获取obj_type.
     *
     * @return the obj_type
     */
    public String getObj_type() {
        return obj_type;
    }

    /**
     * 获取obj_url.
     *
     * @return the obj_url
     */
    public String getObj_url() {
        return obj_url;
    }

    /**
     * 获取push_reason.
     *
     * @return the push_reason
     */
    public String getPush_reason() {
        return push_reason;
    }

    /**
     * 获取pushobjectid.
     *
     * @return the pushobjectid
     */
    public String getPushobjectid() {
        return pushobjectid;
    }

    /**
     * 获取score2.
     *
     * @return the score2
     */
    public String getScore2() {
        return score2;
    }

    /**
     * 获取shop_id.
     *
     * @return the shop_id
     */
    public String getShop_id() {
        return shop_id;
    }

    /**
     * 获取shop_pos.
     *
     * @return the shop_pos
     */
    public String getShop_pos() {
        return shop_pos;
    }

    /**
     * 获取shopname.
     *
     * @return the shopname
     */
    public String getShopname() {
        return shopname;
    }

    /**
     * 获取zcxid.
     *
     * @return the zcxid
     */
    public String getZcxid() {
        return zcxid;
    }

    /**
     * 设置c_arrdess_dess.
     *
     * @param c_arrdess_dess the c_arrdess_dess to set
     */
    public void setC_arrdess_dess(String c_arrdess_dess) {
        this.c_arrdess_dess = c_arrdess_dess;
    }

    /**
     * 设置comments_count.
     *
     * @param comments_count the comments_count to set
     */
    public void setComments_count(String comments_count) {
        this.comments_count = comments_count;
    }

    /**
     * 设置obj_id.
     *
     * @param obj_id the obj_id to set
     */
    public void setObj_id(String obj_id) {
        this.obj_id = obj_id;
    }

    /**
     * 设置obj_name.
     *
     * @param obj_name the obj_name to set
     */
    public void setObj_name(String obj_name) {
        this.obj_name = obj_name;
    }

    /**
     * 设置obj_type.
     *
     * @param obj_type the obj_type to set
     */
    public void setObj_type(String obj_type) {
        this.obj_type = obj_type;
    }

    /**
     * 设置obj_url.
     *
     * @param obj_url the obj_url to set
     */
    public void setObj_url(String obj_url) {
        this.obj_url = obj_url;
    }

    /**
     * 设置push_reason.
     *
     * @param push_reason the push_reason to set
     */
    public void setPush_reason(String push_reason) {
        this.push_reason = push_reason;
    }

    /**
     * 设置pushobjectid.
     *
     * @param pushobjectid the pushobjectid to set
     */
    public void setPushobjectid(String pushobjectid) {
        this.pushobjectid = pushobjectid;
    }

    /**
     * 设置score2.
     *
     * @param score2 the score2 to set
     */
    public void setScore2(String score2) {
        this.score2 = score2;
    }

    /**
     * 设置shop_id.
     *
     * @param shop_id the shop_id to set
     */
    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    /**
     * 设置shop_pos.
     *
     * @param shop_pos the shop_pos to set
     */
    public void setShop_pos(String shop_pos) {
        this.shop_pos = shop_pos;
    }

    /**
     * 设置shopname.
     *
     * @param shopname the shopname to set
     */
    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    /**
     * 设置zcxid.
     *
     * @param zcxid the zcxid to set
     */
    public void setZcxid(String zcxid) {
        this.zcxid = zcxid;
    }

    /**
     * 返回String.
     *
     * @return the String
     */
    @Override
    public String toString() {
        // Every field is printed, with null shown as "null"; shop_id appears under the label
        // "shopid".
        return "LocatObjsVo [pushobjectid=" + pushobjectid + ", shopid="
                + shop_id + ", obj_id=" + obj_id + ", obj_type=" + obj_type
                + ", obj_name=" + obj_name + ", push_reason=" + push_reason
                + ", shop_pos=" + shop_pos + ", obj_url=" + obj_url
                + ", score2=" + score2 + ", comments_count=" + comments_count
                + ", shopname=" + shopname + ", zcxid=" + zcxid
                + ", c_arrdess_dess=" + c_arrdess_dess + "]";
    }

}
