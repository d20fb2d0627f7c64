package com.telnorel.smartcar.server;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** The back-end stand-in over plain HTTP: a verify code, a wrong code, then login and the new account. */
public class BackendStubTest {
	private final BackendStub server = BackendStub.start();

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void loginWithTheIssuedVerifyCode() throws Exception {
		assertEquals("1", post("user/getVerifyCode", "phoneNum=13900000002").getString("status"));
		String code = server.lastVerifyCode("13900000002");

		JSONObject wrong = post("user/login", "phoneNum=13900000002&code=" + (code.equals("111111") ? "222222" : "111111"));
		assertEquals("0", wrong.getString("status"));
		assertEquals(2, wrong.getIntValue("errcode"));

		JSONObject login = post("user/login", "phoneNum=13900000002&code=" + code);
		assertEquals("1", login.getString("status"));
		assertEquals("13900000002", login.getJSONObject("userInfo").getString("phoneNum"));
		JSONObject user = post("user/getall", "name=" + login.getString("userId"));
		assertEquals("13900000002", user.getJSONObject("userInfo").getString("phoneNum"));
	}

	private JSONObject post(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/CarServices/" + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		c.getOutputStream().write(form.getBytes("UTF-8"));
		assertEquals("application/json; charset=UTF-8", c.getContentType());
		InputStream in = c.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		return JSON.parseObject(body.toString("UTF-8"));
	}
}
