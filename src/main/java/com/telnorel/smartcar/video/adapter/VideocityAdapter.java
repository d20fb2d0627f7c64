/*
 * Lists VideocityPO cities by name in rows of the cv_addvehiclearea_item layout, with each row's
 * image hidden. The list is public and can be replaced through setItems, and getView reads it at
 * bind time.
 */
package com.telnorel.smartcar.video.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnorel.smartcar.R;
import com.telnorel.smartcar.check.vo.VideocityPO;

public class VideocityAdapter extends BaseAdapter {
	
	public java.util.List<VideocityPO> items;
	
	Context context;

	public VideocityAdapter(Context context, java.util.List<VideocityPO> items) {
		this.context = context;
		this.items = items;
	}
	
	/**
	 * Only swaps the reference and does not call notifyDataSetChanged, so visible rows change only
	 * when the list is next refreshed.
	 */
	public void setItems(java.util.List<VideocityPO> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the VideocityPO.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideocityHolder holder;
		if(convertView == null){
			holder = new VideocityHolder();
			convertView= View.inflate(context, R.layout.cv_addvehiclearea_item, null);
			holder.province = (TextView) convertView.findViewById(R.id.tv_shengfen);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
			convertView.setTag(holder);
		}else{
			holder = (VideocityHolder) convertView.getTag();
		}
		
		VideocityPO po = items.get(position);
		holder.province.setText(po.getCityname());
		// The image is hidden on every bind, whether the row is new or recycled.
		holder.image.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * 视频城市
	 */
	private class VideocityHolder{
		TextView province;
		ImageView image;
	}
}
