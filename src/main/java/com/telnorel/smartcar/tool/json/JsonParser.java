/*
 * Parses JSON with fastjson, either to a generic JSONObject or to instances of the class given to
 * the constructor.
 */
package com.telnorel.smartcar.tool.json;

import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * JSON 解析：静态 parseObject 得到 JSONObject，实例按类型解析对象或列表。
 */
public class JsonParser<T> {
	private final Class<T> clazz;

	public JsonParser(Class<T> clazz) {
		this.clazz = clazz;
	}

	public static JSONObject parseObject(String json) {
		// The static method needs no target class, so callers read fields by name from the
		// returned JSONObject.
		return JSON.parseObject(json);
	}

	public List<T> parseList(String json) {
		// The class from the constructor is used for every element, so the JSON must be an array
		// of objects matching it.
		return JSON.parseArray(json, clazz);
	}

	public T parseBean(String json) {
		return JSON.parseObject(json, clazz);
	}
}
