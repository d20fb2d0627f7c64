// 支付宝 SDK（com.alipay.sdk.app.PayTask）的替身：不连支付宝，pay 总是答“未支付”
// （resultStatus={6001}，用户中途取消）；只有测试自己调用 setPaidForTest(true) 后才答已支付
// （resultStatus={9000}，result 里带回订单的 out_trade_no 和 total_fee）。
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {

	private static volatile boolean paidForTest;

	/**
	 * The activity is ignored here; the real PayTask uses it to show the payment screen.
	 */
	public PayTask(Activity activity) {
	}

	/** 只供测试用：让之后的 pay 答已支付（true）或未支付（false）。 */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	public String pay(String orderInfo, boolean showLoading) {
		if (!paidForTest) {
			return "resultStatus={6001};memo={用户中途取消};result={}";
		}
		return "resultStatus={9000};memo={};result={out_trade_no=\"" + field(orderInfo, "out_trade_no")
				+ "\"&total_fee=\"" + field(orderInfo, "total_fee") + "\"&success=\"true\"}";
	}

	private static String field(String orderInfo, String key) {
		Matcher m = Pattern.compile("(?:^|&)" + key + "=\"?([^\"&]*)\"?").matcher(orderInfo == null ? "" : orderInfo);
		return m.find() ? m.group(1) : "";
	}
}
