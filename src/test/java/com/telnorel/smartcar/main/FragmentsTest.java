package com.telnorel.smartcar.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.telnorel.smartcar.R;
import com.telnorel.smartcar.carkeeper.MyVehicleActivity;
import com.telnorel.smartcar.carkeeper.VehiclePayListActivity;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.main.fragment.CarKeeperFragment;
import com.telnorel.smartcar.main.fragment.GuideFragment1;
import com.telnorel.smartcar.main.fragment.MoreFragment;
import com.telnorel.smartcar.main.fragment.MyVehicleFragment;
import com.telnorel.smartcar.main.fragment.VideoFragment;
import com.telnorel.smartcar.more.MoreFeedbackActivity;

/** J8-J11: the fragments nothing in the tree hosts (my vehicles, car keeper, more, video) work when hosted. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = ShadowSdkSandboxAuthority.class)
public class FragmentsTest extends MainTestBase {

	private static FragmentActivity host(Fragment f) {
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		a.getSupportFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	@Test
	public void myVehiclesForViolationHandling() {
		MyVehicleFragment f = new MyVehicleFragment();
		FragmentActivity a = host(f);
		ListView list = f.getView().findViewById(R.id.lv_my_vehicle);
		waitForItems(list, 1);
		assertEquals("智行车·违章处理", text(f.getView(), R.id.tv_title));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent pay = next(a);
		assertEquals(VehiclePayListActivity.class.getName(), target(pay));
		assertTrue(pay.hasExtra("carvo"));
	}

	@Test
	public void carKeeperBannerAndEntries() {
		CarKeeperFragment f = new CarKeeperFragment();
		FragmentActivity a = host(f);
		ViewPager pager = f.getView().findViewById(R.id.vp_pager);
		assertTrue(pager.getAdapter() != null);
		waitFor("banner adverts", () -> org.robolectric.util.ReflectionHelpers.getField(f, "adverList") != null);
		click(f.getView().findViewById(R.id.keeper_gridview_layout3));
		assertEquals("该城市暂未开通！", ShadowToast.getTextOfLatestToast());
		click(f.getView().findViewById(R.id.ll_illegal_disposal));
		assertEquals(MyVehicleActivity.class.getName(), target(next(a)));
	}

	@Test
	public void moreSharesAndOpensItsPages() {
		MoreFragment f = new MoreFragment();
		FragmentActivity a = host(f);
		click(f.getView().findViewById(R.id.share_relativelayout));
		waitFor("share popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		click(f.getView().findViewById(R.id.rl_feedback));
		assertEquals(MoreFeedbackActivity.class.getName(), target(next(a)));
	}

	@Test
	public void lastGuidePageStartsTheApp() {
		GuideFragment1 f = new GuideFragment1(4);
		FragmentActivity a = host(f);
		click(f.getView().findViewById(R.id.textview_button));
		assertEquals(SmartcarMainActivity.class.getName(), target(next(a)));
		assertEquals(0, SmApplication.count);
		assertTrue(a.getSharedPreferences("helloworld", 0).getBoolean("start", false));
	}

	@Test
	public void videoCityList() {
		VideoFragment f = new VideoFragment();
		host(f);
		ListView cities = f.getView().findViewById(R.id.lv_videocity);
		waitForItems(cities, 1);
		View panel = f.getView().findViewById(R.id.ll_video);
		panel.setVisibility(View.GONE);
		click(f.getView().findViewById(R.id.tv_city));
		assertTrue(visible(panel));
		// 选城市：面板收起，显示所选城市
		cities.performItemClick(cities.getAdapter().getView(0, null, cities), 0, 0);
		assertEquals(View.GONE, panel.getVisibility());
	}
}
