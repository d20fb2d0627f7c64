// 高德地图 SDK（com.amap.api.maps.CameraUpdateFactory）的替身：造出移动镜头的 CameraUpdate。
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class CameraUpdateFactory {

	public static CameraUpdate newCameraPosition(final CameraPosition position) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition current, AMap map) {
				return position;
			}
		};
	}

	public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition current, AMap map) {
				return new CameraPosition(latLng, zoom, current.tilt, current.bearing);
			}
		};
	}

	public static CameraUpdate changeLatLng(final LatLng latLng) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition current, AMap map) {
				return new CameraPosition(latLng, current.zoom, current.tilt, current.bearing);
			}
		};
	}

	public static CameraUpdate zoomIn() {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition current, AMap map) {
				return new CameraPosition(current.target, Math.min(20, current.zoom + 1), current.tilt, current.bearing);
			}
		};
	}
}
