/*
 * Scroll view that passes each new vertical offset to a listener and then reports reaching the
 * bottom or the top. After every scroll change it compares the first child's measured height with
 * the offset plus the visible height.
 */
package com.telnorel.smartcar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class BorderScrollView extends ScrollView {
	public BorderScrollView(Context context) {
		super(context);
	}

	public BorderScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BorderScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Taken from child 0 only when a listener is set; if no child is attached yet it stays null
	 * and the bottom is never reported.
	 */
	private View contentView;

	public interface OnScrollListener {
		public void onScrolled(int scrollY);

		public void onReachBottom();

		public void onReachTop();
	}

	private OnScrollListener listener;
	/**
	 * Makes onReachBottom fire once per arrival, and leaving the bottom clears it; onReachTop has
	 * no such guard and fires on every change at offset 0.
	 */
	private boolean reachedBottom = false;

	private void updateScrollEdge() {
		// Bottom is reached once the content fits within the scroll offset plus the visible height

		if (contentView != null && contentView.getMeasuredHeight() <= getScrollY() + getHeight()) {
			if (listener != null && !reachedBottom) {
				listener.onReachBottom();
				reachedBottom = true;
			}
		} else if (getScrollY() == 0) {
			if (listener != null) {
				listener.onReachTop();
			}
			reachedBottom = false;
		} else {
			reachedBottom = false;
		}
	}

	public void setOnScrollListener(OnScrollListener listener) {
		this.listener = listener;
		if (listener != null && contentView == null) {
			contentView = getChildAt(0);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			listener.onScrolled(t);
		}
		updateScrollEdge();
	}
}
