/*
 * Lists HelpDoVO records, with each row showing the item text, address, points, amount, service
 * fee and a timestamp as its title. It inflates the same row layout as HelpDoCheckAdapter but
 * keeps no selection state, so its check image is fixed to one drawable. Views are reused through
 * a holder stored in each row's tag.
 */
package com.telnorel.smartcar.carkeeper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.carkeeper.vo.HelpDoVO;

import java.text.SimpleDateFormat;
import java.util.List;

public class HelpDoAdapter extends BaseAdapter {
	private ImageLoader imageLoader = ImageLoader.getInstance();
	Context context;
	public List<HelpDoVO> records;
	
	public HelpDoAdapter(Context context, List<HelpDoVO> records) {
		this.context = context;
		this.records = records;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed, not the HelpDoVO.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HelpDoViewHolder holder;
		if (convertView == null) {
			holder = new HelpDoViewHolder();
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
			holder.checkImage = (ImageView) convertView.findViewById(R.id.head_image);
			// This is set only when the row is first inflated and no bind changes it, so every row
			// shows the same unchecked image.
			holder.checkImage.setBackgroundResource(R.drawable.checkno);
			convertView.setTag(holder);
		} else {
			holder = (HelpDoViewHolder) convertView.getTag();
		}

		HelpDoVO record = records.get(position);
		if (record != null) {
			holder.detailsText.setText(record.getItem());
			holder.addressText.setText(record.getAddress());
			// Concatenating with "" makes a String, so setText never treats a numeric value as a
			// string resource id.
			holder.pointsText.setText(record.getMark()+"");
			holder.moneyText.setText(record.getMoney()+"");
			holder.serviceFeeText.setText(record.getCooperPoundge());
			// A new formatter on each bind prints the full date and 24-hour time down to seconds,
			// in the device's default time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
			String date = sdf.format(record.getTime());
			holder.titleText.setText(date);
		}

		return convertView;
	}

	private class HelpDoViewHolder {
		TextView detailsText;
		TextView addressText;
		TextView moneyText;
		TextView serviceFeeText;
		TextView pointsText;
		TextView titleText;
		ImageView checkImage;
	}

}
