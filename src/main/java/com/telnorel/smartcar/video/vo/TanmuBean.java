/*
 * Mutable settings holder for a set of text items plus a display color, a minimum text size and a
 * range, with preset defaults.
 */
package com.telnorel.smartcar.video.vo;

import android.graphics.Color;

public class TanmuBean {
		
		private int color = Color.parseColor("#eeeeee");
		
		public int getColor() {
			return color;
		}
		public String[] getItems() {
			return items;
		}
		public int getMinTextSize() {
			return minTextSize;
		}
		public float getRange() {
			return range;
		}
		public void setColor(int color) {
			this.color = color;
		}
		public void setItems(String[] items) {
			this.items = items;
		}
		public void setMinTextSize(int minTextSize) {
			this.minTextSize = minTextSize;
		}
		public void setRange(float range) {
			this.range = range;
		}
		
		/**
		 * Starts as null until it is set; the getter returns the stored array itself.
		 */
		private String[] items;
		private int minTextSize = 16;
		/**
		 * 1/2f is float division, so range starts at 0.5 rather than the integer result 0.
		 */
		private float range = 1/2f;
		
}
