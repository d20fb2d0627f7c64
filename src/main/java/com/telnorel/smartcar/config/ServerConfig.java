package com.telnorel.smartcar.config;

public class ServerConfig {
	public static String serverUrl = "http://webapp.carservice.example:8085";
	public static String apiUrl = serverUrl + "/LBSMobileService/apple/";
	public static String scapiUrl = "http://scapi.carservice.example:8085/CarServices/";

	public static String userId = "";
	public static String userToken = "";
	public static String userPhone = "";
	public static String userCity = "";
	/**
	 * 用户是否登录
	 */
	public static boolean loggedIn = false;
}
