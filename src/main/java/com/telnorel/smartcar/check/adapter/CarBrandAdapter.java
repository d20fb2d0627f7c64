/*
 * Builds one row view per brand for a list widget, creating every row in code instead of from a
 * layout. A brand whose id is -1 becomes a grey header row showing only its name. Every other
 * brand gets a logo, fetched by the shared ImageLoader from the URL that
 * ServiceUrl.ApiUrl.toImgUrl builds, with its name to the right. getItemId maps header ids to 0.
 */
package com.telnorel.smartcar.check.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnorel.smartcar.check.vo.CarBrandPO;
import com.telnorel.smartcar.tool.api.ServiceUrl;

import java.util.List;

public class CarBrandAdapter extends BaseAdapter {    
	private final ImageLoader imageLoader = ImageLoader.getInstance();

	private final LayoutInflater inflater;
	private final List<CarBrandPO> brands;
	Context context; 
	/**
	 * Overwritten by each getView call, so it holds the brand of the row built most recently, not
	 * a user's choice.
	 */
	CarBrandPO selectedBrand;
	
	public CarBrandAdapter(Context context, List<CarBrandPO> brands) {
		this.inflater = LayoutInflater.from(context);
		this.brands = brands;
		this.context=context;
	}    
	
	@Override
	public int getCount() {
		return brands.size();  
	}
 
	@Override 
	public Object getItem(int position) {   
		return position;    
	}
   
	@Override      
	public long getItemId(int position) {  
		if (brands.get(position).getId()!=-1) {
			return brands.get(position).getId();
		}else {
			return 0;
		}
	}
 
	/**
	 * Builds a fresh RelativeLayout on every call and never reads convertView. getName() must not
	 * return null, because toString() is called on its result.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		selectedBrand=brands.get(position);
		// 每个item
    	RelativeLayout layout = new RelativeLayout(context);
		// 品牌名称
		TextView nameView = new TextView(context);
		nameView.setText(selectedBrand.getName().toString());
		nameView.setMaxLines(1);
		nameView.setTextColor(Color.BLACK);
		nameView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		nameView.setTextSize(15);
		// 品牌图标
		if (selectedBrand.getId()==-1) { //标题行，灰色背景
			   nameView.setPadding(20, 0, 0, 0);
			   layout.setBackgroundColor(Color.rgb(211, 211, 211)); 
				layout.addView(nameView); 
		}
		else {  
			// The logo box is 100x80 pixels with a 20-pixel left margin, so it ends 120 pixels
			// from the left edge. The name's 140-pixel left padding keeps the text clear of it.
			ImageView logoView = new ImageView(context);
			RelativeLayout.LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams( 
				100, 80);
			logoLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			logoLayoutParams.setMargins(20, 10, 0, 10);
			
			if (selectedBrand.getPicUrl() != null) {  
    			imageLoader.displayImage(ServiceUrl.ApiUrl.toImgUrl(brands.get(position).getPicUrl()),logoView);    
    		}
			layout.addView(logoView, logoLayoutParams);
			
			// 品牌名称
			RelativeLayout.LayoutParams nameLayoutParams = new RelativeLayout.LayoutParams( 
					360,
					80);
			nameLayoutParams.addRule(RelativeLayout.ALIGN_LEFT);
			nameView.setPadding(140, 20, 0, 10);
			nameView.setGravity(Gravity.CENTER_VERTICAL);
			layout.addView(nameView, nameLayoutParams); 
		}  
		  
		return layout;
	}        

}
