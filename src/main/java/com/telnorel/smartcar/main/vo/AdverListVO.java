/*
 * Serializable advert entry holding a picture address, a link and a flag string. All three have
 * plain getters and setters.
 */
package com.telnorel.smartcar.main.vo;

import java.io.Serializable;

/**
 * 首页广告vo
 */
public class AdverListVO implements Serializable {

	private String picurl;// 广告图片
	private String content;// 广告链接
	private String context;// "1" 打开详情

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}
}
