// 高德搜索 SDK（com.amap.api.services.core.PoiItem）的替身：一个兴趣点（名称、地址、电话、坐标、离搜索中心的距离）。
package com.amap.api.services.core;

public class PoiItem {

	private final String title;
	private final String snippet;
	private final String tel;
	private final LatLonPoint point;
	private final int distance;

	public PoiItem(String title, String snippet, String tel, LatLonPoint point, int distance) {
		this.title = title;
		this.snippet = snippet;
		this.tel = tel;
		this.point = point;
		this.distance = distance;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public String getTel() {
		return tel;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}

	public int getDistance() {
		return distance;
	}
}
