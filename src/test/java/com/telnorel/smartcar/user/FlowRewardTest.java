/*
 * Covers the traffic reward screens: the overview with balance and limits, the withdrawal screen
 * that receives the balance in the flownum extra, the reward and withdrawal history charts, and
 * the per-day detail screen that both charts open. The history screens pass the chosen day to the
 * detail screen as time, type and flow extras, with type 1 for rewards and 2 for withdrawals. The
 * day-detail test builds those same extras by hand. Expected day strings are computed from the
 * current clock, so the server data is expected to be dated relative to today.
 */
package com.telnorel.smartcar.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnorel.smartcar.R;

/** Reward overview, withdraw flow, reward history, withdrawal history, a day's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FlowRewardTest extends UserTestBase {

	/**
	 * Formats the day that lies the given number of whole 24-hour periods before now, as
	 * yyyy-MM-dd in the default time zone; for example, 3 gives today's date minus three days. The
	 * long literal keeps days * 86400000 from overflowing int, which would happen from 25 days on.
	 */
	private static String daysAgo(int days) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - days * 86400000L));
	}

	/** Taps a bar of the history chart. */
	private static void tapBar(AdapterView<?> chart, int position) {
		// Builds the bar's row view with a null convertView and clicks its ll_click child. Idling
		// the main looper afterwards lets the chosen day's text update before the caller reads it.
		chart.getAdapter().getView(position, null, chart).findViewById(R.id.ll_click).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void rewardOverviewLeadsToWithdrawing() {
		UserRewardActivity a = Robolectric.buildActivity(UserRewardActivity.class).setup().get();
		// The balance is filled in only after the data loads, so the test waits for it. The
		// flownum extra checked below must equal this balance of 120.
		waitFor("balance", () -> "120 M".equals(text(a, R.id.tv_balance)));
		assertEquals("200 /M", text(a, R.id.tv_max));
		assertEquals("80 /M", text(a, R.id.tv_already));
		click(a, R.id.ll_extraction_flow);
		// The withdrawal screen is started asynchronously, so the test waits until a started
		// activity exists before taking it.
		waitFor("withdraw screen", () -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(120, next(a, UserExtractionFlowActivity.class).getIntExtra("flownum", 0));
		click(a, R.id.tv_reward);
		next(a, UserHistoryRewardActivity.class);
	}

	@Test
	public void withdrawFlowToTheBoundPhone() {
		Intent in = new Intent().putExtra("flownum", 120);
		UserExtractionFlowActivity a = Robolectric.buildActivity(UserExtractionFlowActivity.class, in).setup().get();
		// The quota labels appear only once loaded; with a balance of 120, tv_300 must read 90M.
		waitFor("quotas", () -> "90M".equals(text(a, R.id.tv_300)));
		// Confirming before choosing a quota must give the no-selection toast.
		click(a, R.id.tv_determine);
		waitForToast("您还没有选着提取额度！");
		click(a, R.id.tv_300);
		click(a, R.id.tv_determine);
		// The success toast names the amount and the phone set in UserTestBase. The return panel
		// then shows that phone.
		waitForToast("已提取90M流量到13800001001");
		assertTrue(visible(a, R.id.ll_return));
		assertEquals("13800001001", text(a, R.id.tv_phone));
	}

	@Test
	public void rewardHistoryShowsDaysAndOpensOne() {
		UserHistoryRewardActivity a = Robolectric.buildActivity(UserHistoryRewardActivity.class).setup().get();
		AdapterView<?> chart = a.findViewById(R.id.horizontal_listview);
		// Two day bars are expected. Bar 0 is yesterday, with 10M, and bar 1 is three days ago.
		waitFor("days", () -> chart.getAdapter() != null && chart.getAdapter().getCount() == 2);
		tapBar(chart, 0);
		assertEquals("10M", text(a, R.id.tv_day));// two rewards of 5M yesterday
		tapBar(chart, 1);
		// tv_details opens the day of the bar tapped last, so its extras match bar 1 and not bar
		// 0.
		click(a, R.id.tv_details);
		Intent day = next(a, UserDayDetailsActivity.class);
		assertEquals(daysAgo(3), day.getStringExtra("time"));
		assertEquals(1, day.getIntExtra("type", 0));
		assertEquals(10, day.getIntExtra("flow", 0));
	}

	@Test
	public void withdrawalHistoryShowsDays() {
		UserExtractionActivity a = Robolectric.buildActivity(UserExtractionActivity.class).setup().get();
		AdapterView<?> chart = a.findViewById(R.id.horizontal_listview);
		waitFor("days", () -> chart.getAdapter() != null && chart.getAdapter().getCount() == 2);
		// Bar 1 of the withdrawal chart is six days ago with 50M, and its detail intent carries
		// type 2.
		tapBar(chart, 1);
		assertEquals("50M", text(a, R.id.tv_day));
		click(a, R.id.tv_details);
		Intent day = next(a, UserDayDetailsActivity.class);
		assertEquals(2, day.getIntExtra("type", 0));
		assertEquals(daysAgo(6), day.getStringExtra("time"));
	}

	@Test
	public void aDayOfRewardsAndOfWithdrawals() {
		// The detail screen takes the day, kind and total from extras and loads its rows itself.
		// tv_flow echoes the flow extra with a space before the unit.
		Intent in = new Intent().putExtra("time", daysAgo(1)).putExtra("type", 1).putExtra("flow", 10);
		UserDayDetailsActivity a = Robolectric.buildActivity(UserDayDetailsActivity.class, in).setup().get();
		ListView list = a.findViewById(R.id.lv_listview);
		waitFor("rewards", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("10 M", text(a, R.id.tv_flow));
		assertEquals("5M", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_reward)).getText().toString());

		in = new Intent().putExtra("time", daysAgo(2)).putExtra("type", 2).putExtra("flow", 30);
		UserDayDetailsActivity w = Robolectric.buildActivity(UserDayDetailsActivity.class, in).setup().get();
		ListView wl = w.findViewById(R.id.lv_listview);
		waitFor("withdrawals", () -> wl.getAdapter() != null && wl.getAdapter().getCount() == 1);
		assertEquals("当天提取流量", text(w, R.id.tv_content));
		assertEquals("提取到13800001001", ((TextView) wl.getAdapter().getView(0, null, wl).findViewById(R.id.tv_balance)).getText().toString());
	}
}
