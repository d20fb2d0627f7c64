/*
 * Robolectric walk through the app by simulated finger touches on a 360 x 740 dp screen with
 * native rendering. It covers the guide, phone sign-in with a verification code, each entry of the
 * signed-in side drawer, and the entries of the violation screen. touch checks that a view has a
 * size and lies inside its root, then dispatches a down and an up at the view's centre through the
 * root, so the touch reaches whatever view is actually on top there. settle draws 36 frames of 16
 * ms, letting animations such as the drawer slide finish between touches.
 */
package com.telnorel.smartcar.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.telnorel.smartcar.R;
import com.telnorel.smartcar.check.AddVehicleActivity;
import com.telnorel.smartcar.check.IllegalGaoFaActivity;
import com.telnorel.smartcar.check.IllegalListActivity;
import com.telnorel.smartcar.check.NearbayMapActivity;
import com.telnorel.smartcar.check.TelephoneActivity;
import com.telnorel.smartcar.friends.BaoLiaoActivity;
import com.telnorel.smartcar.friends.FansActivity;
import com.telnorel.smartcar.friends.VisitorActivity;
import com.telnorel.smartcar.main.activity.CheckViolationActivity;
import com.telnorel.smartcar.main.activity.FriendsActivity;
import com.telnorel.smartcar.user.UserCarListActivity;
import com.telnorel.smartcar.user.UserLandActivity;
import com.telnorel.smartcar.user.UserLoginActivity;
import com.telnorel.smartcar.user.UserRewardActivity;
import com.telnorel.smartcar.user.UserSetupActivity;
import com.telnorel.smartcar.user.UsernNewsActivity;

