/*
 * Feeds a grid of albums: for each AlbumInfo it inflates or reuses an item view, loads the album's
 * mini thumbnail from MediaStore on the calling thread, and labels it with the album name and
 * photo count. A ViewHolder stored as the view's tag keeps the image and text views, so reused
 * rows skip the findViewById lookups.
 */
package com.telnorel.smartcar.tool.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnorel.smartcar.R;

import java.util.List;

/**
 * 相册界面gridview适配器
 */
public class AlbumAdapter extends BaseAdapter {

	/**
	 * Backing list, held by reference and not copied; getCount and getView read it directly.
	 */
	private List<AlbumInfo> albums;
	private Context context;
	/**
	 * Reassigned on every getView call, so it only refers to the holder of the row being bound at
	 * that moment.
	 */
	private ViewHolder holder;

	public AlbumAdapter(List<AlbumInfo> picAibumList, Context context) {
		this.albums = picAibumList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return albums.size();
	}

	@Override
	public Object getItem(int position) {
		return albums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A null convertView means no recycled row is available, so a new item layout is inflated
		// and its holder attached as the tag; otherwise the holder is read back from the tag.
		if (convertView == null) {
			LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(
					context).inflate(R.layout.photoalbum_item, null);
			holder = new ViewHolder();
			holder.image = (ImageView) linearLayout
					.findViewById(R.id.photoalbum_item_image);
			holder.name = (TextView) linearLayout
					.findViewById(R.id.photoalbum_item_name);
			convertView = linearLayout;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();  
        opts.inDither = false;  
        opts.inPreferredConfig = Bitmap.Config.RGB_565;   
		// Looks up the album's stored thumbnail id synchronously; if MediaStore returns null,
		// setImageBitmap clears the image view.
		Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(
				context.getContentResolver(), albums.get(position)
						.getThumbnailId(), MediaStore.Images.Thumbnails.MINI_KIND, opts);
		holder.image.setImageBitmap(bitmap);
		// Count is kept as a string, so an album named Camera with count "12" is shown as "Camera
		// ( 12 )".
		holder.name.setText(new StringBuilder()
				.append(albums.get(position).getName()).append(" ( ")
				.append(albums.get(position).getCount()).append(" )")
				.toString());

		return convertView;

	}

	static class ViewHolder {
		ImageView image;
		TextView name;
	}

}
