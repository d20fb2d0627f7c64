/*
 * Runs Main2Activity and compares what it shows with the most/first reply, fetched directly with
 * the same user, city, size and page. Further tests cover the guest state after signIn(null) and
 * the chat room. The voice report test builds the expected sentence from the v3 traffic
 * description around fixed coordinates and looks it up in the SpeechSynthesizer log tag. The
 * update test lowers the installed versionCode to 0 so the update dialog appears. It then runs
 * DownloadService itself and expects an install Intent pointing at an APK file.
 */
package com.telnorel.smartcar.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.service.DownloadService;
import com.telnorel.smartcar.tool.image.ImageFileStore;
import com.telnorel.smartcar.user.UserLandActivity;

/** Home (Main2Activity): MOST_FIRST feed, weather, splash-ad refresh, 堵聊, voice traffic report, update download. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = ShadowSdkSandboxAuthority.class)
public class HomeTest extends MainTestBase {

	@Test
	public void homeListsRoadReportsUsersAndWeather() throws Exception {
		Main2Activity a = Robolectric.buildActivity(Main2Activity.class).setup().get();
		GridView roads = a.findViewById(R.id.gv_roads);
		waitForItems(roads, 2);
		JSONObject first = postJson("most/first", "userId=1001&city=长沙&size=10&page=1");
		JSONObject newest = first.getJSONArray("roadList").getJSONObject(0);
		assertEquals(first.getJSONArray("roadList").size(), roads.getAdapter().getCount());
		View row = roads.getAdapter().getView(0, null, roads);
		assertEquals(newest.getString("street"), text(row, R.id.tv_address));
		// The help label is the vesitCount field of the newest road report, prefixed with 帮到：.
		assertEquals("帮到：" + newest.getString("vesitCount"), text(row, R.id.tv_help));
		// The distance is digits and dots, a space, then M or KM, for example "800 M" or "1.2 KM".
		assertTrue(text(row, R.id.tv_distance).matches("[0-9.]+ K?M"));

		assertTrue(visible(a.findViewById(R.id.ll_main_users)));
		assertFalse(visible(a.findViewById(R.id.rl_main_guest)));
		assertEquals(first.getString("userListCount"), text(a, R.id.tv_usercount));
		assertTrue(((GridView) a.findViewById(R.id.gv_users)).getAdapter().getCount() > 0);

		waitFor("weather", () -> text(a, R.id.tv_temperature).length() > 0);
		assertEquals("18℃ -26℃", text(a, R.id.tv_temperature));
		assertEquals("今天适合出行", text(a, R.id.tv_main_message));

		// 启动广告刷新：下一次开机显示
		ImageFileStore store = new ImageFileStore();
		// The splash advert is saved as SmartcarImg/open_ad.jpg together with its link, and the
		// link must be /adver/open.html on the stub's base URL.
		waitFor("splash ad", () -> store.loadBitmap("SmartcarImg/open_ad.jpg") != null);
		assertEquals(stub.baseUrl() + "/adver/open.html", store.readLinkUrl("SmartcarImg/open_ad.jpg"));
	}

	@Test
	public void guestSeesTheFeedAndALoginPrompt() {
		signIn(null);
		Main2Activity a = Robolectric.buildActivity(Main2Activity.class).setup().get();
		waitForItems((GridView) a.findViewById(R.id.gv_roads), 2);
		// A userType of "1" marks the guest.
		assertEquals("1", a.app.userType);
		assertTrue(visible(a.findViewById(R.id.rl_main_guest)));
		assertFalse(visible(a.findViewById(R.id.ll_main_users)));
		click(a.findViewById(R.id.rl_main_guest));
		assertEquals(UserLandActivity.class.getName(), target(next(a)));
		// 堵聊要先登录
		click(a.findViewById(R.id.iv_chatroom));
		waitForToast("您还没有登录，登录后试试看..");
	}

	@Test
	public void chatRoomAndVoiceReport() throws Exception {
		SmApplication.latitude = 28.196; // 首页所在点：五一大道，蔡锷中路也在 800 米内
		SmApplication.longitude = 112.985;
		Main2Activity a = Robolectric.buildActivity(Main2Activity.class).setup().get();
		click(a.findViewById(R.id.iv_chatroom));
		// A one-slot array lets the lambda store the data string it found.
		String[] room = new String[1];
		waitFor("chat room", () -> {
			android.content.Intent i = next(a);
			// Takes started Intents until one carries a data string.
			return i != null && (room[0] = i.getDataString()) != null;
		});
		assertTrue(room[0], room[0].startsWith("rong://") && room[0].contains("chatroom"));

		// 语音路况：念出首页所在点的周边路况（替身算出的交通态势描述），前后是城市播报的开头和结尾
		String description = postJson("v3/traffic/status/circle", "location=" + SmApplication.longitude + ","
				+ SmApplication.latitude + "&radius=800&extensions=all").getJSONObject("trafficinfo").getString("description");
		assertTrue(description, description.contains("五一大道"));
		// The report reads cityName, which is set once the traffic data arrives, so the click
		// waits for it.
		waitFor("traffic", () -> a.cityName != null);
		click(a.findViewById(R.id.iv_voice));
		// The expected text joins the city's opening phrase, the traffic description and the
		// closing phrase exactly.
		waitFor("voice report", () -> ShadowLog.getLogsForTag("SpeechSynthesizer").stream()
				.anyMatch(l -> l.msg.equals("嘟嘟为您播报，长沙实时路况：" + description + "祝您一路顺风。")));
	}

	@Test
	public void anUpdateFoundByTheHomeIsDownloadedToTheInstaller() {
		// 装的是旧版本：替身的 update.xml 给出 code 1
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
		Main2Activity a = Robolectric.buildActivity(Main2Activity.class).setup().get();
		waitFor("update dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.rl_update) != null);
		Dialog update = ShadowDialog.getLatestDialog();
		assertEquals("智行车 1.0：违章查询、路况爆料、堵聊", text(update.getWindow().getDecorView(), R.id.tv_wifi_update));
		click(update.findViewById(R.id.rl_update));
		Intent download;
		// The loop body is empty; the condition itself takes the next started service each pass
		// until the DownloadService Intent comes up.
		while (!DownloadService.class.getName().equals((download = shadowOf(app).getNextStartedService()).getComponent().getClassName())) {
		}
		// Creates the service from that Intent and delivers it with flags 0 and start id 1.
		Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
		Intent[] install = new Intent[1];
		waitFor("install", () -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The install Intent carries the APK MIME type and a file that must be non-empty.
		assertTrue(new File(install[0].getData().getPath()).length() > 0);
	}
}
