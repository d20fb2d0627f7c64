/*
 * Shows a fixed array of address strings with one TextView per row. The array index serves as the
 * item id and the string itself as the item.
 */
package com.telnorel.smartcar.video.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnorel.smartcar.R;

public class RoadDetailAdapter extends BaseAdapter {
	
	private Context context;
	private String[] addresses;
	  
	public RoadDetailAdapter(Context context,String[] addresses){
		this.context = context;
		this.addresses = addresses;
	}

	@Override
	public int getCount() {
		// The count follows the array length, and the array is kept by reference, so changes to
		// its elements show on the next refresh.
		return addresses.length;
	}

	@Override
	public Object getItem(int position) {
		return addresses[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RoadHolder holder;
		// The first use inflates the row and caches its TextView in the tag; later calls with a
		// recycled row read the holder back instead of searching the view again.
		if (null == convertView){
			holder = new RoadHolder();
			convertView = View.inflate(context, R.layout.roadrealtimedetail_item, null);
			holder.address = (TextView) convertView.findViewById(R.id.tv_address);
			convertView.setTag(holder);
		}else{
			holder = (RoadHolder) convertView.getTag();
		}
			
		String address = addresses[position];
		holder.address.setText(address);
			
		return convertView;
	}
	
	private class RoadHolder{
		
		TextView address;
		
	}
	
}
