/*
 * Exercises the screens reached from the 更多 page, hosting MoreFragment in FragmentHostActivity and
 * opening each follow-on activity from the intent the page starts. Feedback is posted and comes
 * back into the list, the push window must survive a second opening of the same intent, and
 * sharing is seen through the SMS intent and the WXAPI log tag.
 */
package com.telnorel.smartcar.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telnorel.smartcar.R;
import com.telnorel.smartcar.ScreenTestBase;
import com.telnorel.smartcar.main.FragmentHostActivity;
import com.telnorel.smartcar.main.fragment.MoreFragment;
import com.telnorel.smartcar.tool.wheel.WheelView;

/** Feedback, the push time window, sharing the app, help and contact us (the 更多 page). */
@RunWith(RobolectricTestRunner.class)
public class MoreTest extends ScreenTestBase {

	/**
	 * FragmentHostActivity receives the fragment's class name in EXTRA_FRAGMENT, giving each test
	 * a fresh 更多 page.
	 */
	private static FragmentActivity morePage() {
		return open(FragmentHostActivity.class, new Intent().putExtra(FragmentHostActivity.EXTRA_FRAGMENT, MoreFragment.class.getName()));
	}

	@Test
	public void feedbackIsSentAndTheExchangeShown() {
		MoreFeedbackActivity a = open(MoreFeedbackActivity.class, new Intent());
		ListView list = (ListView) a.findViewById(R.id.mlv_listview);
		waitFor("feedback list", () -> list.getAdapter() != null);
		// Two rows are already on the server for this user: a request and its reply.
		assertEquals(Arrays.asList("希望增加更多城市", "感谢您的建议，我们会尽快开通"), rows(list, R.id.tv_chatcontent));

		// An empty box only brings up the prompt toast.
		click(a, R.id.bt_send);
		waitForShownToast("请您先输入宝贵的意见在发送");

		((EditText) a.findViewById(R.id.illega_edit)).setText("增加株洲的路况");
		click(a, R.id.bt_send);
		waitForShownToast("发送意见成功！");
		// A successful send clears the box, and the list reloads to three rows with the new text
		// last.
		assertEquals("", ((EditText) a.findViewById(R.id.illega_edit)).getText().toString());
		waitFor("the new feedback in the list", () -> list.getAdapter().getCount() == 3);
		assertEquals("增加株洲的路况", rows(list, R.id.tv_chatcontent).get(2));
	}

	@Test
	public void pushTimeWindowIsSavedWithOk() {
		FragmentActivity more = morePage();
		click(more, R.id.push_time_layout);
		Intent intent = next(more);
		// The intent is kept so the same screen can be reopened at the end to read back what was
		// saved.
		MoreSetupPustTimeActivity a = open(MoreSetupPustTimeActivity.class, intent);
		((WheelView) a.findViewById(R.id.wheelView_Hour)).setCurrentItem(22, false);
		((WheelView) a.findViewById(R.id.wheelView_Minute)).setCurrentItem(30, false);
		// After end_layout the wheels edit the end time, so hour 7 gives 至07:00 while the start
		// keeps 22:30.
		click(a, R.id.end_layout);
		((WheelView) a.findViewById(R.id.wheelView_Hour)).setCurrentItem(7, false);
		assertEquals("从22:30", ((TextView) a.findViewById(R.id.start_text)).getText().toString());
		assertEquals("至07:00", ((TextView) a.findViewById(R.id.end_text)).getText().toString());
		click(a, R.id.iv_ok);
		waitForShownToast("设置成功");
		assertTrue(a.isFinishing());

		// Reopening from the same intent only shows 22:30 and 07:00 if iv_ok stored the window,
		// not merely changed the labels.
		MoreSetupPustTimeActivity again = open(MoreSetupPustTimeActivity.class, intent);
		assertEquals("从22:30", ((TextView) again.findViewById(R.id.start_text)).getText().toString());
		assertEquals("至07:00", ((TextView) again.findViewById(R.id.end_text)).getText().toString());
	}

	@Test
	public void theAppIsSharedBySmsAndWeChat() {
		FragmentActivity more = morePage();
		click(more, R.id.share_relativelayout);
		// The popup shows on a later pass of the looper, hence the wait.
		waitFor("share popup", () -> shadowOf(app).getLatestPopupWindow() != null);
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// The SMS entry starts an intent with the mms-sms type and a body beginning with 智行车.
		click(popup.getContentView().findViewById(R.id.share_duanx_linearlayout));
		Intent sms = next(more);
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertTrue(sms.getStringExtra("sms_body").startsWith("智行车"));

		click(more, R.id.share_relativelayout);
		// Waiting for a popup other than the first ensures the second click built a new one before
		// its entry is clicked.
		waitFor("second popup", () -> shadowOf(app).getLatestPopupWindow() != popup);
		click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.share_friend_linearlayout));
		// The WeChat request is only observable through the WXAPI log tag, so the test waits for a
		// line that mentions webpage.
		waitFor("web page sent to WeChat Moments", () -> ShadowLog.getLogsForTag("WXAPI").stream()
				.anyMatch(l -> l.msg.contains("webpage")));
	}

	@Test
	public void helpAndContactUsOpenFromMoreAndGoBack() {
		FragmentActivity more = morePage();
		click(more, R.id.relative_help);
		MoreHelpActivity help = open(MoreHelpActivity.class, next(more));
		assertEquals("使用帮助", ((TextView) help.findViewById(R.id.text_title)).getText().toString());
		click(help, R.id.iv_back);
		assertTrue(help.isFinishing());

		click(more, R.id.rl_contactus);
		ContactusActivity contact = open(ContactusActivity.class, next(more));
		assertEquals("联系我们", ((TextView) contact.findViewById(R.id.text_title)).getText().toString());
	}
}
