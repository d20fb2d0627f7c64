/*
 * Splits the raw Alipay result string on ';' into resultStatus, result and memo, and reads single
 * quoted parameters out of result. A null or empty input leaves all three fields null.
 */
package com.telnorel.smartcar.tool.alipay;

import android.text.TextUtils;

/**
 * 支付宝返回的支付结果：resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
	public String resultStatus;
	public String result;
	public String memo;

	/**
	 * Fields whose part is missing stay null.
	 */
	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		String[] resultParams = rawResult.split(";");
		for (String resultParam : resultParams) {
			if (resultParam.startsWith("resultStatus")) {
				resultStatus = gatValue(resultParam, "resultStatus");
			}
			// The '=' is required here, because "resultStatus" also starts with "result".
			if (resultParam.startsWith("result=")) {
				result = gatValue(resultParam, "result");
			}
			if (resultParam.startsWith("memo")) {
				memo = gatValue(resultParam, "memo");
			}
		}
	}

	/**
	 * 取 result 中的参数，如 out_trade_no="..."
	 */
	public String getParam(String key) {
		if (result == null) {
			return "";
		}
		// For key "out_trade_no" with result holding out_trade_no="0315142530-1234"&..., the
		// prefix is out_trade_no=" and the value is cut from after the prefix up to the closing
		// quote.
		String prefix = key + "=\"";
		for (String param : result.split("&")) {
			if (param.startsWith(prefix)) {
				// The last character, assumed to be the closing quote, is dropped.
				return param.substring(prefix.length(), param.length() - 1);
			}
		}
		return "";
	}

	private String gatValue(String content, String key) {
		// Takes the text between "key={" and the last '}', so resultStatus={9000} gives "9000" and
		// braces inside the value are kept.
		String prefix = key + "={";
		return content.substring(content.indexOf(prefix) + prefix.length(),
				content.lastIndexOf("}"));
	}
}
