package com.telnorel.smartcar.main;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.server.BackendStub;
import com.telnorel.smartcar.tool.json.JsonParser;

/** The back-end stand-in, a signed-in user 1001 (测试车主) or a guest, and waiting for background replies. */
public abstract class MainTestBase {
	protected BackendStub stub;
	protected SmApplication app;

	@Before
	public void startBackend() {
		stub = BackendStub.start();
		stub.pointAppAtIt();
		app = (SmApplication) RuntimeEnvironment.getApplication();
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

	@After
	public void stopBackend() {
		stub.stop();
	}

	/** The session the app keeps after a login (user id, "0" = member), or a guest (no id yet) for null. */
	protected void signIn(String userId) {
		app.userId = userId == null ? "" : userId;
		app.userType = userId == null ? "1" : "0";
		app.rongyunToken = userId == null ? null : "rc-token-" + userId;
		app.phoneNumber = userId == null ? null : "1380000" + userId;
	}

	/** Runs the paused main looper until the condition holds (10 s at most). */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	protected static void waitForToast(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static void waitForItems(AdapterView<?> list, int min) {
		waitFor("list " + list.getId(), () -> list.getAdapter() != null && list.getAdapter().getCount() >= min);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	protected static void click(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static boolean visible(View v) {
		return v.getVisibility() == View.VISIBLE;
	}

	protected static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	protected static String target(Intent i) {
		return i.getComponent() == null ? String.valueOf(i.getData()) : i.getComponent().getClassName();
	}

	/** Asks the stand-in directly (form POST under /CarServices/), for expected values. */
	protected JSONObject post(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(stub.baseUrl() + "/CarServices/" + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
		}
		return JsonParser.parseObject(bytes.toString("UTF-8"));
	}
}
