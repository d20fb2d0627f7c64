/*
 * Shows processed traffic-violation records from the illegallist_item layout, one row per
 * CarIllegals entry in the public records list. Each bind sets the state label to the fixed text
 * "已处理" and greys the state, points and fine views. It then fills the description, points, fine,
 * address, same-place count and a formatted time from the record. Rows are recycled through a
 * holder kept in each view's tag.
 */
package com.telnorel.smartcar.check.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.check.vo.CarIllegals;

import java.text.SimpleDateFormat;
import java.util.List;

public class HandledIllegalAdapter extends BaseAdapter {
	
		Context context;
		
		
		public List<CarIllegals> records;
		 private ImageLoader imageLoader = ImageLoader.getInstance();
		 
		
		public HandledIllegalAdapter(Context context,List<CarIllegals> records) {
			this.context = context;
			this.records = records;
		}

		@Override
		public int getCount() {
			
			return records.size();
		}

		@Override
		public Object getItem(int position) {
			
			return position;
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			HandledIllegalViewHolder holder=null;
			if (convertView == null) {
				holder = new HandledIllegalViewHolder();
				convertView = View.inflate(context, R.layout.illegallist_item,null);
				holder.detailsView = (TextView)convertView.findViewById(R.id.tv_Illegaldetails);
				holder.stateView = (TextView)convertView.findViewById(R.id.tv_state);
				holder.pointsView = (TextView)convertView.findViewById(R.id.tv_fen);
				holder.moneyView = (TextView)convertView.findViewById(R.id.tv_money);
				holder.timeView = (TextView)convertView.findViewById(R.id.tv_time);
				holder.addressView=(TextView) convertView.findViewById(R.id.tv_illegaladdress);
				holder.countView = (TextView)convertView.findViewById(R.id.tv_number);
				holder.complaintView=(TextView) convertView.findViewById(R.id.tv_tucao);
				convertView.setTag(holder);
			}else {
				holder=(HandledIllegalViewHolder) convertView.getTag();
			}
			// These settings run for every row before the record is read, so they apply even when
			// the record entry is null.
			holder.stateView.setText("已处理");
			// 颜色需从资源中取出，资源id本身不是颜色值
			int greyColor=context.getResources().getColor(R.color.my_textview_color9b);
			holder.stateView.setTextColor(greyColor);
			holder.moneyView.setTextColor(greyColor);
			holder.pointsView.setTextColor(greyColor);
			CarIllegals illegal=records.get(position);
			if (illegal != null) {
				// The definition names are used when they are non-null and not empty. Otherwise
				// getItem() supplies the description; for example, an empty names string falls
				// back to the item text.
				if (illegal.getDefinitionNames() != null &&!"".equals(illegal.getDefinitionNames())) { 
					holder.detailsView.setText(illegal.getDefinitionNames());
				}else {
					holder.detailsView.setText(illegal.getItem());  
				}
				holder.pointsView.setText("扣"+illegal.getMark()+"分");
				holder.moneyView.setText("罚款"+illegal.getMoney()+"元");
				holder.addressView.setText(illegal.getAddress());
				holder.countView.setText("同地点违章："+illegal.getPerson()+"人");
				// SimpleDateFormat.format accepts a Date or a Number of epoch milliseconds and
				// throws IllegalArgumentException for anything else, null included. A new
				// formatter is created for each row.
				SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String datetime=dateFormat.format(illegal.getTime());
				holder.timeView.setText(datetime);
				if (illegal.getPicUrl() != null&&illegal.getPicUrl().size()>0) { 
					String imagePath=(String) illegal.getPicUrl().get(0);
				}
			}
			return convertView;
		}

		/**
		 * Caches the row's text views so that lookups happen only when a row is first inflated.
		 */
		private  class HandledIllegalViewHolder{
			TextView detailsView;
			TextView stateView;
			TextView pointsView;
			TextView addressView;
			TextView moneyView;
			TextView timeView;
			TextView countView;
			TextView complaintView;
		}
		
		
	}
