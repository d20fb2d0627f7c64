/*
 * Hosts CarKeeperFragment in FragmentHostActivity, with the fragment named by class through
 * EXTRA_FRAGMENT. The test looks the fragment up under android.R.id.content and reads adverList by
 * reflection to wait for the banner adverts. It then checks two entries.
 */
package com.telnorel.smartcar.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.telnorel.smartcar.R;
import com.telnorel.smartcar.carkeeper.MyVehicleActivity;
import com.telnorel.smartcar.main.fragment.CarKeeperFragment;

/** The car keeper page (车管家), shown by the app's fragment host. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = ShadowSdkSandboxAuthority.class)
public class FragmentsTest extends MainTestBase {

	@Test
	public void carKeeperBannerAndEntries() {
		FragmentHostActivity a = open(FragmentHostActivity.class, new Intent().putExtra(FragmentHostActivity.EXTRA_FRAGMENT,
				CarKeeperFragment.class.getName()));
		CarKeeperFragment f = (CarKeeperFragment) a.getSupportFragmentManager().findFragmentById(android.R.id.content);
		ViewPager pager = a.findViewById(R.id.vp_pager);
		assertTrue(pager.getAdapter() != null);
		waitFor("banner adverts", () -> org.robolectric.util.ReflectionHelpers.getField(f, "adverList") != null);
		// This entry raises a toast, read back at once through ShadowToast without any wait.
		click(a, R.id.keeper_gridview_layout3);
		assertEquals("该城市暂未开通！", ShadowToast.getTextOfLatestToast());
		click(a, R.id.ll_illegal_disposal);
		assertEquals(MyVehicleActivity.class.getName(), target(next(a)));
	}
}
