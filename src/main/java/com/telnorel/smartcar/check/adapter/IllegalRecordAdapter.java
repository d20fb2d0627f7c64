/*
 * Fills illegallist_item rows from the public records list of CarIllegals, one row per position,
 * and recycles rows through a holder kept in each view's tag. Each bind writes the description,
 * points, fine, address, same-place count, complaint count and formatted time. The state text and
 * colours stay as the layout or an earlier bind set them.
 */
package com.telnorel.smartcar.check.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.check.vo.CarIllegals;

import java.text.SimpleDateFormat;
import java.util.List;

public class IllegalRecordAdapter extends BaseAdapter {
	
	
	 Context context;
	
	public List<CarIllegals> records;
	
	 private ImageLoader imageLoader = ImageLoader.getInstance();
	 
	
	public IllegalRecordAdapter(Context context,List<CarIllegals> records) {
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
		
		IllegalViewHolder holder=null;
		if (convertView == null) {
			holder = new IllegalViewHolder();
			convertView = View.inflate(context, R.layout.illegallist_item,null);
			holder.detailsView = (TextView)convertView.findViewById(R.id.tv_Illegaldetails);
			holder.stateView = (TextView)convertView.findViewById(R.id.tv_state);
			holder.addressView=(TextView) convertView.findViewById(R.id.tv_illegaladdress);
			holder.pointsView = (TextView)convertView.findViewById(R.id.tv_fen);
			holder.moneyView = (TextView)convertView.findViewById(R.id.tv_money);
			holder.timeView = (TextView)convertView.findViewById(R.id.tv_time);
			holder.countView = (TextView)convertView.findViewById(R.id.tv_number);
			holder.complaintView=(TextView) convertView.findViewById(R.id.tv_tucao);
			holder.imageView=(ImageView)convertView.findViewById(R.id.head_image);
			convertView.setTag(holder);
		}else {
			holder=(IllegalViewHolder) convertView.getTag();
		}
		CarIllegals illegal=records.get(position);
		if (illegal != null) {
			// The description comes from the definition names when they are non-null and
			// non-empty, otherwise from getItem().
			if (illegal.getDefinitionNames() != null &&!"".equals(illegal.getDefinitionNames())) {
				holder.detailsView.setText(illegal.getDefinitionNames());
			}else {
				holder.detailsView.setText(illegal.getItem());
			}
			// A missing mark or fine prints as 0: a null mark gives "扣0分" and a mark of 3 gives
			// "扣3分". The fine follows the same rule with "罚款…元".
			if (illegal.getMark() == null) {
				holder.pointsView.setText("扣"+0+"分");     
			}else {
				holder.pointsView.setText("扣"+illegal.getMark()+"分");
			}
			if (illegal.getMoney() == null) {
				holder.moneyView.setText("罚款"+0+"元");
			}else {
				holder.moneyView.setText("罚款"+illegal.getMoney()+"元");
			}
			holder.addressView.setText(illegal.getAddress());
			// Both counts are concatenated as returned, between a fixed label and "人".
			holder.countView.setText("同地点违章："+illegal.getIllegalusernum()+"人");
			holder.complaintView.setText("吐槽："+illegal.getSayMsgusernum()+"人");
			// format accepts a Date or a Number of epoch milliseconds. A null time, or a value of
			// any other type, throws IllegalArgumentException.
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
	 * Caches the row's child views, including an ImageView, so that findViewById runs only when a
	 * row is first inflated.
	 */
	private  class IllegalViewHolder{
		TextView detailsView;
		TextView stateView;
		TextView addressView;
		TextView pointsView;
		TextView moneyView;
		TextView timeView;
		TextView countView;
		TextView complaintView;
		ImageView imageView;
	}
	
	
}
