/*
 * Fills follow-recommendation rows from a list of AttentionRecommendVO: nickname, car name, a head
 * thumbnail loaded through ImageUtils, and an icon that reflects follow state. Tapping the icon
 * switches it to the one-way-followed drawable and posts the row position to the Handler with what
 * 1201. The Handler's owner is left to act on that follow request.
 */
package com.telnorel.smartcar.friends.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.friends.vo.AttentionRecommendVO;
import com.telnorel.smartcar.tool.ImageUtils;

import java.util.List;

/**
 * 关注推荐适配器
 * 
 */
public class AttentionRecommendAdapter extends BaseAdapter {

	Context context;
	/**
	 * The list passed to the constructor is kept as is, not copied, and getCount, getItem and
	 * getView all read it directly.
	 */
	public List<AttentionRecommendVO> attentionList;
	Handler handler;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private class ViewHolder {
		TextView nicknameView;
		TextView carNameView;
		TextView cityView;
		TextView provinceView;
		ImageView headView;
		ImageView friendsIcoView;
	}
	
	public AttentionRecommendAdapter(Context context, List<AttentionRecommendVO> objects,Handler handler) {
		this.context = context;
		this.attentionList = objects;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return attentionList.size();
	}

	@Override
	public Object getItem(int position) {
		return attentionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.my_recommend_list_item, null);
			
			holder.nicknameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.carNameView = (TextView) convertView.findViewById(R.id.tv_chename);
			holder.cityView = (TextView) convertView.findViewById(R.id.tv_city);
			holder.provinceView = (TextView) convertView.findViewById(R.id.tv_province);
			holder.headView = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.friendsIcoView = (ImageView) convertView.findViewById(R.id.iv_friends_ico);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AttentionRecommendVO attention = attentionList.get(position);
		// A null entry leaves a recycled row showing whatever the previous item put there.
		if (attention != null) {
			holder.nicknameView.setText(attention.getNickname());
			holder.carNameView.setText(attention.getCarName());
			attention.getFlag();
			// Icon choice: flag 0 with eachs 1 shows the mutual icon, flag 0 with any other eachs
			// shows the one-way icon, and any nonzero flag shows the not-followed icon.
			if(attention.getFlag()==0){
				//已关注
				if(attention.getEachs()==1){
					//互相关注
					holder.friendsIcoView.setImageResource(R.drawable.friends_ico_hxgz);
				}else{
					//单方关注
					holder.friendsIcoView.setImageResource(R.drawable.friends_ico_ygz);
				}
				
			}else{
				//未关注
				holder.friendsIcoView.setImageResource(R.drawable.friends_ico);
			}
			
			ImageUtils.loadThumbnail(attention.getHeadUrl(), holder.headView);

			// The listener is replaced on every bind so that it captures this bind's position and
			// holder rather than those of the row's earlier item.
			holder.friendsIcoView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the drawable changes here; the VO's flag is untouched, so a later
					// rebind redraws the icon from the flag.
					holder.friendsIcoView.setImageResource(R.drawable.friends_ico_ygz);
					Message message = handler.obtainMessage();
					// The message carries only the position, so the receiver must look the item up
					// in the list itself.
					message.arg1 = position;
					message.what = 1201;
					handler.sendMessage(message);
				}
			});
		
		}
		
		return convertView;
	}
	
}
