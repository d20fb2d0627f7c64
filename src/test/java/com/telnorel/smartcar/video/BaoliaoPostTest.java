/*
 * Tests posting a road report from BaoliaoAcriviry and the inline SMS login the screen shows when
 * nobody is signed in. The posting test sets the static location in SmApplication, chooses a
 * report type, enters text and picks a picture from a file. It then inspects stub.state to check
 * what the server stored. The number passed in the baoliao extra is expected back as the result
 * code the screen finishes with.
 */
package com.telnorel.smartcar.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;

/** Posting a road report (BaoliaoAcriviry), and its login fallback. */
@RunWith(RobolectricTestRunner.class)
public class BaoliaoPostTest extends VideoTestBase {
	/**
	 * Opens the screen with 1123 in the baoliao extra, which comes back as the result code after
	 * posting.
	 */
	private BaoliaoAcriviry openFromMyReports() {
		return open(BaoliaoAcriviry.class, new Intent(app, BaoliaoAcriviry.class).putExtra("baoliao", "1123"));
	}

	@Test
	public void reportIsPostedWithItsTypeAndTheCallerReloads() throws Exception {
		// The stored reports are counted first, so the new report can be found at index before.
		int before = stub.state.roads.size();
		SmApplication.latitude = 28.196; // 五一大道，蔡锷中路也在 800 米内
		SmApplication.longitude = 112.985;
		BaoliaoAcriviry a = openFromMyReports();
		// When signed in, the login panel stays hidden.
		assertEquals(View.GONE, a.findViewById(R.id.ll_login).getVisibility());
		click(a.findViewById(R.id.tv_send)); // an empty report: the server refuses it
		waitForToast("请输入爆料内容");
		assertFalse(a.isFinishing());

		// This type button is stored as type 2.
		click(a.findViewById(R.id.tv_type_shigu));
		((EditText) a.findViewById(R.id.et_content)).setText("车站路口两车剐蹭");
		// The file's bytes are compared with what the server stored under picUrl, so the upload
		// must keep the picture byte for byte.
		byte[] photo = "a photo of the crash".getBytes("UTF-8");
		File file = new File(app.getFilesDir(), "crash.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(photo);
		}
		click(a.findViewById(R.id.ll_xiangce));
		// The album pick is answered directly with a path extra, without any picker screen.
		shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, new Intent().putExtra("path", file.getPath()));
		// The test waits for locationAddress so that the post carries the street checked below.
		waitFor("street", () -> !a.locationAddress.isEmpty());
		click(a.findViewById(R.id.tv_send));
		// After a successful post the screen finishes itself.
		waitFor("posted", a::isFinishing);
		assertEquals(1123, shadowOf(a).getResultCode());
		assertEquals(before + 1, stub.state.roads.size());
		JSONObject road = stub.state.roads.get(before);
		assertEquals("车站路口两车剐蹭", road.getString("info"));
		assertEquals("2", road.getString("type"));
		// The stored report must carry the text, type 2, user 1001 and the street found for the
		// set location.
		assertEquals(1001, road.getIntValue("userid"));
		assertEquals("五一大道东西向拥堵", road.getString("street"));
		assertArrayEquals(photo, stub.state.files.get(road.getString("picUrl")));
	}

	@Test
	public void signedOutUserLogsInWithAVerifyCode() {
		// A null user id shows the login panel, and sending is then refused at once with a toast.
		app.setUserId(null);
		BaoliaoAcriviry a = openFromMyReports();
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_login).getVisibility());
		click(a.findViewById(R.id.tv_send));
		assertEquals("请先登录", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

		((EditText) a.findViewById(R.id.phone_number_edit)).setText("13800001002");
		click(a.findViewById(R.id.verification_text));
		waitForToast("验证码发送成功！");
		((EditText) a.findViewById(R.id.verification_edit)).setText(stub.lastVerifyCode("13800001002"));
		// Login finishes the screen with result code 1012. The Rong token is set later than the
		// other account data, so it gets a separate wait.
		click(a.findViewById(R.id.bt_login));
		waitFor("login", a::isFinishing);
		assertEquals(1012, shadowOf(a).getResultCode());
		assertEquals("1002", app.getUserId2());
		assertEquals("小李", app.getNickName2());
		waitFor("Rong token", () -> "rc-token-1002".equals(app.getRongyunToken2()));
	}
}
