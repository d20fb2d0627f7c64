/*
 * Drives the flow for handling a car's violations one screen at a time under Robolectric. Each
 * test builds a screen from an Intent it assembles itself, works its views, and checks the Intent
 * that screen starts next, so no test depends on an earlier screen having run. The helpers car,
 * chosen and order read the car 湘A12345, its violations that can be handled online, and a saved
 * order from the server through the inherited post helper. orderIntent bundles these with the
 * money extras that the later screens read.
 */
package com.telnorel.smartcar.carkeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.carkeeper.vo.HelpDoVO;
import com.telnorel.smartcar.carkeeper.vo.MyCarVO;
import com.telnorel.smartcar.carkeeper.vo.Orders;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.tool.photo.PhotoAlbumActivity;
import com.telnorel.smartcar.user.UserTestBase;

/** Choose a car, pick violations, confirm with coupons, pay with Alipay, upload licences, waiting. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CarKeeperTest extends UserTestBase {

	/**
	 * Fetches user 1001's car list again on every call, so a test always sees the server's current
	 * data for the plate.
	 */
	private MyCarVO car(String plate) throws Exception {
		String data = JsonParser.parseObject(post("HelpDo/myCarlist", "userId", "1001")).getString("data");
		for (MyCarVO c : new JsonParser<MyCarVO>(MyCarVO.class).parseList(data)) {
			if (plate.equals(c.getPlatecode())) {
				return c;
			}
		}
		// Throws AssertionError with the plate, so a missing seeded car fails here with a clear
		// message rather than later as a null.
		throw new AssertionError(plate);
	}

	/** The two violations of 湘A12345 that can be handled online (100 + 150 yuan fine, 20 yuan fee each). */
	private ArrayList<HelpDoVO> chosen() throws Exception {
		String list = JsonParser.parseObject(post("HelpDo/helpDoList", "plateCode", "湘A12345")).getString("canProcess");
		// Copied into an ArrayList so that putExtra takes it as a Serializable extra.
		return new ArrayList<HelpDoVO>(new JsonParser<HelpDoVO>(HelpDoVO.class).parseList(list));
	}

	/** An unpaid order for both, fine coupon 10 and fee coupon 5 taken off: 275 yuan to pay. */
	private Orders order() throws Exception {
		// The illegals JSON holds fines of 100 and 150 and fees of 20 each, so OrderTotal is 250 +
		// 40 = 290.
		String body = post("HelpDo/SaveOrders", "username", "1001", "carNumber", "湘A12345", "carEngine", "E12345", "carCode", "123456",
				"illegals", "[{\"illegalId\":\"12\",\"fine\":\"100\",\"fee\":\"20\"},{\"illegalId\":\"13\",\"fine\":\"150\",\"fee\":\"20\"}]",
				"OrderTotal", "290", "preOrderTotal", "275");
		return new JsonParser<Orders>(Orders.class).parseBean(JsonParser.parseObject(body).getString("Order"));
	}

	/**
	 * The screen is chosen by class name in the app package, so one Intent shape serves the pay,
	 * upload and waiting screens. drvflag 99 is a marker that the pay test expects to find
	 * unchanged on the upload screen.
	 */
	private Intent orderIntent(Class<?> screen, ArrayList<HelpDoVO> chosen, Orders order) {
		return new Intent().setClassName("com.telnorel.smartcar", screen.getName()).putExtra("orders", order).putExtra("plate", "湘A12345")
				.putExtra("money", 275).putExtra("fine", 250).putExtra("service", 40).putExtra("jinjuan", 10).putExtra("fuwu", 5)
				.putExtra("copyList", chosen).putExtra("drvflag", 99);
	}

	@Test
	public void chooseACarToHandle() {
		MyVehicleActivity a = Robolectric.buildActivity(MyVehicleActivity.class).setup().get();
		ListView cars = a.findViewById(R.id.lv_my_vehicle);
		// The adapter appears only when the async list answer arrives, so the test waits for it to
		// hold both cars.
		waitFor("cars", () -> cars.getAdapter() != null && cars.getAdapter().getCount() == 2);
		assertEquals("湘A12345", text(cars.getAdapter().getView(0, null, cars), R.id.tv_licenseplate));
		// A null convertView makes getView inflate a new row, and the test reads its texts from
		// that row.
		assertEquals("2条未处理违章可在线处理", text(cars.getAdapter().getView(0, null, cars), R.id.tv_number));
		clickItem(cars, 0);
		assertEquals("湘A12345", ((MyCarVO) next(a, VehiclePayListActivity.class).getSerializableExtra("carvo")).getPlatecode());
	}

	@Test
	public void pickTheViolationsToHandle() throws Exception {
		// Passes the server's own car, so the screen queries with the real engine and frame codes.
		Intent in = new Intent().putExtra("carvo", car("湘A12345"));
		VehiclePayListActivity a = Robolectric.buildActivity(VehiclePayListActivity.class, in).setup().get();
		waitFor("violations", () -> a.adapter != null);
		assertEquals(2, a.firstListView.getAdapter().getCount());
		assertEquals(1, a.secondListView.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			a.firstListView.getAdapter().getView(i, null, a.firstListView).findViewById(R.id.ll_checkbox).performClick();
			// Idles the main looper after each tick so the posted total updates run before the
			// next click and before the totals are read.
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		assertTrue(visible(a, R.id.ll_check));
		// 100 + 150 = 250 in fines, and 20 + 20 = 40 in service fees.
		assertEquals("250", text(a, R.id.tv_totalfine));
		assertEquals("40", text(a, R.id.tv_totalservice));
		click(a, R.id.bt_handle);
		Intent pay = next(a, IllegalPaymentActivity.class);
		assertEquals(2, ((ArrayList<?>) pay.getSerializableExtra("copyList")).size());
		assertEquals("250", pay.getStringExtra("totalfine"));
		assertEquals("E12345", pay.getStringExtra("engine"));
	}

	@Test
	public void aCarWithNothingToHandleSaysSo() throws Exception {
		MyCarVO none = car("湘A88888");
		// Only the plate changes, so the request stays well formed but asks about a car with
		// nothing to handle.
		none.setPlatecode("湘A77777");
		Robolectric.buildActivity(VehiclePayListActivity.class, new Intent().putExtra("carvo", none)).setup();
		waitForToast("暂无可代办违章！");
	}

	@Test
	public void confirmTheOrderWithCouponsTakenOffOnce() throws Exception {
		Intent in = new Intent().putExtra("copyList", chosen()).putExtra("totalfine", "250").putExtra("tv_totalservice", "40")
				.putExtra("tv_plate", "湘A12345").putExtra("engine", "E12345").putExtra("frame", "123456");
		IllegalPaymentActivity a = Robolectric.buildActivity(IllegalPaymentActivity.class, in).setup().get();
		// 250 + 40 = 290 before any coupon is applied.
		assertEquals("290", text(a, R.id.tv_money));
		click(a, R.id.rl_coupons);
		Intent pick = next(a, CouponsActivity.class);
		// The coupon screen is built from the exact Intent the confirm screen started, so it sees
		// the same extras.
		CouponsActivity coupons = Robolectric.buildActivity(CouponsActivity.class, pick).setup().get();
		waitFor("fine coupons", () -> coupons.couponList.getAdapter() != null);
		assertEquals(1, coupons.couponList.getAdapter().getCount());
		clickItem(coupons.couponList, 0);
		// Result code 12 is the fine-coupon answer that the confirm screen handles.
		assertEquals(12, shadowOf(coupons).getResultCode());
		Intent coupon = shadowOf(coupons).getResultIntent();
		shadowOf(a).receiveResult(pick, 12, coupon);
		shadowOf(a).receiveResult(pick, 12, coupon);// picked again: still taken off once
		// Code 13 carries the fee coupon of 5. The total becomes 290 - 10 - 5 = 275, because the
		// fine coupon is counted once even though it was delivered twice.
		shadowOf(a).receiveResult(pick, 13, new Intent().putExtra("money", 5));
		assertEquals("275", text(a, R.id.tv_money));
		click(a, R.id.bt_submit);
		// The next screen starts only after the save answer arrives, so the toast is awaited
		// before the Intent is read.
		waitForToast("提交成功！！");
		Intent pay = next(a, OnlinePayActivity.class);
		Orders order = (Orders) pay.getSerializableExtra("orders");
		assertEquals("290", order.getOrdertotal());
		assertEquals("275", order.getPreordertotal());
		assertEquals(10, pay.getIntExtra("jinjuan", 0));
	}

	@Test
	public void payOnlineUnpaidThenPaid() throws Exception {
		OnlinePayActivity a = Robolectric.buildActivity(OnlinePayActivity.class, orderIntent(OnlinePayActivity.class, chosen(), order())).setup().get();
		assertEquals("￥275", text(a, R.id.tv_money));
		click(a, R.id.bt_pay);
		// Paying with no method chosen only shows a toast.
		waitForToast("请选择支付方式");
		click(a, R.id.ll_zhifubao);
		click(a, R.id.bt_pay);
		waitForToast("支付失败");// the stand-in answers unpaid
		// An unpaid answer starts no screen.
		assertEquals(null, shadowOf(a).peekNextStartedActivity());
		// Switches the payment answer to paid. The finally block switches it back so later tests
		// see an unpaid answer again.
		PayTask.setPaidForTest(true);
		try {
			click(a, R.id.bt_pay);
			waitFor("documents screen", () -> shadowOf(a).peekNextStartedActivity() != null);
		} finally {
			PayTask.setPaidForTest(false);
		}
		Intent upload = next(a, UploadDocumentsActivity.class);
		assertEquals(99, upload.getIntExtra("drvflag", 0));
		// The upload screen receives the same order, matched here by its id.
		assertEquals(a.order.getId(), ((Orders) upload.getSerializableExtra("orders")).getId());
		UploadDocumentsActivity u = open(UploadDocumentsActivity.class, upload); // 行驶证 on file: its hint goes, the album stays
		assertFalse(visible(u, R.id.textview_upload1));
		assertTrue(visible(u, R.id.album_text));
		click(u, R.id.layout_upload2);
		click(u, R.id.album_text);
		next(u, PhotoAlbumActivity.class);
	}

	@Test
	public void uploadTheVehicleLicenceAndGoOn() throws Exception {
		UploadDocumentsActivity a = Robolectric.buildActivity(UploadDocumentsActivity.class,
				orderIntent(UploadDocumentsActivity.class, chosen(), order())).setup().get();
		waitForToast("获取成功！");
		assertTrue(visible(a, R.id.layout_upload2));// a violation with points: the driving licence is needed too
		// Tapping the first upload area sets photoFile, the file the camera result handler reads.
		click(a, R.id.layout_upload1);
		File photo = (File) field(a, "photoFile");
		photo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// Writes a real 40x30 PNG to that file so the result handler has an image to upload.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		a.onActivityResult(102, Activity.RESULT_OK, null);// the camera saved the photo
		waitForToast("行驶证上传成功！");
		click(a, R.id.next);
		Intent waiting = next(a, WaitingForActivity.class);
		// The fine of 250 from orderIntent is passed on to the waiting screen.
		assertEquals(250, waiting.getIntExtra("fine", 0));
		assertNotNull(waiting.getSerializableExtra("orders"));
	}

	@Test
	public void waitingScreenShowsTheOrder() throws Exception {
		ArrayList<HelpDoVO> chosen = chosen();
		Orders order = order();
		WaitingForActivity a = Robolectric.buildActivity(WaitingForActivity.class, orderIntent(WaitingForActivity.class, chosen, order)).setup().get();
		assertEquals("￥275", text(a, R.id.money_text));
		// The jinjuan extra of 10 is shown as a deduction.
		assertEquals("-10", text(a, R.id.jinjuan_text));
		assertEquals(order.getId() + "", text(a, R.id.text_order));
		assertEquals("订单含2条违章(湘A12345)", text(a, R.id.text_illegel_title));
		assertEquals(2, ((ListView) a.findViewById(R.id.mlv_view)).getAdapter().getCount());
	}

	/**
	 * getDeclaredField finds only fields declared on the object's own class, not inherited ones,
	 * and otherwise throws NoSuchFieldException.
	 */
	private static Object field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
