package com.telnorel.smartcar;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.telnorel.smartcar.main.GuideActivity;
import com.telnorel.smartcar.server.BackendStub;

/**
 * Start example (README): starts the back-end stand-in, points ServerConfig at it, launches the launcher
 * activity of the manifest, follows it (through the first-run guide, as on a fresh install) to the main screen and
 * prints what that screen shows.
 * The session is the stand-in's test user 1001 (as after a login); run with -Dguest=true to start as a guest.
 * mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = com.telnorel.smartcar.main.ShadowSdkSandboxAuthority.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		BackendStub stub = BackendStub.start();
		stub.pointAppAtIt();
		try {
			SmApplication app = (SmApplication) RuntimeEnvironment.getApplication();
			// 没有SD卡时应用存到 /system/ 下：这里换成本次运行自己的目录
			SmApplication.storageDir = app.getFilesDir().getAbsolutePath() + "/";
			// Boolean.getBoolean reads the system property guest, so passing -Dguest=true skips
			// the session fields and starts as a guest.
			if (!Boolean.getBoolean("guest")) {
				app.userId = "1001";
				app.userType = "0";
				app.phoneNumber = "13800001001";
				app.rongyunToken = "rc-token-1001";
			}
			System.out.println("后台替身: " + stub.baseUrl());

			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
			// Finds the launcher through the package manager, as the system would, so the test
			// follows whatever the manifest declares.
			ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
			String launcherName = launcher.activityInfo.name;
			System.out.println("启动页: " + launcherName);
			Activity splash = Robolectric.buildActivity(Class.forName(launcherName).asSubclass(Activity.class),
					launch.setClassName(app, launcherName)).setup().get();

			Intent next = waitForNext(splash, 5000);
			if (GuideActivity.class.getName().equals(next.getComponent().getClassName())) {
				// 新安装：先过引导页，最后一页的按钮进主界面
				GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
				ViewPager pager = guide.findViewById(R.id.vp_pager);
				System.out.println("引导页: " + pager.getAdapter().getCount() + " 页");
				// Jumps to the last page without smooth scrolling. The idle that follows lets the
				// pager create that page's fragment.
				pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
				shadowOf(Looper.getMainLooper()).idle();
				// "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives
				// its fragments, which is how the test finds the last page's button.
				guide.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_pager + ":" + pager.getCurrentItem())
						.getView().findViewById(R.id.textview_button).performClick();
				next = waitForNext(guide, 1000);
			}
			String mainName = next.getComponent().getClassName();
			System.out.println("主界面: " + mainName);
			Activity main = Robolectric.buildActivity(Class.forName(mainName).asSubclass(Activity.class), next).setup().get();

			// 等首页（路况列表）和侧边栏头部从替身填好
			long end = System.currentTimeMillis() + 10000;
			while (System.currentTimeMillis() < end && !filled(main)) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			// A short extra wait lets replies that arrive after the check is met land before the
			// tree is printed.
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("---- 主界面显示 ----");
			dump(main.getWindow().getDecorView(), "", true);
			System.out.println("--------------------");
		} finally {
			stub.stop();
		}
	}

	private static Intent waitForNext(Activity a, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		Intent next;
		// Polls the shadow for the next started intent. Each round sleeps 20 ms and idles the main
		// looper, and an AssertionError is thrown after ms milliseconds.
		while ((next = shadowOf(a).getNextStartedActivity()) == null) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the launcher did not go on to another screen");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return next;
	}

	private static boolean filled(Activity main) {
		// 首页是嵌在主界面（ActivityGroup）内容区里的Activity
		Activity home = main instanceof ActivityGroup ? ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity() : main;
		View roads = home == null ? null : home.findViewById(R.id.gv_roads);
		TextView follow = main.findViewById(R.id.tv_follow);
		// The header counts as ready for a guest, when the main screen has no tv_follow view, or
		// once tv_follow shows any text.
		boolean header = Boolean.getBoolean("guest") || follow == null || follow.getText().length() > 0;
		return header && roads instanceof AdapterView && ((AdapterView<?>) roads).getAdapter() != null;
	}

	/** Prints the visible texts of the screen; lists print their rows; the closed side drawer is printed too. */
	private static void dump(View v, String indent, boolean force) {
		// Hidden views are skipped unless forced or one of the two containers, which report their
		// own state below.
		if (!force && v.getVisibility() != View.VISIBLE && !(v.getId() == R.id.scrollview || v.getId() == R.id.rl_cehua)) {
			return;
		}
		// Resource names are looked up only for positive ids, because views without an id have no
		// entry.
		String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : null;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(indent + (name == null ? "" : name + ": ") + ((TextView) v).getText());
		} else if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) v;
			System.out.println(indent + name + " (" + list.getAdapter().getCount() + " 条)");
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				System.out.println(indent + "  [" + (i + 1) + "]");
				// Each row is built fresh from the adapter, so rows that are not attached are
				// printed too. Rows are not forced, so their hidden parts are skipped.
				dump(list.getAdapter().getView(i, null, list), indent + "    ", false);
			}
		} else if (v instanceof ViewGroup) {
			if (v.getId() == R.id.rl_cehua || v.getId() == R.id.scrollview) {
				System.out.println(indent + name + (v.getVisibility() == View.VISIBLE ? " (显示)" : " (隐藏)"));
				// A hidden container prints only its state line, not its children.
				if (v.getVisibility() != View.VISIBLE) {
					return;
				}
			}
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				// Children of a DrawerLayout after the first are drawers. They are forced so that
				// a closed drawer is printed with its contents.
				boolean drawer = v instanceof DrawerLayout && i > 0;
				if (drawer) {
					System.out.println(indent + "[侧边栏]");
				}
				dump(g.getChildAt(i), drawer ? indent + "  " : indent, drawer);
			}
		}
	}
}
