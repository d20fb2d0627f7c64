/*
 * Robolectric tests that drive the city-information screens against server data: a city's sky
 * photo wall and its detail page, the emergency phone book, a city's road reports, and the traffic
 * camera video lists. Each test builds the activity with the Intent extras it reads and waits with
 * waitFor for adapters that are filled asynchronously. After a click it checks the Intent that
 * next() returns. Expectations such as 长沙 having entries and 岳阳 having none rest on what the
 * server returns for those cities.
 */
package com.telnorel.smartcar.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.telnorel.smartcar.R;
import com.telnorel.smartcar.check.phone.PhoneDataStore;
import com.telnorel.smartcar.check.vo.TelephonBaoxianPO;
import com.telnorel.smartcar.friends.BaoLiaoActivity;
import com.telnorel.smartcar.main.FragmentHostActivity;
import com.telnorel.smartcar.main.fragment.VideoFragment;
import com.telnorel.smartcar.video.BaoliaoDetailsActivity2;

/** Sky photo wall and detail, emergency phone book, city road conditions, traffic camera videos. */
@RunWith(RobolectricTestRunner.class)
public class CityInfoTest extends CheckTestBase {

	@Test
	public void skyWallListsTheCityAndOpensADetail() {
		SkyActivity a = Robolectric.buildActivity(SkyActivity.class, new Intent().putExtra("cityname", "长沙"))
				.setup().get();
		GridView grid = a.findViewById(R.id.gv_view);
		// The adapter is only set once the list arrives, so the wait must come before the count
		// check or getAdapter() is still null.
		waitFor("sky wall", () -> grid.getAdapter() != null);
		assertTrue(grid.getAdapter().getCount() >= 2);
		clickItem(grid, 0);
		Intent detail = next(a);
		assertEquals(SkyDetailsActivity.class.getName(), detail.getComponent().getClassName());
		// The detail Intent carries the clicked post's id under touserid, compared here with the
		// activity's own skyList entry.
		assertEquals(a.skyList.get(0).getId(), detail.getIntExtra("touserid", 0));
		click(a, R.id.tv_edit);
		// tv_edit opens the posting screen with type 7; the road-report screen below passes 3
		// instead.
		assertEquals(7, next(a).getIntExtra("type", 0));

		SkyActivity empty = Robolectric.buildActivity(SkyActivity.class, new Intent().putExtra("cityname", "岳阳"))
				.setup().get();
		waitFor("empty wall", () -> "当前城市为发现嗮天空哦~".equals(text(empty, R.id.tv_baoliao)));
		assertTrue(visible(empty, R.id.include));
		// A scroll to y=5 on an empty wall must be handled without loading more or failing.
		scroll(empty.findViewById(R.id.bordes_scrollview), 5);// nothing to date

		// Reuses the Intent from the wall click, so this detail page shows the first 长沙 post.
		SkyDetailsActivity d = Robolectric.buildActivity(SkyDetailsActivity.class, detail).setup().get();
		waitFor("sky detail", () -> text(d, R.id.tv_wendu).endsWith("℃"));
		assertEquals("长沙", text(d, R.id.tv_address));
		// tv_headMore holds a plain number, parsed here and expected above zero.
		assertTrue(Integer.parseInt(text(d, R.id.tv_headMore)) > 0);

		SkyDetailsActivity gone = Robolectric.buildActivity(SkyDetailsActivity.class,
				new Intent().putExtra("touserid", 9999)).setup().get();// 已删除的天空
		// An id with no post leaves nothing to wait for on screen, so the test waits for the
		// loading dialog to close and then expects the temperature to stay blank.
		waitFor("reply", () -> !gone.loadingDialog.isShowing());
		assertEquals("", text(gone, R.id.tv_wendu));
	}

	@Test
	public void phoneBookDialsAndKeepsTheChosenOrder() {
		TelephoneActivity a = Robolectric.buildActivity(TelephoneActivity.class).setup().get();
		// The counts come from the screen's built-in data: 6 rescue numbers and 19 insurers.
		assertEquals(6, ((ListView) a.findViewById(R.id.mlv_jiuyuan)).getAdapter().getCount());
		ListView insurers = a.findViewById(R.id.mlv_baoxian);
		assertEquals(19, insurers.getAdapter().getCount());
		// ll_shigu fills the dial panel with 122; ll_cancel hides it before the next tap.
		click(a, R.id.ll_shigu);
		assertTrue(visible(a, R.id.ll_dial));
		assertEquals("122", text(a, R.id.tv_telephone));
		click(a, R.id.ll_cancel);
		ListView rescue = a.findViewById(R.id.mlv_jiuyuan);
		// getView builds a fresh row for position 3 and clicks its icon, standing in for a tap on
		// the fourth rescue entry.
		rescue.getAdapter().getView(3, null, rescue).findViewById(R.id.road_imageview).performClick();
		waitFor("太平洋 rescue", () -> "太平洋车险免费救援".equals(text(a.findViewById(R.id.ll_dial), R.id.tv_name)));
		assertEquals("95500", text(a, R.id.tv_telephone));// as its title 95500转9 says
		click(a, R.id.ll_cancel);

		click(a, R.id.tv_pax);// 排序
		assertEquals("完成", text(a, R.id.tv_pax));
		// In sort mode a tap on row 2's label pins that insurer to the top; the second tap hits
		// row 0, already pinned, and must leave it there.
		insurers.getAdapter().getView(2, null, insurers).findViewById(R.id.insurance_text).performClick();// 置顶
		insurers.getAdapter().getView(0, null, insurers).findViewById(R.id.insurance_text).performClick();// 已置顶
		waitFor("moved to top", () -> "太平洋汽车保险".equals(((TelephonBaoxianPO) insurers.getAdapter().getItem(0)).getName()));
		click(a, R.id.tv_pax);
		// Leaving sort mode saves the order; a new PhoneDataStore reads it back to show it was
		// stored, not only shown.
		assertEquals("太平洋汽车保险", new PhoneDataStore(a).getInsurancePhones().get(0).getName());
	}

