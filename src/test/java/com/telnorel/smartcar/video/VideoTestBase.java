package com.telnorel.smartcar.video;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.server.BackendStub;

/** The back-end stand-in, user 1001 signed in (with the Rong token), and waiting on the main looper. */
@Config(sdk = 35)
public abstract class VideoTestBase {
	protected BackendStub stub;
	protected SmApplication app;

	@Before
	public void startBackend() {
		stub = BackendStub.start();
		stub.pointAppAtIt();
		app = (SmApplication) RuntimeEnvironment.getApplication();
		app.userId = "1001";
		app.rongyunToken = "rc-token-1001";
	}

	@After
	public void stopBackend() {
		stub.stop();
	}

	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the paused main looper until the condition holds (10 s at most). */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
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

	protected static void waitForText(View root, int id, String text) {
		waitFor(text, () -> text.equals(text(root, id)));
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static void click(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}
}
