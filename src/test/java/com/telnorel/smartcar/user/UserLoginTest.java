/*
 * Exercises sign-in: phone plus SMS code on UserLoginActivity, the landing page that forwards its
 * mark extra into that login, and WeChat login answered through WXEntryActivity. The code typed in
 * is read back from stub.lastVerifyCode for the same phone, so it matches the code that was sent.
 * Each test clears app.userId first so the screens start signed out, and then checks what the
 * login wrote back into app.
 */
package com.telnorel.smartcar.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.content.Intent;
import android.widget.EditText;

import com.telnorel.smartcar.R;
import com.telnorel.smartcar.check.AddVehicleActivity;
import com.telnorel.smartcar.main.SmartcarMainActivity;
import com.telnorel.smartcar.wxapi.WXEntryActivity;

/** Log in with phone and SMS code, the login page and WeChat login. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UserLoginTest extends UserTestBase {

	private static void type(UserLoginActivity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	@Test
	public void loginWithPhoneAndCode() {
		app.userId = "";
		// userType starts at 1 here and must become 0 after the login.
		app.userType = "1";
		UserLoginActivity a = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		// With no phone number typed, confirm is rejected by the phone check.
		click(a, R.id.ll_determine);// no phone number yet
		waitForToast("请输入正确的电话号码！");
		type(a, R.id.phone_number_edit, "13900002222");
		click(a, R.id.verification_text);
		waitForToast("验证码发送成功！");
		// The send-code button stays disabled after a successful send.
		assertFalse(a.findViewById(R.id.verification_text).isEnabled());
		// A wrong code gives the error toast; only the code sent to this phone passes.
		type(a, R.id.verification_edit, "000000");
		click(a, R.id.ll_determine);
		waitForToast("验证码有误");
		type(a, R.id.verification_edit, stub.lastVerifyCode("13900002222"));
		click(a, R.id.ll_determine);
		waitForToast("堵聊链接成功！");
		// On success the screen finishes with result code 1012 and stores the phone, a non-empty
		// user id and user type 0 in app.
		assertEquals(1012, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
		assertEquals("13900002222", app.getPhoneNumber());
		assertEquals("0", app.userType);
		assertFalse(app.getUserId2().isEmpty());
	}

	@Test
	public void fromAddingACarTheLoginGoesOnToIt() {
		app.userId = "";
		// The landing page copies mark 0 into the login intent. With that mark, a successful login
		// goes on to AddVehicleActivity.
		UserLandActivity land = Robolectric.buildActivity(UserLandActivity.class, new Intent().putExtra("mark", 0)).setup().get();
		click(land, R.id.ll_phone_login);
		Intent in = next(land, UserLoginActivity.class);
		assertEquals(0, in.getIntExtra("mark", -1));
		UserLoginActivity a = Robolectric.buildActivity(UserLoginActivity.class, in).setup().get();
		type(a, R.id.phone_number_edit, "13800001002");
		click(a, R.id.verification_text);
		waitForToast("验证码发送成功！");
		type(a, R.id.verification_edit, stub.lastVerifyCode("13800001002"));
		click(a, R.id.ll_determine);
		waitFor("add-car screen", () -> shadowOf(a).peekNextStartedActivity() != null);
		next(a, AddVehicleActivity.class);
		// The id of the account for that phone is stored in app.
		assertEquals("1002", app.getUserId2());
	}

	@Test
	public void weChatLogin() {
		app.userId = "";
		UserLandActivity land = Robolectric.buildActivity(UserLandActivity.class).setup().get();
		click(land, R.id.ll_weixin_login);
		// Without the WeChat client the tap only shows a toast, so the auth response is fed to the
		// entry screen directly.
		waitForToast("您还未安装微信客户端！");// the stand-in phone has no WeChat
		// WeChat answers the authorization request through its entry activity
		Intent answer = new Intent().putExtra("_wxapi_command_type", 1).putExtra("_wxapi_sendauth_resp_token", "abc");
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
		assertTrue(entry.isFinishing());
		// The main screen is started from the landing screen, not from the entry screen, once the
		// login completes.
		waitFor("main screen", () -> shadowOf(land).peekNextStartedActivity() != null);
		next(land, SmartcarMainActivity.class);
		// The nickname, Rong token and share picture are derived from the token and the new user
		// id; for example, token abc gives a nickname ending in -abc. The share picture arrives
		// later than the rest, so it gets its own wait.
		assertEquals("微信车主-abc", app.getNickName2());
		assertEquals("rc-token-" + app.getUserId2(), app.getRongyunToken2());
		waitFor("share picture", () -> app.getQrCode() != null);
		assertEquals("share/code-" + app.getUserId2() + ".png", app.getQrCode());
	}
}
