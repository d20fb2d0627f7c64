/*
 * Lists TiankongVO groups as rows, each with a year-and-month heading and a GridView of that
 * group's TiankonginfoVO entries. Every bind creates a fresh BaoliaoListAdapter for the row's grid
 * and passes it this adapter's Handler, selected index and title unchanged. Those three values are
 * set only in the constructor, so they stay the same for the adapter's whole life. Rows are
 * recycled through a ViewHolder on the view tag.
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
import com.telnorel.smartcar.friends.vo.TiankongVO;
import com.telnorel.smartcar.friends.vo.TiankonginfoVO;

import java.util.List;

public class TiankongAdapter extends BaseAdapter
{
	private Context context;
	private List<TiankongVO> tiankongList;
	Handler handler;
	/**
	 * Read here only to forward it to each row's grid adapter.
	 */
	private int selectedIndex = 0;
	private String title;

	public TiankongAdapter(Context context, List<TiankongVO> tiankongList,
			Handler handler, int selectedIndex,String title)
	{
		this.context = context;
		this.tiankongList = tiankongList;
		this.handler = handler;
		this.selectedIndex = selectedIndex;
		this.title = title;
	}

	@Override
	public int getCount()
	{

		return tiankongList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return tiankongList.get(position);
	}

	@Override
	public long getItemId(int position)
	{

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.android_baoliao_list,
					null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.gridView = (GridView) convertView
					.findViewById(R.id.listview_item_gridview);

			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// The first four characters hold the year, the last two the month
		String dates = tiankongList.get(position).getDates();

		// dates must have at least four characters or substring throws. With exactly four, the
		// month is characters 2–3, which overlap the year.
		String year = dates.substring(0, 4);
		String month = dates.substring(dates.length() - 2, dates.length());

		holder.nameView.setText(year + "年" + month + "月");
		// findViewById returns null when the layout lacks the grid id, and then only the heading
		// is shown.
		if (holder.gridView != null)
		{

			List<TiankonginfoVO> infoList = tiankongList.get(position)
					.getInfoList();

			// A new adapter is built on every bind, recycled rows included, so the grid shows this
			// position's infoList rather than the list of the row it was recycled from.
			BaoliaoListAdapter adapter = new BaoliaoListAdapter(context,
					infoList, handler, selectedIndex,title);
			holder.gridView.setAdapter(adapter);
		}

		return convertView;
	}

	private class ViewHolder
	{
		TextView nameView;
		GridView gridView;
	}
}
