// 高德地图 SDK（com.amap.api.maps.model.MarkerOptions）的替身：新标记的位置、图标、标题等选项。
package com.amap.api.maps.model;

public class MarkerOptions {

	LatLng position;
	BitmapDescriptor icon;
	String title;
	boolean perspective;
	boolean draggable;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions perspective(boolean perspective) {
		this.perspective = perspective;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}
}
