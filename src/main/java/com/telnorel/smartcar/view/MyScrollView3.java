/*
 * A ScrollView subclass that only passes the three standard constructors through, and declares two
 * callback interfaces that each take this view as their only argument.
 */
package com.telnorel.smartcar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 带滚动监听的 ScrollView
 */
public class MyScrollView3 extends ScrollView {

	public interface OnScrollListener {
		void onScroll(MyScrollView3 scrollView);
	}

	public interface ScrollListener {
		void onScrollChanged(MyScrollView3 scrollView);
	}

	public MyScrollView3(Context context) {
		super(context);
	}

	public MyScrollView3(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView3(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
