/*
 * Loads server images into ImageViews, using Glide for full images and the Universal Image Loader
 * singleton for thumbnails and blurred backgrounds. Relative paths become URLs by prefixing
 * ServerConfig.imgUrl: loadImage and loadThumbnail skip the prefix when the path starts with http,
 * but loadImageAndBlur always adds it. setBlurredBitmap redraws a loaded bitmap at the view's size
 * and blurs it.
 */
package com.telnorel.smartcar.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telnorel.smartcar.config.ServerConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.telnorel.smartcar.tool.image.BitmapUtil;
import com.telnorel.smartcar.tool.bitmap.ImageBlurrer;

public class ImageUtils {
	public static ImageLoader imageLoader = ImageLoader.getInstance();
	public static void loadImage(Context c, String url, ImageView imageView) {
		if (url != null  && url.length() > 0) {
			// A non-empty url must have at least four characters, because substring(0, 4) needs
			// them. For example, "img/a.jpg" becomes imgUrl + "img/a.jpg", while a url starting
			// with http is kept as it is.
			String u = url.substring(0, 4);
			System.err.println("--------u"+u);
			if (!u.equals("http")) {
				url = ServerConfig.imgUrl + url;
			}
			
				Glide.with(c).load(url).centerCrop().into(imageView);
		} else {
			// A null or empty url still goes through Glide with a null model, so it replaces any
			// earlier request for this view.
			Glide.with(c).load((String)null).centerCrop().into(imageView);
		}
	}
	
	public static void setBlurredBitmap(Bitmap bitmap, ImageView imageView) {
		long start_time=System.currentTimeMillis();
		float scaleFactor = 1;
		float radius = 20;
		System.out.println("zc="+bitmap.getWidth());
		
		System.out.println("zc="+bitmap.getHeight());
		// The view must already be measured, because a zero measured width or height makes
		// createBitmap throw. With scaleFactor 1, the overlay is exactly the view's size.
		Bitmap overlay = Bitmap.createBitmap((int) (imageView.getMeasuredWidth() / scaleFactor),
				(int) (imageView.getMeasuredHeight() / scaleFactor), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(overlay);
		canvas.translate(0, 0);
		canvas.scale(1 / scaleFactor, 1 / scaleFactor);
		Paint paint = new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bitmap, 0, 0, paint);
		
		Rect recf = new Rect( 0, 0, bitmap.getWidth(), bitmap.getHeight() );
		Rect recf1 = new Rect( 0, 0, overlay.getWidth(), overlay.getHeight() );
		// The second draw stretches the whole source over the whole overlay, covering the unscaled
		// copy at the origin, before the blur at radius 20.
		canvas.drawBitmap(bitmap, recf, recf1, paint);
		overlay = ImageBlurrer.blur(overlay, (int) radius, true);
		
		imageView.setImageBitmap(overlay);
	}
	
	public static void loadThumbnail(String url, final ImageView iv) {
		if (url != null  && url.length() > 0) {
			String u = url.substring(0, 4);
			if (!u.equals("http")) {
				url = ServerConfig.imgUrl + url;
			}
			imageLoader.displayImage(url, iv, new SimpleImageLoadingListener() {

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					 // Each thumbnail goes through BitmapUtil.resize with 140 before it is shown,
					 // and load failures leave the view as the loader left it.
					 loadedImage = BitmapUtil.resize(loadedImage, 140);
					 iv.setImageBitmap(loadedImage);
					
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					
				}
				
			});
		}
	}

	public static void loadImageAndBlur(String url,final ImageView iv) {
		if (url != null  && url.length() > 0) {
			url = ServerConfig.imgUrl + url;
			imageLoader.displayImage(url, iv, new SimpleImageLoadingListener() {

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// The sharp image is shown first and is then replaced by the blurred copy.
					iv.setImageBitmap(loadedImage);
					ImageUtils.setBlurredBitmap(loadedImage, iv);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

				}

			});
		}
	}
}
