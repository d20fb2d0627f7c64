package com.telnorel.smartcar;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.telnorel.smartcar.server.BackendStub;

/** The back-end stand-in, signed-in user 1001 (测试车主), waiting for background replies on the paused main looper. */
public abstract class ScreenTestBase {
	protected BackendStub stub;
	protected SmApplication app;
	/** The phone's point that a test may move (SmApplication.latitude/longitude), put back after it. */
	private final double latitude = SmApplication.latitude, longitude = SmApplication.longitude;

	@Before
	public void startBackend() {
		stub = BackendStub.start();
		stub.pointAppAtIt();
		app = (SmApplication) RuntimeEnvironment.getApplication();
		// Screens read the signed-in user from here; a test may set it to an empty id to act
		// without an account.
		app.userId = "1001";
	}

	@After
	public void stopBackend() throws InterruptedException {
		// JUnit builds a new instance for each test, so these fields hold the point from before
		// this test began.
		SmApplication.latitude = latitude;
		SmApplication.longitude = longitude;
		stub.stop();
		// answers still on their way are delivered inside this test, not into the next one's main looper
		for (int i = 0; i < 15; i++) {
			// About 150 ms in all (15 × 10 ms), running the main looper after each pause.
			Thread.sleep(10);
			try {
				shadowOf(Looper.getMainLooper()).idle();
			} catch (RuntimeException late) {
				// a screen of this test that is already gone
			}
		}
	}

	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the paused main looper until the condition holds (10 s at most). */
	protected static void waitFor(String what, BooleanSupplier condition) {
		// The condition is checked before the first idle, so one already true returns without
		// running the looper. The deadline is only looked at after a false check.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				// The latest toast goes into the message, so a screen that gave up with a toast
				// says why.
				fail("timed out waiting for " + what + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt ends the wait as an unchecked failure rather than being swallowed.
				throw new IllegalStateException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Until the latest toast reads text. */
	protected static void waitForToast(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Until some toast so far read text. */
	protected static void waitForShownToast(String text) {
		waitFor("toast " + text, () -> ShadowToast.showedToast(text));
	}

	protected static void waitForText(View root, int id, String text) {
		waitFor(text, () -> text.equals(text(root, id)));
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static void click(View v) {
		v.performClick();
		// Runs what the click posted to the paused main looper before returning; work on other
		// threads is not waited for.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void click(Activity a, int id) {
		click(a.findViewById(id));
	}

	protected static void clickItem(AdapterView<?> list, int position) {
		// The row is built new by the adapter with no recycled view, and the adapter's own id is
		// passed, as a real tap would pass it.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static boolean visible(View v) {
		return v.getVisibility() == View.VISIBLE;
	}

	protected static boolean visible(Activity a, int id) {
		return visible(a.findViewById(id));
	}

	/** The text of view id in each row of the list. */
	protected static List<String> rows(AdapterView<?> list, int id) {
		List<String> out = new ArrayList<String>();
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		// No adapter yet gives an empty list, not a failure.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			out.add(text(adapter.getView(i, null, list), id));
		}
		return out;
	}

	/** View id of row position, as the adapter builds it. */
	protected static View rowView(AdapterView<?> list, int position, int id) {
		return ((ListAdapter) list.getAdapter()).getView(position, null, list).findViewById(id);
	}

	protected static Intent next(Activity a) {
		// Consumes the intent: a second call returns the screen started after it, or null.
		return shadowOf(a).getNextStartedActivity();
	}

	/** The next activity the screen started, checked against the expected class. */
	protected static Intent next(Activity a, Class<?> expected) {
		Intent i = next(a);
		// A null intent also fails here, reported as "got null".
		if (i == null || !expected.getName().equals(i.getComponent().getClassName())) {
			fail("expected " + expected.getSimpleName() + " to start, got " + i);
		}
		return i;
	}

	/** A form POST straight to the stand-in under /CarServices/ (to read or prepare data as another screen would). */
	protected String post(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(stub.baseUrl() + "/CarServices/" + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			// Only 湘 is percent-encoded; every other character, = and & included, goes as raw
			// UTF-8, so form must already be encoded apart from 湘.
			out.write(form.replace("湘", URLEncoder.encode("湘", "UTF-8")).getBytes("UTF-8"));
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// For a status of 400 or more getInputStream throws, so a refused request fails the test
		// instead of returning the error body.
		try (InputStream in = c.getInputStream()) {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				bytes.write(buf, 0, n);
			}
		}
		return bytes.toString("UTF-8");
	}
}
