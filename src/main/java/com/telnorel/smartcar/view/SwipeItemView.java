/*
 * A horizontal row whose single content child is measured wider than the row by the action area,
 * so scrolling the row left uncovers that area. The owning list forwards touches to
 * onRequireTouchEvent. A down stops any running animation, mostly horizontal moves drag scrollX
 * within 0..holderWidth, and up or cancel snaps the row open or shut through the Scroller, which
 * computeScroll steps frame by frame. The listener hears the start, then the open or shut state.
 */
package com.telnorel.smartcar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.telnorel.smartcar.R;

/**
 * 可左滑露出右侧操作区（取消关注等）的列表项
 */
public class SwipeItemView extends LinearLayout {

	public static final int SLIDE_STATUS_OFF = 0;
	public static final int SLIDE_STATUS_START_SCROLL = 1;
	public static final int SLIDE_STATUS_ON = 2;

	public interface OnSlideListener {
		void onSlide(View view, int state);
	}

	/** 右侧操作区宽度（dp） */
	private static final int HOLDER_WIDTH = 120;

	private final Scroller scroller;
	private OnSlideListener onSlideListener;
	private int holderWidth;
	private int lastX;
	private int lastY;

	public SwipeItemView(Context context) {
		this(context, null);
	}

	public SwipeItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		scroller = new Scroller(context);
		// Converts 120 dp to pixels: at density 3.0 this gives 360 px.
		holderWidth = Math.round(HOLDER_WIDTH * context.getResources().getDisplayMetrics().density);
	}

	public void setContentView(View view) {
		removeAllViews();
		addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// 右侧操作区只在可左滑的列表项里显示（普通列表里隐藏）
		View holder = view.findViewById(R.id.holder);
		if (holder != null) {
			holder.setVisibility(View.VISIBLE);
		}
	}

	public void setOnSlideListener(OnSlideListener listener) {
		this.onSlideListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (getChildCount() > 0) {
			// 内容比本身宽出操作区，左滑时露出
			View child = getChildAt(0);
			// Re-measures the child at the row's width plus holderWidth and at the row's exact
			// height, so the action area sits just past the right edge until the row scrolls.
			child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() + holderWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	/** 收起 */
	public void shrink() {
		if (getScrollX() != 0) {
			smoothScrollTo(0);
		}
	}

	/** 由 CustomSwipeListView 转来的触摸事件 */
	public void onRequireTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int scrollX = getScrollX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			if (onSlideListener != null) {
				onSlideListener.onSlide(this, SLIDE_STATUS_START_SCROLL);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = x - lastX;
			int deltaY = y - lastY;
			// A move must be at least twice as horizontal as vertical. For example, dx -10 with dy
			// 6 is dropped because 10 < 12. lastX and lastY are still updated below.
			if (Math.abs(deltaX) < Math.abs(deltaY) * 2) {
				break;
			}
			// Moving the finger left raises scrollX. The clamp keeps the row from scrolling right
			// of 0 or past fully open.
			int newScrollX = Math.max(0, Math.min(holderWidth, scrollX - deltaX));
			scrollTo(newScrollX, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The row opens only if it was dragged past three quarters of the area: with
			// holderWidth 360 that means scrollX above 270.
			int target = scrollX - holderWidth * 0.75 > 0 ? holderWidth : 0;
			smoothScrollTo(target);
			if (onSlideListener != null) {
				onSlideListener.onSlide(this, target == 0 ? SLIDE_STATUS_OFF : SLIDE_STATUS_ON);
			}
			break;
		}
		lastX = x;
		lastY = y;
	}

	private void smoothScrollTo(int destX) {
		int scrollX = getScrollX();
		// The duration is 3 ms per pixel, so moving from 300 to 360 takes 180 ms.
		scroller.startScroll(scrollX, 0, destX - scrollX, 0, Math.abs(destX - scrollX) * 3);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
}
