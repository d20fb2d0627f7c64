// 高德地图 SDK（com.amap.api.maps.AMap）的替身：地图模型，标记、镜头和各个监听都只放在内存里；
// 回调像真 SDK 一样经主线程送出。
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

	public static final int LOCATION_TYPE_LOCATE = 1;
	public static final int MAP_TYPE_NORMAL = 1;

	private final MapView mapView;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
	private int myLocationType = LOCATION_TYPE_LOCATE;
	private int mapType = MAP_TYPE_NORMAL;
	private boolean trafficEnabled;
	private boolean myLocationEnabled;
	private float myLocationRotateAngle;
	private Location myLocation;
	private LocationSource locationSource;
	private OnMarkerClickListener markerClickListener;
	private OnInfoWindowClickListener infoWindowClickListener;
	private InfoWindowAdapter infoWindowAdapter;
	private OnCameraChangeListener cameraChangeListener;

	AMap(MapView mapView) {
		this.mapView = mapView;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/**
	 * The location type, map type, traffic layer and rotate angle setters only store their values
	 * and nothing draws differently, unlike the SDK, which renders them.
	 */
	public void setMyLocationType(int type) {
		myLocationType = type;
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public void setTrafficEnabled(boolean enabled) {
		trafficEnabled = enabled;
	}

	public void setMyLocationRotateAngle(float angle) {
		myLocationRotateAngle = angle;
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	/** 打开定位图层时启动定位源，关闭时停掉它（同真 SDK）。 */
	public void setMyLocationEnabled(boolean enabled) {
		if (enabled == myLocationEnabled) {
			return;
		}
		myLocationEnabled = enabled;
		if (locationSource == null) {
			return;
		}
		if (enabled) {
			locationSource.activate(new LocationSource.OnLocationChangedListener() {
				@Override
				public void onLocationChanged(Location location) {
					myLocation = location;
				}
			});
		} else {
			locationSource.deactivate();
		}
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	/**
	 * The adapter and the info-window listener sit in private fields that nothing here reads, so
	 * no info window is built or clicked, unlike the SDK.
	 */
	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	/** 地图不用加载瓦片，设置监听后即在主线程告知“已加载”。 */
	public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
		if (listener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onMapLoaded();
				}
			});
		}
	}

	public void moveCamera(CameraUpdate update) {
		cameraPosition = update.apply(cameraPosition, this);
		final CameraPosition position = cameraPosition;
		final OnCameraChangeListener listener = cameraChangeListener;
		if (listener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onCameraChange(position);
					listener.onCameraChangeFinish(position);
				}
			});
		}
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public Projection getProjection() {
		int width = mapView.getWidth();
		int height = mapView.getHeight();
		if (width <= 0 || height <= 0) {
			width = mapView.getResources().getDisplayMetrics().widthPixels;
			height = mapView.getResources().getDisplayMetrics().heightPixels;
		}
		return new Projection(cameraPosition, width, height);
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		marker.attach(this);
		markers.add(marker);
		return marker;
	}

	public void clear() {
		for (Marker marker : new ArrayList<Marker>(markers)) {
			marker.remove();
		}
		markers.clear();
	}

	/** 把地图视图画成位图，在主线程交给监听。 */
	public void getMapScreenShot(final OnMapScreenShotListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				int w = Math.max(1, mapView.getWidth());
				int h = Math.max(1, mapView.getHeight());
				Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				mapView.draw(new Canvas(bitmap));
				listener.onMapScreenShot(bitmap);
			}
		});
	}

	public void removeMarker(Marker marker) {
		markers.remove(marker);
	}

	/** 视图上一次点击：取离点击处 48 像素内最近的标记，交给标记点击监听。 */
	void tap(float x, float y) {
		Projection projection = getProjection();
		Marker nearest = null;
		double best = 48 * mapView.getResources().getDisplayMetrics().density;
		for (Marker marker : markers) {
			Point p = projection.toScreenLocation(marker.getPosition());
			double d = Math.hypot(p.x - x, p.y - y);
			if (d <= best) {
				best = d;
				nearest = marker;
			}
		}
		if (nearest != null && markerClickListener != null) {
			// The boolean from onMarkerClick is ignored here; in the SDK a false return lets the
			// default marker behaviour run.
			markerClickListener.onMarkerClick(nearest);
		}
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnMapScreenShotListener {
		void onMapScreenShot(Bitmap bitmap);
	}
}
