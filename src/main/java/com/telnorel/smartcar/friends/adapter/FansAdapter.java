/*
 * Shows a list of FansVO records as rows with nickname, car name, head thumbnail and a state icon,
 * reusing recycled rows through a ViewHolder on the view tag. The icon depends on the record's
 * flag and, when the flag is 0, also on its eachs value. Tapping the icon changes nothing here. It
 * sends message code 1301 with the row position in arg1 to the Handler given at construction, and
 * the handler's owner can look the record up by that position in the public fansList.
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
import com.telnorel.smartcar.friends.vo.FansVO;
import com.telnorel.smartcar.tool.ImageUtils;

import java.util.List;

public class FansAdapter extends BaseAdapter
{
	private Context context;
	/**
	 * Public and held by reference, so the handler's owner can read the tapped record by position
	 * from this same list.
	 */
	public List<FansVO> fansList;
	/**
	 * Receives the state-icon click messages, so it must be non-null before any icon is tapped.
	 */
	Handler handler;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public FansAdapter(Context context, List<FansVO> fansList, Handler handler)
	{
		this.context = context;
		this.fansList = fansList;
		this.handler = handler;
	}

	@Override
	public int getCount()
	{

		return fansList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return fansList.get(position);
	}

	@Override
	public long getItemId(int position)
	{

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.friends_fragment_item,
					null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.modelsView = (TextView) convertView
					.findViewById(R.id.tv_models);
			holder.headView = (ImageView) convertView
					.findViewById(R.id.iv_head);
			holder.stateView = (ImageView) convertView
					.findViewById(R.id.iv_state);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		FansVO info = fansList.get(position);
		if (info != null)
		{
			holder.nameView.setText(info.getNickname());
			holder.modelsView.setText(info.getCarName());
			// Flag 0 with eachs 0 shows friends_ico_ygz, flag 0 with any other eachs shows
			// friends_ico_hxgz, and any non-zero flag shows friends_ico.
			if (info.getFlag() == 0)
			{
				holder.stateView.setImageResource(R.drawable.friends_ico_ygz);
				if (info.getEachs() == 0)
				{
					holder.stateView
							.setImageResource(R.drawable.friends_ico_ygz);
				} else
				{
					holder.stateView
							.setImageResource(R.drawable.friends_ico_hxgz);
				}

			} else
			{
				holder.stateView.setImageResource(R.drawable.friends_ico);
			}
			// The head picture goes through the thumbnail loader, which takes only the URL and the
			// target view.
			ImageUtils.loadThumbnail(info.getHeadUrl(), holder.headView);
			// Tapping the state icon reports the row position to the handler
			holder.stateView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// position is the final parameter captured at bind time. A new listener
					// replaces the old one on every bind, so a recycled row reports its current
					// position, not the one it first showed.
					Message msg = handler.obtainMessage();
					msg.arg1 = position;
					// The receiving handler tells these clicks apart by this what code.
					msg.what = 1301;
					handler.sendMessage(msg);
				}
			});
		}

		return convertView;
	}

	private class ViewHolder
	{
		ImageView headView;
		TextView nameView;
		TextView modelsView;
		ImageView stateView;

	}
}
