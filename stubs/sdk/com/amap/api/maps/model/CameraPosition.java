// 高德地图 SDK（com.amap.api.maps.model.CameraPosition）的替身：镜头的目标点、缩放级别、倾斜角与旋转角。
package com.amap.api.maps.model;

public class CameraPosition {

	public final LatLng target;
	public final float zoom;
	public final float tilt;
	public final float bearing;

	public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
		this.target = target;
		this.zoom = zoom;
		this.tilt = tilt;
		this.bearing = bearing;
	}
}
