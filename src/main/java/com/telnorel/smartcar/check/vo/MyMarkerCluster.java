/*
 * Groups map markers into one cluster marker. The constructor turns the first marker's position
 * into screen pixels and builds a square of 2 × gridSize pixels around it. It converts the corners
 * back into a LatLngBounds that callers check before calling addMarker. setpositionAndIcon must
 * run after all markers are added: it moves the cluster to their mean position and draws their
 * count as an icon. getOptions then returns that cluster, or the first marker unchanged when
 * nothing joined it.
 */
package com.telnorel.smartcar.check.vo;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;

/**
 * 地图标记聚合：以第一个标记为中心、gridSize 像素为半径的方格内的标记合为一个，
 * 并记下每个标记所带的数据
 */
public class MyMarkerCluster {
	private Activity activity;
	private MarkerOptions options;// 聚合后的标记
	private ArrayList<MarkerOptions> includeMarkers;// 聚合进来的标记
	private ArrayList<Object> objectList = new ArrayList<Object>();// 标记所带的数据
	private LatLngBounds bounds;// 聚合范围

	public MyMarkerCluster(Activity activity, MarkerOptions firstMarkers, Projection projection, int gridSize) {
		options = new MarkerOptions();
		this.activity = activity;
		Point point = projection.toScreenLocation(firstMarkers.getPosition());
		// Screen y grows downward, so south-west is left and below and north-east is right and
		// above; point (200,300) with gridSize 50 gives corners (150,350) and (250,250).
		Point southwestPoint = new Point(point.x - gridSize, point.y + gridSize);
		Point northeastPoint = new Point(point.x + gridSize, point.y - gridSize);
		// The bounds follow the projection at construction; a later zoom or pan does not change
		// them.
		bounds = new LatLngBounds(projection.fromScreenLocation(southwestPoint),
				projection.fromScreenLocation(northeastPoint));
		options.position(firstMarkers.getPosition()).perspective(true).draggable(true);
		includeMarkers = new ArrayList<MarkerOptions>();
		includeMarkers.add(firstMarkers);
	}

	public LatLngBounds getBounds() {
		return bounds;
	}

	public void addMarker(MarkerOptions markerOptions) {
		includeMarkers.add(markerOptions);
	}

	/**
	 * Kept apart from includeMarkers; nothing here ties an object to a particular marker.
	 */
	public void addobjectList(Object object) {
		objectList.add(object);
	}

	public ArrayList<Object> getObjectList() {
		return objectList;
	}

	/**
	 * 聚合点的位置取所含标记的平均位置，图标显示所含标记的个数
	 */
	public void setpositionAndIcon() {
		int size = includeMarkers.size();
		// A lone marker keeps its own options, so no icon is built and getOptions returns it
		// directly.
		if (size == 1) {
			return;
		}
		double lat = 0.0;
		double lng = 0.0;
		// Plain mean of latitudes and longitudes; markers at (30.0,120.0) and (30.2,120.4) give
		// (30.1,120.2).
		for (MarkerOptions op : includeMarkers) {
			lat += op.getPosition().latitude;
			lng += op.getPosition().longitude;
		}
		options.position(new LatLng(lat / size, lng / size));
		TextView countView = new TextView(activity);
		countView.setText(String.valueOf(size));
		countView.setTextColor(Color.WHITE);
		countView.setBackgroundColor(Color.RED);
		countView.setGravity(Gravity.CENTER);
		// A 60 × 60 pixel square; fromView renders this view into the marker's bitmap.
		countView.setLayoutParams(new ViewGroup.LayoutParams(60, 60));
		options.icon(BitmapDescriptorFactory.fromView(countView));
	}

	/** 只有一个标记时就是这个标记本身 */
	public MarkerOptions getOptions() {
		return includeMarkers.size() == 1 ? includeMarkers.get(0) : options;
	}
}
