/*
 * Holds one city name, set only in the constructor and read through getName.
 */
package com.telnorel.smartcar.check.vo;

import java.io.Serializable;

/**
 * 城市（shengfen.xml 中 province 下的 city）
 */
public class ShiPO implements Serializable {
	private String name;

	public ShiPO(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
