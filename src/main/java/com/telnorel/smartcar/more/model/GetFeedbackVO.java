/*
 * Serializable feedback message holding a sender flag, a send time and text, behind getters and
 * setters.
 */
package com.telnorel.smartcar.more.model;

import java.io.Serializable;
import java.util.Date;

/**
 * @描述: 意见反馈记录（flag 1：客服回复，0：用户发送）
 */
public class GetFeedbackVO implements Serializable {
	private int flag;
	/**
	 * java.util.Date is mutable, and the getter and setter hand the same instance back and forth.
	 */
	private Date sendtime;
	private String context;

	public int getFlag() {
		return flag;
	}

	public Date getSendtime() {
		return sendtime;
	}

	public String getContext() {
		return context;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setSendtime(Date sendtime) {
		this.sendtime = sendtime;
	}

	public void setContext(String context) {
		this.context = context;
	}
}
