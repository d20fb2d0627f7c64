/*
 * Backs a grid of images from a list of relative URL strings. Each image is loaded through the
 * shared ImageLoader from ServerConfig.imgUrl plus the path.
 */
package com.telnorel.smartcar.video.adapter;

import com.telnorel.smartcar.config.ServerConfig;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnorel.smartcar.R;

import java.util.List;

/**
 * 描述：九宫格适配器
 */
public class ImageGridAdapter extends BaseAdapter{
	
	private Context context;
	
	private List<String> urls;
	
	private LayoutInflater inflater;
	
	public ImageGridAdapter(Context context,List<String> urls){
		this.urls = urls ;
		this.context = context ;
		// The inflater is created once here and reused for every new grid cell.
		inflater = LayoutInflater.from(context);
		
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object getItem(int position) {
		// Always returns null; the URL for a position is read from urls only inside getView.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			// A recycled cell is reused as it is, and only its image is reloaded for the new
			// position.
			convertView = inflater.inflate(R.layout.arsky_head_grid_item, null);
		}
		
		ImageView imageView = (ImageView) convertView.findViewById(R.id.ivHead);
		String url = urls.get(position);
		// The display call is made on every bind, so a reused cell gets the image for its current
		// position.
		ImageLoader.getInstance().displayImage(ServerConfig.imgUrl + url , imageView);
		
		return convertView;
	}
	

}
