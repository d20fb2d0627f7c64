// 高德搜索 SDK（com.amap.api.services.poisearch.PoiSearch）的替身：在本地地点表（core.PlaceTable）里按关键字（类别或名称）、
// 城市和圆形范围找 POI，按距离排序、分页（页码从 0 起，同旧版 SDK），在主线程以成功码 0 交给监听。
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceTable;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PoiSearch {

	private final Query query;
	private SearchBound bound;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	/**
	 * Matching, sorting and paging run on the calling thread and only the listener call is posted,
	 * whereas the SDK searches in the background.
	 */
	public void searchPOIAsyn() {
		ArrayList<PoiItem> found = new ArrayList<PoiItem>();
		for (PlaceTable place : PlaceTable.all()) {
			if ("城市".equals(place.category) || !matches(place)) {
				continue;
			}
			int distance = 0;
			if (bound != null) {
				distance = (int) Math.round(PlaceTable.distance(bound.center.getLatitude(), bound.center.getLongitude(),
						place.latitude, place.longitude));
				if (distance > bound.radius) {
					continue;
				}
			}
			found.add(new PoiItem(place.name, place.address, place.tel, new LatLonPoint(place.latitude, place.longitude), distance));
		}
		Collections.sort(found, new Comparator<PoiItem>() {
			@Override
			public int compare(PoiItem a, PoiItem b) {
				return a.getDistance() - b.getDistance();
			}
		});
		int size = query.pageSize > 0 ? query.pageSize : 20;
		int pageCount = (found.size() + size - 1) / size;
		ArrayList<PoiItem> page = new ArrayList<PoiItem>();
		for (int i = query.pageNum * size; i < found.size() && i < (query.pageNum + 1) * size; i++) {
			page.add(found.get(i));
		}
		final PoiResult result = new PoiResult(query, pageCount, page);
		final OnPoiSearchListener l = listener;
		if (l != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					l.onPoiSearched(result, 0);
				}
			});
		}
	}

	private boolean matches(PlaceTable place) {
		String keyword = query.query == null ? "" : query.query.trim();
		if (keyword.length() == 0) {
			return false;
		}
		if (query.city != null && query.city.length() > 0 && !place.city.startsWith(query.city)) {
			return false;
		}
		return place.category.equals(keyword) || place.name.contains(keyword);
	}

	public static class Query {

		final String query;
		/**
		 * ctgr is stored but never read by matches, so the category argument does not narrow the
		 * search as it does in the SDK.
		 */
		final String ctgr;
		final String city;
		int pageSize = 20;
		int pageNum;

		public Query(String query, String ctgr, String city) {
			this.query = query;
			this.ctgr = ctgr;
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}
	}

	public static class SearchBound {

		final LatLonPoint center;
		final int radius;

		public SearchBound(LatLonPoint center, int radius) {
			this.center = center;
			this.radius = radius;
		}
	}

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}
}
