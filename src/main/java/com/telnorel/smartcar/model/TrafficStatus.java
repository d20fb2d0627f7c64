package com.telnorel.smartcar.model;

import java.io.Serializable;

/**
 * 交通状态.
 */
public class TrafficStatus implements Serializable {

	/**
	 * This matches TrafficRoad's value. The stream also records the class name, so the two do not
	 * clash. Keep it fixed so stored instances still deserialize.
	 */
	private static final long serialVersionUID = -2400880210738098450L;
	private String desc;
	private String placeName;
	private String cityId;

	/**
	 * 无参构造函数.
	 */
	public TrafficStatus() {

	}

	/**
	 * 全参构造函数.
	 *
	 * @param desc
	 * @param placeName
	 * @param cityId
	 */
	public TrafficStatus(String desc, String placeName, String cityId) {
		super();
		this.desc = desc;
		this.placeName = placeName;
		this.cityId = cityId;
	}

	/**
	 * 获取cityId.
	 *
	 * @return the cityId
	 */
	public String getCityId() {
		return cityId;
	}

	/**
	 * 获取desc.
	 *
	 * @return the desc
	 */
	public String getDesc() {
		return desc;
	}

	/**
	 * 获取placeName.
	 *
	 * @return the placeName
	 */
	public String getPlaceName() {
		return placeName;
	}

	/**
	 * 设置cityId.
	 *
	 * @param cityId the cityId to set
	 */
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	/**
	 * 设置desc.
	 *
	 * @param desc the desc to set
	 */
	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * 设置placeName.
	 *
	 * @param placeName the placeName to set
	 */
	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}

	/**
	 * 返回String.
	 *
	 * @return the String
	 */
	@Override
	public String toString() {
		// Null fields print as "null", so logs show which values were missing.
		return "TrafficStatus [desc=" + desc + ", placeName=" + placeName
				+ ", cityId=" + cityId + "]";
	}

}
