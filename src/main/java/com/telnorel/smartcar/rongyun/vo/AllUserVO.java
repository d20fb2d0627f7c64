/*
 * Chat-room member built from JSON. fromJson copies a head path and a flag, and only the head path
 * has a getter.
 */
package com.telnorel.smartcar.rongyun.vo;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * @描述: 聊天室成员（头像路径，isminecha：是否本人）
 */
public class AllUserVO implements Serializable {
	private String headpath;
	private int isminecha;

	public static AllUserVO fromJson(JSONObject json) {
		AllUserVO vo = new AllUserVO();
		// optString and optInt do not throw on a missing key; they give "" and 0 instead.
		vo.headpath = json.optString("headpath");
		vo.isminecha = json.optInt("isminecha");
		return vo;
	}

	public String getHeadpath() {
		return headpath;
	}
}
