/*
 * Keeps app-wide static settings: service base addresses plus the current user's identity and
 * login flag, all public and writable at runtime.
 */
package com.telnorel.smartcar.config;

public class ServerConfig {
	public static String serverUrl = "http://webapp.carservice.example:8085";
	/**
	 * Computed once when the class loads, so later changes to serverUrl do not reach apiUrl.
	 */
	public static String apiUrl = serverUrl + "/LBSMobileService/apple/";
	public static String scapiUrl = "http://scapi.carservice.example:8085/CarServices/";
	/** 路况服务（service 包）、微信开放平台、高德交通接口、图片文件的地址 */
	public static String roadInfoUrl = "http://scapi.roadinfo.example:8085/CarServices/";
	public static String weixinUrl = "https://api.weixin.qq.com/";
	public static String trafficApiUrl = "http://traffic-api.example:8085/";
	public static String imgUrl = "http://files.example/upload/";

	public static String userId = "";
	public static String userToken = "";
	public static String userPhone = "";
	public static String userCity = "";
	/**
	 * 用户是否登录
	 */
	public static boolean loggedIn = false;
}
