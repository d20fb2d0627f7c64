/*
 * Lists BaoliaoContentVO messages in one layout, showing the sender's thumbnail and either a voice
 * icon (infotype "1") or the message text. Each row is built once, and its children are kept in a
 * ListHolder tag for reuse.
 */
package com.telnorel.smartcar.video.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnorel.smartcar.R;
import com.telnorel.smartcar.tool.ImageUtils;
import com.telnorel.smartcar.video.vo.BaoliaoContentVO;

public class BaoliaoListAdapter extends BaseAdapter {
	
	private java.util.List<BaoliaoContentVO> items;
	private Context context;

	public BaoliaoListAdapter(Context context, java.util.List<BaoliaoContentVO> items) {
		this.context = context;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the VO, so callers receive an Integer from
		// getItem.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListHolder holder;
		BaoliaoContentVO vo ;
		// With a null list, the given convertView is returned unchanged.
		if(items != null) {
			vo = items.get(position);
			if (convertView == null) {
				holder = new ListHolder();
				convertView= View.inflate(context, R.layout.baoliaolist_item, null);
				holder.userHead = (ImageView) convertView.findViewById(R.id.iv_user_head);
				holder.voiceIcon = (ImageView) convertView.findViewById(R.id.iv_yuyin);
				holder.info = (TextView) convertView.findViewById(R.id.tv_info);
				convertView.setTag(holder);
			} else {
				holder = (ListHolder) convertView.getTag();
			}
			if (items != null) {
				// Only "1" counts as voice. The text is still set below even when it is hidden, so
				// a recycled row always holds this item's content.
				if(vo.getInfotype().equals("1")){//语音
					holder.voiceIcon.setVisibility(View.VISIBLE);
					holder.info.setVisibility(View.GONE);
				} else {
					holder.voiceIcon.setVisibility(View.GONE);
					holder.info.setVisibility(View.VISIBLE);
				}
				ImageUtils.loadThumbnail(vo.getHeadurl(),holder.userHead);
				holder.info.setText(vo.getContent());
			}
		}
		return convertView;
	}

	/**
	 * Holds a row's child views and is stored as its tag.
	 */
	private class ListHolder{
		ImageView userHead;
		ImageView voiceIcon;
		TextView info;
	}

}
