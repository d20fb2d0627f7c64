// 高德地图点聚合库（原混淆名 com.a.a.a.* 与 com.cluster.marker.item.*，这里合成一个包）的替身：
// 给一个聚合画图标；画好后交给 callback。
package com.cluster.marker;

public interface ClusterRender {

	void render(Cluster cluster, ClusterRenderCallback callback);
}
