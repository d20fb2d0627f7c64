package com.telnorel.smartcar.user;

import java.net.URLEncoder;

import org.junit.Before;

import com.telnorel.smartcar.ScreenTestBase;

/** Signed-in user 1001 (测试车主) with phone 13800001001, for the user centre screens. */
public abstract class UserTestBase extends ScreenTestBase {
	@Before
	public void signInPhone() {
		// JUnit runs this before each test in the subclasses, after ScreenTestBase's own @Before
		// methods.
		app.phoneNumber = "13800001001";
	}

	/** A form POST of key/value pairs (values URL-encoded) straight to the stand-in. */
	public String post(String path, String... keyValues) throws Exception {
		// Arguments come in key/value pairs; an odd count throws on the last key. Only values are
		// encoded, so ("a", "x y") sends "a=x+y".
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < keyValues.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
		}
		return post(path, form.toString());
	}
}
