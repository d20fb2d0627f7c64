/*
 * Holds one reward entry for a day: when it was given, the amount and a remark. rewardnum is a
 * boxed Integer and can be null.
 */
package com.telnorel.smartcar.user.model;

import java.util.Date;

/**
 * 某一天的流量奖励明细
 */
public class DayDetailsVO {

	private Date rewardtime;

	private Integer rewardnum;

	private String remark;

	public Date getRewardtime() {
		return rewardtime;
	}

	public void setRewardtime(Date rewardtime) {
		this.rewardtime = rewardtime;
	}

	public Integer getRewardnum() {
		return rewardnum;
	}

	public void setRewardnum(Integer rewardnum) {
		this.rewardnum = rewardnum;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
