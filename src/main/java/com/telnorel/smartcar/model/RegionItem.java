/*
 * Holds one map point for marker clustering: a position plus an arbitrary payload that travels
 * with it.
 */
package com.telnorel.smartcar.model;

import com.cluster.marker.ClusterItem;
import com.amap.api.maps.model.LatLng;

public class RegionItem implements ClusterItem {
	private LatLng mLatLng;
	private Object data;

	public RegionItem(LatLng latLng, Object data) {
		mLatLng = latLng;
		this.data = data;
	}

	/**
	 * The payload is returned as a plain Object, so callers must cast it back to the type they
	 * stored.
	 */
	public Object getData() {
		return this.data;
	}

	@Override
	public LatLng getPosition() {
		return mLatLng;
	}

}
