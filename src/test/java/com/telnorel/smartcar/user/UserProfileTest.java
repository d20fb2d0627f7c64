/*
 * Tests the profile screens: binding a phone by SMS code, showing and changing the bound phone,
 * editing sex, nickname, avatar and address, and logging out. Results from child screens are
 * delivered with receiveResult or a direct onActivityResult call, so only the parent's handling of
 * each result is exercised. The screens show values read from app, which the tests set before
 * building an activity and check afterwards.
 */
package com.telnorel.smartcar.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.telnorel.smartcar.R;

/** Bind or change the phone, the bound phone, edit the profile and log out. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UserProfileTest extends UserTestBase {

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	@Test
	public void bindAPhone() {
		// Starts with no bound phone; type 1 opens the screen for a first binding.
		app.phoneNumber = "";
		UserBindingPhoneActivity a = Robolectric.buildActivity(UserBindingPhoneActivity.class,
				new Intent().putExtra("type", 1)).setup().get();
		// A seven-digit number is rejected before any code is requested.
		type(a, R.id.phone_number_edit, "1390000");
		click(a, R.id.verification_text);
		waitForToast("请输入正确的电话号码！");
		type(a, R.id.phone_number_edit, "13900003333");
		click(a, R.id.verification_text);
		waitForToast("验证码发送成功！");
		type(a, R.id.verification_edit, stub.lastVerifyCode("13900003333"));
		click(a, R.id.ll_determine);
		waitForToast("绑定手机号成功");
		// A successful bind finishes with result code 7 and stores the phone in app.
		assertEquals(7, shadowOf(a).getResultCode());
		assertEquals("13900003333", app.getPhoneNumber());
	}

	@Test
	public void theBoundPhoneAndChangingIt() {
		UserSetupPhoneActivity a = Robolectric.buildActivity(UserSetupPhoneActivity.class).setup().get();
		assertEquals("13800001001", text(a, R.id.tv_phone));
		click(a, R.id.ll_determine);
		// The change button starts UserBindingPhoneActivity for a result, with type 2 instead of
		// the 1 used for a first binding.
		Intent change = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(UserBindingPhoneActivity.class.getName(), change.getComponent().getClassName());
		assertEquals(2, change.getIntExtra("type", 0));
		// The screen reads the phone from app when result code 8 comes back, so app is updated
		// first, as the binding screen would do.
		app.phoneNumber = "13900004444";
		shadowOf(a).receiveResult(change, 8, new Intent());
		assertEquals("13900004444", text(a, R.id.tv_phone));
		// Back finishes the screen with result code 9.
		click(a, R.id.iv_back);
		assertEquals(9, shadowOf(a).getResultCode());
	}

	@Test
	public void editSexNicknameThenLogOut() throws Exception {
		app.nickName = "测试车主";
		// Sex 1 is shown as 男 and sex 0 as 女.
		app.setSex2(1);
		UserSetupActivity a = Robolectric.buildActivity(UserSetupActivity.class).setup().get();
		assertEquals("男", text(a, R.id.user_set));
		assertEquals("测试车主", text(a, R.id.user_nickName));
		click(a, R.id.user_set_layout);
		// The sex popup is a private field that is reached by reflection, so renaming sexPopup
		// breaks this test.
		java.lang.reflect.Field f = UserSetupActivity.class.getDeclaredField("sexPopup");
		f.setAccessible(true);
		PopupWindow sex = (PopupWindow) f.get(a);
		assertTrue(sex.isShowing());
		// Choosing sex_linear_0 saves sex 0, shown on screen and stored in app.
		sex.getContentView().findViewById(R.id.sex_linear_0).performClick();
		waitForToast("修改成功！");
		assertEquals("女", text(a, R.id.user_set));
		assertEquals(0, app.getSex2());

		click(a, R.id.user_nickName_layout);
		// The nickname screen is built from the intent the parent started, so it gets the same
		// extras.
		UserSetupNicknameActivity n = Robolectric.buildActivity(UserSetupNicknameActivity.class,
				next(a, UserSetupNicknameActivity.class)).setup().get();
		assertEquals("测试车主", text(n, R.id.et_nickname));
		// A nickname of a single space must be rejected as empty.
		type(n, R.id.et_nickname, " ");
		click(n, R.id.tv_save);
		waitForToast("昵称不能为空！");
		type(n, R.id.et_nickname, "老司机");
		click(n, R.id.tv_save);
		waitForToast("修改成功！");
		assertTrue(n.isFinishing());
		assertEquals("老司机", app.getNickName2());

		// Logging out finishes with result code 108, resets userType to 1 and clears the user id.
		click(a, R.id.logout_layout);
		waitForToast("登出成功！");
		assertEquals(108, shadowOf(a).getResultCode());
		assertEquals("1", app.userType);
		assertEquals("", app.getUserId2());
	}

	@Test
	public void newAvatarAndAddress() {
		UserSetupActivity a = Robolectric.buildActivity(UserSetupActivity.class).setup().get();
		click(a, R.id.user_head_layout);
		// A 100x100 ARGB_8888 bitmap in the data extra, returned under request code 101, is
		// handled as the cropped avatar and uploaded.
		Intent cropped = new Intent().putExtra("data", android.graphics.Bitmap.createBitmap(100, 100, android.graphics.Bitmap.Config.ARGB_8888));
		a.onActivityResult(101, Activity.RESULT_OK, cropped);// the crop screen hands back the picture
		waitForToast("上传成功！");
		// The stored photo path starts with head/ followed by the user id.
		assertTrue(app.getUserPhoto().startsWith("head/1001-"));
		click(a, R.id.user_address_layout);
		// The address row starts the area picker for a result with type 1. Result code 5 with a
		// shiname extra sets the city both on screen and in app.
		Intent area = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(1, area.getIntExtra("type", 0));
		shadowOf(a).receiveResult(area, 5, new Intent().putExtra("shiname", "株洲市"));
		waitForToast("修改成功！");
		assertEquals("株洲市", text(a, R.id.user_address));
		assertEquals("株洲市", app.getAddress2());
	}
}
