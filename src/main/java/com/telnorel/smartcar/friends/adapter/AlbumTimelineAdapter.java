/*
 * Shows a list of album groups: each row gets the group's time as text and a nested GridView
 * holding that group's albums. The grid is fed by a new AlbumAdapter built for each bind. The
 * Handler and type passed to the constructor are handed unchanged to every nested adapter.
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
import com.telnorel.smartcar.friends.vo.AlbumVO;
import com.telnorel.smartcar.friends.vo.AlbumlistVO;

import java.util.List;

public class AlbumTimelineAdapter extends BaseAdapter {
	private List<AlbumVO> albums;
	private Context context;
	Handler handler;
	private int type = 0;
	public AlbumTimelineAdapter(Context context, List<AlbumVO> albums,Handler handler,int type) {
		this.albums = albums;
		this.context = context;
		this.handler = handler;
		this.type = type;
	}

	@Override
	public int getCount() {
		return albums.size();
	}

	@Override
	public Object getItem(int position) {
		return albums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.android_baoliao_list, null);
			
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.gridView = (GridView) convertView.findViewById(R.id.listview_item_gridview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Concatenating with an empty string turns the time value into a String, so the text
		// overload of setText is used.
		holder.timeView.setText(albums.get(position).getTime()+"");
		

		// findViewById returns null if the inflated layout has no view with that id; in that case
		// the row shows only the time.
		if (holder.gridView != null) {
			List<AlbumlistVO> useralbumlist = albums.get(position).getUseralbumlist();
			// A fresh nested adapter is built on every bind, recycled rows included, so the grid
			// always reflects this position's album list.
			AlbumAdapter albumAdapter = new AlbumAdapter(context, useralbumlist, handler,type);
			holder.gridView.setAdapter(albumAdapter);
		} 
		
		
		
		return convertView;
	}
	
	
	private class ViewHolder {
		TextView timeView;
		GridView gridView;
	}
}
