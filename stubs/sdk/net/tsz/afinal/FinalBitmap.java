// afinal 框架（net.tsz.afinal.FinalBitmap）的替身：交给 Universal Image Loader 显示网络图片，加载中先显示给定的位图。
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class FinalBitmap {

	private FinalBitmap() {
	}

	public static FinalBitmap create(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return new FinalBitmap();
	}

	public void display(View imageView, String uri, Bitmap loadingBitmap) {
		if (imageView instanceof ImageView) {
			((ImageView) imageView).setImageBitmap(loadingBitmap);
			ImageLoader.getInstance().displayImage(uri, (ImageView) imageView);
		}
	}
}
