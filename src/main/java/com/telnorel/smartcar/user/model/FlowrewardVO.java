/*
 * Holds one withdrawal entry: its time, the amount withdrawn and a remark. withdrawalsnum is boxed
 * and may be null, so unboxing it needs a check.
 */
package com.telnorel.smartcar.user.model;

import java.util.Date;

/**
 * 某一天的流量提取明细
 */
public class FlowrewardVO {

	private Date time;

	private Integer withdrawalsnum;

	private String remark;

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public Integer getWithdrawalsnum() {
		return withdrawalsnum;
	}

	public void setWithdrawalsnum(Integer withdrawalsnum) {
		this.withdrawalsnum = withdrawalsnum;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
