// 高德搜索 SDK（com.amap.api.services.route.RouteSearch）的替身：驾车路线就取起点到终点的一条直线路线，
// 在主线程以成功码 0 交给监听。
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceTable;

import java.util.ArrayList;
import java.util.List;

public class RouteSearch {

	private OnRouteSearchListener listener;

	public RouteSearch(Context context) {
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	public void calculateDriveRouteAsyn(DriveRouteQuery query) {
		LatLonPoint from = query.fromAndTo.from;
		LatLonPoint to = query.fromAndTo.to;
		List<DrivePath> paths = new ArrayList<DrivePath>();
		paths.add(new DrivePath((float) PlaceTable.distance(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude())));
		final DriveRouteResult result = new DriveRouteResult(from, to, paths);
		final OnRouteSearchListener l = listener;
		if (l != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					l.onDriveRouteSearched(result, 0);
				}
			});
		}
	}

	public static class FromAndTo {

		final LatLonPoint from;
		final LatLonPoint to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}
	}

	public static class DriveRouteQuery {

		final FromAndTo fromAndTo;

		/**
		 * mode, passedByPoints, avoidpolygons and avoidRoad are ignored, so driving strategies,
		 * waypoints and avoid areas have no effect, unlike the SDK.
		 */
		public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
				List<List<LatLonPoint>> avoidpolygons, String avoidRoad) {
			this.fromAndTo = fromAndTo;
		}
	}

	public interface OnRouteSearchListener {
		void onBusRouteSearched(BusRouteResult result, int rCode);

		void onDriveRouteSearched(DriveRouteResult result, int rCode);

		void onWalkRouteSearched(WalkRouteResult result, int rCode);
	}
}
