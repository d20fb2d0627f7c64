/*
 * Binds a list of CarVO records to rows that show the plate, car photo, unprocessed violation
 * count, penalty points and fine, and the value of getNjDays. getView reuses each row's
 * ViolationHolder through the view tag, so findViewById runs only once per inflated row. loadPic
 * turns relative picture paths into full URLs with ServiceUrl.ApiUrl.toImgUrl and hands them to
 * the shared ImageLoader.
 */
package com.telnorel.smartcar.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.check.vo.CarVO;
import com.telnorel.smartcar.tool.api.ServiceUrl;

import java.util.List;

/**
 * 违章界面适配器
 *
 */
public class CarViolationAdapter extends BaseAdapter {
	/**
	 * ImageLoader.getInstance() returns a process-wide singleton, so all rows of this adapter
	 * queue their loads on the same loader.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	Context context;
	public List<CarVO> cars;

	public CarViolationAdapter(Context context, List<CarVO> cars) {
		super();
		this.context = context;
		this.cars = cars;
	}

	@Override
	public int getCount() {
		return cars.size();
	}

	@Override
	public Object getItem(int i) {
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View rowview, ViewGroup parent) {
		ViolationHolder holder;

		// A null rowview means the list has no recycled row to offer, so a new one is inflated and
		// its child views are cached in a holder stored as the tag.
		if (rowview == null) {
			holder = new ViolationHolder();
			rowview = View.inflate(context, R.layout.checkviolation_item, null);
			holder.plateText = (TextView) rowview.findViewById(R.id.tv_chepai);
			holder.carImage = (ImageView) rowview.findViewById(R.id.car_image);
			holder.violatesText = (TextView) rowview
					.findViewById(R.id.violates_text);
			holder.fineText = (TextView) rowview
					.findViewById(R.id.fen_fine_text);
			holder.violatesText1 = (TextView) rowview
					.findViewById(R.id.violates_text1);
			holder.yearText = (TextView) rowview.findViewById(R.id.year_text);

			rowview.setTag(holder);
		} else {
			holder = (ViolationHolder) rowview.getTag();
		}
		// Every field below is written on each bind, so a recycled row never shows the previous
		// car's values.
		CarVO car = cars.get(i);
		if (car != null) {
			holder.plateText.setText(car.getPlatecode());
			// 加载图片
			loadPic(car.getPic(), holder.carImage);
			// A null violation count is shown as 0 in both text views, for example "未处理违章0".
			if (car.getViolates() != null) {
				holder.violatesText.setText(car.getViolates() + "");
				holder.violatesText1.setText("未处理违章" + car.getViolates());
			} else {
				holder.violatesText.setText("0");
				holder.violatesText1.setText("未处理违章0");
			}
			// Builds one line from two values, e.g. fen 6 and fine 200 give "扣分6分 罚款200元".
			holder.fineText
					.setText("扣分" + car.getFen() + "分 罚款" + car.getFine() + "元");
			car.getRegdate();
			holder.yearText.setText(car.getNjDays() + "");
		}

		return rowview;
	}

	/**
	 * 加载图片
	 */
	private void loadPic(final String pic, final ImageView image) {
		// Only a non-empty path starts a load; a null or empty path takes the else branch.
		if (pic != null && pic.length() > 0) {
			String url = pic;
			// Values that already begin with "http" are used unchanged, and anything else is
			// treated as a server-relative path.
			if (!pic.startsWith("http")) {
				url = ServiceUrl.ApiUrl.toImgUrl(pic);
			}
			imageLoader.displayImage(url, image, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {

				@Override
				public void onLoadingFailed(String imageUri, View view,
						com.nostra13.universalimageloader.core.assist.FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// The bitmap is also set by hand when loading completes, in addition to
					// displayImage's own display step.
					image.setImageBitmap(loadedImage);
				}
			});
		} else {
			// Cancelling the pending task stops an earlier car's image from landing in this
			// recycled ImageView after it has been cleared.
			imageLoader.cancelDisplayTask(image);
			image.setImageDrawable(null);
		}
	}

	private class ViolationHolder {
		TextView plateText;
		ImageView carImage;
		TextView violatesText;
		TextView violatesText1;
		TextView fineText;
		TextView yearText;
	}
}
