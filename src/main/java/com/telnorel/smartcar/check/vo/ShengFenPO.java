/*
 * Serializable holder pairing a name with a list of ShiPO entries, read and replaced through plain
 * accessors.
 */
package com.telnorel.smartcar.check.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShengFenPO implements Serializable {
	private String name;
	/**
	 * Starts as an empty ArrayList, so getShi returns a list until setShi stores another value;
	 * the list itself is returned, so adding to it changes this object.
	 */
	private List<ShiPO> shi = new ArrayList<ShiPO>();;
	
	public String getName() {
		return name;
	}
	public List<ShiPO> getShi() {
		return shi;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setShi(List<ShiPO> shi) {
		this.shi = shi;
	}
	
	
}
