/*
 * Shows TelephonePO entries as name and phone rows, using the same two-mode row button scheme as
 * the insurance list but different message codes. In mode 0, set by the constructor flag, an image
 * button posts what 101. In other modes a pin text button posts what 102 for every row but the
 * first. Each message carries the row position in arg1 and goes to the Handler given at
 * construction.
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
import com.telnorel.smartcar.check.vo.TelephonePO;

import java.util.List;

public class TelephoneListAdapter extends BaseAdapter {
	List<TelephonePO> telephones;
	Context context;
	Handler handler;
	private int mode=0;
	public TelephoneListAdapter(Context context,List<TelephonePO> telephones,Handler handler,int flag){
		this.context=context;
		this.handler=handler;
		this.telephones=telephones;
		this.mode=flag;
	}
	@Override
	public int getCount(){
		return telephones.size();
	}
	@Override
	public Object getItem(int pos){
		return telephones.get(pos);
	}
	@Override
	public long getItemId(int pos){
		return pos;
	}
	@Override
	public View getView(final int position,View view,ViewGroup pare){
		TelephoneViewHolder def;
		if(view==null){
			def=new TelephoneViewHolder();
			view=View.inflate(context, R.layout.telephone_dianhua_item, null);
			def.nameView=(TextView)view.findViewById(R.id.tv_name);
			def.phoneView=(TextView)view.findViewById(R.id.tv_phonetitle);
			def.roadImageView=(ImageView)view.findViewById(R.id.road_imageview);
			def.roadTextView=(TextView)view.findViewById(R.id.road_text);
			view.setTag(def);
		}else{
			def=(TelephoneViewHolder)view.getTag();
		}
		if (mode == 0) {
			def.roadTextView.setVisibility(View.GONE);
			def.roadImageView.setVisibility(View.VISIBLE);
		}else {
			def.roadTextView.setVisibility(View.VISIBLE);
			def.roadImageView.setVisibility(View.GONE);
			// The first row reads as already pinned, in grey. The other rows offer pinning in the
			// highlight colour.
			if (position == 0) {
				def.roadTextView.setText("已置顶");
				def.roadTextView.setTextColor(context.getResources().getColor(R.color.my_textview_color9b));
			}else {
				def.roadTextView.setText("置顶");
				def.roadTextView.setTextColor(context.getResources().getColor(R.color.tab_bottom_select1));
			}
		}
		def.nameView.setText(telephones.get(position).getName());
		def.phoneView.setText(telephones.get(position).getPhonetitle());
		// Set on every bind so that the final position captured by the listener matches the row
		// now shown.
		def.roadImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = handler.obtainMessage();
				msg.arg1 = position;
				msg.what = 101;
				handler.sendMessage(msg);
			}
		});
		def.roadTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Row 0 ignores clicks because it is already on top.
				if (position != 0) {
					Message msg = handler.obtainMessage();
					msg.arg1 = position;
					msg.what = 102;
					handler.sendMessage(msg);
				}
			}
		});
		return view;
	}
	private class TelephoneViewHolder{
		TextView nameView;
		TextView phoneView;
		ImageView roadImageView;
		TextView roadTextView;
	}
}
