// 高德地图点聚合库（原混淆名 com.a.a.a.* 与 com.cluster.marker.item.*，这里合成一个包）的替身：
// 接收 ClusterRender 画好的图标，设到这个聚合的标记上。
package com.cluster.marker;

import com.amap.api.maps.model.BitmapDescriptor;

public interface ClusterRenderCallback {

	void onRendered(BitmapDescriptor icon);
}
