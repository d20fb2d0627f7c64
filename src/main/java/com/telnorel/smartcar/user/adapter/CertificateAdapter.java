/*
 * Shows a list of QueryDrivelic records as rows of activity_usercertificates_item, each with the
 * record's context text, a caption built around its licence time, and a picture loaded through the
 * shared ImageLoader singleton. getView reuses recycled rows through a ViewHolder kept in the view
 * tag, then passes the picture path to loadCertImage, which prefixes ServerConfig.imgUrl.
 * setDrivelics replaces the backing list without notifying, so callers follow it with
 * notifyDataSetChanged before the list redraws.
 */
package com.telnorel.smartcar.user.adapter;

import com.telnorel.smartcar.config.ServerConfig;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.user.model.QueryDrivelic;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CertificateAdapter extends BaseAdapter {
	Context context; //上下文
	private LayoutInflater inflater;    //布局装载器对象
	List<QueryDrivelic> drivelics;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayOptions;
	private Date date = null;
	
	public CertificateAdapter(List<QueryDrivelic> drivelics, Context context) {
		this.drivelics = drivelics;
		this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The list must be non-null; an empty list yields no rows.
		return drivelics.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the record; callers read records from the
		// list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// A null convertView means there is no row to recycle, so views are looked up once and
		// cached in the holder; recycled rows skip findViewById.
		if (convertView == null) {
			holder=new ViewHolder();  
            convertView = inflater.inflate(R.layout.activity_usercertificates_item, null);  
            holder.image = (ImageView) convertView.findViewById(R.id.iv_image); 
            holder.remarksText = (TextView)convertView.findViewById(R.id.tv_remarks); 
            holder.dateText = (TextView)convertView.findViewById(R.id.tv_date); 
            holder.stateText = (TextView)convertView.findViewById(R.id.tv_state); 
            
            convertView.setTag(holder);
		}else{  
            holder=(ViewHolder) convertView.getTag();  
        }  
		
		QueryDrivelic d = drivelics.get(position);
		if (d != null) {
			// Hidden on every bind, so a recycled row never shows it.
			holder.stateText.setVisibility(View.GONE);
			holder.remarksText.setText(d.getContext());
			Date date = d.getLicensentime();
			// Stays empty when the licence time is null, so the caption still shows, with no date
			// inside it.
			String datestr = "";
			if (date != null) {
				// Four-digit year, two-digit month and two-digit day, joined by hyphens.
				SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
				datestr = sdf2.format(date);
			}
			holder.dateText.setText("驾照分"+datestr+"更新");
			
			loadCertImage(d.getPicurl(), holder.image);
		}
		
		return convertView;
	}
	
	/** 
	 * 加载证件图片 
	 */  
	private void loadCertImage(String url, final ImageView imageView) {
		if (url != null && url.length() > 0) {
			url = ServerConfig.imgUrl + url;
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
			// Cancelling the pending load stops a late callback for an earlier row from filling
			// this recycled view; the old picture is then cleared.
			imageLoader.cancelDisplayTask(imageView);
			imageView.setImageDrawable(null);
		}
	}
	public void setDrivelics(List<QueryDrivelic> datas) {
		drivelics = datas;
	}
	
	private class ViewHolder {
		ImageView image;
		TextView remarksText;
		TextView dateText;
		TextView stateText;
	}
}
