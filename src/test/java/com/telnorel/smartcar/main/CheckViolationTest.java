/*
 * Checks the violation screen against the car list the server returns. The test fetches car/list
 * itself through postJson and compares the reply's size and first plate code with what the screen
 * shows. Weather and oil prices arrive later, so their views are polled until non-empty. Two tests
 * change global state: one sets the static SmApplication.province and resets it to 湖南 in finally;
 * the other calls signIn(null).
 */
package com.telnorel.smartcar.main;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.check.AddVehicleActivity;
import com.telnorel.smartcar.check.IllegalListActivity;
import com.telnorel.smartcar.check.NearbayMapActivity;
import com.telnorel.smartcar.check.vo.CarVO;
import com.telnorel.smartcar.main.activity.CheckViolationActivity;
import com.telnorel.smartcar.user.UserLandActivity;

/** My violations (我的违章): the user's cars, weather and oil prices, and where the entries lead. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = ShadowSdkSandboxAuthority.class)
public class CheckViolationTest extends MainTestBase {

	@Test
	public void myViolationsListsTheCarsWithWeatherAndOil() throws Exception {
		CheckViolationActivity a = Robolectric.buildActivity(CheckViolationActivity.class).setup().get();
		JSONArray cars = postJson("car/list", "userId=1001").getJSONArray("data");
		ListView list = a.findViewById(R.id.lv_checkviolation);
		// The expected row count comes from the reply, so the assertion follows whatever cars the
		// fixture holds.
		waitForItems(list, cars.size());
		assertEquals(cars.size(), list.getAdapter().getCount());
		waitFor("weather and oil", () -> text(a, R.id.tv_templow).length() > 0 && text(a, R.id.tv_97).length() > 0);
		assertEquals("18°", text(a, R.id.tv_templow));
		assertEquals("26°", text(a, R.id.tv_temphigh));
		assertEquals("8.21", text(a, R.id.tv_97));
		assertEquals("7.72", text(a, R.id.tv_93));

		// Tapping row 0 opens IllegalListActivity with a serialized CarVO whose plate code matches
		// the first car in the reply.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent detail = next(a);
		assertEquals(IllegalListActivity.class.getName(), target(detail));
		assertEquals(cars.getJSONObject(0).getString("platecode"), ((CarVO) detail.getSerializableExtra("carvo")).getPlatecode());
		click(a.findViewById(R.id.ll_traffic));
		Intent traffic = next(a);
		assertEquals(NearbayMapActivity.class.getName(), target(traffic));
		// The traffic entry opens the nearby map with id 2.
		assertEquals(2, traffic.getIntExtra("id", 0));
		click(a.findViewById(R.id.rl_addvehicle));
		assertEquals(AddVehicleActivity.class.getName(), target(next(a)));
	}

	@Test
	public void unknownProvinceSaysTheOilPriceFailed() {
		// An unknown province makes the oil price query fail with a toast.
		SmApplication.province = "火星";
		try {
			Robolectric.buildActivity(CheckViolationActivity.class).setup();
			waitForToast("油价查询失败！");
		} finally {
			SmApplication.province = "湖南";
		}
	}

	@Test
	public void guestIsAskedToLogInToAddACar() {
		signIn(null);
		CheckViolationActivity a = Robolectric.buildActivity(CheckViolationActivity.class).setup().get();
		waitForToast("请登录添加车辆查询！");
		click(a.findViewById(R.id.rl_addvehicle));
		Intent login = next(a);
		assertEquals(UserLandActivity.class.getName(), target(login));
		// The login screen is started with mark 0; the default of -1 would expose a missing extra.
		assertEquals(0, login.getIntExtra("mark", -1));
	}
}
