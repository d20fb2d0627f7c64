/*
 * Shows CityheVO friends as rows with nickname, car name, head thumbnail and a state icon, and
 * reports taps on that icon to a Handler. getView reuses rows through a holder kept in the view
 * tag and fills them from the entry at the given position. It also attaches a click listener that
 * sends message 1401 with the row position in arg1, so the handler's owner must map that position
 * back to this list.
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
import com.telnorel.smartcar.friends.vo.CityheVO;
import com.telnorel.smartcar.tool.ImageUtils;

import java.util.List;

public class FriendsAdapter extends BaseAdapter {
	/**
	 * The adapter keeps this list by reference and reads it on every call, so it sees changes made
	 * to the list by whoever else holds it.
	 */
	public List<CityheVO> friends;
	private Context context;
	Handler handler;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public FriendsAdapter(Context context, List<CityheVO> friends, Handler handler) {
		this.context = context;
		this.friends = friends;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int i) {
		return friends.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FriendViewHolder holder;
		if (convertView == null) {
			holder = new FriendViewHolder();
			convertView = View.inflate(context, R.layout.friends_fragment_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.modelView = (TextView) convertView.findViewById(R.id.tv_models);
			holder.headView = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.stateView = (ImageView) convertView.findViewById(R.id.iv_state);
			convertView.setTag(holder);
		} else {
			holder = (FriendViewHolder)convertView.getTag();
		}
		CityheVO phoneVO = friends.get(position);
		// A null entry skips all binding, so its row keeps whatever the recycled view last showed.
		if (phoneVO != null) {
			holder.nameView.setText(phoneVO.getNickname());
			holder.modelView.setText(phoneVO.getCarName());
			// The friends_ico_hxgz icon appears only when flag is 0 and eachs is nonzero; for
			// example, flag 0 with eachs 1 gives friends_ico_hxgz, while any nonzero flag gives
			// friends_ico.
			if (phoneVO.getFlag() == 0) {
				if (phoneVO.getEachs() == 0) {
					holder.stateView.setImageResource(R.drawable.friends_ico);
				} else {
					holder.stateView.setImageResource(R.drawable.friends_ico_hxgz);
				}
			} else {
				holder.stateView.setImageResource(R.drawable.friends_ico);
			}
			ImageUtils.loadThumbnail(phoneVO.getHeadUrl(), holder.headView);

		}
		// A new listener is set on each bind, so the captured position follows the row when views
		// are recycled.
		holder.stateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Message message = handler.obtainMessage();
				message.arg1 = position;
				message.what = 1401;
				handler.sendMessage(message);
			}
		});
		return convertView;
	}

	private class FriendViewHolder {
		TextView nameView;
		TextView modelView;
		ImageView headView;
		ImageView stateView;
	}


}
