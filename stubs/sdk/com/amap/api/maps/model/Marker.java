// 高德地图 SDK（com.amap.api.maps.model.Marker）的替身：地图上的一个标记（位置、图标、附带对象），由 AMap 放在内存里。
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class Marker {

	private AMap map;
	private LatLng position;
	private BitmapDescriptor icon;
	private String title;
	private Object object;

	public Marker(MarkerOptions options) {
		if (options != null) {
			position = options.position;
			icon = options.icon;
			title = options.title;
		}
	}

	/** 由 AMap.addMarker 调用：记下所在的地图。 */
	public void attach(AMap map) {
		this.map = map;
	}

	public void remove() {
		if (map != null) {
			map.removeMarker(this);
			map = null;
		}
	}

	public void destroy() {
		remove();
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return object;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}
}
