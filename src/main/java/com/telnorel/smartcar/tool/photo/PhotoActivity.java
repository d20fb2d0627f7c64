/*
 * Shows one album's photos in a grid and lets the user toggle each photo's selection. The album
 * arrives as a serialized extra named "aibum", and selection state lives in that album's PhotoItem
 * objects. selectedCount is seeded from those flags at start and adjusted on each tap, while the
 * button gathers the currently selected photos into selectedPhotos.
 */
package com.telnorel.smartcar.tool.photo;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;

import java.util.ArrayList;

/**
 * 图片浏览和选择界面(gridview)
 * 
 */
public class PhotoActivity extends BaseActivity {

	private int selectedCount = 0;
	private GridView gridView;
	private AlbumInfo album;
	private Button button;
	private ArrayList<PhotoItem> selectedPhotos = new ArrayList<PhotoItem>();
	private PhotoGridAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photoalbum_gridview);

		gridView = (GridView) findViewById(R.id.photo_gridview);
		button = (Button) findViewById(R.id.photo_botton);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < album.getPhotos().size(); i++) {
					if (album.getPhotos().get(i).isSelected()) {
						selectedPhotos.add(album.getPhotos().get(i));
					}
				}
			}
		});

		// 传入相册
		album = (AlbumInfo) getIntent().getExtras().get("aibum");
		// Counts photos the album already marks as selected, so the count starts from the
		// selection it carries in.
		for (int i = 0; i < album.getPhotos().size(); i++) {
			if (album.getPhotos().get(i).isSelected()) {
				selectedCount++;
			}
		}

		adapter = new PhotoGridAdapter(PhotoActivity.this, album);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(itemClickListener);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Flips the tapped photo's flag and moves selectedCount by one in the same direction;
			// notifyDataSetChanged redraws the grid so the check mark follows the flag.
			if (album.getPhotos().get(position).isSelected()) {
				album.getPhotos().get(position).setSelected(false);
				selectedCount--;
			} else {
				album.getPhotos().get(position).setSelected(true);
				selectedCount++;
			}
			adapter.notifyDataSetChanged();
		}
	};

}
