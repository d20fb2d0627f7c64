/*
 * Draws up to five adapter items centred on the selected index, and turns vertical drags into
 * index changes of one item height each. Touch moves add up in dragOffset, which shifts the drawn
 * text. Once the offset reaches an item height, it steps currentItem through setCurrentItem, which
 * clamps the index, notifies the listener and redraws. Lifting or cancelling the touch clears the
 * offset, so the text snaps back to its slots.
 */
package com.telnorel.smartcar.tool.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telnorel.smartcar.tool.wheel.adapters.ArrayWheelAdapter;

/**
 * 滚轮选择控件：上下拖动切换选中项，显示当前项及上下各两项
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	private ArrayWheelAdapter<?> adapter;
	private WheelChangedListener listener;
	/**
	 * Index into the adapter. It stays unchanged while the adapter is null or empty.
	 */
	private int currentItem = 0;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastY;
	/**
	 * Pixels the finger has moved since the last item step. A positive value means downward and
	 * shifts every drawn row down.
	 */
	private float dragOffset;

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(18 * getResources().getDisplayMetrics().density);
	}

	public void setOnWheelChangedListener(WheelChangedListener listener) {
		this.listener = listener;
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		// Resets to the first item, and the listener fires if the previous index was not 0. With
		// an empty adapter the old index is kept.
		setCurrentItem(0, false);
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index, boolean animated) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		// Clamping means dragging past either end only pins the index: with 10 items, a request
		// for 12 gives 9.
		index = Math.max(0, Math.min(count - 1, index));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			if (listener != null) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	private float getItemHeight() {
		// Before layout the height is 0, so the fallback of twice the text size keeps the item
		// height above zero. A zero height would make the while loop in onTouchEvent never end. A
		// 500 px view gives 100 px rows.
		return getHeight() > 0 ? getHeight() / (float) VISIBLE_ITEMS : paint.getTextSize() * 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null) {
			return;
		}
		float itemHeight = getItemHeight();
		float centerY = getHeight() / 2f;
		// i runs from -2 to 2. Indexes outside the adapter return null and are skipped, so fewer
		// rows appear near either end.
		for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
			CharSequence text = adapter.getItemText(currentItem + i);
			if (text == null) {
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Subtracting half of ascent plus descent moves the baseline so the glyphs sit centred
			// on the row's centre line.
			float y = centerY + i * itemHeight + dragOffset - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(text.toString(), getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			dragOffset = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			dragOffset += event.getY() - lastY;
			lastY = event.getY();
			float itemHeight = getItemHeight();
			// 拖过一项的高度时切换到上一项/下一项
			while (Math.abs(dragOffset) >= itemHeight) {
				// Example with 100 px rows: a 230 px downward drag steps back twice, -1 each time,
				// and leaves 30 px of offset.
				int step = dragOffset > 0 ? -1 : 1;
				dragOffset += step * itemHeight;
				setCurrentItem(currentItem + step, false);
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragOffset = 0;
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
