// 高德搜索 SDK（com.amap.api.services.route.DrivePath）的替身：一条驾车路线（起终点直线距离，米）。
package com.amap.api.services.route;

public class DrivePath {

	final float distance;

	DrivePath(float distance) {
		this.distance = distance;
	}
}
