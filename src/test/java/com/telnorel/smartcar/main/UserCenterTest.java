/*
 * Opens the user centre as the signed-in user 1001 or as a guest and checks what it shows and
 * where its entries lead. The expected counts come from posting the same user/getall request the
 * screen makes, so the assertions follow that server's data instead of fixed numbers.
 */
package com.telnorel.smartcar.main;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.friends.FansActivity;
import com.telnorel.smartcar.main.activity.CheckViolationActivity;
import com.telnorel.smartcar.main.activity.UserCenterActivity;
import com.telnorel.smartcar.user.UserLoginActivity;

/** User centre (个人中心): profile summary from USER_GETALL and its entries. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = ShadowSdkSandboxAuthority.class)
public class UserCenterTest extends MainTestBase {

	@Test
	public void userCentreShowsTheProfileSummary() throws Exception {
		UserCenterActivity a = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		JSONObject all = postJson("user/getall", "name=1001");
		// Waiting until the car count has text ensures the profile response has been applied
		// before any label is read.
		waitFor("profile", () -> text(a, R.id.car_number_text).length() > 0);
		assertEquals("测试车主", text(a, R.id.my_text_nickname));
		// The labels keep the screen's own spacing and trailing "/   ", so with a userCount of 5
		// this reads "关注  5/   ".
		assertEquals("关注  " + all.getIntValue("userCount") + "/   ", text(a, R.id.usercount));
		assertEquals("粉丝" + all.getIntValue("toUserCount") + "/   ", text(a, R.id.tousercount));
		assertEquals(all.getIntValue("cars") + "辆", text(a, R.id.car_number_text));
		assertEquals(all.getIntValue("crdcars") + "辆车已认证", text(a, R.id.rz_carnumber_text));
		assertEquals("32", text(a, R.id.tv_age));

		click(a.findViewById(R.id.usercount));
		Intent follow = next(a);
		assertEquals(FansActivity.class.getName(), target(follow));
		// The follow entry opens FansActivity with type 3.
		assertEquals(3, follow.getIntExtra("type", 0));
		click(a.findViewById(R.id.ll_illegal));
		assertEquals(CheckViolationActivity.class.getName(), target(next(a)));
	}

	@Test
	public void theLoginLabelOpensTheLoginOnAFreshInstall() {
		// signIn(null) empties the id and sets user type "1", the guest session, before the screen
		// is built.
		signIn(null);
		UserCenterActivity a = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		assertEquals("请登陆/注册", text(a, R.id.my_text_nickname));
		click(a, R.id.my_text_nickname);
		assertEquals(UserLoginActivity.class.getName(), target(next(a)));
	}
}
