/*
 * Serializable road report with public fields, plus a static helper that maps the numeric category
 * to its label.
 */
package com.telnorel.smartcar.model;

import java.io.Serializable;
import java.sql.Date;

/**
 * 路况爆料
 */
public class Baoliao implements Serializable {

	/**
	 * A fixed UID stops Java serialization from deriving one from the class shape, so compatible
	 * field changes keep stored instances readable.
	 */
	private static final long serialVersionUID = 1L;

	public int id;
	public String userId;
	/** 类型 1 拥堵 2 事故 3 施工 其他 娱乐 */
	public int type;
	public String title;
	public String info;
	public String infotype;
	public String province;
	public String city;
	public String area;
	public String street;
	public String address;
	public String speed;
	public int seconds;
	public String picPath;
	public String soundPath;
	public String headUrl;
	public String picUrl;
	public String userName;
	public int visitcount;
	public double lat;
	public double lng;
	public double distance;
	public Date createtime;

	public static String getTypeString(int type) {
		switch (type) {
		case 1:
			return "拥堵";
		case 2:
			return "事故";
		case 3:
			return "施工";
		// Any code outside 1 to 3, including 0 and negatives, gets the last label.
		default:
			return "娱乐";
		}
	}
}
