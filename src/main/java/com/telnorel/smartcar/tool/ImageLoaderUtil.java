/*
 * Wraps the process-wide Universal Image Loader instance and builds display options for avatar
 * images. getInstance must run once before display, because the first call configures the loader.
 */
package com.telnorel.smartcar.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Universal Image Loader 的封装（头像等）
 */
public class ImageLoaderUtil {

	/**
	 * Built lazily by getInstance; whichever Context comes first is used only to set up the shared
	 * loader.
	 */
	private static ImageLoaderUtil instance;
	private final ImageLoader imageLoader;

	private ImageLoaderUtil(Context context) {
		imageLoader = ImageLoader.getInstance();
		// ImageLoader is itself a process-wide singleton, so this check avoids a second init if
		// other code already configured it.
		if (!imageLoader.isInited()) {
			// The application context is used so the loader's configuration holds no reference to
			// an Activity.
			imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	/**
	 * Synchronized so two threads calling at once cannot both see null and build two wrappers.
	 */
	public static synchronized ImageLoaderUtil getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoaderUtil(context);
		}
		return instance;
	}

	/** 头像显示参数：默认图、失败图均为 resId，圆形显示 */
	public static DisplayImageOptions getDisplayImageOptionsHead(int resId) {
		// The same resId is shown while loading, for a null or empty URL and after a failure, so
		// an avatar slot is never blank.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(resId)
				.showImageForEmptyUri(resId)
				.showImageOnFail(resId)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(360))
				.build();
	}

	public void display(Context context, String url, ImageView imageView, DisplayImageOptions options) {
		imageLoader.displayImage(url, imageView, options);
	}
}
