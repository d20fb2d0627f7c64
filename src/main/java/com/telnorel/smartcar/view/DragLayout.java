/*
 * Lets a header child be dragged vertically with a ViewDragHelper, while the content child is
 * always laid out from the header's bottom down to the layout's bottom. The header rests at
 * expandedTop when open, or at parentHeight minus peekHeight minus headerHeight when closed.
 * onMeasure supplies those sizes, onFinishInflate finds both children by the attribute ids, and
 * onLayout places them from currentTop. Drag callbacks keep isOpen and currentTop current, and the
 * listener hears each move plus opened or closed when motion stops.
 */
package com.telnorel.smartcar.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.telnorel.smartcar.ResourceIds;

public class DragLayout extends FrameLayout {

	/**
	 * Receives every header move with its new top, and one opened or closed call each time the
	 * helper goes idle.
	 */
	public interface DragStateListener {
		void onOpened();

		void onDrag(int top);

		void onClosed();

	}

	private DragStateListener listener;

	private View header;

	private int headerId;

	private View content;

	private int contentId;

	/**
	 * Header top in pixels when open; 230 applies only when the attribute is absent.
	 */
	private int expandedTop = 230;

	/**
	 * Space left below the header when closed: for example 1000 - 230 - 100 gives a closed top of
	 * 670.
	 */
	private int peekHeight = 230;

	private int headerHeight;

	private int parentHeight;

	private int parentWidth;

	private int leftPosition = 0;

	private boolean dragEnabled = true;

	/**
	 * Top from the last drag step; onLayout reuses it so that a relayout keeps the header where it
	 * was dragged, and 0 means not yet placed.
	 */
	private int currentTop = 0;

