/*
 * ScrollView that moves a background view down by half the finger's drag while at the top. When
 * the finger lifts after a long upward pull at the bottom of the content, it reports to its
 * listeners. Both effects are measured from startY, set on touch down, so each gesture is measured
 * from its own start.
 */
package com.telnorel.smartcar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 个人页滚动视图：顶部下拉时背景随之下移，到底后继续上拉松手时通知监听（打开地图等）
 */
public class MyScrollView extends ScrollView {

	public interface OnScrollListener {
		void onScroll(MyScrollView view);
	}

	public interface OnScrollBottomListener {
		void onScrollBottom(MyScrollView view);
	}

	/** 上拉超过此距离（dp）松手才触发 */
	private static final int PULL_DISTANCE = 60;

	private View backgroundView;
	private OnScrollListener onScrollListener;
	private OnScrollBottomListener onScrollBottomListener;
	private float startY;
	private boolean pulling;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setBackgroundView(View backgroundView) {
		this.backgroundView = backgroundView;
	}

	public void setOnScrollListener(OnScrollListener listener) {
		this.onScrollListener = listener;
	}

	public void setOnScrollBottomListener(OnScrollBottomListener listener) {
		this.onScrollBottomListener = listener;
	}

	private boolean isAtBottom() {
		View child = getChildAt(0);
		// With no child there is nothing to scroll, so the view counts as being at the bottom.
		return child == null || getScrollY() + getHeight() >= child.getMeasuredHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - startY;
			if (backgroundView != null && getScrollY() == 0 && dy > 0) {
				// Dragging down 100 px at the top moves the background 50 px.
				backgroundView.setTranslationY(dy / 2);
			}
			// Recomputed on every move, so pulling back under the distance before lifting cancels
			// the report. At density 2 the threshold is 120 px.
			pulling = isAtBottom() && -dy > PULL_DISTANCE * getResources().getDisplayMetrics().density;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (backgroundView != null) {
				backgroundView.setTranslationY(0);
			}
			// A cancelled gesture clears the state without notifying either listener.
			if (pulling && ev.getAction() == MotionEvent.ACTION_UP) {
				if (onScrollListener != null) {
					onScrollListener.onScroll(this);
				}
				if (onScrollBottomListener != null) {
					onScrollBottomListener.onScrollBottom(this);
				}
			}
			pulling = false;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
