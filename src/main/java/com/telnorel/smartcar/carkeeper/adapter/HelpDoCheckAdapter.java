/*
 * Lists the same records as HelpDoAdapter, with a selection toggle on each row. A parallel int
 * array sized to the record list holds 0 or 1 for each row. Tapping a row's checkbox area flips
 * that row's flag, redraws the list and sends message 101 to the Handler passed in, so the owner
 * can read getSelection. resetSelection and selectAll rebuild the array at the current list size,
 * so one of them must run after the list changes length.
 */
package com.telnorel.smartcar.carkeeper.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.carkeeper.vo.HelpDoVO;

import java.text.SimpleDateFormat;
import java.util.List;

public class HelpDoCheckAdapter extends BaseAdapter {
	// per-row selection flag: 0 or 1
	private int selection[];
	private ImageLoader imageLoader = ImageLoader.getInstance();
	Context context;
	private List<HelpDoVO> records;
	private Handler handler;

	public HelpDoCheckAdapter(Context context, List<HelpDoVO> records,
			Handler handler) {
		this.context = context;
		this.records = records;
		this.handler = handler;
		
		// Builds the selection array before any getView call, because getView indexes it by
		// position.
		this.resetSelection();
	}

	/**
	 * Returns the live array, not a copy, so writes through it change what the rows display after
	 * the next refresh.
	 */
	public int[] getSelection() {
		return selection;
	}

	public void resetSelection() {
		// Allocating a new array also resizes the flags to the current record count; for example,
		// 3 records give three zeros.
		selection = new int[records.size()];
		for (int i = 0; i < selection.length; i++) {
			selection[i] = 0;
		}
	}
	
	public void selectAll() {
		selection = new int[records.size()];
		for (int i = 0; i < selection.length; i++) {
			selection[i] = 1;
		}
	}
	
	public void refresh(){
		this.notifyDataSetChanged();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		HelpDoCheckViewHolder holder;
		if (convertView == null) {
			holder = new HelpDoCheckViewHolder();
			convertView = View.inflate(context,
					R.layout.activity_vehiclepaylist_item, null);
			holder.detailsText = (TextView) convertView
					.findViewById(R.id.tv_Illegaldetails);
			holder.addressText = (TextView) convertView
					.findViewById(R.id.tv_address);
			holder.pointsText = (TextView) convertView.findViewById(R.id.tv_fen);
			holder.moneyText = (TextView) convertView.findViewById(R.id.tv_money);
			holder.serviceFeeText = (TextView) convertView.findViewById(R.id.tv_fuwumoney);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
			holder.checkboxLayout = (LinearLayout) convertView.findViewById(R.id.ll_checkbox);
			
			holder.checkImage = (ImageView) convertView.findViewById(R.id.head_image);
			convertView.setTag(holder);
		} else {
			holder = (HelpDoCheckViewHolder) convertView.getTag();
		}
		
		// A recycled row may carry the previous row's drawable, so the image is set on every bind
		// from this row's flag.
		if (selection[position] == 0) {
			holder.checkImage
					.setBackgroundResource(R.drawable.checkyes2);
		} else {
			holder.checkImage
					.setBackgroundResource(R.drawable.checkyes1);
		}

		// The listener is replaced on every bind with one that captures this position. A recycled
		// row therefore toggles the record it now shows, not the one it showed before.
		holder.checkboxLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(selection[position] == 0){
					selection[position] = 1;
				}else{
					selection[position] = 0;
				}
				
				// notifyDataSetChanged makes every visible row rebind, which redraws the check
				// images from the updated flags.
				refresh();
				
				// tell the owner that the selection changed
				handler.sendEmptyMessage(101);
			}
		});

		HelpDoVO record = records.get(position);
		if (record != null) {
			holder.detailsText.setText(record.getItem());
			holder.moneyText.setText("￥"+record.getMoney());
			holder.detailsText.setText(record.getItem());
			holder.addressText.setText(record.getAddress());
			holder.pointsText.setText(record.getMark()+"");
			holder.serviceFeeText.setText(record.getCooperPoundge());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
			String date = sdf.format(record.getTime());
			holder.titleText.setText(date);
		}

		return convertView;
	}

	private class HelpDoCheckViewHolder {
		LinearLayout checkboxLayout;
		TextView detailsText;
		TextView addressText;
		TextView moneyText;
		TextView serviceFeeText;
		TextView pointsText;
		TextView titleText;
		ImageView checkImage;
	}

}
