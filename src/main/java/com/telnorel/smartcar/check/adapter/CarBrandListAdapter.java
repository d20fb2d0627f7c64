/*
 * Shows brands in a list using the lvehicle_brand_item layout, with each row's logo loaded by the
 * shared ImageLoader and its name set as text. Rows follow the holder pattern: a new row is
 * inflated once and its two child views are cached in a holder stored as the view's tag. A
 * recycled row only gets new content.
 */
package com.telnorel.smartcar.check.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.check.vo.CarBrandPO;
import com.telnorel.smartcar.tool.api.ServiceUrl;

import java.util.List;

public class CarBrandListAdapter extends BaseAdapter {  
	
	Context context;
	
	private List<CarBrandPO> brands;
	
	private ImageLoader imageLoader = ImageLoader.getInstance(); 

	private LayoutInflater inflater;
	
	public CarBrandListAdapter(Context context, List<CarBrandPO> brands) {
		this.inflater = LayoutInflater.from(context);
		this.context=context;
		this.brands = brands;
	}
	
	public int getCount() {
		return brands.size();
	}

	public Object getItem(int position) {
		return position;
	}
 
	/**
	 * Returns the brand's id unchanged, so an id of -1 is not mapped to 0 here.
	 */
	public long getItemId(int position) {
		return brands.get(position).getId();      
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {   
		CarBrandViewHolder holder = null;
		if (convertView == null) { 
			holder = new CarBrandViewHolder();  
			// 获得布局
			convertView = inflater.inflate(R.layout.lvehicle_brand_item, null);
			   
			// 获得控件
			holder.logoView = (ImageView) convertView.findViewById(R.id.ivLvehilceBrandPhoto);
			holder.nameView = (TextView) convertView.findViewById(R.id.tvLvehilceBrandName);
			convertView.setTag(holder);
		} else {
			holder = (CarBrandViewHolder) convertView.getTag();
		}
		
		// No image request is made when the brand has no picture URL.
		if (brands.get(position).getPicUrl() != null) {
			imageLoader.displayImage(ServiceUrl.ApiUrl.toImgUrl(brands.get(position).getPicUrl()),holder.logoView);
		}

		// 设置名称
		holder.nameView.setText(brands.get(position).getName());
		
		return convertView;
	}
	
	/**
	 * Caches the two child views so that findViewById runs only when a row is first inflated.
	 */
	private class CarBrandViewHolder {
		ImageView logoView;
		TextView nameView;
	}

}
