/*
 * Lists cities by name using the cv_addvehiclearea_item row layout with its image hidden, and
 * reuses rows through a holder kept in each view's tag. The city list arrives only through
 * setCities. That call must come before the list widget first calls getCount, because the
 * constructor does not create a list.
 */
package com.telnorel.smartcar.check.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnorel.smartcar.R;
import com.telnorel.smartcar.check.vo.ShiPO;

import java.util.List;

public class CityListAdapter extends BaseAdapter {
		
		private List<ShiPO> cities;      
		
		public List<ShiPO> getCities() {
		
			return cities;
			}
		
		/**
		 * Stores the given list reference as it is. Nothing here refreshes the view.
		 */
		public void setCities(List<ShiPO> cities) {
			this.cities = cities;
		}
		Context context;
		
		public CityListAdapter(Context context) {
			this.context = context;
		}
		
		@Override
		public int getCount() {
			return cities.size();
		}
		
		@Override
		public Object getItem(int position) {
			return cities.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CityViewHolder holder=null;
			if (convertView==null) {
				holder=new CityViewHolder();
				convertView=View.inflate(context, R.layout.cv_addvehiclearea_item, null);
				holder.nameView=(TextView) convertView.findViewById(R.id.tv_shengfen);
				  holder.imageView=(ImageView) convertView.findViewById(R.id.iv_image);
				convertView.setTag(holder);
			}else {
				holder=(CityViewHolder) convertView.getTag();
			}
			
			holder.nameView.setText(cities.get(position).getName());  
            // The image is hidden on every bind, so a recycled row never shows it.
            holder.imageView.setVisibility(View.GONE); 
			
			return convertView;
		}
		
		private class CityViewHolder{
			TextView nameView;
			ImageView imageView;
		}
		
}
