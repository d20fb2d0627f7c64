/*
 * Covers the album, sky-post and road-report screens, each showing a ListView of group rows where
 * every row holds a GridView of items. The helpers count items across the nested grids and reach
 * into individual item views. Each delete test turns on edit mode with tv_edit and clicks a
 * control inside the first item of the first group. It then waits for the success toast and for
 * the outer adapter to be replaced before counting again. The "mark" extra opens the user's own
 * content; touserid opens another user's album.
 */
package com.telnorel.smartcar.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.telnorel.smartcar.R;
import com.telnorel.smartcar.ScreenTestBase;

/** A user's album, sky posts and road reports, each with delete (AlbumActivity, TianKongActivity, BaoLiaoActivity). */
@RunWith(RobolectricTestRunner.class)
public class PostsTest extends ScreenTestBase {

	/** Items of all groups (a group row holds a grid of items). */
	private static int items(ListView groups) {
		// Sums the grid counts over every group row; an empty outer list gives 0.
		int n = 0;
		for (int i = 0; i < groups.getAdapter().getCount(); i++) {
			n += grid(groups, i).getAdapter().getCount();
		}
		return n;
	}

	/**
	 * Fetches the listview_item_gridview child of the given group row.
	 */
	private static GridView grid(ListView groups, int row) {
		return (GridView) rowView(groups, row, R.id.listview_item_gridview);
	}

	private static View item(ListView groups, int row, int position, int id) {
		GridView g = grid(groups, row);
		// Builds the item view at the given position from the grid's adapter, with no recycled
		// view, and returns its child with the given id.
		return ((ListAdapter) g.getAdapter()).getView(position, null, g).findViewById(id);
	}

	/**
	 * The screens replace their adapter after a delete, so a new adapter instance marks the
	 * reload; callers must capture before ahead of the click.
	 */
	private static void waitForReload(ListView list, ListAdapter before) {
		waitFor("reloaded list", () -> list.getAdapter() != before);
	}

	@Test
	public void ownPhotosAreDeletedInEditModeAndTasAlbumIsReadOnly() {
		AlbumActivity tas = open(AlbumActivity.class, new Intent().putExtra("touserid", 1002));
		ListView list = (ListView) tas.findViewById(R.id.lv_listview);
		waitFor("TA's album", () -> list.getAdapter() != null);
		// Another user's album shows one item and hides the edit button.
		assertEquals(1, items(list));
		assertEquals(View.GONE, tas.findViewById(R.id.tv_edit).getVisibility());

		AlbumActivity mine = open(AlbumActivity.class, new Intent().putExtra("mark", 1));
		ListView own = (ListView) mine.findViewById(R.id.lv_listview);
		waitFor("my album", () -> own.getAdapter() != null);
		assertEquals(3, items(own));
		// ll_choice stays hidden until tv_edit switches edit mode on.
		assertEquals(View.GONE, item(own, 0, 0, R.id.ll_choice).getVisibility());
		click(mine, R.id.tv_edit);
		assertEquals(View.VISIBLE, item(own, 0, 0, R.id.ll_choice).getVisibility());
		ListAdapter before = own.getAdapter();
		click(item(own, 0, 0, R.id.rl_choice));
		waitForShownToast("删除成功");
		waitForReload(own, before);
		assertEquals(2, items(own));
	}

	@Test
	public void ownSkyPostsAreDeletedAndOpenTheirDetails() {
		TianKongActivity a = open(TianKongActivity.class, new Intent().putExtra("mark", 1));
		ListView list = (ListView) a.findViewById(R.id.lv_listview);
		waitFor("sky posts", () -> list.getAdapter() != null);
		assertEquals(2, items(list));

		// Outside edit mode, tapping ll_choice opens SkyDetailsActivity; the delete control
		// iv_choice is used only after tv_edit.
		click(item(list, 0, 0, R.id.ll_choice));
		Intent details = next(a);
		assertEquals(com.telnorel.smartcar.check.SkyDetailsActivity.class.getName(), details.getComponent().getClassName());

		click(a, R.id.tv_edit);
		ListAdapter before = list.getAdapter();
		click(item(list, 0, 0, R.id.iv_choice));
		waitForShownToast("删除成功");
		waitForReload(list, before);
		assertEquals(1, items(list));
	}

	@Test
	public void ownRoadReportsAreDeletedAfterConfirmation() {
		BaoLiaoActivity a = open(BaoLiaoActivity.class, new Intent().putExtra("mark", 5));
		ListView list = (ListView) a.findViewById(R.id.lv_listview);
		waitFor("road reports", () -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount()); // two months
		assertEquals(2, items(list));

		click(a, R.id.tv_edit);
		// In edit mode the delete click raises a confirmation dialog, read through
		// ShadowDialog.getLatestDialog.
		click(item(list, 0, 0, R.id.rl_choice));
		Dialog confirm = ShadowDialog.getLatestDialog();
		click(confirm.getWindow().findViewById(R.id.ll_no)); // changed one's mind: nothing is deleted
		assertEquals(2, items(list));

		click(item(list, 0, 0, R.id.rl_choice));
		ListAdapter before = list.getAdapter();
		// Confirming with ll_yes leaves one item, and stub.state.road("1") then returns null.
		click(ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.ll_yes));
		waitForShownToast("删除成功");
		waitForReload(list, before);
		assertEquals(1, items(list));
		assertNull(stub.state.road("1"));
	}
}
