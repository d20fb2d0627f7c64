/*
 * Shows a list of BaoliaoHeadVO entries, each as an avatar and a flower count prefixed with "+".
 * Avatars are fetched through the shared ImageLoader from ServerConfig.imgUrl plus the stored
 * path. Once loaded, they are cut to rounded corners before display.
 */
package com.telnorel.smartcar.video.adapter;

import com.telnorel.smartcar.config.ServerConfig;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.tool.image.BitmapUtil;
import com.telnorel.smartcar.video.vo.BaoliaoHeadVO;

public class BaoliaoHeadAdapter extends BaseAdapter {

	
	private Context context;
	private java.util.List<BaoliaoHeadVO> heads;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayOptions;
	public BaoliaoHeadAdapter(Context context, java.util.List<BaoliaoHeadVO> heads) {
		super();
		this.context = context;
		this.heads = heads;
	}

	@Override
	public int getCount() {
		return heads.size();   
	}

	@Override
	public Object getItem(int position) {
		return heads.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	  //异步加载头像
		private void loadHeadImage(String url,final ImageView  imageView) {
			// A non-empty path is prefixed with the server base URL and loaded asynchronously. On
			// completion the bitmap is passed through BitmapUtil.toRoundCorner with 140 and set on
			// the view.
			if(url!=null&&url.length()>0){
				url = ServerConfig.imgUrl+ url;
				imageLoader.displayImage(url, imageView, displayOptions, new SimpleImageLoadingListener() {

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						loadedImage = BitmapUtil.toRoundCorner(loadedImage, 140 );
						imageView.setImageBitmap(loadedImage);
					}
				});

			} else {
				// For a null or empty path, any pending load for this reused view is cancelled and
				// the image is cleared, so an earlier row's avatar cannot arrive into it later.
				imageLoader.cancelDisplayTask(imageView);
				imageView.setImageDrawable(null);
			}
		}
		
		  @Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HeadHolder holder;
			// The first use inflates the row and caches its two child views in the tag; recycled
			// rows reuse the tagged holder.
			if (convertView == null) {
				holder = new HeadHolder();
				convertView = View.inflate(context, R.layout.detaisl_head_item, null);
				holder.headImage = (ImageView) convertView.findViewById(R.id.iv_head);// 头像
				holder.flowers = (TextView) convertView.findViewById(R.id.tv_flowers);//鲜花

				convertView.setTag(holder);
			} else {
				holder = (HeadHolder) convertView.getTag();
			}

			if (heads != null) {
				BaoliaoHeadVO baoliaoHead = heads.get(position);
				loadHeadImage(baoliaoHead.getHeadUrl(), holder.headImage);
				// An hflower of 3 is shown as "+3".
				holder.flowers.setText("+"+baoliaoHead.getHflower());
				
			}

			return convertView;
		}

	  
	  /**
	   * Holds the child views of one row and is stored as the row's tag.
	   */
	  private class HeadHolder{
		ImageView headImage;
		TextView flowers;
		
	  }

}
