/*
 * Shows a list of TelephonBaoxianPO entries, each with a name, a phone number and a logo, in one
 * of two modes chosen by the flag given at construction. In mode 0 each row shows an image button.
 * In any other mode each row shows a text button for pinning, with the first row marked as already
 * pinned. Clicks do not change the data here: they post a Message to the supplied Handler with the
 * row position in arg1, and the Handler's owner reorders the list.
 */
package com.telnorel.smartcar.check.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnorel.smartcar.R;
import com.telnorel.smartcar.check.vo.TelephonBaoxianPO;

import java.util.List;

public class TelephoneBaoxianListAdapter extends BaseAdapter {
	List<TelephonBaoxianPO> mapInfos ;
	Context context;
	Handler handler;
	/**
	 * 0 selects the image-button mode, and every other value selects the text-button mode.
	 */
	private int mode=0;
	public TelephoneBaoxianListAdapter(Context context,List<TelephonBaoxianPO> mapInfos,Handler handler,int flag){
		this.context=context;
		this.handler=handler;
		this.mapInfos=mapInfos;
		this.mode=flag;
	}
	@Override
	public int getCount(){
		return mapInfos.size();
	}
	@Override
	public Object getItem(int pos){
		return mapInfos.get(pos);
	}
	@Override
	public long getItemId(int pos){
		return pos;
	}
	@Override
	public View getView(final int position, View view, ViewGroup pare) {
		BaoxianViewHolder def;
		if (view == null) {
			def = new BaoxianViewHolder();
			view = View
					.inflate(context, R.layout.telephone_baoxian_item, null);
			def.nameView = (TextView) view.findViewById(R.id.tv_name);
			def.phoneView = (TextView) view
					.findViewById(R.id.tv_phonetitle);
			def.logoImageView = (ImageView) view.findViewById(R.id.iv_baoxianlogo);
			def.insuranceImageView = (ImageView)view.findViewById(R.id.insurance_imageview);
			def.insuranceTextView = (TextView)view.findViewById(R.id.insurance_text);
			view.setTag(def);
		} else {
			def = (BaoxianViewHolder) view.getTag();
		}
		if (mode == 0) {
			def.insuranceTextView.setVisibility(View.GONE);
			def.insuranceImageView.setVisibility(View.VISIBLE);
		}else {
			def.insuranceTextView.setVisibility(View.VISIBLE);
			def.insuranceImageView.setVisibility(View.GONE);
			// Position 0 gets the already-pinned label in my_textview_color9b. Every later row
			// gets the pin label in tab_bottom_select1.
			if (position == 0) {
				def.insuranceTextView.setText("已置顶");
				def.insuranceTextView.setTextColor(context.getResources().getColor(R.color.my_textview_color9b));
			}else {
				def.insuranceTextView.setText("置顶");
				def.insuranceTextView.setTextColor(context.getResources().getColor(R.color.tab_bottom_select1));
			}
		}
		def.nameView.setText(mapInfos.get(position).getName());
		def.phoneView.setText(mapInfos.get(position).getTelephone());
		// getImage holds a drawable resource id as decimal text. A non-numeric value throws
		// NumberFormatException here.
		def.logoImageView.setImageResource(Integer.parseInt(mapInfos.get(position).getImage()));
		// Listeners are set on every bind so that a recycled row reports its current position, not
		// the one it was created for. An image click sends what 103.
		def.insuranceImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = handler.obtainMessage();
				msg.arg1 = position;
				msg.what = 103;
				handler.sendMessage(msg);
			}
		});
		def.insuranceTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Row 0 is already on top, so a text click on it sends nothing. Any other row
				// sends what 104.
				if (position != 0) {
					Message msg = handler.obtainMessage();
					msg.arg1 = position;
					msg.what = 104;
					handler.sendMessage(msg);
				}
			}
		});
		return view;
	}
	private class BaoxianViewHolder{
		TextView nameView;
		TextView phoneView;
		ImageView logoImageView;
		ImageView insuranceImageView;
		TextView insuranceTextView;
	}
}
