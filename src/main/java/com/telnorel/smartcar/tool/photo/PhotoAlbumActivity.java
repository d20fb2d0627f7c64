/*
 * Two-level image picker: it queries MediaStore for external images, groups them by bucket into
 * AlbumInfo objects shown in an album grid, and on tapping an album hides that grid and shows a
 * panel with the album's photos. flag is true while the album grid shows and false while a photo
 * panel is open; back, cancel and the hardware back key use it to either return to the album grid
 * or finish. When the "type" extra is "1", one tap returns that photo at once; otherwise taps
 * toggle selection and the send button returns the chosen ids as "pics".
 */
package com.telnorel.smartcar.tool.photo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 相册界面
 * 
 */
public class PhotoAlbumActivity extends BaseActivity implements View.OnClickListener {

	private GridView albumGridView;

	private boolean flag = true;
	private int selectCount = 0;
	private View gridviewPanel;
	private Button sendButton;
	private ImageView backButton;
	private TextView clearText;
	private List<AlbumInfo> albumInfosList;
	private AlbumInfo tempAlbum;
	/**
	 * Ids returned as the "pics" result; cleared before a single-pick result and whenever the
	 * panel is closed, so ids from an earlier visit do not carry into a later one.
	 */
	private ArrayList<Integer> photoSelectList = new ArrayList<Integer>();
	/**
	 * Value of the "type" extra; null when the caller passes none, which leads to the multi-select
	 * path.
	 */
	private String fromString;
	private PhotoGridAdapter adapter;
	private GridView photoGridView;

	/**
	 * 初始化
	 */
	private void initViews() {
		// These views belong to the included photo panel; onCreate calls this after setting up the
		// album grid, and all three listeners route to onClick.
		gridviewPanel = findViewById(R.id.album_include);
		photoGridView = (GridView) findViewById(R.id.photo_gridview);
		sendButton = (Button) findViewById(R.id.photo_botton);
		backButton = (ImageView) findViewById(R.id.txt_photo_back);
		clearText = (TextView) findViewById(R.id.txt_photo_cancel);

		backButton.setOnClickListener(this);
		clearText.setOnClickListener(this);
		sendButton.setOnClickListener(this);
	}

	/**
	 * 数据加载
	 */
	private List<AlbumInfo> loadAlbums() {
		List<AlbumInfo> aibums = new ArrayList<AlbumInfo>();
		// Cursor columns follow PROJECTION, so indexes 3 to 6 read _ID, BUCKET_ID,
		// BUCKET_DISPLAY_NAME and DATA; reordering PROJECTION changes what these reads return.
		Cursor cursor = Media.query(getContentResolver(), Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, null);
		Map<String, AlbumInfo> photoAibumMap = new HashMap<String, AlbumInfo>();
		// Rows are grouped by bucket id: the first row of a bucket creates the album with count
		// "1" and that row's image id as thumbnail, and later rows parse the count, add one and
		// append a PhotoItem. Three rows from one bucket give count "3" and three photos.
		while (cursor.moveToNext()) {
			String id = cursor.getString(3);
			String bId = cursor.getString(4);
			String bName = cursor.getString(5);
			String path = cursor.getString(6);

			if (!photoAibumMap.containsKey(bId)) {
				AlbumInfo photoAibum = new AlbumInfo();
				photoAibum.setName(bName);
				photoAibum.setThumbnailId(Integer.parseInt(id));
				photoAibum.setCount("1");
				photoAibum.getPhotos().add(new PhotoItem(Integer.valueOf(id), path));

				photoAibumMap.put(bId, photoAibum);
			} else {
				AlbumInfo photoAibum1 = photoAibumMap.get(bId);
				photoAibum1.setCount(String.valueOf(Integer.parseInt(photoAibum1.getCount()) + 1));
				photoAibum1.getPhotos().add(new PhotoItem(Integer.valueOf(id), path));
			}
		}
		cursor.close();

		// Albums come out in HashMap key order, which is unspecified, not in cursor order.
		Iterator<String> iter = photoAibumMap.keySet().iterator();
		while (iter.hasNext()) {
			aibums.add(photoAibumMap.get(iter.next()));
		}
		return aibums;
	}

