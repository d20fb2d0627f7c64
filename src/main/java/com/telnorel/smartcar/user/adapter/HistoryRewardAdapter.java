/*
 * Draws one column per HistoryRewardVO with a month-day label and a bar whose height follows the
 * total reward, and keeps a single selection marker. The first bound row is auto-selected and
 * reported to the owner's handler with what 1701, and each tap on a row moves the marker there and
 * reports with what 1801; both messages carry the position in arg1. selectedView remembers the
 * currently marked image so the next tap can hide it.
 */
package com.telnorel.smartcar.user.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.telnorel.smartcar.R;
import com.telnorel.smartcar.user.model.HistoryRewardVO;

import java.text.SimpleDateFormat;
import java.util.List;

public class HistoryRewardAdapter extends BaseAdapter {
	private Context context; //上下文
	private List<HistoryRewardVO> rewards;

	boolean hasSelection = false; // 设置默认选择为第一项;
	private View selectedView;

	Handler handler;
	
	public HistoryRewardAdapter(Context context, List<HistoryRewardVO> rewards, Handler handler) {
		this.context = context;
		this.rewards = rewards;
		this.handler = handler;
	}
	
	@Override
	public int getCount() {
		return rewards.size();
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
		final ViewHolder holder;
		if (convertView == null) {
			holder=new ViewHolder();  
            convertView = View.inflate(context, R.layout.activity_historyreward_item, null);  
            holder.dateText = (TextView)convertView.findViewById(R.id.tv_date);
            holder.markImage = (ImageView)convertView.findViewById(R.id.iv_mark);
            holder.valueLayout = (LinearLayout) convertView.findViewById(R.id.ll_value);
            holder.clickLayout = (LinearLayout) convertView.findViewById(R.id.ll_click);
            convertView.setTag(holder);  
        }else{  
            holder=(ViewHolder) convertView.getTag();  
        }  
		final ViewHolder clickHolder = holder;
		HistoryRewardVO hr = rewards.get(position);
		if (hr != null) {
			// 默认选择第一项;
			if (!hasSelection) {
				holder.markImage.setVisibility(View.VISIBLE);
				selectedView = holder.markImage;
				hasSelection = true;
				Message mes = handler.obtainMessage();
				mes.arg1 = position;
				mes.what = 1701;
				handler.sendMessage(mes);
			}
			
			SimpleDateFormat sdf = new SimpleDateFormat(
					"MM-dd");
			String time = sdf.format(hr.getDate());
			holder.dateText.setText(time);
			// The cast requires ll_value to sit inside a LinearLayout. Height is in pixels: a
			// total of 3 gives a 60-pixel bar.
			LayoutParams p = (LayoutParams) holder.valueLayout.getLayoutParams();
			p.height = hr.getTotalrewardnum()*20;
			holder.valueLayout.setLayoutParams(p);
		}
		
		
		// Set again on every bind so the listener captures this row's current position and holder.
		holder.clickLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Null only before any row has been marked.
				if (selectedView != null) {
					selectedView.setVisibility(View.GONE);
				}
				clickHolder.markImage.setVisibility(View.VISIBLE);
				selectedView = clickHolder.markImage;
				Message mes = handler.obtainMessage();
				mes.arg1 = position;
				mes.what = 1801;
				handler.sendMessage(mes);
			}
		});
		return convertView;
	}
	
	private class ViewHolder {
		TextView dateText;
		LinearLayout valueLayout;
		ImageView markImage;
		LinearLayout clickLayout;
	}
	
}
