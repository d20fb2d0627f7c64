/*
 * Pairs a road name with a text description of its traffic.
 */
package com.telnorel.smartcar.model;

import java.io.Serializable;

/**
 * 道路与信息
 */
public class TrafficRoad implements  Serializable{
	private static final long serialVersionUID = -2400880210738098450L;
	
	/**
	 * Package-private, so classes in this package can read it without the getter.
	 */
	String road;
	String trafficInfo;
	
	public TrafficRoad(){
		
	}
	
	public TrafficRoad(String road,String trafficInfo){
		this.road = road;
		this.trafficInfo = trafficInfo;
	}
	
	public String getRoad() {
		return road;
	}
	public String getTrafficInfo() {
		return trafficInfo;
	}
	public void setRoad(String road) {
		this.road = road;
	}
	public void setTrafficInfo(String trafficInfo) {
		this.trafficInfo = trafficInfo;
	}
	@Override
	public String toString() {
		// Joins road, a colon and a space, trafficInfo, then one trailing space, so "A" and "B"
		// give "A: B " and null fields print as "null".
		return road+": "+trafficInfo+" ";
	}
	
	
}
