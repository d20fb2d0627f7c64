/*
 * Binds a list of message objects to rows showing title, content and creation time, reusing row
 * views through a holder stored in each row's tag.
 */
package com.telnorel.smartcar.user.adapter;

import java.text.SimpleDateFormat;
import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnorel.smartcar.R;
import com.telnorel.smartcar.user.model.UserNewsVo;

/**
 * 我的消息列表
 */
public class UserNewsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<UserNewsVo> news;

	public UserNewsAdapter(Context context, List<UserNewsVo> news) {
		this.inflater = LayoutInflater.from(context);
		this.news = news;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows instead of failing.
		return news == null ? 0 : news.size();
	}

	@Override
	public Object getItem(int position) {
		return news.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its three TextViews are looked up once and kept in the tag.
		// Recycled rows take them back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_usernews_item, null);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
			holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserNewsVo vo = news.get(position);
		holder.titleText.setText(vo.getTitle());
		holder.contentText.setText(vo.getContent());
		if (vo.getCreatetime() != null) {
			// Minute precision on a 24-hour clock, with zero-padded month, day, hour and minute.
			holder.timeText.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(vo.getCreatetime()));
		}
		return convertView;
	}

	private class ViewHolder {
		TextView titleText;
		TextView contentText;
		TextView timeText;
	}
}
