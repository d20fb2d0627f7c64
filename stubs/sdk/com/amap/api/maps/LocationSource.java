// 高德地图 SDK（com.amap.api.maps.LocationSource）的替身：地图定位图层的定位源接口。
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

	void activate(OnLocationChangedListener listener);

	void deactivate();

	public interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}
}
