/*
 * Turns a city name into a lookup key by trimming spaces and dropping a trailing "市".
 */
package com.telnorel.smartcar.tool.weather;

/**
 * 城市名转成 CityCodeCache 的键（去掉“市”）
 */
public class CityCodeUtils {

	public static String toCityKey(String city) {
		if (city == null) {
			return null;
		}
		// Null returns null and is not trimmed; surrounding whitespace is removed before the
		// suffix check.
		city = city.trim();
		// The length check keeps a lone "市" as it is; "上海市" becomes "上海".
		if (city.length() > 1 && city.endsWith("市")) {
			city = city.substring(0, city.length() - 1);
		}
		return city;
	}
}
