/*
 * List view over AlbumSqlInfo items that shows each item in a TuAlbumListCell, with all list
 * behaviour coming from TuArrayListView. Its three constructors pass their arguments straight to
 * the matching parent constructors.
 */
package org.lasque.tusdk.impl.components.album;

import android.content.Context;
import android.util.AttributeSet;

import org.lasque.tusdk.core.utils.sqllite.AlbumSqlInfo;
import org.lasque.tusdk.core.view.listview.TuSdkIndexPath;
import org.lasque.tusdk.impl.view.widget.listview.TuArrayListView;

public class TuAblumListView extends TuArrayListView<AlbumSqlInfo, TuAlbumListCell>
{
	public TuAblumListView(Context context)
	{
		super(context);
	}
	
	public TuAblumListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public TuAblumListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * Empty bind hook, so this class adds nothing when a cell is bound to the item at indexPath.
	 */
	@Override
	protected void onArrayListViewBinded(TuAlbumListCell cell, TuSdkIndexPath indexPath) 
	{
		// nothing
	}

	/**
	 * Empty creation hook, so newly created cells get no extra setup here.
	 */
	@Override
	protected void onArrayListViewCreated(TuAlbumListCell cell, TuSdkIndexPath indexPath) {
		
	}
}
