// 高德地图点聚合库（原混淆名 com.a.a.a.* 与 com.cluster.marker.item.*，这里合成一个包）的替身：
// 一组聚在一起的点，地图上用一个标记表示。
package com.cluster.marker;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class Cluster {

	final LatLng center;
	final List<ClusterItem> items = new ArrayList<ClusterItem>();
	Marker marker;

	Cluster(LatLng center) {
		this.center = center;
	}

	public List<ClusterItem> getClusterItems() {
		return items;
	}
}
