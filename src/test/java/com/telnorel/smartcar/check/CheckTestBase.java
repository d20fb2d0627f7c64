package com.telnorel.smartcar.check;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.check.vo.CarVO;
import com.telnorel.smartcar.server.BackendStub;
import com.telnorel.smartcar.tool.json.JsonParser;

/** The back-end stand-in, signed-in user 1001 (测试车主) and waiting for background replies. */
@Config(sdk = 35)
public abstract class CheckTestBase {
	protected BackendStub stub;
	protected SmApplication app;

	@Before
	public void startBackend() {
		stub = BackendStub.start();
		stub.pointAppAtIt();
		app = (SmApplication) RuntimeEnvironment.getApplication();
		app.userId = "1001";
	}

	@After
	public void stopBackend() {
		stub.stop();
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

	/** The LocationService preferences the location service leaves for the map screens. */
	protected static void locatedAt(double lat, double lng) {
		RuntimeEnvironment.getApplication().getSharedPreferences("LocationService", Context.MODE_PRIVATE).edit()
				.putString("latitude", lat + "").putString("longtitude", lng + "").putString("city", "长沙").commit();
	}

	protected static void waitForToast(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void clickItem(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static boolean visible(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	protected static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** A car of user 1001 as the car list (GET_USERCARLIST) hands it to the screens. */
	protected CarVO car(String plate) throws Exception {
		String body = post("car/list", "userId=1001");
		List<CarVO> cars = new JsonParser<CarVO>(CarVO.class).parseList(JsonParser.parseObject(body).getString("data"));
		for (CarVO c : cars) {
			if (plate.equals(c.getPlatecode())) {
				return c;
			}
		}
		throw new AssertionError("no car " + plate);
	}

	protected String post(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(stub.baseUrl() + "/CarServices/" + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.replace("湘", URLEncoder.encode("湘", "UTF-8")).getBytes("UTF-8"));
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				bytes.write(buf, 0, n);
			}
		}
		return bytes.toString("UTF-8");
	}
}
