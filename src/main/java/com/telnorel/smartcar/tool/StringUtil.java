/*
 * Reports whether a string is null or blank once trimmed.
 */
package com.telnorel.smartcar.tool;

public class StringUtil {
	/*** 空串或 null ***/
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
