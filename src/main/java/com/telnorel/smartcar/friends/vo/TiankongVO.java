/*
 * Serializable bean that groups TiankonginfoVO records under one dates string; it holds data only,
 * and the list is kept and returned by reference without copying.
 */
package com.telnorel.smartcar.friends.vo;

import java.io.Serializable;
import java.util.List;

/**
 * @描述: 亲友天空2实体类
 */
public class TiankongVO implements Serializable{
	private String dates;
	private List<TiankonginfoVO>  infoList;
	public String getDates() {
		return dates;
	}
	public List<TiankonginfoVO> getInfoList() {
		return infoList;
	}
	
	public void setDates(String dates) {
		this.dates = dates;
	}
	public void setInfoList(List<TiankonginfoVO> infoList) {
		this.infoList = infoList;
	}
	
	
	

}
