/*
 * Opens ConversationActivity as RongIM does: startConversation builds the intent from a plain
 * activity, the test checks it resolves to this app's screen, then launches it. A chat room is
 * joined first with a createChatRoom post, whose reply gives the room id; user 1001 joins the 长沙
 * room, where two members already are. SmApplication.district and city are static, shared by every
 * test in the process, so the chat room tests clear district.
 */
package com.telnorel.smartcar.rongyun;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.check.AddVehicleAreaActivity;
import com.telnorel.smartcar.friends.CityheActivity;
import com.telnorel.smartcar.ScreenTestBase;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/** The chat room of a city with its members, the city switch, and a private chat (ConversationActivity). */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest extends ScreenTestBase {

	/** The conversation screen as RongIM opens it from another screen (its rong:// URI). */
	private ConversationActivity conversation(Conversation.ConversationType type, String targetId, String title) {
		// The bare Activity only supplies the context startConversation needs; its next started
		// intent is the conversation URI.
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		RongIM.getInstance().startConversation(from, type, targetId, title);
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Resolving through the package manager shows the manifest routes the conversation URI to
		// ConversationActivity, which opening it by class alone would not.
		assertEquals(ConversationActivity.class.getName(),
				app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		return open(ConversationActivity.class, intent);
	}

	private String join(String userId, String city) throws Exception {
		// The city is URL-encoded because the form body carries Chinese text; the reply's
		// chatroomid is the target id the conversation opens.
		return JSON.parseObject(post("rongyun/createChatRoom", "city=" + java.net.URLEncoder.encode(city, "UTF-8") + "&username=" + userId)).getString("chatroomid");
	}

	@Test
	public void chatRoomShowsMembersAndTheirList() throws Exception {
		// Cleared because the static district may have been set by another test.
		SmApplication.district = "";
		String room = join("1001", "长沙"); // 小李 and 王师傅 are in already
		ConversationActivity a = conversation(Conversation.ConversationType.CHATROOM, room, "聊天室");
		assertEquals(SmApplication.city, ((TextView) a.findViewById(R.id.text_title)).getText().toString());
		// Three members: the two already in the room and 1001 itself; the first one is 1002, seen
		// by its head path.
		waitFor("members of the room", () -> a.allUsers.size() == 3);
		assertEquals("head/1002.png", a.allUsers.get(0).getHeadpath());
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_headlist).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_image3).getVisibility());
		// Each member fills one head slot, so with three members the third slot shows and the
		// fourth stays hidden.
		assertEquals(View.GONE, a.findViewById(R.id.iv_image4).getVisibility()); // 3 members, 3 heads

		click(a, R.id.tv_userListCount);
		Intent members = next(a);
		// Type 1 opens CityheActivity as the room's member list, with 测试车主 last after 小李 and 王师傅.
		assertEquals(1, members.getIntExtra("type", 0));
		CityheActivity list = open(CityheActivity.class, members);
		assertEquals("聊天室好友列表", ((TextView) list.findViewById(R.id.text_title)).getText().toString());
		ListView lv = (ListView) list.findViewById(R.id.lv_cityhelist);
		waitFor("members", () -> lv.getAdapter() != null);
		assertEquals(Arrays.asList("小李", "王师傅", "测试车主"), rows(lv, R.id.tv_name));
	}

	@Test
	public void chatRoomIsTitledWithTheCityAfterASwitch() throws Exception {
		SmApplication.district = "";
		ConversationActivity a = conversation(Conversation.ConversationType.CHATROOM, join("1001", "长沙"), "聊天室");
		click(a, R.id.text_city);
		Intent pick = next(a);
		assertEquals(AddVehicleAreaActivity.class.getName(), pick.getComponent().getClassName());
		// The city label opens AddVehicleAreaActivity in type 6.
		assertEquals(6, pick.getIntExtra("type", 0));

		// The picker itself is not run here; district is set by hand and the room of
		// SmApplication.city is joined again.
		SmApplication.district = "湘潭市"; // what the area picker keeps for type 6; 堵聊 then opens the room of the city
		ConversationActivity b = conversation(Conversation.ConversationType.CHATROOM, join("1001", SmApplication.city), "聊天室");
		assertEquals(SmApplication.city, ((TextView) b.findViewById(R.id.text_title)).getText().toString());
		// Reset so tests that follow see an empty district.
		SmApplication.district = "";
	}

	@Test
	public void privateChatIsTitledWithTheOtherUser() {
		ConversationActivity a = conversation(Conversation.ConversationType.PRIVATE, "1004", "赵姐");
		assertEquals("赵姐", ((TextView) a.findViewById(R.id.text_title)).getText().toString());
		// A private chat shows neither the city switch nor the head list.
		assertEquals(View.GONE, a.findViewById(R.id.text_city).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.ll_headlist).getVisibility());
		click(a, R.id.iv_back);
		assertEquals(true, a.isFinishing());
	}
}
