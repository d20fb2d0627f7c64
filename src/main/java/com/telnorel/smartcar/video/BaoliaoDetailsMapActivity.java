/*
 * Shows one report location on a fixed map. onCreate reads latitude, longitude and a user image
 * path from the launching intent, then centers the camera on that point. onResume builds a marker
 * view holding either a default icon or the user's downloaded picture. When the picture is ready,
 * or the default is set, message code 100 goes to the handler, which calls refreshMarker on the
 * main thread to draw the marker from that view. The map view follows the activity's lifecycle
 * callbacks, and page time is tracked between resume and pause.
 */
package com.telnorel.smartcar.video;

import com.telnorel.smartcar.config.ServerConfig;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.tool.image.BitmapUtil;

/**
 * 爆料信息地图
 */
public class BaoliaoDetailsMapActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backButton;
	/**
	 * Coordinates stay as the raw intent strings and are parsed to double each time they are used,
	 * in initMap and refreshMarker.
	 */
	private String latitude, longitude, userUrl;
	private View markerView;
	private ImageView userImage;
	private Marker marker;
	private MapView mapView;
	private AMap map;
	public static ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baoliaodetailsmap);
		latitude = getIntent().getStringExtra("lat");
		longitude = getIntent().getStringExtra("lng");
		userUrl = getIntent().getStringExtra("userurl");
		mapView = (MapView) this.findViewById(R.id.main_MapView);
		// The MapView must receive onCreate with the saved state before initMap calls getMap.
		mapView.onCreate(savedInstanceState);
		initMap();
		initData();
	}

	private void initData() {

	}

	/**
	 * A relative path gets ServerConfig.imgUrl as a prefix, so "/a.png" becomes imgUrl + "/a.png";
	 * a path whose first four characters are "http" is used as is. A null or empty url loads
	 * nothing and posts no marker refresh. After loading, the bitmap is rounded with radius 140
	 * and set on the view, then code 100 asks the handler to redraw the marker.
	 */
	public void loadUserImage(final String url, final ImageView imageView) {
		if (url != null && url.length() > 0) {
			String u = url.substring(0, 4);
			System.err.println("--------u" + u);
			String path = "";
			if (!u.equals("http")) {
				path = ServerConfig.imgUrl + url;
			} else {
				path = url;
			}
			imageLoader.displayImage(path, imageView, new SimpleImageLoadingListener() {

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					Bitmap thumb = BitmapUtil.toRoundCorner(loadedImage, 140.0F);
					imageView.setImageBitmap(thumb);
					// The marker icon is a snapshot of markerView, so the marker must be rebuilt
					// after the image changes.
					handler.sendEmptyMessage(100);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}
			});
		}
	}

	public void initMap() {
		setPadding(findViewById(R.id.include_title));
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		map = mapView.getMap();
		// 设置显示到我的位置的图标
		map.getUiSettings().setMyLocationButtonEnabled(false);
		map.getUiSettings().setCompassEnabled(false);
		map.getUiSettings().setScaleControlsEnabled(false);
		map.getUiSettings().setLogoPosition(1);
		map.setMyLocationEnabled(false);
		// The camera starts at the reported point with zoom 18, tilt 10 and bearing 0; both extras
		// must be numeric strings, or Double.parseDouble throws.
		map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(
				Double.parseDouble(latitude), Double.parseDouble(longitude)), 18, 10, 0)));
		// Scrolling is disabled so the point stays centered.
		map.getUiSettings().setScrollGesturesEnabled(false);

	}

	/**
	 * 刷新爆料点在地图上的图标
	 */
	public void refreshMarker() {
		// The old marker is removed and the map cleared, so each refresh leaves a single marker.
		if (marker != null) {
			marker.remove();
		}
		map.clear();
		marker = new Marker(null);
		MarkerOptions options = new MarkerOptions();
		options.position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)));
		// fromView renders markerView as it is at this moment, so the user image must already be
		// set.
		options.icon(BitmapDescriptorFactory.fromView(markerView));
		marker = map.addMarker(options);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * The handler is created with the activity, so refreshMarker runs on that thread's looper.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				refreshMarker();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onPause() {
		// 统计时长
		super.onPause();
		StatService.trackEndPage(this, "爆料详情地图");
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// The marker view is inflated anew on every resume, so each return to the activity reloads
		// the image and redraws the marker.
		markerView = this.getLayoutInflater().inflate(R.layout.vehicle_map_user_icon_mark, null);
		userImage = (ImageView) markerView.findViewById(R.id.ivUser);
		// userUrl must be non-null; an empty string picks the default camera icon and redraws at
		// once.
		if (userUrl.equals("")) {
			userImage.setImageResource(R.drawable.camera_icon1);
			handler.sendEmptyMessage(100);
		} else {
			loadUserImage(userUrl, userImage);
		}

		StatService.trackBeginPage(this, "爆料详情地图");
		// 统计时长
		super.onResume();
		mapView.onResume();
	}
}
