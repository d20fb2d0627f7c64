/*
 * Lets the user pick a push time window as a start time and an end time, using an hour wheel and a
 * minute wheel that edit whichever of the two labels is selected. The labels hold the state
 * themselves: each reads as a prefix character followed by HH:MM. parseTime splits that text back
 * into hour and minute, and the wheel listeners rebuild the text from those parts. selectedTab
 * decides which label the wheels drive, and switching tabs recolours the two rows and moves the
 * wheels to that label's time. Confirming stores both labels in the push_time preferences, which
 * are read back on the next launch.
 */
package com.telnorel.smartcar.more;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.tool.wheel.WheelChangedListener;
import com.telnorel.smartcar.tool.wheel.WheelView;
import com.telnorel.smartcar.tool.wheel.adapters.ArrayWheelAdapter;

public class MoreSetupPustTimeActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView backButton;

	private ImageView okButton;

	private LinearLayout startLayout;

	private TextView startText;

	private String[] hours = null;

	private String[] minutes = null;

	private LinearLayout endLayout;

	private TextView endText;

	private WheelView hourWheel;

	private WheelView minuteWheel;

	/**
	 * Which label the wheels edit: 0 is the start row and 1 is the end row. It must be set before
	 * setWheelTime, because moving the wheels fires the change listeners, and those write into the
	 * label this field selects.
	 */
	private int selectedTab = 0;

	// 初始化控件
	private void initWheels() {
		hourWheel = (WheelView) findViewById(R.id.wheelView_Hour);
		// 添加change事件
		hourWheel.setOnWheelChangedListener(new WheelChangedListener() {
			// Replaces only the hour part and takes the minute back out of the current label text.
			// For example, index 7 on a start label reading 从08:30 gives 从07:30.
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (selectedTab == 0) {
					String arr[] = parseTime(startText.getText().toString());
					startText.setText("从" + hours[newValue] + ":" + arr[1]);
				} else {
					String arr[] = parseTime(endText.getText().toString());
					endText.setText("至" + hours[newValue] + ":" + arr[1]);
				}
			}
		});
		hourWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, hours));

		minuteWheel = (WheelView) findViewById(R.id.wheelView_Minute);
		minuteWheel.setOnWheelChangedListener(new WheelChangedListener() {
			// Mirror of the hour listener: it keeps the label's hour and swaps in
			// minutes[newValue]. For example, index 5 turns 至22:00 into 至22:05.
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (selectedTab == 0) {
					String arr[] = parseTime(startText.getText().toString());
					startText.setText("从" + arr[0] + ":" + minutes[newValue]);
				} else {
					String arr[] = parseTime(endText.getText().toString());
					endText.setText("至" + arr[0] + ":" + minutes[newValue]);
				}
			}
		});
		minuteWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, minutes));
	}

	/**
	 * Fills the wheel captions with two-digit strings in one pass over 0..59. For example, i=5
	 * gives 05 in both arrays and i=15 gives 15 in both. Values of i above 23 go only into
	 * minutes, so hours keeps 24 entries and each wheel index equals its numeric value.
	 */
	private void initTimeData() {
		hours = new String[24];
		minutes = new String[60];
		for (int i = 0; i <= 59; i++) {
			if (i <= 9) {
				hours[i] = "0" + i;
				minutes[i] = "0" + i;
			} else if (i <= 23) {
				hours[i] = i + "";
				minutes[i] = i + "";
			} else {
				minutes[i] = i + "";
			}
		}
	}

	private void initViews() {
		// backButton
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		// ok
		okButton = (ImageView) findViewById(R.id.iv_ok);
		okButton.setOnClickListener(this);
		// tab
		startLayout = (LinearLayout) findViewById(R.id.start_layout);
		startText = (TextView) findViewById(R.id.start_text);
		endLayout = (LinearLayout) findViewById(R.id.end_layout);
		endText = (TextView) findViewById(R.id.end_text);
		// 显示已保存的推送时间段
		SharedPreferences prefs = getSharedPreferences("push_time", MODE_PRIVATE);
		startText.setText(prefs.getString("start", startText.getText().toString()));
		endText.setText(prefs.getString("end", endText.getText().toString()));
		startLayout.setOnClickListener(this);
		endLayout.setOnClickListener(this);
		startLayout.setBackgroundColor(getResources().getColor(
				R.color.my_background_D8));
		startText.setTextColor(getResources().getColor(
				R.color.tab_bottom_select1));
		endLayout.setBackgroundColor(Color.WHITE);
		endText.setTextColor(getResources().getColor(R.color.my_textview_color4a));
		// The start row is the one selected when the screen opens, so the wheels begin at the
		// start time.
		selectedTab = 0;
		String arr[] = parseTime(startText.getText().toString());
		setWheelTime(arr);
	}

	/**
	 * Positions both wheels from an {hour, minute} pair. The parsed numbers are used directly as
	 * wheel indexes, which works because hours and minutes are laid out with index equal to value.
	 * A part that is not a number throws NumberFormatException.
	 */
	public void setWheelTime(String time[]) {
		int hour = Integer.parseInt(time[0]);
		int minute = Integer.parseInt(time[1]);
		hourWheel.setCurrentItem(hour, true);
		minuteWheel.setCurrentItem(minute, true);
	}

	/**
	 * Text shorter than six characters or without a colon yields {00, 00}. Otherwise the first
	 * character (the 从 or 至 prefix) is dropped and the rest is split on the colon, so 从08:30
	 * becomes {08, 30}.
	 */
	public String[] parseTime(String str) {
		if (str == null || str.length() < 6 || !str.contains(":")) {
			return new String[] { "00", "00" };
		} else {
			String[] arr = str.substring(1).split(":");
			return arr;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		// commit writes synchronously, so both values are stored before the toast shows and the
		// screen finishes.
		case R.id.iv_ok:
			// 保存推送时间段
			getSharedPreferences("push_time", MODE_PRIVATE).edit()
					.putString("start", startText.getText().toString())
					.putString("end", endText.getText().toString()).commit();
			Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
			finish();
			break;
		case R.id.start_layout:
			// Selecting the row that is already active does nothing. Otherwise the colours swap
			// and selectedTab is updated before the wheels move, so the listener writes into this
			// row's label.
			if (selectedTab != 0) {
				startLayout.setBackgroundColor(getResources().getColor(
						R.color.my_background_D8));
				startText.setTextColor(getResources().getColor(
						R.color.tab_bottom_select1));
				endLayout.setBackgroundColor(Color.WHITE);
				endText.setTextColor(getResources().getColor(
						R.color.my_textview_color4a));
				selectedTab = 0;
				String arr[] = parseTime(startText.getText().toString());
				setWheelTime(arr);
			}
			break;
		case R.id.end_layout:
			// Same as the start row, with the roles of the two rows swapped.
			if (selectedTab != 1) {
				endLayout.setBackgroundColor(getResources().getColor(
						R.color.my_background_D8));
				endText.setTextColor(getResources().getColor(
						R.color.tab_bottom_select1));
				startLayout.setBackgroundColor(Color.WHITE);
				startText.setTextColor(getResources().getColor(
						R.color.my_textview_color4a));
				selectedTab = 1;
				String arr[] = parseTime(endText.getText().toString());
				setWheelTime(arr);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here. The arrays must exist before initWheels builds adapters from them,
		// and the wheels must exist before initViews calls setWheelTime.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_setup_time);
		initTimeData();
		initWheels();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with StatService.onResume in onResume, so the statistics library sees when this
		// page is visible.
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
