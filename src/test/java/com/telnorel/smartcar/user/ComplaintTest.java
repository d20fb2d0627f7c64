/*
 * Robolectric tests of violation complaints for the logged-in user: the list of one's own
 * complaints, the login check, text and voice posts on a violation's detail, and how voice
 * playback is followed when rows are tapped in quick succession. Data is seeded with post() to
 * illeagemessage/saveMsg before a screen is built, so lists start with those rows. touch() sends
 * one touch event and runs the main looper so its handlers finish before the next step.
 */
package com.telnorel.smartcar.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.telnorel.smartcar.R;
import com.telnorel.smartcar.tool.soundplay.MusicService;
import com.telnorel.smartcar.user.model.IllegalsMsglist;

/** My violation complaints, a complaint's detail with text and voice posts. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ComplaintTest extends UserTestBase {

	private static void touch(View v, int action) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are the same; the point (5,5) only has to lie inside the view.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void myComplaintsOpenOne() throws Exception {
		// Adds a complaint for user 1001 on violation 11, which brings the list to the 2 rows
		// waited for below.
		post("illeagemessage/saveMsg", "userid", "1001", "illeageId", "11", "content", "红灯时间太短", "type", "0");
		IllegalLookDownListActivity a = Robolectric.buildActivity(IllegalLookDownListActivity.class).setup().get();
		ListView list = a.findViewById(R.id.illega_listview);
		waitFor("complaints", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		View first = list.getAdapter().getView(0, null, list);
		first.findViewById(R.id.linearLayout).performClick();
		Parcel p = Parcel.obtain(); // the system hands the Intent on as a Parcel, the complaint's user with it
		next(a, IllegalLookDownDetailsActivity.class).writeToParcel(p, 0);
		p.setDataPosition(0);
		// Reading the extra back out of an Intent rebuilt from the Parcel shows that
		// IllegalsMsglist and its user survive serialization, not just the object in memory.
		IllegalsMsglist msg = (IllegalsMsglist) Intent.CREATOR.createFromParcel(p).getSerializableExtra("IllegalsMsglist");
		// The first row is violation 12, with one comment, so the complaint just seeded on 11 is
		// not the first row.
		assertEquals("12", msg.getIllegalsid());
		assertEquals("1", msg.getCommentNumber());
		assertEquals("测试车主", msg.getUser().getNickname());
	}

	@Test
	public void complaintsNeedALogin() {
		// An empty userId counts as logged out, which the screen reports with a toast.
		app.userId = "";
		Robolectric.buildActivity(IllegalLookDownListActivity.class).setup();
		waitForToast("请登录查询！");
	}

	@Test
	public void postTextAndVoiceOnAViolation() {
		IllegalsMsglist msg = new IllegalsMsglist();
		msg.setIllegalsid("11");
		msg.setLocation("长沙市五一大道与芙蓉路交叉口");
		msg.setContent("闯红灯");
		msg.setLat("28.1962");
		msg.setLng("112.9855");
		// count 2 gives the 已有2条车友吐槽 header; each successful post raises it by one.
		msg.setCount(2);
		IllegalLookDownDetailsActivity a = Robolectric.buildActivity(IllegalLookDownDetailsActivity.class,
				new Intent().putExtra("IllegalsMsglist", msg)).setup().get();
		ListView list = a.findViewById(R.id.illega_listview);
		waitFor("complaints", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("已有2条车友吐槽", text(a, R.id.illega_lookdown_number_text));
		assertEquals("长沙市五一大道与芙蓉路交叉口", text(a, R.id.illega_address_text));

		// An empty box fails with a toast and adds no row.
		click(a, R.id.bt_send);// nothing typed
		waitForToast("发布吐槽信息失败！");
		((EditText) a.findViewById(R.id.illega_edit)).setText("这里经常堵");
		click(a, R.id.bt_send);
		waitForToast("发布吐槽信息成功！");
		waitFor("my post", () -> list.getAdapter().getCount() == 3);
		assertEquals("已有3条车友吐槽", text(a, R.id.illega_lookdown_number_text));

		click(a, R.id.iv_word);// voice input
		// With voice input on, a press and release on text_audio sends one voice post, the fourth
		// row.
		touch(a.findViewById(R.id.text_audio), MotionEvent.ACTION_DOWN);
		touch(a.findViewById(R.id.text_audio), MotionEvent.ACTION_UP);
		waitFor("my voice post", () -> list.getAdapter().getCount() == 4);
		// user_time is relative: the two older rows are days old, the two new ones 刚刚.
		assertEquals(Arrays.asList("5天前", "4天前", "刚刚", "刚刚"), rows(list, R.id.user_time));
	}

	@Test
	public void onlyTheLastTappedVoiceIsFollowed() throws Exception {
		// Two voice complaints from other users give 4 rows, the voice ones at positions 2 and 3.
		post("illeagemessage/saveMsg", "userid", "1002", "illeageId", "11", "type", "2");
		post("illeagemessage/saveMsg", "userid", "1003", "illeageId", "11", "type", "2");
		IllegalsMsglist msg = new IllegalsMsglist();
		msg.setIllegalsid("11");
		ActivityController<IllegalLookDownDetailsActivity> c = Robolectric.buildActivity(IllegalLookDownDetailsActivity.class,
				new Intent().putExtra("IllegalsMsglist", msg)).setup();
		ListView list = c.get().findViewById(R.id.illega_listview);
		waitFor("complaints", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		// A one-element array lets the anonymous observer count adapter refreshes.
		int[] refreshes = new int[1];
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				refreshes[0]++;
			}
		});
		MusicService.playState = 0; // the voice is still downloading; the looper is not run until the screen is left
		list.getAdapter().getView(2, null, list).findViewById(R.id.item_audio_button).performClick();
		list.getAdapter().getView(3, null, list).findViewById(R.id.item_audio_button).performClick();
		// Polls up to 200 × 10 ms for exactly one watcher thread: tapping the second row must
		// replace the first row's watcher, not add a second one.
		for (int i = 0; i < 200 && watchers() != 1; i++) {
			Thread.sleep(10);
		}
		long following = watchers();
		// Pausing must stop the watcher; the looper runs only afterwards, so every queued refresh
		// is counted.
		c.pause();
		waitFor("no playback watcher", () -> watchers() == 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, following);
		assertTrue(refreshes[0] + " refreshes", refreshes[0] <= 2); // each tapped row is unchecked once, not redrawn without end
	}

	private static long watchers() {
		// Threads are matched by simple class name and only live ones count.
		return Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.isAlive() && t.getClass().getSimpleName().equals("PlaybackWatcher")).count();
	}
}