	public DragLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initAttributes(context, attrs);
	}

	public void setDragListener(DragStateListener listener) {
		this.listener = listener;
	}

	@SuppressLint("NewApi")
	public DragLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	/**
	 * Reads the header id, content id, expanded top and peek height by styleable index 0 to 3,
	 * then builds the helper that moves the header.
	 */
	private void initAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray attributes = context.obtainStyledAttributes(attrs,
					ResourceIds.Styleable.DragLayout);
			this.headerId = attributes.getResourceId(0, 0);
			this.contentId = attributes.getResourceId(1, 0);
			this.expandedTop = attributes.getDimensionPixelSize(2,
					expandedTop);
			this.peekHeight = attributes.getDimensionPixelSize(3,
					peekHeight);

			attributes.recycle();
		}
		dragHelper = ViewDragHelper.create(this,
				new ViewDragHelper.Callback() {

					@Override
					public boolean tryCaptureView(View child, int pointerId) {
						return dragEnabled && child == header;
					}

					@Override
					public int clampViewPositionVertical(View child, int top,
							int dy) {
						// Above half the height counts as open: with parentHeight 1000, a top of
						// 499 is open and 500 is closed. The top is returned unclamped.
						if (top < parentHeight >> 1) {
							isOpen = true;
						} else {
							isOpen = false;
						}
						return top;
					}

					@Override
					public int getViewHorizontalDragRange(View child) {

						return super.getViewHorizontalDragRange(child);
					}

					@Override
					public int getViewVerticalDragRange(View child) {
						// A positive range lets the helper treat vertical movement as a drag of
						// this child.
						return getMeasuredHeight() - child.getMeasuredHeight();
					}

					@Override
					public void onEdgeDragStarted(int edgeFlags, int pointerId) {
						super.onEdgeDragStarted(edgeFlags, pointerId);
						dragHelper.captureChildView(header, pointerId);
					}

					@Override
					public void onEdgeTouched(int edgeFlags, int pointerId) {
						super.onEdgeTouched(edgeFlags, pointerId);
					}

					@Override
					public void onViewDragStateChanged(int state) {
						super.onViewDragStateChanged(state);
						// Reports the final state only once dragging or settling has fully
						// stopped.
						if (state == ViewDragHelper.STATE_IDLE
								&& listener != null) {
							if (isOpen) {
								listener.onOpened();
							} else {
								listener.onClosed();
							}
						}
					}

					@Override
					public void onViewPositionChanged(View changedView,
							int left, int top, int dx, int dy) {
						super.onViewPositionChanged(changedView, left, top, dx,
								dy);
						// Keeps the content directly under the header on every step of a drag or a
						// settle.
						content.layout(leftPosition, header.getBottom(),
								parentWidth, parentHeight);

						if (listener != null) {
							listener.onDrag(top);
						}

						currentTop = top;
					}

					@Override
					public void onViewReleased(View releasedChild,
							float xvel, float yvel) {
						super.onViewReleased(releasedChild, xvel, yvel);
						// A fling faster than 1000 px/s picks the direction, down to close and up
						// to open; slower releases, including exactly 1000, settle toward the half
						// the header was last in.
						if (Math.abs(yvel) > 1000) {
							if (yvel > 1000) {
								dragHelper.settleCapturedViewAt(leftPosition,
										(parentHeight - peekHeight - headerHeight));
								isOpen = false;
							} else if (yvel < -1000) {
								dragHelper.settleCapturedViewAt(leftPosition,
										expandedTop);
								isOpen = true;
							}
						} else {
							if (isOpen) {
								dragHelper.settleCapturedViewAt(leftPosition,
										expandedTop);
							} else {
								dragHelper
										.settleCapturedViewAt(
												leftPosition,
												(parentHeight - peekHeight - headerHeight));
							}
						}
						invalidate();
					}
				});

		// Touches that start at the bottom edge also begin a header drag through
		// onEdgeDragStarted.
		dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_BOTTOM);

	}

	private ViewDragHelper dragHelper;

	public void open() {
		if (!dragEnabled) {
			return;
		}
		// smoothSlideViewTo returns true while movement remains, so a redraw is posted and
		// computeScroll carries the slide on; isOpen is set at once, before the header arrives.
		if (dragHelper.smoothSlideViewTo(header, leftPosition, expandedTop)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
		isOpen = true;
	}

	public void setDragEnabled(boolean dragEnabled) {
		this.dragEnabled = dragEnabled;
	}

	public void close() {
		if (!dragEnabled) {
			return;
		}
		if (dragHelper.smoothSlideViewTo(header, leftPosition,
				(parentHeight - peekHeight - headerHeight))) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
		isOpen = false;
	}

	public void toggle() {
		if (isOpen) {
			close();
		} else {
			open();
		}
	}

	/**
	 * Updated by drags, releases, open and close; toggle reads it to choose a direction.
	 */
	boolean isOpen = false;

	@Override
	public void computeScroll() {
		// Advances an active settle by one frame and requests another frame until the settle
		// finishes.
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);

		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		header = findViewById(headerId);
		content = findViewById(contentId);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// On the first idle layout the header goes to the closed position, because currentTop
		// starts at 0.
		if (dragEnabled && currentTop == 0
				&& dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
			currentTop = parentHeight - peekHeight - headerHeight;
		}
		header.layout(leftPosition, currentTop, parentWidth, currentTop
				+ headerHeight);
		content.layout(leftPosition, currentTop + headerHeight, parentWidth,
				parentHeight);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		parentHeight = MeasureSpec.getSize(heightMeasureSpec);
		// 水平向所占用的宽度
		parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		// The header height comes from its layout params: an exact 100px stays 100, while
		// match_parent or wrap_content resolve to the parent's height size. header must already be
		// found before this runs.
		headerHeight = MeasureSpec.getSize(getChildMeasureSpec(
				heightMeasureSpec, 0, header.getLayoutParams().height));
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Every touch goes to the helper so that a drag keeps going once it has been intercepted.
		dragHelper.processTouchEvent(event);
		return super.onTouchEvent(event);
	}

}
