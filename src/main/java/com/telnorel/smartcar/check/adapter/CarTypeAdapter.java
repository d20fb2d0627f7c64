/*
 * Builds one row per car type in code, in the same shape as the brand rows. A type whose brand id
 * is 0 becomes a grey header row holding only its name. Every other type gets a 100x80-pixel image
 * from getFileUrl, loaded through the shared ImageLoader, beside a name box 480 pixels wide.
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
import com.telnorel.smartcar.check.vo.CarTypePO;
import com.telnorel.smartcar.tool.api.ServiceUrl;

import java.util.List;

public class CarTypeAdapter extends BaseAdapter {     
	private final ImageLoader imageLoader = ImageLoader.getInstance();

	private final LayoutInflater inflater;
	private final List<CarTypePO> types;
	Context context;
	/**
	 * Set by each getView call to the type of the row built most recently.
	 */
	CarTypePO selectedType;
	
	public CarTypeAdapter(Context context, List<CarTypePO> types) {
		this.inflater = LayoutInflater.from(context);
		this.types = types;
		this.context=context;
	}    
	
	@Override
	public int getCount() {
		return types.size();  
	}
 
	@Override 
	public Object getItem(int position) {   
		return position;    
	}
   
	/**
	 * Returns 0 for every position, so the ids do not tell rows apart.
	 */
	@Override      
	public long getItemId(int position) {  
		return 0;
	}
 
	/**
	 * Builds a new layout on each call and never reads convertView. getName() must be non-null,
	 * because toString() is called on its result.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		selectedType=types.get(position);
		// 每个item
    	RelativeLayout layout = new RelativeLayout(context);
		// 名称
		TextView nameView = new TextView(context);
		nameView.setText(selectedType.getName().toString());     
		nameView.setMaxLines(1);
		nameView.setTextColor(Color.BLACK);  
		nameView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		nameView.setTextSize(15);
		// 图标
		if ("0".equals(selectedType.getBrandId()+"")&&selectedType.getBrandId()==0) { //标题行，灰色背景
			   nameView.setPadding(20, 0, 0, 0);
			   layout.setBackgroundColor(Color.rgb(211, 211, 211)); 
			   layout.addView(nameView); 
		}  
		else {  
			ImageView logoView = new ImageView(context);
			RelativeLayout.LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams( 
				100, 80);
			logoLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			logoLayoutParams.setMargins(20, 10, 0, 10);
			
			if (selectedType.getFileUrl() != null) {  
    			imageLoader.displayImage(ServiceUrl.ApiUrl.toImgUrl(types.get(position).getFileUrl()),logoView);    
    		}
			layout.addView(logoView, logoLayoutParams);
			
			// 名称
			RelativeLayout.LayoutParams nameLayoutParams = new RelativeLayout.LayoutParams( 
					480,
					80);
			nameLayoutParams.addRule(RelativeLayout.ALIGN_LEFT);
			nameView.setPadding(140, 20, 0, 10);
			nameView.setGravity(Gravity.CENTER_VERTICAL);
			layout.addView(nameView, nameLayoutParams); 
		}  
		  
		return layout;
	}        

}
