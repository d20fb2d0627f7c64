/*
 * Tests SmartcarMainActivity: the drawer header against user/getall for user 1001, the
 * Main2Activity embedded in main_framelayout, the location flow, the guest panel and every menu
 * entry. The location test gives the network provider a last-known fix and starts LocationService
 * from the Intent the activity started. It sends the ACTION_ADDRESS broadcast itself and idles the
 * main looper so the receiver runs. After destroy, the same broadcast must no longer change
 * SmApplication.city. The city and province statics are reset in finally.
 */
package com.telnorel.smartcar.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowGeocoder;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.check.NearbayMapActivity;
import com.telnorel.smartcar.friends.BaoLiaoActivity;
import com.telnorel.smartcar.friends.FansActivity;
import com.telnorel.smartcar.friends.VisitorActivity;
import com.telnorel.smartcar.main.activity.CheckViolationActivity;
import com.telnorel.smartcar.main.activity.FriendsActivity;
import com.telnorel.smartcar.service.LocationService;
import com.telnorel.smartcar.user.UserCarListActivity;
import com.telnorel.smartcar.user.UserLandActivity;
import com.telnorel.smartcar.user.UserRewardActivity;
import com.telnorel.smartcar.user.UserSetupActivity;
import com.telnorel.smartcar.user.UsernNewsActivity;

