/*
 * Binds a list of cars: each row shows the plate code, a line built from getCanProcessnum, and a
 * car picture loaded through ImageUtils. Views are inflated once and reused through a holder kept
 * in the tag.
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
import com.telnorel.smartcar.carkeeper.vo.MyCarVO;
import com.telnorel.smartcar.tool.ImageUtils;

import java.util.List;

public class MyCarAdapter extends BaseAdapter {
	private ImageLoader imageLoader = ImageLoader.getInstance();
	Context context;
	public List<MyCarVO> cars;
	
	public MyCarAdapter(Context context, List<MyCarVO> cars) {
		this.context = context;
		this.cars = cars;
	}

	@Override
	public int getCount() {
		return cars.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed, not the MyCarVO.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyCarViewHolder holder;
		if (convertView == null) {
			holder = new MyCarViewHolder();
			convertView = View.inflate(context,
					R.layout.activity_my_vehicle_item, null);
			holder.carLogo = (ImageView) convertView
					.findViewById(R.id.iv_chelogo);
			holder.plateText = (TextView) convertView
					.findViewById(R.id.tv_licenseplate);
			holder.countText = (TextView) convertView
					.findViewById(R.id.tv_number);
			convertView.setTag(holder);
		} else {
			holder = (MyCarViewHolder) convertView.getTag();
		}

		MyCarVO car = cars.get(position);
		if (car != null) {
			holder.plateText.setText(car.getPlatecode());
			// Zero selects a fixed message with no number. Any other value, for example 4, is
			// printed before a fixed suffix, and negative values also take that second branch.
			if (car.getCanProcessnum() == 0) {
				holder.countText.setText("暂无未处理违章可在线处理");
			} else {
				holder.countText.setText(car.getCanProcessnum() + "条未处理违章可在线处理");
			}
			
			// The picture loads on every bind, so a recycled row's logo is replaced by this car's
			// picture.
			ImageUtils.loadImage(context,car.getPic(), holder.carLogo);
		}

		return convertView;
	}

	private class MyCarViewHolder {
		TextView plateText;
		ImageView carLogo;
		TextView countText;
	}

}
