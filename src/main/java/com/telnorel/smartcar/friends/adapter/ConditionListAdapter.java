/*
 * Binds a list of ConditionListVO records to rows of a list widget, inflating the item layout once
 * per new row and reusing recycled rows through a ViewHolder kept on the view's tag. For each
 * record, getView picks an icon from the record's type code and formats the creation time. It
 * fills in the street or a fixed placeholder, shows the visit count inside the help label and
 * hands the picture URL to ImageUtils. The list is held by reference, so changes to it reach the
 * screen only after the adapter is notified, as with any BaseAdapter.
 */
package com.telnorel.smartcar.friends.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.friends.vo.ConditionListVO;
import com.telnorel.smartcar.tool.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class ConditionListAdapter extends BaseAdapter
{
	private Context context;
	/**
	 * Held by reference, not copied; getCount and getView read it directly, so it must be
	 * non-null.
	 */
	private List<ConditionListVO> conditionList;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public ConditionListAdapter(Context context,
			List<ConditionListVO> conditionList)
	{
		this.context = context;
		this.conditionList = conditionList;

	}

	@Override
	public int getCount()
	{

		return conditionList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return conditionList.get(position);
	}

	@Override
	public long getItemId(int position)
	{

		// The row position doubles as the item id, so ids shift whenever records are inserted or
		// removed ahead of a row.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// child views looked up just this once, then cached on the tag so later binds skip
		// findViewById.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.activity_baoliao_list_item, null);
			holder.addressView = (TextView) convertView
					.findViewById(R.id.tv_address);
			holder.weatherView = (TextView) convertView
					.findViewById(R.id.tv_weather);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.helpView = (TextView) convertView
					.findViewById(R.id.tv_bangzhu);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_image);
			holder.weatherIconView = (ImageView) convertView
					.findViewById(R.id.iv_weather);
			holder.choiceView = (ImageView) convertView
					.findViewById(R.id.iv_choice);
			holder.lineLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_lineatlayout);
			holder.choiceLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_choice);
			holder.choiceRelativeLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_choice);

			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		ConditionListVO info = conditionList.get(position);
		if (info != null)
		{
			// These two are hidden on each bind of a non-null record, recycled rows included, so a
			// row's earlier state cannot leave them visible.
			holder.choiceLayout.setVisibility(View.GONE);
			holder.weatherView.setVisibility(View.GONE);
			// Codes "1", "2" and "3" each select their own drawable, and any other non-null code
			// falls back to icon_yule. A null code leaves the icon untouched.
			if (info.getType() != null)
			{
				if (info.getType().equals("1"))
				{
					holder.weatherIconView.setImageResource(R.drawable.icon_ydu);
				} else if (info.getType().equals("2"))
				{
					holder.weatherIconView
							.setImageResource(R.drawable.icon_shigu);
				} else if (info.getType().equals("3"))
				{
					holder.weatherIconView
							.setImageResource(R.drawable.icon_sigong);
				} else
				{
					holder.weatherIconView.setImageResource(R.drawable.icon_yule);
				}
			}

			// Formatted to minute precision using the device's default locale and time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String date = sdf.format(info.getCreatetime());
			holder.timeView.setText(date);
			if (info.getStreet() == null)
			{
				holder.addressView.setText("暂无地址");
			} else
			{
				// Concatenating with an empty string turns the street into its String form.
				holder.addressView.setText(info.getStreet() + "");
			}
			
			// The visit count sits in full-width brackets after the label text, so a count of 3
			// ends the label with （3）.
			holder.helpView.setText("帮助（" + info.getVesitCount() + "）");

			ImageUtils.loadImage(context,info.getPicUrl(), holder.imageView);
		}

		return convertView;
	}

	/**
	 * Caches the child views found once per inflated row, so rebinding a recycled row only sets
	 * their content.
	 */
	private class ViewHolder
	{
		LinearLayout lineLayout;
		LinearLayout choiceLayout;
		RelativeLayout choiceRelativeLayout;
		TextView addressView;
		ImageView imageView;
		TextView timeView;
		TextView helpView;
		TextView weatherView;
		ImageView weatherIconView;
		ImageView choiceView;

	}
}