/** Main screen: drawer header from USER_GETALL, guest state, menu entries; the home is embedded and locates the phone. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = ShadowSdkSandboxAuthority.class)
public class MainScreenTest extends MainTestBase {

	@Test
	public void drawerHeaderShowsTheSignedInUser() throws Exception {
		SmartcarMainActivity a = Robolectric.buildActivity(SmartcarMainActivity.class).setup().get();
		JSONObject all = postJson("user/getall", "name=1001");
		waitFor("header", () -> text(a, R.id.tv_follow).startsWith("关注"));
		assertEquals("测试车主", text(a, R.id.tv_user_name));
		// The header keeps exact spacing, for example a userCount of 2 renders as "关注  2  ".
		assertEquals("关注  " + all.getIntValue("userCount") + "  ", text(a, R.id.tv_follow));
		assertEquals("/粉丝  " + all.getIntValue("toUserCount") + "  ", text(a, R.id.tv_fans));
		assertEquals("/访客 " + all.getIntValue("helpCount"), text(a, R.id.tv_visitor));
		assertTrue(visible(a.findViewById(R.id.scrollview)));
		assertFalse(visible(a.findViewById(R.id.rl_cehua)));
		assertEquals("1.0", text(a, R.id.tv_version));
		// 内容区嵌入首页
		assertTrue(((ViewGroup) a.findViewById(R.id.main_framelayout)).getChildCount() > 0);
		// The home is the local activity manager's current activity, and its decor view must be
		// the first child of main_framelayout.
		Main2Activity home = (Main2Activity) a.getLocalActivityManager().getCurrentActivity();
		assertEquals(home.getWindow().getDecorView(), ((ViewGroup) a.findViewById(R.id.main_framelayout)).getChildAt(0));
		waitForItems((AdapterView<?>) home.findViewById(R.id.gv_roads), 2);
	}

	@Test
	public void theHomeTakesThePhonesFixIntoTheAppUntilItCloses() {
		String city = SmApplication.city;
		try {
			LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
			Location fix = new Location(LocationManager.NETWORK_PROVIDER);
			fix.setLatitude(27.83);
			fix.setLongitude(113.15);
			shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
			shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
			// With this setting Geocoder.isPresent() returns false.
			ShadowGeocoder.setIsPresent(false);
			ActivityController<SmartcarMainActivity> main = Robolectric.buildActivity(SmartcarMainActivity.class).setup();
			// The first started service must be LocationService; building it from that Intent and
			// calling create runs its onCreate.
			Intent start = shadowOf(app).getNextStartedService();
			assertEquals(LocationService.class.getName(), start.getComponent().getClassName());
			Robolectric.buildService(LocationService.class, start).create();
			// 地址解析后服务发出的广播（ShadowGeocoder不给服务里的Geocoder地址）
			Intent address = new Intent(LocationService.ACTION_ADDRESS).putExtra("city", "株洲市").putExtra("province", "湖南省");
			app.sendBroadcast(address);
			// Idling the main looper delivers the broadcast before the asserts read the statics.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(27.83, SmApplication.latitude, 1e-9);
			assertEquals(113.15, SmApplication.longitude, 1e-9);
			// The broadcast city 株洲市 is stored without its trailing 市, while the province keeps
			// 湖南省 as sent.
			assertEquals("株洲", SmApplication.city);
			assertEquals("湖南省", SmApplication.province);

			main.destroy();
			// Destroying the main activity stops LocationService, and the next broadcast with 湘潭市
			// leaves the city at 株洲.
			assertEquals(LocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
			app.sendBroadcast(address.putExtra("city", "湘潭市"));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("株洲", SmApplication.city);
		} finally {
			SmApplication.city = city;
			// The province is reset to 湖南 rather than to the value saved before the test.
			SmApplication.province = "湖南";
		}
	}

	@Test
	public void guestSeesTheLoginPanel() {
		signIn(null);
		SmartcarMainActivity a = Robolectric.buildActivity(SmartcarMainActivity.class).setup().get();
		assertTrue(visible(a.findViewById(R.id.rl_cehua)));
		assertFalse(visible(a.findViewById(R.id.scrollview)));
		click(a.findViewById(R.id.rl_shome_user));
		assertEquals(UserLandActivity.class.getName(), target(next(a)));
		click(a.findViewById(R.id.ll_home_friends));
		assertEquals(UserLandActivity.class.getName(), target(next(a)));
	}

	@Test
	public void eachMenuEntryOpensItsScreen() {
		SmartcarMainActivity a = Robolectric.buildActivity(SmartcarMainActivity.class).setup().get();
		// Takes every Intent started during setup, so each later next(a) returns the one caused by
		// a click.
		while (next(a) != null) {
		}
		// 在线客服：融云客服会话
		click(a.findViewById(R.id.ll_feedback));
		assertTrue(target(next(a)).startsWith("rong://"));
		// ids and screens are parallel arrays, so clicking ids[i] must start screens[i]. tv_follow
		// and tv_fans both open FansActivity, and only tv_follow is checked for type 3.
		int[] ids = { R.id.ll_illegal, R.id.ll_carservice, R.id.ll_home_friends, R.id.ll_baoliao, R.id.ll_reward,
				R.id.ll_vehicle, R.id.ll_news, R.id.tv_follow, R.id.tv_fans, R.id.tv_visitor, R.id.rl_shome_user };
		Class<?>[] screens = { CheckViolationActivity.class, NearbayMapActivity.class, FriendsActivity.class,
				BaoLiaoActivity.class, UserRewardActivity.class, UserCarListActivity.class, UsernNewsActivity.class,
				FansActivity.class, FansActivity.class, VisitorActivity.class, UserSetupActivity.class };
		// Keeps the last started Intent, the one rl_shome_user starts for UserSetupActivity, for
		// the 108 result below.
		Intent started = null;
		for (int i = 0; i < ids.length; i++) {
			click(a.findViewById(ids[i]));
			started = next(a);
			assertEquals(screens[i].getName(), target(started));
			// The road-report entry opens BaoLiaoActivity with mark 5, the same value PostsTest
			// uses for the user's own reports.
			if (ids[i] == R.id.ll_baoliao) {
				assertEquals(5, started.getIntExtra("mark", 0));
			}
			if (ids[i] == R.id.tv_follow) {
				assertEquals(3, started.getIntExtra("type", 0));
			}
		}
		// 个人设置返回108（退出登录后）：侧边栏回到游客状态
		app.userType = "1";
		shadowOf(a).receiveResult(started, 108, null);
		assertTrue(visible(a.findViewById(R.id.rl_cehua)));
		assertFalse(visible(a.findViewById(R.id.scrollview)));
	}
}
