// 高德地图点聚合库（原混淆名 com.a.a.a.* 与 com.cluster.marker.item.*，这里合成一个包）的替身：
// 点了聚合标记时的回调，带上这个标记里的全部点。
package com.cluster.marker;

import com.amap.api.maps.model.Marker;

import java.util.List;

public interface ClusterClickListener {

	void onClick(Marker marker, List<ClusterItem> clusterItems);
}