	@Test
	public void roadConditionsOfTheCityOpenAReport() {
		TrafficDetailsActivity a = Robolectric.buildActivity(TrafficDetailsActivity.class,
				new Intent().putExtra("cityname", "长沙")).setup().get();
		GridView grid = a.findViewById(R.id.gv_view);
		waitFor("road reports", () -> grid.getAdapter() != null);
		// One cell per roadList item.
		assertEquals(a.roadList.size(), grid.getAdapter().getCount());
		clickItem(grid, 0);
		Intent report = next(a);
		assertEquals(BaoliaoDetailsActivity2.class.getName(), report.getComponent().getClassName());
		// The Bundle's id is the clicked position, 0 here, not a report id.
		assertEquals(0, report.getBundleExtra("roadListvo").getInt("id", -1));
		click(a, R.id.tv_edit);
		assertEquals(3, next(a).getIntExtra("type", 0));

		TrafficDetailsActivity empty = Robolectric.buildActivity(TrafficDetailsActivity.class,
				new Intent().putExtra("cityname", "岳阳")).setup().get();
		waitFor("no reports", () -> "当前城市为发现爆料哦~".equals(text(empty, R.id.tv_baoliao)));
		scroll(empty.findViewById(R.id.bordes_scrollview), 5);// nothing to date

		TrafficListActivity hub = Robolectric.buildActivity(TrafficListActivity.class).setup().get();
		click(hub, R.id.ll_mytraffic);
		Intent mine = next(hub);
		assertEquals(BaoLiaoActivity.class.getName(), mine.getComponent().getClassName());
		// The hub's own-traffic entry opens BaoLiaoActivity with mark 5.
		assertEquals(5, mine.getIntExtra("mark", 0));
	}

	/** Scrolls the screen's scroll view to y as the system reports it. */
	private static void scroll(View scrollView, int y) {
		// onScrollChanged is protected, so it is called by reflection with l=0, t=y, oldl=0,
		// oldt=0, as if the view had scrolled from the top down to y.
		ReflectionHelpers.callInstanceMethod(scrollView, "onScrollChanged", ClassParameter.from(int.class, 0),
				ClassParameter.from(int.class, y), ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0));
	}

	@Test
	public void trafficVideosListCitiesAndRoads() {
		VideoActivity a = Robolectric.buildActivity(VideoActivity.class).setup().get();
		ListView cities = a.findViewById(R.id.lv_videocity);
		ExpandableListView videos = a.findViewById(R.id.elv_view);
		// Cities and videos load separately, so the wait covers both adapters.
		waitFor("cities and videos", () -> cities.getAdapter() != null && videos.getExpandableListAdapter() != null);
		assertTrue(cities.getAdapter().getCount() >= 2);
		assertEquals(2, videos.getExpandableListAdapter().getGroupCount());
		assertEquals("五一大道-芙蓉路口", a.videos.get(0).getData().get(0).getVideoname());
		// Picking the second city sets tv_city at once, but its cameras reload asynchronously,
		// hence the wait on the first road's name.
		clickItem(cities, 1);
		assertEquals("株洲", text(a, R.id.tv_city));
		waitFor("株洲 cameras", () -> "株洲大道".equals(a.videos.get(0).getRoadname()));

		// The same video list hosted as VideoFragment must load the same two groups.
		FragmentHostActivity tab = Robolectric.buildActivity(FragmentHostActivity.class,
				new Intent().putExtra(FragmentHostActivity.EXTRA_FRAGMENT, VideoFragment.class.getName())).setup().get();
		ExpandableListView tabVideos = tab.findViewById(R.id.elv_view);
		waitFor("videos in the tab", () -> tabVideos.getExpandableListAdapter() != null);
		assertEquals(2, tabVideos.getExpandableListAdapter().getGroupCount());
	}
}
