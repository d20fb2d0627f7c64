/*
 * Binds a list of BaoliaoVO groups to rows, each with a year-and-month heading and a nested
 * GridView. getView reuses row views through a holder kept in the view tag. It builds the heading
 * from the group's date string and hands the group's RoadListVO list to a new
 * RoadConditionAdapter. The handler, mode, label and flag are not used here; they are passed
 * unchanged to each nested adapter.
 */
package com.telnorel.smartcar.friends.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.telnorel.smartcar.R;
import com.telnorel.smartcar.friends.vo.BaoliaoVO;
import com.telnorel.smartcar.main.vo.RoadListVO;

import java.util.List;

public class BaoliaoAdapter extends BaseAdapter {
	private List<BaoliaoVO> items;
	private Context context;
	Handler handler;
	private int mode = 0;
	private String label;
	private int flag;
	public BaoliaoAdapter(Context context,
			List<BaoliaoVO> items, Handler handler
			, int mode, String label, int flag) {
		this.items = items;
		this.context = context;
		this.handler = handler;
		this.mode = mode;
		this.label = label;
		this.flag = flag;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaoliaoViewHolder holder;
		// Views are inflated and looked up only when no recycled row is given; otherwise the
		// holder stored in the tag is reused.
		if (convertView == null) {
			holder = new BaoliaoViewHolder();
			convertView = View.inflate(context, R.layout.android_baoliao_list,null);
			holder.nameView = ((TextView)convertView.findViewById(R.id.tv_name));
			holder.gridView = ((GridView)convertView.findViewById(R.id.listview_item_gridview));
			convertView.setTag(holder);
		} else {
			holder = (BaoliaoViewHolder)convertView.getTag();
		}
		// The heading takes the first four characters as the year and the last two as the month; a
		// string shorter than four characters makes substring throw.
		String month = items.get(position).getDates();
		String date = month.substring(0, 4);
		String time = month.substring(month.length() - 2, month.length());
		String dates = date+"年"+time+"月";
		holder.nameView.setText(dates);
		if (holder.gridView != null) {
			List<RoadListVO> infoList = items.get(position).getInfoList();
			// A new nested adapter is built on every bind, so a recycled row's grid is always
			// replaced with the current group's items.
			RoadConditionAdapter adapter = new RoadConditionAdapter(context, infoList, handler, mode
					,label, flag);
			holder.gridView.setAdapter(adapter);
		}
		return convertView;
	}

	private class BaoliaoViewHolder {
		TextView nameView;
		GridView gridView;

	}
}
