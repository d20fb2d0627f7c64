/*
 * Integer codes callers pass as a request mode; the codes have no effect on how a request is sent.
 */
package com.telnorel.smartcar.tool.http;

/**
 * 请求方式：都以表单 POST 发出，各值只为调用处区分。
 */
public class RequestMode {
	public static final int DEFAULT = 0;
	public static final int NORMAL = 1;
	public static final int POST = 2;
	public static final int STANDARD = 3;
}
