// 高德地图 SDK（com.amap.api.maps.UiSettings）的替身：地图控件与手势开关，只记下设定值。
package com.amap.api.maps;

public class UiSettings {

	private boolean myLocationButtonEnabled;
	private boolean zoomControlsEnabled = true;
	private boolean compassEnabled;
	private boolean scaleControlsEnabled;
	private boolean scrollGesturesEnabled = true;
	private boolean zoomGesturesEnabled = true;
	private int logoPosition;

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}

	public void setScaleControlsEnabled(boolean enabled) {
		scaleControlsEnabled = enabled;
	}

	public void setScrollGesturesEnabled(boolean enabled) {
		scrollGesturesEnabled = enabled;
	}

	public void setZoomGesturesEnabled(boolean enabled) {
		zoomGesturesEnabled = enabled;
	}

	public void setLogoPosition(int position) {
		logoPosition = position;
	}
}
