/*
 * Shows every adapter item as a child laid out in one row from left to right, and scrolls by
 * shifting the children rather than the canvas. onLayout creates all children when the data has
 * changed, places them from -scrollOffset and records contentWidth. scrollBy clamps the offset and
 * moves the children. A GestureDetector fed from dispatchTouchEvent turns drags into scrolling and
 * taps into item clicks.
 */
package com.telnorel.smartcar.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：子项从左到右排列，左右拖动滚动
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	private int scrollOffset = 0;
	private int contentWidth = 0;
	private int selection = 0;
	private boolean dataChanged = true;
	private final GestureDetector gestureDetector;

	/**
	 * A change or invalidation of the adapter data only sets the rebuild flag, so the children are
	 * recreated in the next onLayout.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is the movement since the last event and is positive when the finger
				// drags left, so the content moves left to show later items.
				scrollBy((int) distanceX);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						// The child index equals the adapter position because onLayout adds one
						// child per item, in order.
						performItemClick(child, i, adapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		scrollOffset = 0;
		dataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return selection < getChildCount() ? getChildAt(selection) : null;
	}

	@Override
	public void setSelection(int position) {
		selection = position;
		if (position < getChildCount()) {
			// A child's left edge is measured after the current scroll, so scrolling by it brings
			// that child to the view's left edge, within the clamped range.
			scrollBy(getChildAt(position).getLeft());
		}
	}

	private void scrollBy(int dx) {
		// Example: contentWidth 450 and width 300 give max 150; offset 100 with dx 80 clamps to
		// 150, so delta is 50 and every child moves 50 px left.
		int max = Math.max(0, contentWidth - getWidth());
		int newOffset = Math.max(0, Math.min(max, scrollOffset + dx));
		int delta = newOffset - scrollOffset;
		if (delta != 0) {
			scrollOffset = newOffset;
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).offsetLeftAndRight(-delta);
			}
			invalidate();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			removeAllViewsInLayout();
			return;
		}
		if (dataChanged) {
			removeAllViewsInLayout();
			for (int i = 0; i < adapter.getCount(); i++) {
				View child = adapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, params, true);
			}
			dataChanged = false;
		}
		int x = -scrollOffset;
		int height = bottom - top;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// x ends at the total width minus scrollOffset: widths 100, 150 and 200 with offset 50
		// give x 400, so contentWidth is 450.
		contentWidth = x + scrollOffset;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children see each event first, and the detector then sees it as well, so a drag that
		// starts on a clickable child still scrolls.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= gestureDetector.onTouchEvent(ev);
		return handled;
	}
}
