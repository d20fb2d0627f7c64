/*
 * Drives another user's profile screen, opened with a touserid extra and userid 1001. profile()
 * returns only after the nickname view is filled. One test follows and then removes user 1004,
 * checking both the toasts and stub.state.follows. The other checks the chat and fans entries
 * through the Intent each click starts.
 */
package com.telnorel.smartcar.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.telnorel.smartcar.R;
import com.telnorel.smartcar.ScreenTestBase;

/** Another user's profile with follow, remove and chat (OthersActivity). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends ScreenTestBase {

	private OthersActivity profile(int toUserId) {
		OthersActivity a = open(OthersActivity.class, new Intent().putExtra("touserid", toUserId).putExtra("userid", 1001));
		waitFor("profile", () -> "赵姐".equals(((TextView) a.findViewById(R.id.tv_nickname)).getText().toString()));
		return a;
	}

	@Test
	public void aStrangerIsFollowedThenRemoved() {
		OthersActivity a = profile(1004);
		// The counter texts keep the screen's exact spacing: 1 follow and 0 fans for user 1004
		// before the follow.
		assertEquals("关注 1   /", ((TextView) a.findViewById(R.id.tv_attention)).getText().toString());
		assertEquals("粉丝  0   /", ((TextView) a.findViewById(R.id.tv_fans)).getText().toString());
		// Blocking through tv_lahei is refused while the user is not followed.
		click(a, R.id.tv_lahei);
		waitForShownToast("你还没有关注TA不能拉黑");

		click(a, R.id.iv_addfriends);
		waitForShownToast("关注成功");
		assertTrue(stub.state.follows(1001, 1004));
		click(a, R.id.tv_yichu);
		waitForShownToast("移除成功");
		// A successful removal also finishes the profile activity.
		assertTrue(a.isFinishing());
		assertFalse(stub.state.follows(1001, 1004));
	}

	@Test
	public void chatOpensThePrivateConversationWithTa() {
		// The token is set before the screen opens, so the chat click can start a conversation.
		app.setRongyunToken2("rong-token-1001");
		OthersActivity a = profile(1004);
		click(a, R.id.iv_chat);
		// shadowNext stores the started Intent in started, which lets the wait condition both test
		// for it and keep it.
		waitFor("conversation", () -> shadowNext(a) != null);
		Uri uri = started.getData();
		assertEquals("rong", uri.getScheme());
		assertEquals("/conversation/private", uri.getPath());
		assertEquals("1004", uri.getQueryParameter("targetId"));
		assertEquals("赵姐", uri.getQueryParameter("title"));

		// tv_fans opens the fans list of user 1004 with type 13.
		click(a, R.id.tv_fans);
		Intent fans = next(a);
		assertEquals(13, fans.getIntExtra("type", 0));
		assertEquals(1004, fans.getIntExtra("toUserId", 0));
	}

	/**
	 * Holds the last Intent taken by shadowNext, or null if none was started.
	 */
	private Intent started;

	private Intent shadowNext(OthersActivity a) {
		started = next(a);
		return started;
	}
}
