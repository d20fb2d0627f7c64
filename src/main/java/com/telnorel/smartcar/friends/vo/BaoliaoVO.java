/*
 * Serializable bean that groups RoadListVO items from the main module under one dates string; it
 * holds data only, and its accessors contain no logic.
 */
package com.telnorel.smartcar.friends.vo;

import com.telnorel.smartcar.main.vo.RoadListVO;

import java.io.Serializable;
import java.util.List;

/**
 * @描述: 亲友报料2实体类
 */
public class BaoliaoVO implements Serializable{
	private String dates;
	/**
	 * Stored and returned as given, with no copy.
	 */
	private List<RoadListVO>  infoList;
	public String getDates() {
		return dates;
	}
	public List<RoadListVO> getInfoList() {
		return infoList;
	}
	public void setDates(String dates) {
		this.dates = dates;
	}
	public void setInfoList(List<RoadListVO> infoList) {
		this.infoList = infoList;
	}
	
	

}
