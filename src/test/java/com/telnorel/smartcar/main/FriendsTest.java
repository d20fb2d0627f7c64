/*
 * Robolectric test of the follow list on two hosts: FriendsActivity, and FriendsFragment inside
 * FragmentHostActivity. Expected rows come from the server through postJson on
 * attention/myattention for user 1001, so counts and names are compared with that reply, not with
 * constants. An unfollow is kept by the server, so the fragment part starts one row short and ends
 * two short.
 */
package com.telnorel.smartcar.main;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.friends.AddFriendsActivity;
import com.telnorel.smartcar.friends.OthersActivity;
import com.telnorel.smartcar.main.activity.FriendsActivity;
import com.telnorel.smartcar.main.fragment.FriendsFragment;

/** Friends (好友): the people I follow, unfollow by swipe, open a profile. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = ShadowSdkSandboxAuthority.class)
public class FriendsTest extends MainTestBase {

	@Test
	public void followListUnfollowAndProfile() throws Exception {
		FriendsActivity a = Robolectric.buildActivity(FriendsActivity.class).setup().get();
		JSONArray follows = postJson("attention/myattention", "userId=1001").getJSONArray("attention");
		ListView list = a.findViewById(R.id.my_listview);
		waitForItems(list, follows.size());
		assertEquals(follows.size(), list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		JSONObject second = follows.getJSONObject(1);
		assertEquals(second.getString("nickname"), text(row, R.id.tv_name));

		// A click on position 1 with id 1 stands for a tap on the second row; the profile Intent
		// passes toUserId as the int touserid and userId as the string userid.
		list.performItemClick(row, 1, 1);
		Intent other = next(a);
		assertEquals(OthersActivity.class.getName(), target(other));
		assertEquals(second.getIntValue("toUserId"), other.getIntExtra("touserid", 0));
		assertEquals(second.getString("userId"), other.getStringExtra("userid"));

		// 滑开后点“取消关注”
		click(row.findViewById(R.id.holder));
		// The row goes only after the server replies, so the count is polled rather than checked
		// at once.
		waitFor("unfollowed", () -> list.getAdapter().getCount() == follows.size() - 1);
		click(a.findViewById(R.id.iv_add_friends));
		assertEquals(AddFriendsActivity.class.getName(), target(next(a)));

		// 社交tab（FriendsFragment）：同一列表，同样取消关注
		FragmentHostActivity tab = open(FragmentHostActivity.class,
				new Intent().putExtra(FragmentHostActivity.EXTRA_FRAGMENT, FriendsFragment.class.getName()));
		ListView tabList = tab.findViewById(R.id.my_listview);
		// The fragment loads afresh from the server and so already lacks the row unfollowed above.
		waitForItems(tabList, follows.size() - 1);
		click(tabList.getAdapter().getView(0, null, tabList).findViewById(R.id.holder));
		waitFor("unfollowed in the tab", () -> tabList.getAdapter().getCount() == follows.size() - 2);
	}
}
