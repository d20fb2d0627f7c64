/*
 * Covers the violation hot-spot map, a car's violation list and detail screens, sharing a
 * violation, and the captcha step for a plate with no stored record. tapMap turns a latitude and
 * longitude into a point on the map view and sends a single ACTION_UP there. showSpot repeats that
 * tap inside waitFor until the spot panel shows the expected count. illegal reads one open
 * violation of 湘A12345 from the server, so the detail and share screens get the same object that
 * the list passes on.
 */
package com.telnorel.smartcar.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.check.vo.CarIllegals;
import com.telnorel.smartcar.check.vo.CarVO;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.user.IllegalLookDownDetailsActivity;

/** Violation hot-spot map, a vehicle's violation list, violation detail, share my violation. */
@RunWith(RobolectricTestRunner.class)
public class ViolationTest extends CheckTestBase {

	/** Taps the map where the stand-in projects the point. */
	static void tapMap(MapView map, double lat, double lng) {
		// The projection depends on the current camera, so the point moves after moveCamera.
		Point p = map.getMap().getProjection().toScreenLocation(new LatLng(lat, lng));
		// No ACTION_DOWN is sent, the down time equals the event time, and metaState is 0.
		map.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, p.x, p.y, 0));
	}

	/** Centres the hot-spot map on a spot and taps it until the panel's count view shows the spot's count. */
	private static void showSpot(IllegalGaoFaActivity a, double lat, double lng, int countView, String count) {
		MapView map = a.findViewById(R.id.mv_map);
		// Centring at zoom 18 puts the spot in the middle of the view before tapping.
		map.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 18));
		waitFor("spot of count " + count, () -> {
			tapMap(map, lat, lng);
			return count.equals(text(a, countView));
		});
	}

	private CarIllegals illegal(int id) throws Exception {
		// Only the illegals2 array of the answer is read.
		String body = post("illegals/find", "userId=1001&plateCode=湘A12345&frameCode=123456&engineCode=E12345&city=长沙&flag=0");
		List<CarIllegals> open = new JsonParser<CarIllegals>(CarIllegals.class).parseList(JsonParser.parseObject(body).getString("illegals2"));
		for (CarIllegals i : open) {
			if (i.getId() == id) {
				return i;
			}
		}
		throw new AssertionError("no violation " + id);
	}

	@Test
	public void hotSpotMapShowsASpotAndSharesIt() {
		// Clears tempImage. The no-data test sets it to 岳阳 and resets it in a finally block, so
		// the two tests do not affect each other.
		SmApplication.tempImage = "";
		locatedAt(28.1962, 112.9855);
		ActivityController<IllegalGaoFaActivity> screen = Robolectric.buildActivity(IllegalGaoFaActivity.class).setup();
		IllegalGaoFaActivity a = screen.get();
		waitFor("hot spots", () -> a.illegalDetails != null);
		assertEquals(3, a.illegalDetails.size());
		waitFor("spot panel", () -> {// 用户头像标记就绪后点击才生效
			tapMap(a.findViewById(R.id.mv_map), 28.1962, 112.9855);
			return !text(a, R.id.tv_address).isEmpty(); // the panel's layout shows it from the start
		});
		assertTrue(visible(a, R.id.ll_illegalcontent));
		assertEquals("五一大道与芙蓉路交叉口", text(a, R.id.tv_address));
		assertEquals("356", text(a, R.id.tv_count));
		// A spot of degree 5 shows its fifth star.
		assertTrue(visible(a, R.id.iv_xx5));

		click(a, R.id.iv_share); // opened in 高发 mode: no mode button pressed
		Intent share = next(a);
		assertEquals(NearShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("高发违章点", share.getStringExtra("type"));
		assertEquals("五一大道与芙蓉路交叉口", share.getStringExtra("loacation"));
		assertEquals(28.1962, share.getDoubleExtra("lat", 0), 1e-6);
		// The shared degree matches the five stars shown.
		assertEquals(5, share.getIntExtra("degree", 0));
		showSpot(a, 28.17, 113.001, R.id.tv_count, "120");
		assertFalse(visible(a, R.id.iv_xx4)); // a 3-star spot after a 5-star one

		// Switches to ticket spots, which replaces the list with two entries.
		click(a, R.id.iv_neartietiao);
		waitFor("ticket spots", () -> a.illegalDetails.size() == 2);
		assertEquals("解放西路酒吧街", a.illegalDetails.get(0).getLocation());
		showSpot(a, 28.195, 112.974, R.id.tv_tietiaocount, "210");
		assertTrue(visible(a, R.id.iv_ttxx4));
		showSpot(a, 28.193, 112.97, R.id.tv_tietiaocount, "90");
		assertFalse(visible(a, R.id.iv_ttxx4)); // a 3-star ticket spot after a 4-star one
		// Keeps the shown list so that a reload can be detected by reference, since resume assigns
		// a new list.
		List<?> shown = a.illegalDetails;
		screen.pause().resume(); // back from sharing a ticket spot
		waitFor("spots again", () -> a.illegalDetails != shown);
		// After resume the map still shows ticket spots.
		assertEquals("解放西路酒吧街", a.illegalDetails.get(0).getLocation());
	}

	@Test
	public void hotSpotMapOfACityWithoutDataSaysSo() {
		SmApplication.tempImage = "岳阳";
		try {
			Robolectric.buildActivity(IllegalGaoFaActivity.class).setup();
			waitForToast("该城市暂无数据");
		} finally {
			SmApplication.tempImage = "";
		}
	}

	@Test
	public void violationListSplitsRecordsFromHandledAndOpensOne() throws Exception {
		IllegalListActivity a = Robolectric.buildActivity(IllegalListActivity.class,
				new Intent().putExtra("carvo", car("湘A12345"))).setup().get();
		ListView records = a.findViewById(R.id.lv_illegal);
		ListView handled = a.findViewById(R.id.lv_illegal2);
		waitFor("violations", () -> records.getAdapter() != null);
		assertEquals(3, records.getAdapter().getCount());
		// Three records and one handled violation.
		assertEquals(1, handled.getAdapter().getCount());
		assertEquals("湘A12345", text(a, R.id.tv_plate));
		clickItem(records, 1);
		Intent detail = next(a);
		assertEquals(IllegalListDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("违反禁止标线指示", ((CarIllegals) detail.getSerializableExtra("CarIllegals")).getItem());
		// The car's picture path is passed on to the detail screen.
		assertEquals("car/lavida.png", detail.getStringExtra("pic"));
		clickItem(handled, 0);
		assertEquals("超速行驶", ((CarIllegals) next(a).getSerializableExtra("CarIllegals")).getItem());
	}

	@Test
	public void violationListWithAWrongEngineNumberFails() throws Exception {
		CarVO car = car("湘A12345");
		// A wrong engine code makes the query fail with a toast.
		car.setEnginecode("E99999");
		Robolectric.buildActivity(IllegalListActivity.class, new Intent().putExtra("carvo", car)).setup();
		waitForToast("查询失败！");
	}

	@Test
	public void violationDetailCountsDriversAtThePlaceAndShares() throws Exception {
		IllegalListDetailsActivity a = Robolectric.buildActivity(IllegalListDetailsActivity.class, new Intent()
				.putExtra("CarIllegals", illegal(11)).putExtra("modelName", "朗逸").putExtra("pic", "car/lavida.png"))
				.setup().get();
		// The place is shown with the city 长沙市 in front.
		assertEquals("长沙市五一大道与芙蓉路交叉口", text(a, R.id.tv_place));
		assertEquals("200元", text(a, R.id.tv_money));
		assertEquals("扣6分", text(a, R.id.tv_scores));
		assertEquals("未处理", text(a, R.id.tv_state));
		ViewPager photos = a.findViewById(R.id.vp_pager);
		assertEquals(2, photos.getAdapter().getCount());
		// The number of drivers at the place loads asynchronously, and the photo below does too.
		waitFor("count", () -> "已经有356".equals(text(a, R.id.tv_count2)));
		waitFor("photo", () -> ((ImageView) a.pagerViews.get(1)).getDrawable() != null);
		click(a, R.id.iv_share);
		Intent share = next(a);
		assertEquals(MyIllegaShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(356, share.getIntExtra("coutn", 0));
		assertEquals("朗逸", share.getStringExtra("modelName"));
		click(a, R.id.rl_woyaotuchao);
		assertEquals(IllegalLookDownDetailsActivity.class.getName(), next(a).getComponent().getClassName());

		IllegalListDetailsActivity b = Robolectric.buildActivity(IllegalListDetailsActivity.class,
				new Intent().putExtra("CarIllegals", illegal(13))).setup().get();
		// Violation 13 carries no points.
		assertEquals("没有扣分", text(b, R.id.tv_scores));
	}

	@Test
	public void shareMyViolationFillsTheCardAndSendsToWeChat() throws Exception {
		app.nickName = "测试车主";
		MyIllegaShareActivity a = Robolectric.buildActivity(MyIllegaShareActivity.class, new Intent()
				.putExtra("CarIllegals", illegal(11)).putExtra("modelName", "朗逸").putExtra("coutn", 356)
				.putExtra("pic", "car/lavida.png")).setup().get();
		assertEquals("湘A12345", text(a, R.id.tv_plate));
		assertEquals("朗逸", text(a, R.id.tv_models));
		assertEquals("测试车主", text(a, R.id.tv_name));
		// The text is built from the place, the violation item and the count.
		assertEquals("您在长沙市五一大道与芙蓉路交叉口,闯红灯,356个人在这里违章", text(a, R.id.et_content));
		click(a, R.id.share_weixin_linearlayout);
		// Each WeChat share logs a webpage request under WXAPI, so the friend-circle share below
		// makes the count 2.
		waitFor("WeChat request", () -> ShadowLog.getLogsForTag("WXAPI").stream().anyMatch(l -> l.msg.contains("webpage")));
		waitFor("card pictures", () -> ((ImageView) a.findViewById(R.id.iv_mapimage)).getDrawable() != null);
		click(a, R.id.share_friend_linearlayout); // 朋友圈: a picture of the card
		waitFor("朋友圈 request", () -> ShadowLog.getLogsForTag("WXAPI").stream().filter(l -> l.msg.contains("webpage")).count() == 2);
		click(a, R.id.iv_share);
		assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
	}

	@Test
	public void hunanPlateWithoutRecordGoesThroughThePoliceCaptcha() throws Exception {
		CarVO car = car("湘A12345");
		// Swaps in a Hunan plate with no stored record, which makes the screen open the captcha
		// popup.
		car.setPlatecode("湘A00001");
		IllegalListActivity a = Robolectric.buildActivity(IllegalListActivity.class, new Intent().putExtra("carvo", car))
				.setup().get();
		waitFor("captcha popup", () -> a.illegalAdapter.isShowing());
		ImageView captcha = a.illegalAdapter.getContentView().findViewById(R.id.pop_imageview);
		waitFor("captcha picture", () -> captcha.getDrawable() != null);
		EditText code = a.illegalAdapter.getContentView().findViewById(R.id.edit_text);
		// The code 12 is refused with a toast, and 2468 then succeeds and closes the popup.
		code.setText("12");
		a.illegalAdapter.getContentView().findViewById(R.id.ok).performClick();
		waitForToast("抓取数据失败");
		code.setText("2468");
		a.illegalAdapter.getContentView().findViewById(R.id.ok).performClick();
		waitForToast("成功！");
		assertFalse(a.illegalAdapter.isShowing());
	}
}
