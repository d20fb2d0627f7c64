// 高德地图点聚合库（原混淆名 com.a.a.a.* 与 com.cluster.marker.item.*，这里合成一个包）的替身：
// 把屏幕上相距不到 clusterSize 像素的点归成一组（按当前镜头投影，以组里第一个点为中心），每组在地图上放一个标记；
// 镜头停下后重新分组；点了标记就把这组的点交给 ClusterClickListener。
package com.cluster.marker;

import android.content.Context;
import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class ClusterOverlay implements AMap.OnMarkerClickListener, AMap.OnCameraChangeListener {

	private final AMap map;
	private final List<ClusterItem> items;
	private final int clusterSize;
	private final List<Cluster> clusters = new ArrayList<Cluster>();
	private ClusterRender render;
	private ClusterClickListener clickListener;

	public ClusterOverlay(AMap map, List<ClusterItem> items, int clusterSize, Context context) {
		this.map = map;
		this.items = new ArrayList<ClusterItem>(items);
		this.clusterSize = clusterSize;
		map.setOnMarkerClickListener(this);
		map.setOnCameraChangeListener(this);
		assignClusters();
	}

	public void setClusterRenderer(ClusterRender render) {
		this.render = render;
		for (Cluster cluster : clusters) {
			renderCluster(cluster);
		}
	}

	public void setOnClusterClickListener(ClusterClickListener listener) {
		clickListener = listener;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		for (Cluster cluster : clusters) {
			if (cluster.marker == marker) {
				if (clickListener != null) {
					clickListener.onClick(marker, cluster.getClusterItems());
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public void onCameraChange(CameraPosition position) {
	}

	@Override
	public void onCameraChangeFinish(CameraPosition position) {
		assignClusters();
	}

	private void assignClusters() {
		for (Cluster cluster : clusters) {
			if (cluster.marker != null) {
				cluster.marker.remove();
			}
		}
		clusters.clear();
		Projection projection = map.getProjection();
		List<Point> centers = new ArrayList<Point>();
		for (ClusterItem item : items) {
			Point p = projection.toScreenLocation(item.getPosition());
			Cluster target = null;
			for (int i = 0; i < clusters.size(); i++) {
				Point c = centers.get(i);
				if (Math.hypot(p.x - c.x, p.y - c.y) < clusterSize) {
					target = clusters.get(i);
					break;
				}
			}
			if (target == null) {
				target = new Cluster(item.getPosition());
				clusters.add(target);
				centers.add(p);
			}
			target.items.add(item);
		}
		for (Cluster cluster : clusters) {
			cluster.marker = map.addMarker(new MarkerOptions().position(cluster.center));
			renderCluster(cluster);
		}
	}

	private void renderCluster(final Cluster cluster) {
		if (render == null) {
			return;
		}
		render.render(cluster, new ClusterRenderCallback() {
			@Override
			public void onRendered(BitmapDescriptor icon) {
				if (cluster.marker != null) {
					cluster.marker.setIcon(icon);
				}
			}
		});
	}
}
