/*
 * Serializable holder for a single count read through a getter and setter.
 */
package com.telnorel.smartcar.check.vo;

import java.io.Serializable;

/**
 * 同一地点违章人数
 */
public class IllegalsGetNumberPO implements Serializable {
	private int count;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
