/*
 * Background task that fetches a MediaStore mini thumbnail for one image id, stores it in the
 * shared cache and removes the id from the shared pending-task map, then sets the bitmap on its
 * target image view on the main thread. Its single parameter is the id as a string, and the
 * loading step always returns true.
 */
package com.telnorel.smartcar.tool.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.WeakHashMap;

public class ThumbnailLoader extends AsyncTask<String, Integer, Boolean> {

	private Context context;
	private ImageView imageView;
	private Bitmap bitmap;
	private WeakHashMap<String, Bitmap> cache;
	private HashMap<String, ThumbnailLoader> loadingTasks;

	public ThumbnailLoader(Context context, ImageView view,
			WeakHashMap<String, Bitmap> cache,
			HashMap<String, ThumbnailLoader> loadingTasks) {
		this.imageView = view;
		this.context = context;
		this.cache = cache;
		this.loadingTasks = loadingTasks;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return loadThumbnail(params);
	}

	/**
	 * params[0] must be a decimal image id, since parseInt throws on anything else; this runs off
	 * the main thread and writes the shared maps and the bitmap field.
	 */
	protected Boolean loadThumbnail(String... params) {
		String imageId = params[0];
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inDither = false;
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		bitmap = MediaStore.Images.Thumbnails.getThumbnail(
				context.getContentResolver(), Integer.parseInt(imageId),
				MediaStore.Images.Thumbnails.MINI_KIND, opts);

		cache.put(imageId, bitmap);
		loadingTasks.remove(imageId);

		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		applyThumbnail(result);
	}

	protected void applyThumbnail(Boolean result) {
		super.onPostExecute(result);
		// Runs on the main thread after loading; a null bitmap clears the view.
		imageView.setImageBitmap(bitmap);
		imageView.requestLayout();
	}

}
