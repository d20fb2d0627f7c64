/*
 * Tests the add, model-picker, area-picker and update vehicle screens. Inside a form test, the
 * pickers are never run: the Intent the form starts is answered with receiveResult and a
 * hand-built result, code 5 for a city and 3 for a model. The pickers are tested on their own by
 * reading their result code and result Intent. Saves and deletes are checked against the server by
 * reading user 1001's car list again.
 */
package com.telnorel.smartcar.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.check.vo.CarVO;
import com.telnorel.smartcar.check.vo.ShengFenPO;
import com.telnorel.smartcar.check.vo.ShiPO;

/** Add a vehicle, pick brand/series/model, pick province and city, edit or delete a vehicle. */
@RunWith(RobolectricTestRunner.class)
public class VehicleFormTest extends CheckTestBase {

	@Test
	public void addVehicleFollowsTheCityRulesAndSavesTheCar() throws Exception {
		AddVehicleActivity a = Robolectric.buildActivity(AddVehicleActivity.class, new Intent()).setup().get();
		EditText frame = a.findViewById(R.id.et_frame);
		// The city rules for 长沙 load asynchronously and decide which fields are required, so the
		// test waits for the frame hint to change first.
		waitFor("长沙 rules", () -> "请输入车架号后6位".equals(String.valueOf(frame.getHint())));
		click(a, R.id.bt_determine);
		// With every field empty, the plate is the first thing checked.
		assertEquals("请输入车牌号码", ShadowToast.getTextOfLatestToast());

		click(a, R.id.ll_area);
		Intent area = next(a);
		assertEquals(AddVehicleAreaActivity.class.getName(), area.getComponent().getClassName());
		shadowOf(a).receiveResult(area, 5, new Intent().putExtra("shiname", "株洲"));
		// Choosing 株洲 sets the plate letter to B.
		waitFor("株洲 plate prefix", () -> "B".equals(text(a, R.id.tv_cityletter)));
		assertEquals("湘", text(a, R.id.tv_province));
		// The rules for 株洲 hide the engine field.
		assertFalse(visible(a, R.id.ll_engine));

		click(a, R.id.ll_models);
		shadowOf(a).receiveResult(next(a), 3, new Intent().putExtra("cname", "朗逸 1.6L 自动").putExtra("cxid", 101));
		assertEquals("朗逸 1.6L 自动", text(a, R.id.tv_brand));
		((EditText) a.findViewById(R.id.et_plate)).setText("c1234");
		frame.setText("654321");
		click(a, R.id.bt_determine);
		waitForToast("添加车辆成功");
		assertTrue(a.isFinishing());
		// The typed c1234 was saved upper-cased after 湘 and B, so the car is found as 湘BC1234 with
		// city 株洲.
		assertEquals("株洲", car("湘BC1234").getCity());
	}

	@Test
	public void addVehicleWithoutAnAccountCreatesAGuestFirst() throws Exception {
		// With an empty userId the screen first creates a guest account, so the car is looked up
		// under getUserId2.
		app.userId = "";
		AddVehicleActivity a = Robolectric.buildActivity(AddVehicleActivity.class, new Intent()).setup().get();
		((EditText) a.findViewById(R.id.et_plate)).setText("AC1234");
		((EditText) a.findViewById(R.id.et_frame)).setText("111111");
		((EditText) a.findViewById(R.id.et_engine)).setText("222222");
		click(a, R.id.bt_determine);
		waitForToast("添加车辆成功");
		assertTrue(post("car/list", "userId=" + app.getUserId2()).contains("湘AC1234"));
	}

	@Test
	public void modelPickerReturnsAModelOrASeries() {
		AddVehicleModelsActivity a = Robolectric.buildActivity(AddVehicleModelsActivity.class).setup().get();
		ListView brands = a.findViewById(R.id.lv_carbrand);
		waitFor("brands", () -> brands.getAdapter() != null && brands.getAdapter().getCount() > 0);
		// Item id 0 marks a letter header row, and clicking it opens no series panel.
		assertEquals(0, brands.getAdapter().getItemId(0));// 字母标题行
		clickItem(brands, 0);
		assertFalse(visible(a, R.id.ll_cartype));
		int vw = 0;
		// Scans for the first row whose item id is 1. The assertion below shows that this row is
		// 大众.
		while (brands.getAdapter().getItemId(vw) != 1) {
			vw++;
		}
		clickItem(brands, vw);
		assertEquals("大众", text(a, R.id.tv_brandname));
		ListView types = a.findViewById(R.id.lv_cartype);
		waitFor("series", () -> types.getAdapter() != null);
		// Series row 1 is a model and finishes with code 3. Row 0, used below, returns the whole
		// series with code 2.
		clickItem(types, 1);
		assertEquals(3, shadowOf(a).getResultCode());
		assertEquals("朗逸 1.6L 自动", shadowOf(a).getResultIntent().getStringExtra("cname"));
		assertEquals(101, shadowOf(a).getResultIntent().getIntExtra("cxid", 0));

		AddVehicleModelsActivity b = Robolectric.buildActivity(AddVehicleModelsActivity.class).setup().get();
		ListView brands2 = b.findViewById(R.id.lv_carbrand);
		// There is no wait before the click, because the second screen already has the brands
		// filled in.
		clickItem(brands2, vw);// 品牌已缓存
		ListView types2 = b.findViewById(R.id.lv_cartype);
		waitFor("series", () -> types2.getAdapter() != null);
		clickItem(types2, 0);
		assertEquals(2, shadowOf(b).getResultCode());
		assertEquals("大众 朗逸", shadowOf(b).getResultIntent().getStringExtra("brand"));
	}

