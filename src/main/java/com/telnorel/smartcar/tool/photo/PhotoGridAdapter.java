/*
 * Builds the photo grid cells for one album: each cell is a new PhotoGridItem showing the photo's
 * check state and its thumbnail. Thumbnails are loaded by ThumbnailLoader tasks keyed by the photo
 * id as a decimal string. The adapter shares its weak-keyed cache and its map of pending tasks
 * with each loader, so a photo is not requested again while its load is pending, and a finished
 * bitmap is reused while the cache still holds it.
 */
package com.telnorel.smartcar.tool.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.WeakHashMap;

/**
 * 图片浏览和选择界面gridview适配器
 */
public class PhotoGridAdapter extends BaseAdapter {

    private Context context;
    private AlbumInfo album;
    private WeakHashMap<String, Bitmap> thumbnailCache;
    private HashMap<String, ThumbnailLoader> loadingTasks;

    public PhotoGridAdapter(Context context, AlbumInfo album) {
        this.context = context;
        this.album = album;
        thumbnailCache = new WeakHashMap<String, Bitmap>();
        loadingTasks = new HashMap<String, ThumbnailLoader>();
    }

    @Override
    public int getCount() {
        return album.getPhotos().size();
    }

    @Override
    public Object getItem(int position) {
        return album.getPhotos().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so a new cell is created on every call.
        PhotoGridItem photoImage = new PhotoGridItem(context);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
                AbsListView.LayoutParams.FILL_PARENT);
        photoImage.setLayoutParams(params);

        String key = new StringBuilder().append(
                album.getPhotos().get(position).getPhotoId()).toString();
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), 0);
        // A loader starts only when the id has neither a cached bitmap nor a pending task; that
        // task later sets the image of this cell's image view directly.
        if (thumbnailCache.get(key) == null && loadingTasks.get(key) == null) {
            ThumbnailLoader loadImage = new ThumbnailLoader(context,
                    photoImage.image, thumbnailCache, loadingTasks);
            loadImage.execute(key);
            loadingTasks.put(key, loadImage);
        } else {
            bmp = thumbnailCache.get(key);
        }
        if (bmp != null) {
            photoImage.setImage(bmp);
        }
        // The cell's check state is set from the photo's own flag on every bind.
        photoImage
                .setChecked(album.getPhotos().get(position).isSelected() == true);
        return photoImage;
    }

}
