/*
 * Checks the vehicle screens and their neighbours in the user centre: choosing a default car, the
 * my-vehicles hub and the screens it links to, the two order lists, valid and expired vouchers,
 * and the message list. Rows are read by building each adapter view afresh and reading a child
 * TextView, so each assertion sees what the adapter renders at that moment. After the default car
 * changes, rows are found by plate, so the checks still hold if the list is reordered.
 */
package com.telnorel.smartcar.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telnorel.smartcar.R;
import com.telnorel.smartcar.check.IllegalListActivity;
import com.telnorel.smartcar.check.vo.CarVO;

/** Vehicle list and default car, my vehicles hub, orders, vouchers, messages. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UserCarsTest extends UserTestBase {

	/**
	 * Renders row position with a null convertView and returns the text of the view with that id
	 * inside it. It throws ClassCastException if that view is not a TextView.
	 */
	private static String itemText(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/**
	 * Searches the current rows in order for the plate in user_card and returns its position. If
	 * the plate is missing, the test fails with an AssertionError carrying the plate, not with an
	 * index error.
	 */
	private static int at(ListView cars, String plate) {
		for (int i = 0; i < cars.getAdapter().getCount(); i++) {
			if (plate.equals(itemText(cars, i, R.id.user_card))) {
				return i;
			}
		}
		throw new AssertionError(plate);
	}

	@Test
	public void setTheDefaultCar() {
		UserCarActivity a = Robolectric.buildActivity(UserCarActivity.class).setup().get();
		ListView cars = a.findViewById(R.id.listview);
		waitFor("cars", () -> cars.getAdapter() != null && cars.getAdapter().getCount() == 2);
		// The first row starts out as the default car, shown by its tv_type label, while the other
		// row offers to become the default.
		assertEquals("默认车辆", itemText(cars, 0, R.id.tv_type));
		assertEquals("设为默认车辆", itemText(cars, 1, R.id.tv_type));
		// ll_check on row 1 makes that car the default, and idling the main looper lets its click
		// handling run.
		cars.getAdapter().getView(1, null, cars).findViewById(R.id.ll_check).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		waitForToast("设置成功！");
		// After the toast the list reloads: the newly chosen car must read as the default, and the
		// old default must go back to offering itself.
		waitFor("湘A88888 as default", () -> "默认车辆".equals(itemText(cars, at(cars, "湘A88888"), R.id.tv_type)));
		assertEquals("设为默认车辆", itemText(cars, at(cars, "湘A12345"), R.id.tv_type));
		// Clicking a car's row opens the violation list with that car as the carvo extra.
		clickItem(cars, at(cars, "湘A88888"));
		assertEquals("湘A88888", ((CarVO) next(a, IllegalListActivity.class).getSerializableExtra("carvo")).getPlatecode());
	}

	@Test
	public void myVehiclesHubListsCarsAndLinks() {
		UserCarListActivity a = Robolectric.buildActivity(UserCarListActivity.class).setup().get();
		ListView cars = a.findViewById(R.id.listview);
		waitFor("cars", () -> cars.getAdapter() != null && cars.getAdapter().getCount() == 2);
		assertEquals("湘A12345", itemText(cars, 0, R.id.user_card));
		// next is called after each click, so each check sees the screen that particular click
		// started.
		click(a, R.id.user_license);
		next(a, UserCertificatesActivity.class);
		click(a, R.id.ll_user_vouchers);
		next(a, UserVouchersActivity.class);
		click(a, R.id.my_illegal_linear);
		next(a, IllegalLookDownListActivity.class);
	}

	@Test
	public void ordersSwitchBetweenTheTwoLists() {
		UserOrderformActivity a = Robolectric.buildActivity(UserOrderformActivity.class).setup().get();
		// Tapping the service tab shows its list and hides the payment list.
		click(a, R.id.ll_service);
		assertTrue(visible(a, R.id.ll_servicelist));
		assertEquals(View.GONE, a.findViewById(R.id.ll_paylist).getVisibility());
	}

	@Test
	public void vouchersValidAndExpired() {
		UserVouchersActivity a = Robolectric.buildActivity(UserVouchersActivity.class).setup().get();
		ListView valid = a.findViewById(R.id.lv_voucher);
		// Only the adapter is awaited here, so its count of two must already hold once the adapter
		// is set.
		waitFor("vouchers", () -> valid.getAdapter() != null);
		assertEquals(2, valid.getAdapter().getCount());
		assertEquals("￥10", itemText(valid, 0, R.id.tv_money));
		// The expired tab shows a second list, which is read right away without waiting.
		click(a, R.id.ll_overduevoucher);
		assertTrue(visible(a, R.id.ll_overduevouchelist));
		ListView expired = a.findViewById(R.id.lv_overduevouche);
		assertEquals("￥20", itemText(expired, 0, R.id.tv_money));
	}

	@Test
	public void messagesNewestFirst() {
		UsernNewsActivity a = Robolectric.buildActivity(UsernNewsActivity.class).setup().get();
		ListView list = a.findViewById(R.id.my_listview);
		// Three messages are expected: row 0 is a violation reminder and row 2 is the version
		// notice, in newest-first order.
		waitFor("messages", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		assertEquals("违章提醒", itemText(list, 0, R.id.tv_title));
		assertEquals("智行车新版本上线啦", itemText(list, 2, R.id.tv_content));
	}
}
