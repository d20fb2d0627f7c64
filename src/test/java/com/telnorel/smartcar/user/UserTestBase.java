package com.telnorel.smartcar.user;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.server.BackendStub;

/** The back-end stand-in, signed-in user 1001 (测试车主, phone 13800001001) and waiting for background replies. */
public abstract class UserTestBase {
	protected BackendStub stub;
	protected SmApplication app;

	@Before
	public void startBackend() {
		stub = BackendStub.start();
		stub.pointAppAtIt();
		app = (SmApplication) RuntimeEnvironment.getApplication();
		app.userId = "1001";
		app.phoneNumber = "13800001001";
	}

	@After
	public void stopBackend() {
		stub.stop();
	}

	/** Runs the paused main looper until the condition holds (10 s at most). */
	public static void waitFor(String what, BooleanSupplier condition) {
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

	public static void waitForToast(String text) {
		waitFor("toast " + text + " (last: " + ShadowToast.getTextOfLatestToast() + ")",
				() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void clickItem(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static boolean visible(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** The next activity the screen started, checked against the expected class. */
	public static Intent next(Activity a, Class<?> expected) {
		Intent i = shadowOf(a).getNextStartedActivity();
		if (i == null || !expected.getName().equals(i.getComponent().getClassName())) {
			fail("expected " + expected.getSimpleName() + " to start, got " + i);
		}
		return i;
	}

	/** A form POST straight to the stand-in (to read or prepare data the way another screen would). */
	public String post(String path, String... keyValues) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < keyValues.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(stub.baseUrl() + "/CarServices/" + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.toString().getBytes("UTF-8"));
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) != -1;) {
				bytes.write(b, 0, n);
			}
		}
		return bytes.toString("UTF-8");
	}
}