	// photoView点击事件
	private AdapterView.OnItemClickListener photoClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// Single-pick mode: the list holds only the tapped id, the result also carries that
			// photo's file path under "path", and the activity closes right away.
			if (fromString != null && fromString.equals("1")) {
				photoSelectList.clear();
				photoSelectList.add(tempAlbum.getPhotos().get(position).getPhotoId());
				Intent intent = new Intent();
				intent.putExtra("pics", photoSelectList);
				intent.putExtra("path", tempAlbum.getPhotos().get(position).getPath());
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else {
				// Multi-select mode flips the flag stored in the album's own PhotoItem, so the
				// selection is still there if the user reopens the same album while this activity
				// lives.
				if (tempAlbum.getPhotos().get(position).isSelected()) {
					tempAlbum.getPhotos().get(position).setSelected(false);
					selectCount--;
				} else {
					tempAlbum.getPhotos().get(position).setSelected(true);
					selectCount++;
				}
				adapter.notifyDataSetChanged();
			}
		}
	};

	private static final String[] PROJECTION = { Media.DISPLAY_NAME, Media.LATITUDE, Media.LONGITUDE,
			Media._ID, Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME, Media.DATA };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photoalbum);

		albumGridView = (GridView) this.findViewById(R.id.album_gridview);
		// Albums are loaded synchronously on the main thread before the grid gets its adapter.
		albumInfosList = loadAlbums();
		albumGridView.setAdapter(new AlbumAdapter(albumInfosList, PhotoAlbumActivity.this));
		albumGridView.setOnItemClickListener(albumClickListener);

		// Read before any tap can be handled, so photoClickListener sees the final value.
		fromString = getIntent().getStringExtra("type");

		// 初始化控件
		initViews();
	}

	// albumView点击事件
	AdapterView.OnItemClickListener albumClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Switches to photo-panel mode; the back, cancel and key handlers use flag to undo
			// this switch.
			flag = false;
			albumGridView.setVisibility(View.GONE);
			gridviewPanel.setVisibility(View.VISIBLE);

			// Position indexes albumInfosList directly, matching the album grid because
			// AlbumAdapter is built over the same list.
			tempAlbum = albumInfosList.get(position);
			// 图片选中数
			for (int i = 0; i < tempAlbum.getPhotos().size(); i++) {
				if (tempAlbum.getPhotos().get(i).isSelected()) {
					selectCount++;
				}
			}

			// A fresh adapter is built each time an album opens, so its thumbnail cache and task
			// map start empty.
			adapter = new PhotoGridAdapter(PhotoAlbumActivity.this, tempAlbum);
			photoGridView.setAdapter(adapter);
			photoGridView.setOnItemClickListener(photoClickListener);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back and cancel act alike: inside an album they drop pending ids and return to the album
		// grid, and at the album grid they close the activity.
		case R.id.txt_photo_back:
			if (!flag) {
				photoSelectList.clear();
				albumGridView.setVisibility(View.VISIBLE);
				gridviewPanel.setVisibility(View.GONE);
				flag = true;
			} else {
				this.finish();
			}
			break;
		case R.id.txt_photo_cancel:
			if (!flag) {
				photoSelectList.clear();
				albumGridView.setVisibility(View.VISIBLE);
				gridviewPanel.setVisibility(View.GONE);
				flag = true;
			} else {
				this.finish();
			}
			break;
		case R.id.photo_botton:
			// Requires that an album has been opened and holds photos; ids of its selected photos
			// are appended and returned as "pics" with RESULT_OK, otherwise a toast is shown.
			if (tempAlbum != null && tempAlbum.getPhotos() != null && tempAlbum.getPhotos().size() > 0) {
				for (int i = 0; i < tempAlbum.getPhotos().size(); i++) {
					if (tempAlbum.getPhotos().get(i).isSelected()) {
						photoSelectList.add(tempAlbum.getPhotos().get(i).getPhotoId());
					}
				}
				Intent intent = new Intent();
				intent.putExtra("pics", photoSelectList);
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else {
				Toast.makeText(PhotoAlbumActivity.this, "请最少选择一张图片!", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 页面返回
	 * 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While a panel is open, only the first key-down of a back press is handled: it returns to
		// the album grid and consumes the event, and everything else falls through to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && !flag) {
			photoSelectList.clear();
			albumGridView.setVisibility(View.VISIBLE);
			gridviewPanel.setVisibility(View.GONE);
			flag = true;
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