	@Test
	public void areaPickerReturnsTheChosenOrTheLocatedCity() {
		AddVehicleAreaActivity a = Robolectric.buildActivity(AddVehicleAreaActivity.class,
				new Intent().putExtra("type", 2)).setup().get();
		assertEquals("选择地区", text(a, R.id.tv_title));
		ListView provinces = a.findViewById(R.id.lv_addvehiclearea);
		int hunan = 0;
		while (!((ShengFenPO) provinces.getAdapter().getItem(hunan)).getName().contains("湖南")) {
			hunan++;
		}
		clickItem(provinces, hunan);
		assertTrue(visible(a, R.id.ll_vehiclearea));
		// Back closes the open city panel and returns true instead of finishing the screen.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(visible(a, R.id.ll_vehiclearea));
		assertFalse(a.isFinishing());
		clickItem(provinces, hunan);
		ListView cities = a.findViewById(R.id.lvVehiclearea_2);
		int changsha = 0;
		while (!((ShiPO) cities.getAdapter().getItem(changsha)).getName().contains("长沙")) {
			changsha++;
		}
		clickItem(cities, changsha);
		assertEquals(5, shadowOf(a).getResultCode());
		assertTrue(shadowOf(a).getResultIntent().getStringExtra("shiname").contains("长沙"));

		AddVehicleAreaActivity b = Robolectric.buildActivity(AddVehicleAreaActivity.class).setup().get();
		click(b, R.id.rl_city);
		// Tapping rl_city returns the located city under dingwei with code 6.
		assertEquals(6, shadowOf(b).getResultCode());
		assertEquals(SmApplication.city, shadowOf(b).getResultIntent().getStringExtra("dingwei"));
	}

	@Test
	public void updateVehicleChangesTheCityThenDeletesTheCar() throws Exception {
		CarVO car = car("湘A88888");
		UpdateVehicleActivity a = Robolectric.buildActivity(UpdateVehicleActivity.class,
				new Intent().putExtra("carvo", car)).setup().get();
		// The hints show the stored frame and plate tail.
		assertEquals("888888", String.valueOf(((EditText) a.findViewById(R.id.et_frame)).getHint()));
		assertEquals("A88888", String.valueOf(((EditText) a.findViewById(R.id.et_plate)).getHint()));
		SimpleDateFormat day = new SimpleDateFormat("yyyy年MM月dd日");
		assertEquals(day.format(car.getRegdate()), text(a, R.id.et_reg_time));
		((TextView) a.findViewById(R.id.et_lice_time)).setText("2020年05月06日"); // as the date picker leaves it
		click(a, R.id.tv_province);
		// The plate cannot be changed, so tapping the province only shows a toast.
		assertEquals("不能修改车辆牌照！", ShadowToast.getTextOfLatestToast());
		click(a, R.id.ll_area);
		shadowOf(a).receiveResult(next(a), 5, new Intent().putExtra("shiname", "株洲"));
		// Saving waits for the 株洲 rules so the engine field is no longer required.
		waitFor("株洲 rules", () -> !visible(a, R.id.ll_engine));
		click(a, R.id.bt_determine);
		waitForToast("修改车辆成功");
		// Both update and delete finish with code 102.
		assertEquals(102, shadowOf(a).getResultCode());
		assertEquals("株洲", car("湘A88888").getCity());
		assertEquals("2020年05月06日", day.format(car("湘A88888").getLicenseDate()));
		click(a, R.id.ll_area);
		shadowOf(a).receiveResult(next(a), 5, new Intent().putExtra("shiname", "湘潭"));// the whole frame number, an engine number again
		waitFor("湘潭 rules", () -> visible(a, R.id.ll_engine));
		EditText frame = a.findViewById(R.id.et_frame);
		frame.setText("LSVAU2180N2123456");
		// The 湘潭 rules accept a full 17-character frame number.
		assertEquals(17, frame.length());

		// b is built from the earlier CarVO, so the delete targets the same car.
		UpdateVehicleActivity b = Robolectric.buildActivity(UpdateVehicleActivity.class,
				new Intent().putExtra("carvo", car)).setup().get();
		click(b, R.id.bt_delete);
		// Confirms the delete dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_save).performClick();
		waitForToast("删除车辆成功");
		assertEquals(102, shadowOf(b).getResultCode());
		assertFalse(post("car/list", "userId=1001").contains("湘A88888"));
	}
}
