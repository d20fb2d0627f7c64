/*
 * Robolectric tests of the live road-condition map: report markers and clusters, road-photo
 * markers, the spoken road report, the advert dialog and the chat room. openMap() stores a
 * position and address in the LocationService preferences before the activity starts. tap() turns
 * a lat/lng into screen pixels through the map's own projection, sends an ACTION_UP there and
 * returns whatever Intent next() reports, so markers are hit by coordinates rather than by view.
 * Markers appear only after their data loads, so tests retry a tap inside waitFor until it opens
 * something.
 */
package com.telnorel.smartcar.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alvevik.cardstack.CardStack;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.main.UrlActivity;
import com.telnorel.smartcar.main.vo.RoadListVO;
import com.telnorel.smartcar.model.RoadRealtimePic;

/** The live road-condition map (ArActivity): report and road-photo markers, the advert, the spoken report, the chat room. */
@RunWith(RobolectricTestRunner.class)
public class LiveMapTest extends VideoTestBase {

	/** Opened the way MainActivity does, with the last location the location service saved (五一大道). */
	private ArActivity openMap() {
		// commit() writes synchronously, so the values are in place before the activity reads
		// them; gaodeAddress holds the address as a JSON string.
		app.getSharedPreferences("LocationService", Context.MODE_PRIVATE).edit().putString("latitude", "28.196")
				.putString("longtitude", "112.985")
				.putString("gaodeAddress", "{\"poiname\":\"五一广场\",\"cityname\":\"长沙\",\"latitude\":28.196,\"longtitude\":112.985}")
				.commit();
		return open(ArActivity.class, new Intent(app, ArActivity.class));
	}

