// 高德地图 SDK 旧版 overlay 包（com.amap.api.maps.overlay.DrivingRouteOverlay）的替身：
// 把驾车路线的起点、终点作为两个标记加到地图上，zoomToSpan 把镜头移到能看全两点的位置。
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay {

	private final AMap map;
	private final LatLng start;
	private final LatLng end;
	private final List<Marker> markers = new ArrayList<Marker>();

	/**
	 * The context and path arguments are ignored, so no route line is drawn, unlike the SDK
	 * overlay, which draws the path itself.
	 */
	public DrivingRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint end) {
		this.map = map;
		this.start = new LatLng(start.getLatitude(), start.getLongitude());
		this.end = new LatLng(end.getLatitude(), end.getLongitude());
	}

	public void addToMap() {
		markers.add(map.addMarker(new MarkerOptions().position(start).title("起点")));
		markers.add(map.addMarker(new MarkerOptions().position(end).title("终点")));
	}

	public void removeFromMap() {
		for (Marker marker : markers) {
			marker.remove();
		}
		markers.clear();
	}

	public void zoomToSpan() {
		LatLng center = new LatLng((start.latitude + end.latitude) / 2, (start.longitude + end.longitude) / 2);
		double span = Math.max(Math.abs(start.latitude - end.latitude), Math.abs(start.longitude - end.longitude));
		float zoom = span <= 0 ? 17 : (float) Math.max(3, Math.min(17, Math.floor(Math.log(180 / span) / Math.log(2))));
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(center, zoom));
	}
}
