package com.telnorel.smartcar.tool;

import java.net.URLDecoder;

public class ContentUtils {
	/*** 解码用户名（服务端URL编码），为空时显示为游客 ***/
	public static String decodedGuestName(String name) {
		if (name == null || name.length() == 0) {
			return "游客";
		}
		try {
			return URLDecoder.decode(name, "UTF-8");
		} catch (Exception e) {
			return name;
		}
	}
}
