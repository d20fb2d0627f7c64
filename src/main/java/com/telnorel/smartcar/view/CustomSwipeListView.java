/*
 * ListView that, on each touch down, finds the row under the finger. If that row is a
 * SwipeItemView, it receives every event of the gesture before normal list handling. The static
 * focusedItemView is shared by every instance.
 */
package com.telnorel.smartcar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 支持列表项左滑（SwipeItemView）的 ListView
 */
public class CustomSwipeListView extends ListView {

	/** 当前触摸的列表项 */
	public static SwipeItemView focusedItemView;

	public CustomSwipeListView(Context context) {
		super(context);
	}

	public CustomSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomSwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int position = pointToPosition((int) event.getX(), (int) event.getY());
			SwipeItemView item = null;
			if (position != INVALID_POSITION) {
				// Positions count from the start of the adapter, so subtracting the first visible
				// position gives the child index on screen.
				View child = getChildAt(position - getFirstVisiblePosition());
				if (child instanceof SwipeItemView) {
					item = (SwipeItemView) child;
				}
			}
			// A new touch elsewhere calls shrink() on the row that was touched before.
			if (focusedItemView != null && focusedItemView != item) {
				focusedItemView.shrink();
			}
			focusedItemView = item;
		}
		if (focusedItemView != null) {
			focusedItemView.onRequireTouchEvent(event);
		}
		return super.dispatchTouchEvent(event);
	}
}
