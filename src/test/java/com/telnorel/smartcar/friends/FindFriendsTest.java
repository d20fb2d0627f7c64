/*
 * Tests finding users to follow through recommendations, a search that opens FansActivity, and
 * same-city users. Each test sets app.userId to choose whose view loads, taps a row's follow icon,
 * waits for the follow toast, and checks the follow in stub.state. Screens that reload after a
 * follow are checked by waiting for a new adapter, or for the list and the loading dialog to
 * settle.
 */
package com.telnorel.smartcar.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telnorel.smartcar.R;
import com.telnorel.smartcar.ScreenTestBase;

/** Recommended users with follow, search, same-city users with follow (AddFriendsActivity, FansActivity type 1, CityheActivity). */
@RunWith(RobolectricTestRunner.class)
public class FindFriendsTest extends ScreenTestBase {

	@Test
	public void recommendedUsersAreFollowedFromTheirIcon() {
		app.userId = "1004"; // 赵姐 follows only 测试车主
		AddFriendsActivity a = open(AddFriendsActivity.class, new Intent());
		ListView list = (ListView) a.findViewById(R.id.my_recommend_list);
		waitFor("recommendations", () -> list.getAdapter() != null);
		assertEquals(Arrays.asList("小李", "王师傅"), rows(list, R.id.tv_name));

		// Row 1 is user 1003.
		click(rowView(list, 1, R.id.iv_friends_ico));
		waitForShownToast("关注成功");
		assertTrue(stub.state.follows(1004, 1003));
		click(rowView(list, 0, R.id.iv_friends_ico));// the first one too
		// No toast is awaited here; the test polls the state instead.
		waitFor("小李 followed", () -> stub.state.follows(1004, 1002));
	}

	@Test
	public void searchOpensTheResultsWhereAFoundUserIsFollowed() {
		app.userId = "1004";
		AddFriendsActivity a = open(AddFriendsActivity.class, new Intent());
		click(a, R.id.iv_search);
		waitForShownToast("请输入对面的昵称或者手机号码");
		// An empty search only shows a toast and starts nothing.
		assertNull(next(a));

		((EditText) a.findViewById(R.id.et_content)).setText("小");
		click(a, R.id.iv_search);
		Intent search = next(a);
		assertEquals(FansActivity.class.getName(), search.getComponent().getClassName());
		FansActivity f = open(FansActivity.class, search);
		ListView list = (ListView) f.findViewById(R.id.lv_fans_list);
		waitFor("search results", () -> list.getAdapter() != null);
		assertEquals("搜索好友结果", ((TextView) f.findViewById(R.id.text_title)).getText().toString());
		assertEquals(Arrays.asList("小李"), rows(list, R.id.tv_name));

		// Keeps the current adapter, because the results are fetched again after a follow and a
		// new adapter is set.
		ListAdapter before = list.getAdapter();
		click(rowView(list, 0, R.id.iv_state));
		waitForShownToast("关注成功");
		assertTrue(stub.state.follows(1004, 1002));
		waitFor("reloaded results", () -> list.getAdapter() != before);
		assertEquals(Arrays.asList("小李"), rows(list, R.id.tv_name));
	}

	@Test
	public void friendsAreInvitedThroughWeChat() {
		AddFriendsActivity a = open(AddFriendsActivity.class, new Intent());
		click(a, R.id.ll_addweixin);
		waitFor("web page sent to WeChat", () -> ShadowLog.getLogsForTag("WXAPI").stream().anyMatch(l -> l.msg.contains("webpage")));
	}

	@Test
	public void sameCityUsersAreFollowedAndTheListReloadedOnce() {
		app.userId = "1004"; // lives in 株洲, looks at 长沙
		CityheActivity a = open(CityheActivity.class, new Intent());
		ListView list = (ListView) a.findViewById(R.id.lv_cityhelist);
		waitFor("same-city users", () -> list.getAdapter() != null);
		// The list holds three users.
		assertEquals(3, list.getAdapter().getCount());
		// The row is found by name, not by a fixed position.
		int row = rows(list, R.id.tv_name).indexOf("王师傅");

		click(rowView(list, row, R.id.iv_state));
		waitForShownToast("关注成功");
		assertTrue(stub.state.follows(1004, 1003));
		// Following removes nobody, so the reload is done once the list holds three again and the
		// loading dialog has closed.
		waitFor("reload", () -> a.cityheList.size() == 3 && !a.loadingDialog.isShowing());
		assertEquals(3, list.getAdapter().getCount());

		clickItem(list, row);
		Intent others = next(a);
		assertEquals(OthersActivity.class.getName(), others.getComponent().getClassName());
		// Tapping the row opens user 1003's page.
		assertEquals(1003, others.getIntExtra("touserid", 0));
	}
}
