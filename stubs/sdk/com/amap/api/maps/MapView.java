// 高德地图 SDK（com.amap.api.maps.MapView）的替身：一个普通的 FrameLayout，持有一个 AMap 模型，不画瓦片；
// 点一下视图，就把离点击处最近的标记交给地图的标记点击监听。
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private AMap map;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMap getMap() {
		if (map == null) {
			map = new AMap(this);
		}
		return map;
	}

	/**
	 * The lifecycle calls do nothing here; the real MapView starts and frees its renderer in them.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			getMap().tap(event.getX(), event.getY());
		}
		return true;
	}
}