/**
 * From the first screen by touch, on a phone of 360 x 740 dp with native graphics: the guide, the side drawer as a guest and
 * after signing in, each menu entry, and the entries of 违章查询. Each control has a size, lies on the screen and takes the touch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h740dp", shadows = ShadowSdkSandboxAuthority.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest extends MainTestBase {

	@Test
	public void aGuestSignsInThenOpensEachMenuEntryAndTheViolationEntries() {
		signIn(null);
		StartActivity start = show(StartActivity.class, null);
		waitFor("the guide", () -> shadowOf(start).peekNextStartedActivity() != null);
		GuideActivity guide = show(GuideActivity.class, next(start, GuideActivity.class));
		ViewPager pager = guide.findViewById(R.id.vp_pager);
		// Jumps to the last guide page without smooth scrolling. settle then lays the page out so
		// its button has a position.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		settle(pager.getRootView());
		// FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so the
		// current page's fragment is found by that tag.
		touch(guide.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_pager + ":" + pager.getCurrentItem())
				.getView().findViewById(R.id.textview_button));
		SmartcarMainActivity main = show(SmartcarMainActivity.class, next(guide, SmartcarMainActivity.class));
		DrawerLayout drawer = main.findViewById(R.id.id_drawerlayout);

		// 游客：侧边栏里只有登录
		touch(main.findViewById(R.id.iv_switch));
		assertTrue(drawer.isDrawerOpen(Gravity.START));
		touch(main.findViewById(R.id.ib_long));
		UserLandActivity land = show(UserLandActivity.class, next(main, UserLandActivity.class));
		touch(land.findViewById(R.id.ll_phone_login));
		UserLoginActivity login = show(UserLoginActivity.class, next(land, UserLoginActivity.class));
		type(login, R.id.phone_number_edit, "13800001001");
		touch(login.findViewById(R.id.verification_text));
		waitForToast("验证码发送成功！");
		// The code typed is the one the stub recorded for this number, so it matches what the send
		// request produced.
		type(login, R.id.verification_edit, stub.lastVerifyCode("13800001001"));
		touch(login.findViewById(R.id.ll_determine));
		waitFor("the login", () -> login.isFinishing());

		// 下次启动已是登录用户：侧边栏是登录后的菜单
		SmartcarMainActivity member = show(SmartcarMainActivity.class, null);
		waitFor("the counters", () -> text(member, R.id.tv_follow).length() > 0);
		touch(member.findViewById(R.id.iv_switch));
		// Dismisses the first-open hint so the following touches reach the menu entries beneath
		// it.
		touch(member.findViewById(R.id.iv_cehuaprompt));// 第一次打开时的提示
		int[] ids = { R.id.rl_shome_user, R.id.tv_follow, R.id.tv_fans, R.id.tv_visitor, R.id.ll_illegal, R.id.ll_carservice,
				R.id.ll_baoliao, R.id.ll_reward, R.id.ll_vehicle, R.id.ll_news, R.id.ll_home_friends };
		Class<?>[] screens = { UserSetupActivity.class, FansActivity.class, FansActivity.class, VisitorActivity.class,
				CheckViolationActivity.class, NearbayMapActivity.class, BaoLiaoActivity.class, UserRewardActivity.class,
				UserCarListActivity.class, UsernNewsActivity.class, FriendsActivity.class };
		Intent violations = null;
		// ids[i] pairs with screens[i]; tv_follow and tv_fans both lead to FansActivity. Each
		// touch must start its screen, and the Intent from ll_illegal is kept to open the
		// violation screen next.
		for (int i = 0; i < ids.length; i++) {
			touch(member.findViewById(ids[i]));
			Intent in = next(member, screens[i]);
			violations = ids[i] == R.id.ll_illegal ? in : violations;
		}

		// 违章查询：各入口和车辆
		CheckViolationActivity check = show(CheckViolationActivity.class, violations);
		ListView cars = check.findViewById(R.id.lv_checkviolation);
		waitFor("the cars", () -> cars.getChildCount() > 0);
		// Waits for at least one car row, then settles so the rows and entries have positions
		// before they are touched.
		settle(cars.getRootView());
		int[] entries = { R.id.ll_illegalmap, R.id.ll_traffic, R.id.ll_telephone, R.id.ll_nearbaymap, R.id.rl_addvehicle };
		// ll_traffic and ll_nearbaymap both lead to NearbayMapActivity.
		Class<?>[] entered = { IllegalGaoFaActivity.class, NearbayMapActivity.class, TelephoneActivity.class,
				NearbayMapActivity.class, AddVehicleActivity.class };
		for (int i = 0; i < entries.length; i++) {
			touch(check.findViewById(entries[i]));
			next(check, entered[i]);
		}
		touch(cars.getChildAt(0));
		next(check, IllegalListActivity.class);
	}

	private static void type(Activity a, int id, String s) {
		EditText edit = a.findViewById(id);
		touch(edit);
		// The focus check shows the touch landed on the field itself rather than on a view
		// covering it.
		assertTrue(a.getResources().getResourceEntryName(id) + " takes the touch", edit.hasFocus());
		edit.setText(s);
	}

	/** A finger on the middle of v: v has a size, lies on the screen, and the touch goes where it lands. */
	private static void touch(View v) {
		// Failure messages name the view by its resource entry name, or by its class when it has
		// no id.
		String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.getClass().getSimpleName();
		View root = v.getRootView();
		int[] at = new int[2];
		v.getLocationInWindow(at);
		assertTrue(name + " is " + v.getWidth() + " x " + v.getHeight() + " px", v.getWidth() > 0 && v.getHeight() > 0);
		// The whole view must lie inside the root. For example, a view 300 px tall at y 2000 fails
		// in a root 2220 px tall, because 2300 > 2220.
		assertTrue(name + " at " + at[0] + "," + at[1] + " is off the screen", at[0] >= 0 && at[1] >= 0
				&& at[0] + v.getWidth() <= root.getWidth() && at[1] + v.getHeight() <= root.getHeight());
		// Touches the centre: a 200 x 80 view at 40,600 is touched at 140,640.
		touchAt(root, at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2);
	}

	private static void touchAt(View root, int x, int y) {
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Both events share the same down time, and the up follows 50 ms later, which reads as a
		// tap rather than a long press.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		settle(root);
	}

	/** Draws the screen frame by frame for 0.6 s, as the phone does: the drawer slides while it is drawn. */
	private static void settle(View root) {
		// The bitmap is sized as the root, so the root must already be laid out with a nonzero
		// size, which createBitmap requires.
		Canvas screen = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		for (int frame = 0; frame < 36; frame++) {
			// Advances the main looper 16 ms per frame, so posted work and animations run between
			// draws. 36 frames come to about 576 ms.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			root.draw(screen);
		}
	}

	private static <T extends Activity> T show(Class<T> type, Intent intent) {
		T a = open(type, intent);
		settle(a.getWindow().getDecorView());
		return a;
	}
}
