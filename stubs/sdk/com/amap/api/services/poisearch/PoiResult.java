// 高德搜索 SDK（com.amap.api.services.poisearch.PoiResult）的替身：一页 POI 搜索结果。
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.List;

public class PoiResult {

	private final PoiSearch.Query query;
	private final int pageCount;
	private final ArrayList<PoiItem> pois;

	PoiResult(PoiSearch.Query query, int pageCount, ArrayList<PoiItem> pois) {
		this.query = query;
		this.pageCount = pageCount;
		this.pois = pois;
	}

	public PoiSearch.Query getQuery() {
		return query;
	}

	public int getPageCount() {
		return pageCount;
	}

	public ArrayList<PoiItem> getPois() {
		return pois;
	}

	/**
	 * Always an empty list here, unlike the SDK, which can suggest cities.
	 */
	public List<SuggestionCity> getSearchSuggestionCitys() {
		return new ArrayList<SuggestionCity>();
	}
}
