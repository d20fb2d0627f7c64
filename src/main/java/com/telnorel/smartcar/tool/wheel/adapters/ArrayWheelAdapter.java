/*
 * Wraps an array so WheelView can ask for its size and for each element's text by index.
 */
package com.telnorel.smartcar.tool.wheel.adapters;

import android.content.Context;

/**
 * 数组数据的滚轮适配器
 */
public class ArrayWheelAdapter<T> {

	private final Context context;
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	public CharSequence getItemText(int index) {
		// Out-of-range indexes give null, which WheelView skips when drawing. Null elements give
		// an empty string.
		if (index >= 0 && index < getItemsCount()) {
			T item = items[index];
			return item == null ? "" : item.toString();
		}
		return null;
	}

	public Context getContext() {
		return context;
	}
}
