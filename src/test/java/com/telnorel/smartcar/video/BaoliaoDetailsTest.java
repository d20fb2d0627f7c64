/*
 * Checks the report detail screens. BaoliaoDetailsActivity2 pages through a list of RoadListVO
 * passed in a Bundle, and each page fills in its data once its fragment is shown. The older
 * BaoliaoDetailsActivity loads one report by id and shows its comments over the picture. Pages are
 * found by the tag that FragmentPagerAdapter gives each fragment, keyed on id_viewpager and the
 * page position.
 */
package com.telnorel.smartcar.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.telnorel.smartcar.R;
import com.telnorel.smartcar.main.vo.RoadListVO;

/** The report detail pager (BaoliaoDetailsActivity2 with its fragments) and the old detail screen with comments. */
@RunWith(RobolectricTestRunner.class)
public class BaoliaoDetailsTest extends VideoTestBase {

	/**
	 * Builds a report of type 1 with the given id, author, text and coordinates; every other field
	 * keeps its default.
	 */
	private static RoadListVO report(String id, String user, String info, String lat, String lng) {
		RoadListVO vo = new RoadListVO();
		vo.setId(id);
		vo.setUserName(user);
		vo.setInfo(info);
		vo.setType("1");
		vo.setLat(lat);
		vo.setLng(lng);
		return vo;
	}

	private static View page(BaoliaoDetailsActivity2 a, int position) {
		// android:switcher:<viewId>:<position> is the tag FragmentPagerAdapter assigns. Only pages
		// already created have a fragment; for any other page findFragmentByTag returns null and
		// getView throws.
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.id_viewpager + ":" + position).getView();
	}

	@Test
	public void pagerOpensAtTheGivenReportAndLoadsEachPage() {
		RoadListVO three = report("3", "王师傅", "湘江路施工，请绕行", "28.201", "112.965");
		three.setSoundUrl("sound/3.mp3");
		List<RoadListVO> list = Arrays.asList(report("1", "测试车主", "五一大道堵车严重", "28.196", "112.985"), three);
		Bundle data = new Bundle();
		data.putSerializable("roadList", (Serializable) list);
		// id is the position the pager opens at, here 1, which holds report 3.
		data.putInt("id", 1);
		data.putInt("item", 10000);
		BaoliaoDetailsActivity2 a = open(BaoliaoDetailsActivity2.class,
				new Intent(app, BaoliaoDetailsActivity2.class).putExtra("roadListvo", data));
		ViewPager pager = (ViewPager) a.findViewById(R.id.id_viewpager);
		assertEquals(1, pager.getCurrentItem());
		View third = page(a, 1);
		assertEquals("湘江路施工，请绕行", text(third, R.id.tv_info));
		// Only the report with a sound url gets a duration, and it appears after the page is
		// shown.
		waitForText(third, R.id.tv_seconds, "  6'");
		assertTrue(text(third, R.id.tv_describe).startsWith("恭喜王师傅"));

		// Moving to page 0 and idling creates that fragment, which then loads comments, traffic
		// and the flower count.
		pager.setCurrentItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		View first = page(a, 0);
		waitForText(first, R.id.tv_comment_count, "评论(2)");
		waitFor("traffic", () -> !"".equals(text(first, R.id.tv_speed)));
		waitForText(first, R.id.tv_flowers, "2");
		// The first flower raises the count from 2 to 3. A second tap is refused with a toast at
		// once, without a server round trip being awaited.
		click(first.findViewById(R.id.tv_flowers));
		waitForToast("送花成功");
		assertEquals("3", text(first, R.id.tv_flowers));
		click(first.findViewById(R.id.tv_flowers));
		assertEquals("您已经送过花了", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void oldDetailScreenShowsCommentsAsDanmakuAndSendsOne() {
		// The old screen receives only the report id, as a string extra.
		BaoliaoDetailsActivity a = open(BaoliaoDetailsActivity.class, new Intent(app, BaoliaoDetailsActivity.class).putExtra("id", "1"));
		View root = a.getWindow().getDecorView();
		waitForText(root, R.id.tv_message, "留言(2)");
		waitForText(root, R.id.tv_name, "测试车主");
		assertEquals("五一大道堵车严重", text(root, R.id.tv_info));
		// rl_tanmu holds one view for the picture plus one per comment, which is 3 for two
		// comments.
		assertEquals(3, ((ViewGroup) a.findViewById(R.id.rl_tanmu)).getChildCount()); // the picture and two comments

		click(a.findViewById(R.id.bt_send)); // nothing typed: the server refuses it
		waitForToast("发送失败");
		((EditText) a.findViewById(R.id.et_content)).setText("已经通了");
		click(a.findViewById(R.id.bt_send));
		// A sent comment raises the count to 3 and clears the input.
		waitForText(root, R.id.tv_message, "留言(3)");
		assertEquals("", text(root, R.id.et_content));

		// The address opens the map screen with the report's latitude as a string extra; only its
		// prefix is compared.
		click(a.findViewById(R.id.tv_address));
		Intent map = next(a);
		assertEquals(BaoliaoDetailsMapActivity.class.getName(), map.getComponent().getClassName());
		assertTrue(map.getStringExtra("lat").startsWith("28.196"));
	}
}
