/*
 * Wraps the platform date dialog. One Calendar is shared between parsing the initial text and
 * recording picks, so a later showFor on the same object opens at the last picked date.
 */
package com.telnorel.smartcar.view;

import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择框：初始为传入的日期文字（如“2014年8月23日 17:44”），选定后以“yyyy年MM月dd日”写入输入框
 */
public class DatePickerDialog {

	private final Context context;
	private final Calendar calendar = Calendar.getInstance();

	public DatePickerDialog(Context context, String initDate) {
		this.context = context;
		if (initDate != null) {
			// Parsing from position 0 reads only the leading date, so trailing time text is
			// ignored. If no date can be read, the calendar keeps the current date.
			Date date = new SimpleDateFormat("yyyy年M月d日").parse(initDate.trim(), new ParsePosition(0));
			if (date != null) {
				calendar.setTime(date);
			}
		}
	}

	public android.app.DatePickerDialog showFor(final TextView textView) {
		android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(context,
				new android.app.DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {
						// month is 0-based like Calendar's, and the time of day is left as it was.
						calendar.set(year, month, day);
						textView.setText(new SimpleDateFormat("yyyy年MM月dd日").format(calendar.getTime()));
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();
		return dialog;
	}
}
