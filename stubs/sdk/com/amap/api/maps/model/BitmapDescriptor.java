// 高德地图 SDK（com.amap.api.maps.model.BitmapDescriptor）的替身：标记图标，持有画好的位图。
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {

	final Bitmap bitmap;

	BitmapDescriptor(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
