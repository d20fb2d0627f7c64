/*
 * Shows the user's cars, one row each, with a picture, plate number and a default-car marker whose
 * icon and text depend on the isdeflut value. Rows are reused through a ViewHolder kept in the
 * view tag. Tapping a row's check area changes nothing here; it posts what 1501 with the position
 * in arg1 to the handler supplied by the caller, which decides what changes and refreshes the
 * list.
 */
package com.telnorel.smartcar.user.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.check.vo.CarVO;

import java.util.List;

public class UserCarAdapter extends BaseAdapter {
	Context context; //上下文
	private Resources resources;
	private LayoutInflater inflater;    //布局装载器对象
	private List<CarVO> cars;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayOptions;
	Handler handler;
	
	public UserCarAdapter(Context context, List<CarVO> cars, Handler handler) {
		this.context = context;
		resources = context.getResources();
		this.handler = handler;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		this.cars = cars;
	}
	/** 
	 * 加载车辆图片 
	 */  
	private void loadCarImage(String url, final ImageView imageView) {
		
		// The picture URL is used as given, with no ServerConfig prefix; a null or empty URL
		// cancels any pending load for this recycled view and clears its picture.
		if (url != null && url.length() > 0) {
			//加载图片
			imageLoader.displayImage(url, imageView, displayOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
				
				@Override
				public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					imageView.setImageBitmap(loadedImage);
				}
			});
		} else {
			imageLoader.cancelDisplayTask(imageView);
			imageView.setImageDrawable(null);
		}
	}
	@Override
	public int getCount() {
		// A null list counts as empty.
		return cars!=null?cars.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the CarVO.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			holder=new ViewHolder();  
            convertView = inflater.inflate(R.layout.activity_user_car_item, null);  
            holder.layout = (LinearLayout) convertView.findViewById(R.id.linearLayout);  
            holder.carImage = (ImageView)convertView.findViewById(R.id.user_car);
            holder.typeImage = (ImageView)convertView.findViewById(R.id.iv_type);
            holder.plateText = (TextView)convertView.findViewById(R.id.user_card);
            holder.vipText = (TextView)convertView.findViewById(R.id.user_isvip);
            holder.typeText = (TextView)convertView.findViewById(R.id.tv_type);
            holder.checkLayout = (LinearLayout)convertView.findViewById(R.id.ll_check);
            
            convertView.setTag(holder);
		}else{  
            holder=(ViewHolder) convertView.getTag();  
        }  
		
		CarVO car = cars.get(position);
		
		if (car != null) {
			loadCarImage(car.getPic(), holder.carImage);
			
			holder.plateText.setText(car.getPlatecode());
			if (car.getCred() != null) {
				"".equals(car.getCred());
			}
			
			// isdeflut must be non-null; any value other than "0" marks the default car with
			// checkyes1, while "0" shows checkyes2 with the prompt to make it the default.
			if (!car.getIsdeflut().equals("0")) {
				holder.typeImage.setImageResource(R.drawable.checkyes1);
				holder.typeText.setText("默认车辆");
			} else {
				holder.typeImage.setImageResource(R.drawable.checkyes2);
				holder.typeText.setText("设为默认车辆");
			}
		}
		// Attached even when the record is null, and reset on every bind so the message always
		// carries this row's current position.
		holder.checkLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message mes = handler.obtainMessage();
				mes.arg1 = position;
				mes.what = 1501;
				handler.sendMessage(mes);
			}
		});
		
		return convertView;
	}
	
	private class ViewHolder {
		LinearLayout layout;
		LinearLayout checkLayout;
		ImageView carImage;
		ImageView typeImage;
		TextView plateText;
		TextView vipText;
		TextView typeText;
	}
	
}