	/** Taps the map where the point is; the screen the tap opens, or null. */
	private static Intent tap(ArActivity a, double lat, double lng) {
		MapView map = (MapView) a.findViewById(R.id.map);
		// The projection uses the current camera, so the tap follows any zoom made before it.
		Point p = map.getMap().getProjection().toScreenLocation(new LatLng(lat, lng));
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x, p.y, 0));
		return next(a);
	}

	@Test
	public void reportMarkerOpensTheDetailPagerAtThatReport() throws Exception {
		ArActivity a = openMap();
		Intent[] opened = new Intent[1];
		// The assignment inside the lambda keeps the Intent from the first tap that opens
		// something.
		waitFor("report markers", () -> (opened[0] = tap(a, 28.201, 112.965)) != null); // report 3, 王师傅
		assertEquals(BaoliaoDetailsActivity2.class.getName(), opened[0].getComponent().getClassName());
		Bundle data = opened[0].getBundleExtra("roadListvo");
		List<RoadListVO> list = (List<RoadListVO>) data.getSerializable("roadList");
		assertEquals("3", list.get(data.getInt("id")).getId());
		// id is a position in roadList, not a report id: with reports ordered nearest first,
		// report 3 sits at index 2.
		assertEquals(2, data.getInt("id")); // nearest first: 1, 2, 3, 4
		assertEquals("湘江路施工，请绕行", list.get(2).getInfo());

		// zoomed out the reports make one cluster: a card stack, nearest first; tapping the top card opens it
		((MapView) a.findViewById(R.id.map)).getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(28.196, 112.985), 12));
		shadowOf(Looper.getMainLooper()).idle();
		// A cluster tap opens no screen and shows the card stack instead.
		assertNull(tap(a, 28.196, 112.985));
		assertEquals(View.VISIBLE, a.findViewById(R.id.card_layout).getVisibility());
		CardStack cards = (CardStack) a.findViewById(R.id.cardContainer);
		// The top card is the CardStack's last child.
		assertEquals("测试车主", text(cards.getChildAt(cards.getChildCount() - 1), R.id.tvUserName));
		long t = SystemClock.uptimeMillis();
		cards.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		cards.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
		// A down and up at one point taps the top card, which opens the pager at index 0, the
		// nearest report.
		assertEquals(0, next(a).getBundleExtra("roadListvo").getInt("id"));

		a.findViewById(R.id.iv_lukuang).performClick(); // spoken road report
		// The icon hides while the report is spoken and comes back when it ends, with the voice
		// animation hidden again.
		assertEquals(View.GONE, a.findViewById(R.id.iv_lukuang).getVisibility());
		waitFor("report spoken", () -> a.findViewById(R.id.iv_lukuang).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.voice_animation).getVisibility());

		click(a.findViewById(R.id.iv_tab_baoliao)); // a report posted as BaoliaoAcriviry does: the map reloads, each report once
		Intent posting = next(a, BaoliaoAcriviry.class);
		// The report is posted straight to the server with its info URL-encoded; result code 106
		// then makes the map reload.
		post("roadCondition/addMessage", "userId=1002&info=%E6%8B%A5%E5%A0%B5&lat=28.18&lng=112.99&speed=15");
		shadowOf(a).receiveResult(posting, 106, new Intent());
		((MapView) a.findViewById(R.id.map)).getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(28.201, 112.965), 17));
		List<?>[] pages = new List<?>[1];
		waitFor("the new report", () -> {
			Intent i = tap(a, 28.201, 112.965);
			// Retries until the pager list no longer holds the 4 old reports, then expects exactly
			// 5, so the reload must not add any report twice.
			return i != null && (pages[0] = (List<?>) i.getBundleExtra("roadListvo").getSerializable("roadList")).size() != 4;
		});
		assertEquals(5, pages[0].size());
	}

	@Test
	public void withoutASavedAddressReportsReloadAndTheMapCentresOnTheLocation() {
		app.getSharedPreferences("LocationService", Context.MODE_PRIVATE).edit().putString("latitude", "28.196")
				.putString("longtitude", "112.985").commit(); // located, the address not looked up yet
		ArActivity a = open(ArActivity.class, new Intent(app, ArActivity.class));
		click(a.findViewById(R.id.iv_tab_baoliao));
		shadowOf(a).receiveResult(next(a, BaoliaoAcriviry.class), 106, new Intent());
		MapView map = (MapView) a.findViewById(R.id.map);
		map.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(28.0, 113.0), 17));
		// The camera is moved away first; onPosition(null) must bring it back to the saved
		// latitude 28.196 even with no address stored.
		a.onPosition(null);
		assertEquals(28.196, map.getMap().getCameraPosition().target.latitude, 1e-6);
	}

	@Test
	public void roadPhotoMarkerOpensThePhotoPagerWithTheTrafficAround() {
		ArActivity a = openMap();
		a.onRoadRealtimePic(null);
		Intent[] opened = new Intent[1];
		waitFor("photo markers", () -> {
			// onRoadRealtimePic is called again on every retry until a photo marker at the
			// junction can be tapped.
			a.onRoadRealtimePic(null);
			return (opened[0] = tap(a, 28.188, 112.986)) != null; // 芙蓉中路人民路口
		});
		assertEquals(RoadRealtimeDetailActivity.class.getName(), opened[0].getComponent().getClassName());
		Bundle data = opened[0].getBundleExtra("roadRealtimePicDatavo");
		// As with reports, id is an index into the list; the photo at that index has id 2.
		assertEquals("2", ((List<RoadRealtimePic>) data.getSerializable("roadRealtimePicData")).get(data.getInt("id")).id);

		RoadRealtimeDetailActivity pager = open(RoadRealtimeDetailActivity.class, opened[0]);
		// A FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, so this
		// finds the page for the tapped photo.
		View page = pager.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.id_viewpager + ":" + data.getInt("id")).getView();
		assertEquals("芙蓉中路人民路口", text(page, R.id.tv_address));
		// The nearby traffic text loads after the page, hence the wait before checking it is
		// non-empty.
		waitFor("traffic around", () -> page.findViewById(R.id.ll_description1).getVisibility() == View.VISIBLE);
		assertTrue(text(page, R.id.tv_description1).length() > 0);
	}

	@Test
	public void advertOpensItsPageAndChatRoomOpensTheConversation() {
		ArActivity a = openMap();
		waitFor("advert", () -> ShadowDialog.getLatestDialog() != null);
		Dialog ad = ShadowDialog.getLatestDialog();
		// Clicking the advert image closes the dialog, opens UrlActivity and leaves the advert
		// page URL in SmApplication.y.
		click(ad.findViewById(R.id.iv_iamgeview));
		assertTrue(!ad.isShowing());
		assertEquals(UrlActivity.class.getName(), next(a).getComponent().getClassName());
		assertEquals(stub.baseUrl() + "/adver/ar.html", SmApplication.y);

		click(a.findViewById(R.id.ll_duliao));
		Intent[] chat = new Intent[1];
		waitFor("chat room", () -> (chat[0] = next(a)) != null);
		// The chat room is opened by a URI whose path contains chatroom and whose targetId query
		// is non-empty.
		assertTrue(chat[0].getData().toString(), chat[0].getData().getPath().toLowerCase().contains("chatroom"));
		assertTrue(chat[0].getData().getQueryParameter("targetId").length() > 0);
	}
}
