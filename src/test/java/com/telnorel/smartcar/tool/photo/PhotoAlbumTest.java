/*
 * Registers a content provider under the media authority that returns three fixed pictures, from
 * which PhotoAlbumActivity builds two albums, 相机 with two photos and 截屏 with one. An album is
 * opened by finding its label among the album grid's item views and clicking it, after which
 * photos are clicked in the photo grid. With type "1" one click ends the picker with that photo's
 * id and path; without it clicks collect ids and photo_botton returns them.
 */
package com.telnorel.smartcar.tool.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.telnorel.smartcar.R;

/** The photo picker: albums of the device's pictures, then one photo (type "1") or several. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PhotoAlbumTest {

	/** The device's pictures (MediaStore), two albums. */
	public static class Pictures extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The cursor takes whatever projection the activity asks for and ignores selection,
			// args and sort, so every query gets the same three rows; the fourth value is the id
			// that comes back in pics, the sixth the album label and the last the path.
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] { "a.jpg", 0, 0, "11", "b1", "相机", "/sdcard/DCIM/a.jpg" });
			c.addRow(new Object[] { "b.jpg", 0, 0, "12", "b1", "相机", "/sdcard/DCIM/b.jpg" });
			c.addRow(new Object[] { "c.png", 0, 0, "21", "b2", "截屏", "/sdcard/Pictures/c.png" });
			return c;
		}

		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void pictures() {
		// Attaching the provider to the "media" authority makes MediaStore queries reach Pictures
		// in every test.
		Robolectric.buildContentProvider(Pictures.class).create("media");
	}

	/**
	 * Item views are built through the adapter instead of searched for on screen, and labels match
	 * by prefix, so "相机" finds "相机 ( 2 )"; with no match the test fails.
	 */
	private static GridView albumOf(PhotoAlbumActivity a, String name) {
		GridView albums = (GridView) a.findViewById(R.id.album_gridview);
		for (int i = 0; i < albums.getAdapter().getCount(); i++) {
			TextView label = (TextView) albums.getAdapter().getView(i, null, albums).findViewById(R.id.photoalbum_item_name);
			if (label.getText().toString().startsWith(name)) {
				albums.performItemClick(null, i, i);
				return (GridView) a.findViewById(R.id.photo_gridview);
			}
		}
		throw new AssertionError("no album " + name);
	}

	@Test
	public void onePhotoIsPickedFromAnAlbum() {
		PhotoAlbumActivity a = Robolectric.buildActivity(PhotoAlbumActivity.class, new Intent().putExtra("type", "1")).setup().get();
		assertEquals(2, ((GridView) a.findViewById(R.id.album_gridview)).getAdapter().getCount());
		// The label includes the count, 2 for the two 相机 rows.
		GridView photos = albumOf(a, "相机 ( 2 )");
		assertEquals(2, photos.getAdapter().getCount());
		// Position 1 is b.jpg with id 12, so the result carries [12] and /sdcard/DCIM/b.jpg.
		photos.performItemClick(null, 1, 1);

		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Intent result = shadowOf(a).getResultIntent();
		// pics is compared as an ArrayList of Integer, element by element.
		assertEquals(new ArrayList<Integer>(Arrays.asList(12)), result.getSerializableExtra("pics"));
		assertEquals("/sdcard/DCIM/b.jpg", result.getStringExtra("path"));
	}

	@Test
	public void severalPhotosNeedAnAlbumFirst() {
		PhotoAlbumActivity a = Robolectric.buildActivity(PhotoAlbumActivity.class, new Intent()).setup().get();
		// Before any album is opened there is nothing to choose, so the button only brings up the
		// toast, which appears once the looper is idled.
		a.findViewById(R.id.photo_botton).performClick(); // no album opened yet
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请最少选择一张图片!", ShadowToast.getTextOfLatestToast());
		GridView photos = albumOf(a, "相机");

		photos.performItemClick(null, 0, 0);
		photos.performItemClick(null, 1, 1);
		a.findViewById(R.id.photo_botton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Clicking positions 0 and 1 of 相机 gives ids 11 and 12 in that order.
		assertEquals(new ArrayList<Integer>(Arrays.asList(11, 12)), shadowOf(a).getResultIntent().getSerializableExtra("pics"));
	}
}
