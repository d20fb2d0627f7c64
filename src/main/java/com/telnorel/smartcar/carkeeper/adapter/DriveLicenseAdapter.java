/*
 * Shows one row per driving-license record, with the license picture loaded through ImageUtils and
 * the record's car number in the remarks field. Row views are inflated once and reused through a
 * view holder kept in the view's tag. getView reads the list by position on every bind.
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
import com.telnorel.smartcar.carkeeper.vo.DriveLicense;
import com.telnorel.smartcar.tool.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class DriveLicenseAdapter extends BaseAdapter {
	private ImageLoader imageLoader = ImageLoader.getInstance();
	Context context;
	private List<DriveLicense> licenses;
	
	public DriveLicenseAdapter(Context context, List<DriveLicense> licenses) {
		this.context = context;
		this.licenses = licenses;
	}

	@Override
	public int getCount() {
		return licenses.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer rather than the DriveLicense element.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DriveLicenseViewHolder holder;
		// Inflation and the findViewById lookups run only when no recycled view is supplied. Later
		// binds reuse the holder from the tag.
		if (convertView == null) {
			holder = new DriveLicenseViewHolder();
			convertView = View.inflate(context,
					R.layout.activity_usercertificates_item, null);
			holder.licenseImage = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.createTimeText = (TextView) convertView.findViewById(R.id.create_time_text);
			holder.remarksText = (TextView) convertView.findViewById(R.id.tv_remarks);
			convertView.setTag(holder);
		} else {
			holder = (DriveLicenseViewHolder) convertView.getTag();
		}

		DriveLicense license = licenses.get(position);
		// A null entry skips binding, so the row keeps whatever image and text its recycled view
		// last held.
		if (license != null) {
			ImageUtils.loadImage(context,license.getPicurl(), holder.licenseImage);
			// the creation time is formatted but not shown
			new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(licenses.get(position).getCreatetime());
			holder.remarksText.setText(license.getCarnum());

		}

		return convertView;
	}

	private class DriveLicenseViewHolder {
		ImageView licenseImage;
		TextView createTimeText;
		TextView remarksText;
	}

}
