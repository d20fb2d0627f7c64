// 高德地图点聚合库（原混淆名 com.a.a.a.* 与 com.cluster.marker.item.*，这里合成一个包）的替身：
// 可以被聚合的一个点。
package com.cluster.marker;

import com.amap.api.maps.model.LatLng;

public interface ClusterItem {

	LatLng getPosition();
}
