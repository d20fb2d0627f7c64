// 高德地图 SDK（com.amap.api.maps.Projection）的替身：按当前镜头用 Web 墨卡托投影换算经纬度与屏幕像素（不计倾斜和旋转）。
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {

	private final CameraPosition camera;
	private final int width;
	private final int height;

	Projection(CameraPosition camera, int width, int height) {
		this.camera = camera;
		this.width = width;
		this.height = height;
	}

	public Point toScreenLocation(LatLng latLng) {
		double scale = worldSize(camera.zoom);
		double x = width / 2.0 + (worldX(latLng.longitude) - worldX(camera.target.longitude)) * scale;
		double y = height / 2.0 + (worldY(latLng.latitude) - worldY(camera.target.latitude)) * scale;
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	public LatLng fromScreenLocation(Point point) {
		double scale = worldSize(camera.zoom);
		double wx = worldX(camera.target.longitude) + (point.x - width / 2.0) / scale;
		double wy = worldY(camera.target.latitude) + (point.y - height / 2.0) / scale;
		double lng = wx * 360 - 180;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
		return new LatLng(lat, lng);
	}

	static double worldSize(float zoom) {
		return 256 * Math.pow(2, zoom);
	}

	static double worldX(double lng) {
		return (lng + 180) / 360;
	}

	static double worldY(double lat) {
		double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
		return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}
}
