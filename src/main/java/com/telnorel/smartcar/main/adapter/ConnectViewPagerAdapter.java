/*
 * Feeds a ViewPager from a fixed list of page views and reports an almost endless page count. Each
 * position maps to a page by taking the position modulo the list size.
 */
package com.telnorel.smartcar.main.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ConnectViewPagerAdapter extends PagerAdapter
{
	private List<View> pages;
	
	public ConnectViewPagerAdapter(List<View> pages) {
		this.pages = pages;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public int getCount() {
		// With Integer.MAX_VALUE pages, the pager can keep scrolling and the modulo in
		// instantiateItem wraps around the real list.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Position 7 with 3 pages maps to index 1. If addView throws, the exception is ignored and
		// the same view is still returned.
		try {
			((ViewPager)container).addView(pages.get(position % pages.size()), 0);
		} catch (Exception e) {
		}
		return pages.get(position % pages.size());
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
