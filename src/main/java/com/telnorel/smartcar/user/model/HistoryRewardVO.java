/*
 * Pairs a day with its summed amount. totalrewardnum is a primitive int, so it reads 0 when never
 * set.
 */
package com.telnorel.smartcar.user.model;

import java.util.Date;

/**
 * 按日汇总的历史奖励（或提取）流量
 */
public class HistoryRewardVO {

	private Date date;

	private int totalrewardnum;

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public int getTotalrewardnum() {
		return totalrewardnum;
	}

	public void setTotalrewardnum(int totalrewardnum) {
		this.totalrewardnum = totalrewardnum;
	}
}
