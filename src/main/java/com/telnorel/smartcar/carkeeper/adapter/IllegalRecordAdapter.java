/*
 * Shows HelpDoVO records in its own row layout: points and amount each with a unit suffix, then
 * the address, item text and date. Unlike the two HelpDo adapters, it shows no service fee, no
 * check image and no time of day. Row views are inflated once and reused through a holder kept in
 * the tag.
 */
package com.telnorel.smartcar.carkeeper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnorel.smartcar.R;
import com.telnorel.smartcar.carkeeper.vo.HelpDoVO;

import java.text.SimpleDateFormat;
import java.util.List;

public class IllegalRecordAdapter extends BaseAdapter {
	Context context;
	public List<HelpDoVO> records;

	public IllegalRecordAdapter(Context context, List<HelpDoVO> records) {
		this.context = context;
		this.records = records;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed, not the record.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IllegalRecordViewHolder holder;
		if (convertView == null) {
			holder = new IllegalRecordViewHolder();
			convertView = View.inflate(context,
					R.layout.activity_waitiong_for_list_item, null);
			holder.pointsText = (TextView) convertView
					.findViewById(R.id.text_illegel_points);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.text_illegel_time);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.text_illegel_content);
			holder.addressText = (TextView) convertView
					.findViewById(R.id.text_illegel_adress);
			holder.moneyText = (TextView) convertView
					.findViewById(R.id.text_illegel_money);
			convertView.setTag(holder);
		} else {
			holder = (IllegalRecordViewHolder) convertView.getTag();
		}

		HelpDoVO record = records.get(position);
		// A null entry skips binding, so the row keeps the text its recycled view last held.
		if (record != null) {
			// A mark of 3 prints as "3" followed by a fixed unit character; the money value gets a
			// unit suffix the same way.
			holder.pointsText.setText(record.getMark() + "分");
			holder.moneyText.setText(record.getMoney() + "元");
			holder.addressText.setText(record.getAddress());
			holder.contentText.setText(record.getItem());
			// Only year, month and day are printed here, unlike the full timestamp in the HelpDo
			// adapters.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String date = sdf.format(record.getTime());
			holder.timeText.setText(date);
		}

		return convertView;
	}

	private class IllegalRecordViewHolder {
		private TextView pointsText;
		private TextView timeText;
		private TextView contentText;
		private TextView addressText;
		private TextView moneyText;
	}

}
