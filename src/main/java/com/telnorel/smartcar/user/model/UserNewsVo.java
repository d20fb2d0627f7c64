/*
 * Holds one system message's title, content and creation time. createtime may be null, and
 * UserNewsAdapter then leaves the time text unset.
 */
package com.telnorel.smartcar.user.model;

import java.util.Date;

/**
 * 系统消息
 */
public class UserNewsVo {

	private String title;

	private String content;

	private Date createtime;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}
}
