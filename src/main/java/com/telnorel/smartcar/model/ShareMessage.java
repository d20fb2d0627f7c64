/*
 * Holds one share payload: a title, body text, a picture address and a link, with getters and
 * setters and no checks.
 */
package com.telnorel.smartcar.model;

/**
 * 分享内容（share/message 返回的 shareMessage）
 */
public class ShareMessage {

	private String title;
	private String context;
	private String picUrl;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
