// 高德搜索 SDK（com.amap.api.services.geocoder.GeocodeSearch）的替身：在本地地点表（core.PlaceTable）里按地名找城市，
// 在主线程把结果交给监听；旧版 SDK 的成功码是 0，查不到时也是 0 加一个空列表。
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceTable;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationNameAsyn(GeocodeQuery query) {
		String name = query.locationName == null ? "" : query.locationName.trim();
		final List<GeocodeAddress> addresses = new ArrayList<GeocodeAddress>();
		if (name.length() > 0) {
			for (PlaceTable place : PlaceTable.all()) {
				if ("城市".equals(place.category) && (place.city.startsWith(name) || name.startsWith(place.city))) {
					addresses.add(new GeocodeAddress(place.province, new LatLonPoint(place.latitude, place.longitude)));
				}
			}
		}
		final OnGeocodeSearchListener l = listener;
		if (l != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					l.onGeocodeSearched(new GeocodeResult(addresses), 0);
				}
			});
		}
	}

	public interface OnGeocodeSearchListener {
		void onGeocodeSearched(GeocodeResult result, int rCode);

		void onRegeocodeSearched(RegeocodeResult result, int rCode);
	}
}
