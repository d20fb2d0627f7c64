/*
 * Fills a grid with one thumbnail per UserListVO, loaded from its head URL through
 * ImageUtils.loadThumbnail. The cell holds a single ImageView, which is cached in a holder on the
 * view tag for reuse.
 */
package com.telnorel.smartcar.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telnorel.smartcar.R;
import com.telnorel.smartcar.main.vo.UserListVO;
import com.telnorel.smartcar.tool.ImageUtils;

import java.util.List;

public class HomeGridAdapter extends BaseAdapter {
	public Context context;
	public List<UserListVO> users;

	public HomeGridAdapter(Context context, List<UserListVO> users) {
		super();
		this.context = context;
		this.users = users;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int i) {
		return users.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View rowview, ViewGroup parent) {
		HomeGridHolder holder;
		// A new cell is inflated only when no recycled view is passed in. Otherwise the cached
		// holder is read back from the tag.
		if (rowview == null) {
			holder = new HomeGridHolder();
			rowview = View.inflate(context, R.layout.fragment_home_gridview_item, null);
			holder.image = (ImageView) rowview.findViewById(R.id.iv_image);
			rowview.setTag(holder);
		} else {
			holder = (HomeGridHolder)rowview.getTag();
		}
		
		//刷新数据
		
		UserListVO vo = users.get(i); 
		
		// A null entry skips the load entirely.
		if (vo != null) {
			ImageUtils.loadThumbnail(vo.getHeadUrl(), holder.image);
		}
		return rowview;
	}
	private class HomeGridHolder {
		ImageView image;
	}
}
