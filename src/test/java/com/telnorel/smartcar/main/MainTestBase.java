package com.telnorel.smartcar.main;

import org.junit.Before;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import android.content.Intent;
import android.net.Uri;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.ScreenTestBase;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.tool.json.JsonParser;

/** A signed-in user 1001 (测试车主) or a guest, fresh app-wide state and the menu key sound, for the main screens. */
public abstract class MainTestBase extends ScreenTestBase {
	/**
	 * This runs before each test. Every test starts as user 1001 with an empty static roadList and
	 * empty tempImage and tempPath.
	 */
	@Before
	public void prepareMain() {
		// 没有SD卡时应用存到 /system/ 下：测试里换成本测试自己的目录
		SmApplication.storageDir = app.getFilesDir().getAbsolutePath() + "/";
		signIn("1001");
		Main2Activity.roadList.clear();
		SmApplication.tempImage = "";
		SmApplication.tempPath = "";
		// 菜单按键音（R.raw.allbutton）：Robolectric的MediaPlayer要先知道这段声音
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName()
				+ "/" + R.raw.allbutton)), new ShadowMediaPlayer.MediaInfo(200, 0));
	}

	/** The session the app keeps after a login (user id, "0" = member), or a guest (no id yet) for null. */
	protected void signIn(String userId) {
		// A guest gets an empty userId, not null, and a null rongyunToken and phoneNumber.
		app.userId = userId == null ? "" : userId;
		app.userType = userId == null ? "1" : "0";
		app.rongyunToken = userId == null ? null : "rc-token-" + userId;
		app.phoneNumber = userId == null ? null : "1380000" + userId;
	}

	protected static void waitForItems(AdapterView<?> list, int min) {
		// min is a lower bound, not an exact count. A null adapter counts as not ready.
		waitFor("list " + list.getId(), () -> list.getAdapter() != null && list.getAdapter().getCount() >= min);
	}

	protected static String target(Intent i) {
		return i.getComponent() == null ? String.valueOf(i.getData()) : i.getComponent().getClassName();
	}

	/** Asks the stand-in directly (form POST under /CarServices/), for expected values. */
	protected JSONObject postJson(String path, String form) throws Exception {
		return JsonParser.parseObject(post(path, form));
	}
}
