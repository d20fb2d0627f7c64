/*
 * Builds an Alipay order string, signs it with the merchant key and hands it to the Alipay SDK on
 * a new thread. pay calls getOrderInfo, which calls getOutTradeNo, then sign; the SDK's raw result
 * comes back to the caller's Handler as a message with what equal to SDK_PAY_FLAG. The Handler
 * given here decides which thread reads that result.
 */
package com.telnorel.smartcar.tool.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 支付宝支付：拼接并签名订单信息，在工作线程调用支付宝 SDK，
 * 支付结果（原始字符串）以 what=1 的消息交给调用者的 Handler。
 */
public class AlipayHelper {

	/** 商户PID */
	public static final String PARTNER = "YOUR_ALIPAY_PARTNER";
	/** 商户收款账号 */
	public static final String SELLER = "YOUR_ALIPAY_SELLER";
	/** 商户私钥，pkcs8格式 */
	public static final String RSA_PRIVATE = "YOUR_ALIPAY_RSA_PRIVATE";
	/** 服务器异步通知页面路径 */
	public static final String NOTIFY_URL = "http://notify.carservice.example/alipay/notify";

	/** 支付结果 */
	public static final int SDK_PAY_FLAG = 1;

	/**
	 * PayTask needs this Activity to show its own payment screens.
	 */
	private Activity activity;
	private Handler handler;

	public AlipayHelper(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	/**
	 * 调用支付宝支付
	 *
	 * @param subject 商品名称
	 * @param body    商品详情
	 * @param price   金额（元）
	 */
	public void pay(String subject, String body, String price) {
		// The signature covers this exact string, so the order string must not change between
		// signing and sending.
		String orderInfo = getOrderInfo(subject, body, price);
		String sign = sign(orderInfo);
		try {
			// Base64 output can hold '+', '/' and '=', which are percent-encoded here so the
			// signature survives inside the quoted parameter.
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sign and sign_type are appended after signing because they are not part of the signed
		// content.
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";

		// PayTask.pay blocks until the user finishes or leaves the payment, so it must not run on
		// the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);

				// The result string is passed as-is; PayResult can split it into resultStatus,
				// result and memo.
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 创建订单信息
	 */
	String getOrderInfo(String subject, String body, String price) {
		// Each value is wrapped in double quotes and pairs are joined with '&'; subject, body and
		// price are inserted unescaped.
		StringBuilder orderInfo = new StringBuilder();
		orderInfo.append("partner=\"").append(PARTNER).append("\"");
		orderInfo.append("&seller_id=\"").append(SELLER).append("\"");
		orderInfo.append("&out_trade_no=\"").append(getOutTradeNo()).append("\"");
		orderInfo.append("&subject=\"").append(subject).append("\"");
		orderInfo.append("&body=\"").append(body).append("\"");
		orderInfo.append("&total_fee=\"").append(price).append("\"");
		orderInfo.append("&notify_url=\"").append(NOTIFY_URL).append("\"");
		orderInfo.append("&service=\"mobile.securitypay.pay\"");
		orderInfo.append("&payment_type=\"1\"");
		orderInfo.append("&_input_charset=\"utf-8\"");
		// it_b_pay sets how long the order stays payable, here 30 minutes.
		orderInfo.append("&it_b_pay=\"30m\"");
		orderInfo.append("&return_url=\"m.alipay.com\"");
		return orderInfo.toString();
	}

	/**
	 * 生成商户订单号，该值在商户端应保持唯一
	 */
	String getOutTradeNo() {
		// Ten characters of month, day, hour, minute and second in the device's time zone.
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
		String key = format.format(new Date());
		key = key + new Random().nextInt();
		// Keeps the ten date digits plus the first five characters of a random int, which may
		// start with a minus sign: "0315142530" + "-123456789" gives "0315142530-1234".
		return key.substring(0, 15);
	}

	/**
	 * 用商户私钥对订单信息做 RSA 签名；私钥无效时签名为空，由支付宝拒绝
	 */
	String sign(String content) {
		// Decodes the Base64 key into PKCS#8 bytes, rebuilds the RSA private key and signs the
		// UTF-8 bytes with SHA-1 and RSA.
		try {
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
					android.util.Base64.decode(RSA_PRIVATE, android.util.Base64.DEFAULT));
			PrivateKey priKey = KeyFactory.getInstance("RSA").generatePrivate(priPKCS8);
			java.security.Signature signature = java.security.Signature.getInstance("SHA1WithRSA");
			signature.initSign(priKey);
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the Base64 signature on one line, so no line breaks reach the order
			// string.
			return android.util.Base64.encodeToString(signature.sign(), android.util.Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached on any failure; pay still sends the order, with an empty signature.
		return "";
	}
}
