/*
 * A WheelView calls this with the previous and the new selected index, and only when the two
 * differ.
 */
package com.telnorel.smartcar.tool.wheel;

/**
 * 滚轮选中项改变的监听
 */
public interface WheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
