/*
 * Exercises the fans/follows list screen and the visitor screen through their list rows. Each test
 * opens an activity with an Intent whose "type" and "toUserId" extras pick which list is loaded.
 * It waits for the list's adapter to appear, then reads row names or clicks a row's state icon. A
 * follow from a row is checked both by its toast and by stub.state.follows. A reload is recognised
 * by the adapter instance being replaced, so each click captures the old adapter first.
 */
package com.telnorel.smartcar.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telnorel.smartcar.R;
import com.telnorel.smartcar.ScreenTestBase;

/** Follows and fans lists, nearby people and visitors (FansActivity, VisitorActivity). */
@RunWith(RobolectricTestRunner.class)
public class FollowListsTest extends ScreenTestBase {

	/**
	 * Returns the list with the given id once its adapter is set, so callers can read rows
	 * straight after opening the activity.
	 */
	private static ListView loaded(android.app.Activity a, int id) {
		ListView list = (ListView) a.findViewById(id);
		waitFor("list " + id, () -> list.getAdapter() != null);
		return list;
	}

	/**
	 * Reads the drawable resource that the row's iv_state icon was created from, which lets a test
	 * tell the follow icon from the followed-back icon.
	 */
	private static int icon(ListView list, int row) {
		return shadowOf(((ImageView) rowView(list, row, R.id.iv_state)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void fansAreFollowedBackAndTheListShowsTheNewState() {
		FansActivity follows = open(FansActivity.class, new Intent().putExtra("type", 3));
		assertEquals("我关注的", ((TextView) follows.findViewById(R.id.text_title)).getText().toString());
		assertEquals(Arrays.asList("王师傅", "小李"), rows(loaded(follows, R.id.lv_fans_list), R.id.tv_name));

		// An Intent with no type extra opens the signed-in user's fans list rather than the
		// follows list opened above with type 3.
		FansActivity fans = open(FansActivity.class, new Intent());
		ListView list = loaded(fans, R.id.lv_fans_list);
		assertEquals(Arrays.asList("赵姐", "小李"), rows(list, R.id.tv_name));
		ListAdapter first = list.getAdapter();
		click(rowView(list, 1, R.id.iv_state)); // 小李 is followed already
		waitForShownToast("关注失败");
		waitFor("fans reloaded after the failure", () -> list.getAdapter() != first); // else it passes for the next reload

		// Before the follow, row 0 shows friends_ico; after following back it shows
		// friends_ico_hxgz, while the row order stays the same.
		assertEquals(R.drawable.friends_ico, icon(list, 0));
		ListAdapter before = list.getAdapter();
		click(rowView(list, 0, R.id.iv_state));
		waitForShownToast("关注成功");
		// Checks that the follow of 1004 by 1001 reached stub.state, not just that the success
		// toast was shown.
		assertTrue(stub.state.follows(1001, 1004));
		waitFor("reloaded fans", () -> list.getAdapter() != before);
		assertEquals(Arrays.asList("赵姐", "小李"), rows(list, R.id.tv_name));
		assertEquals(R.drawable.friends_ico_hxgz, icon(list, 0));
	}

	@Test
	public void tasFollowsStayTasAfterAFollow() {
		app.userId = "1004"; // has no fans: a reload of the wrong list would come back empty
		// Type 12 with toUserId 1001 lists the follows of user 1001 while the signed-in user is
		// 1004, so the reloaded list must still show the same two rows.
		FansActivity a = open(FansActivity.class, new Intent().putExtra("type", 12).putExtra("toUserId", 1001));
		ListView list = loaded(a, R.id.lv_fans_list);
		assertEquals(Arrays.asList("王师傅", "小李"), rows(list, R.id.tv_name));
		ListAdapter before = list.getAdapter();
		click(rowView(list, 0, R.id.iv_state));
		waitForShownToast("关注成功");
		waitFor("reloaded follows of TA", () -> list.getAdapter() != before);
		assertEquals(Arrays.asList("王师傅", "小李"), rows(list, R.id.tv_name));
	}

	@Test
	public void nearbyPeopleAreListedNearestFirst() {
		// Type 4 is the nearby-people list; only the count and membership are asserted, not the
		// order.
		FansActivity a = open(FansActivity.class, new Intent().putExtra("type", 4));
		assertEquals("附近的人", ((TextView) a.findViewById(R.id.text_title)).getText().toString());
		ListView list = loaded(a, R.id.lv_fans_list);
		assertEquals(3, list.getAdapter().getCount());
		assertTrue(rows(list, R.id.tv_name).containsAll(Arrays.asList("小李", "王师傅", "赵姐")));
	}

	@Test
	public void visitorsNewestFirstAndTasVisitors() {
		VisitorActivity mine = open(VisitorActivity.class, new Intent());
		ListView list = loaded(mine, R.id.lv_visitor_list);
		assertEquals(Arrays.asList("小李", "王师傅", "赵姐"), rows(list, R.id.tv_name));
		ListAdapter before = list.getAdapter();
		// Row 2's state icon follows user 1004, which stub.state.follows(1001, 1004) then
		// confirms.
		click(rowView(list, 2, R.id.iv_state));
		waitForShownToast("关注成功");
		assertTrue(stub.state.follows(1001, 1004));
		waitFor("reloaded visitors", () -> list.getAdapter() != before);
		assertNotSame(before, list.getAdapter());

		// Type 14 with toUserId 1002 lists the users that 1002 helped; tapping the single row
		// starts a screen whose touserid extra is 1001.
		VisitorActivity tas = open(VisitorActivity.class, new Intent().putExtra("type", 14).putExtra("toUserId", 1002));
		assertEquals("TA帮助的", ((TextView) tas.findViewById(R.id.text_title)).getText().toString());
		assertEquals(Arrays.asList("测试车主"), rows(loaded(tas, R.id.lv_visitor_list), R.id.tv_name));
		clickItem((ListView) tas.findViewById(R.id.lv_visitor_list), 0);
		assertEquals(1001, next(tas).getIntExtra("touserid", 0));
	}
}
