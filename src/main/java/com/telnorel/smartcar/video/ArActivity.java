/*
 * Shows a map of nearby user-posted road reports and live road pictures as clustered markers,
 * along with visitor avatars, voice road playback and a swipeable card stack. onCreate reads the
 * saved location and address from the "LocationService" preferences, positions the map, wires the
 * views and sends a POI search and an advert request. onPostCreate then starts the loads of nearby
 * posts, road pictures and visitor avatars, each of which fills its own list field asynchronously.
 * displayMode decides whether showBaoliaoClusters or showRoadPicClusters turns a list into
 * clusters, and render and onClick(Marker, ...) draw and open those clusters. Tapping a cluster of
 * several posts fills the card stack and clears isIdle until the cards are dismissed.
 */
package com.telnorel.smartcar.video;

import com.telnorel.smartcar.config.ServerConfig;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cluster.marker.Cluster;
import com.cluster.marker.ClusterClickListener;
import com.cluster.marker.ClusterItem;
import com.cluster.marker.ClusterOverlay;
import com.cluster.marker.ClusterRender;
import com.cluster.marker.ClusterRenderCallback;
import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.stat.StatService;
import com.alvevik.cardstack.CardStack;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.check.TrafficDetailsActivity;
import com.telnorel.smartcar.check.vo.WeatherGetPO;
import com.telnorel.smartcar.friends.OthersActivity;
import com.telnorel.smartcar.friends.VisitorActivity;
import com.telnorel.smartcar.main.vo.RoadListVO;
import com.telnorel.smartcar.model.Baoliao;
import com.telnorel.smartcar.model.GaoDeAddress;
import com.telnorel.smartcar.model.RegionItem;
import com.telnorel.smartcar.model.RoadRealtimePic;
import com.telnorel.smartcar.model.SkyInfo;
import com.telnorel.smartcar.service.RoadConditionService;
import com.telnorel.smartcar.service.SkyInfoService;
import com.telnorel.smartcar.service.TrafficPicService;
import com.telnorel.smartcar.tool.DensityUtil;
import com.telnorel.smartcar.tool.LogUtils;
import com.telnorel.smartcar.tool.StringUtil;
import com.telnorel.smartcar.tool.anim.VoiceAnimator;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.tool.soundplay.SoundPlayer;
import com.telnorel.smartcar.tool.speech.SpeechHelper;
import com.telnorel.smartcar.user.UsernNewsActivity;
import com.telnorel.smartcar.video.adapter.BaoliaoAdapter;
import com.telnorel.smartcar.video.adapter.ImageGridAdapter;
import com.telnorel.smartcar.video.vo.AttentionVO;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AR实况界面
 */
public class ArActivity extends BaseActivity implements SensorEventListener,
		View.OnClickListener, AdapterView.OnItemClickListener, ClusterClickListener,
		ClusterRender, AMap.OnMapLoadedListener {
	/**
	 * cardLayout hosts the card stack for clusters of several posts; onCreate hides it, and only
	 * onClick(Marker, ...) makes it visible.
	 */
	private RelativeLayout mapLayout, arLayout, skyLayout, cardLayout;
	private AbsoluteLayout ccLayout;
	private LinearLayout arTools;

	private ImageView backButton, lukuangButton, bottomTrafficButton,
			voiceAnimation, headImage, lukuangStateIcon, baoliaoStateIcon,
			weatherIcon, cityTrafficButton, blurBackground;
	private TextView addressText, temperatureText, weatherText, windText,
			kmText, headMoreText, pmText,
			pollutionText, peopleCountText;
	TextView speedText, congestionText;
	private GridView headGrid;

	private VoiceAnimator animationHelper;
	private SensorManager sensorManager;
	private CoordinateReceiver coordinateReceiver;

	private float heading = 0f;
	/**
	 * Coordinates are kept as strings from preferences and parsed with Double.parseDouble at each
	 * use, so a non-numeric stored value throws NumberFormatException in onCreate, onPosition and
	 * both nearby loaders.
	 */
	private String longitude, latitude, tag = "";
	private int pageNumber = 1, retryCount = 0, screenWidth, screenHeight;

	/**
	 * Index-aligned with the avatar grid: onItemClick reads attentionList at the grid position.
	 * Both lists come from the same "attention" array in the same order.
	 */
	private List<AttentionVO> attentionList = new ArrayList<AttentionVO>();
	private int defaultCount = 100;
	private WeatherGetPO weather = new WeatherGetPO();
	private GaoDeAddress address;
	/**
	 * Filled in step with baoliaoList, one RoadListVO per Baoliao from the same JSON entry.
	 * roadList is the serializable list handed to the detail screen, and the tapped post is found
	 * in it by id.
	 */
	private List<RoadListVO> roadList = new ArrayList<RoadListVO>();
	private List<Baoliao> baoliaoList = new ArrayList<Baoliao>();
	/**
	 * Source of the markers in displayMode 1. The whole list is also passed to
	 * RoadRealtimeDetailActivity, together with the tapped picture's index.
	 */
	private List<RoadRealtimePic> realtimePicList = new ArrayList<RoadRealtimePic>();

	private MapView mapView;
	private AMap aMap;
	private UiSettings uiSettings; // 定义UiSettings对象
	String tempString;

	SmApplication app;
	SpeechHelper voiceSpeaker;

	private ImageView arPromptButton;
	private View arPromptView;

	/**
	 * Replaced on every show* call, right after aMap.clear() removes the previous markers.
	 */
	protected ClusterOverlay clusterManager;
	public String chatRoomId;
	public String speed;
	/**
	 * One inner list per group in the "lists" array of loadNearbyBaoliaoGroups. It is cleared at
	 * the start of each successful load.
	 */
	private List<List<Baoliao>> clusterGroups = new ArrayList<List<Baoliao>>();
	List<RoadListVO> clusterRoadList = new ArrayList<RoadListVO>();
	/**
	 * Set by onRealtimeBaoliao and onRoadRealtimePic just before they rebuild the clusters. render
	 * and onClick read it to decide which layout to draw and whether an item's data is treated as
	 * RoadRealtimePic (1) or Baoliao (otherwise).
	 */
	private int displayMode = 0; // 0 平时模式, 1 路况图片模式
	/**
	 * Passed unchanged as the radius argument to both nearby-post requests.
	 */
	private int searchRadius = 5000;

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the activity. A message with what 2222 starts uploadSkyInfo, and every other code is
	 * ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2222:
				uploadSkyInfo();
				break;

			}
		}
	};

	/**
	 * Every HttpRequest.send in this activity shares this one listener. Each send passes a
	 * different ServiceUrl.ApiUrl value next to it.
	 */
	ResponseListener callback = new ArResponseListener(this);

	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * False while the card stack is showing. It becomes true again through onClickCardLayer or
	 * when the card listener sees the last card discarded, and onSensorChanged returns early while
	 * it is false.
	 */
	protected boolean isIdle = true;
	private BaoliaoAdapter cardAdapter;
	private CardStack cardStack;
	List<Baoliao> pendingBaoliao = new ArrayList<Baoliao>();

	/*
	 * 请求广告
	 */
	private void loadAdvert() {
		// Advert request sending a platform flag, the user id from getUserId2, type "15" and the
		// application's current city. The response goes to the shared callback.
		Map<String, String> params = new HashMap<String, String>();
		final HttpRequest request = new HttpRequest(this);
		params.put("isandroid", "1");
		params.put("userId", app.getUserId2());
		params.put("type", "15");
		params.put("city", SmApplication.city);
		request.send(callback, ServiceUrl.ApiUrl.ADVER_DOWN,
				ServiceUrl.ApiUrl.ADVER_DOWN.getUrl(), params,
				RequestMode.DEFAULT, false);
	}

	private void searchNearbyPois(double longitude, double latitude) {
		// The location parameter is written as "longitude,latitude", longitude first, with a
		// search radius of "800". onCreate calls this with the application-wide coordinates, not
		// the ones saved in preferences.
		final Map<String, String> params = new HashMap<String, String>();
		params.put("extensions", "all");
		params.put("key", "");
		params.put("location", longitude + "," + latitude);
		params.put("radius", "800");
		HttpRequest request = new HttpRequest(this);
		request.send(callback, ServiceUrl.ApiUrl.GAODE_RESTAPI,
				ServiceUrl.ApiUrl.GAODE_RESTAPI.getUrl(), params,
				RequestMode.DEFAULT, false);
	}

	/**
	 * Joins vals with ", " between items: {"a", "b"} builds "a, b", and an empty array leaves the
	 * builder empty. functionName is not read.
	 */
	private void joinWithComma(String functionName, String[] vals) {
		StringBuilder buffer = new StringBuilder("");

		for (int idx = 0; idx < vals.length; ++idx) {
			buffer.append(vals[idx]);
			if (idx < vals.length - 1)
				buffer.append(", ");
		}
	}

	/**
	 * Created in onCreate and used by render to inflate one marker view per cluster.
	 */
	private LayoutInflater inflater;

	/**
	 * Builds the marker bitmap for one cluster. The item count (one, or more than one) and
	 * displayMode together pick one of four layouts, and the filled view is passed to callback as
	 * a bitmap descriptor.
	 */
	@Override
	public void render(Cluster cluster, ClusterRenderCallback callback) {
		List<ClusterItem> items = cluster.getClusterItems();
		// The first item stands for the whole cluster when a post-type icon is chosen for a group
		// marker.
		RegionItem regionItem = (RegionItem) cluster.getClusterItems().get(0);

		// Group markers show the item count in tv_cluster_count. Single markers show details of
		// the one item instead.
		if (items.size() > 1) {
			if (displayMode == 1) {
				View view = inflater.inflate(
						R.layout.my_baoliao_cluster_view, null);
				TextView view2 = (TextView) view
						.findViewById(R.id.tv_cluster_count);

				view2.setText(String.valueOf(items.size()));

				View headView = view
						.findViewById(R.id.ico_header);
				headView.setBackgroundResource(R.drawable.map_icon_lukuang);
				callback.onRendered(BitmapDescriptorFactory
						.fromView(view));

			} else {
				View view = inflater.inflate(
						R.layout.my_baoliao_cluster_view_2, null);
				TextView view2 = (TextView) view
						.findViewById(R.id.tv_cluster_count);

				view2.setText(String.valueOf(items.size()));

				Baoliao baoliao = (Baoliao) regionItem.getData();

				ImageView headView = (ImageView) view
						.findViewById(R.id.iv_baoliao_head);
				// Types 1, 2 and 3 get their own icons, and any other type value falls through to
				// the last icon.
				if (baoliao.type == 1) {
					headView.setImageResource(R.drawable.icon_ydu);
				} else if (baoliao.type == 2) {
					headView.setImageResource(R.drawable.icon_shigu);
				} else if (baoliao.type == 3) {
					headView.setImageResource(R.drawable.icon_sigong);
				} else {
					headView.setImageResource(R.drawable.icon_yule);
				}
				callback.onRendered(BitmapDescriptorFactory
						.fromView(view));
			}
		} else {
			if (displayMode == 1) {
				View view = inflater.inflate(R.layout.map_baoliao_item,
						null);
				View headView = view
						.findViewById(R.id.ico_header);
				headView.setBackgroundResource(R.drawable.map_icon_lukuang);

				View flagView = view
						.findViewById(R.id.iv_baoliao_flag);
				flagView.setVisibility(View.GONE);

				callback.onRendered(BitmapDescriptorFactory
						.fromView(view));
			} else {
				View view = inflater.inflate(
						R.layout.map_baoliao_item_2, null);

				Baoliao baoliao = (Baoliao) regionItem.getData();

				ImageView headView = (ImageView) view
						.findViewById(R.id.iv_baoliao_head);
				ImageView flagView = (ImageView) view
						.findViewById(R.id.iv_baoliao_flag);
				TextView flagText = (TextView) view
						.findViewById(R.id.tv_baoliao_flag);
				TextView speedText = (TextView) view
						.findViewById(R.id.tv_speed);
				LinearLayout yongduLayout = (LinearLayout) view
						.findViewById(R.id.ll_yongdu);
				View view1 = view.findViewById(R.id.view_1);
				View view2 = view.findViewById(R.id.view_2);
				View view3 = view.findViewById(R.id.view_3);

				// The speed string is shown as it is, then parsed as an int, so a non-integer
				// speed throws NumberFormatException out of render.
				speedText.setText(baoliao.speed + "");
				int speed = Integer.parseInt(baoliao.speed);
				// Speed bands for the three bar views. From 0 to 10 the bars stay as the layout
				// defines them. From 11 to 20 two bars are recoloured and the third is hidden.
				// From 21 to 30 one bar is recoloured and two are hidden. Any other value,
				// negative or above 30, hides the whole bar layout. For example, speed 25 leaves a
				// single coloured bar.
				if (speed >= 0 && speed <= 10) {

				} else if (speed >= 11 && speed <= 20) {
					view1.setBackgroundResource(R.color.view_back_ff8a01);
					view2.setBackgroundResource(R.color.view_back_ff8a01);
					view3.setVisibility(View.GONE);
				} else if (speed >= 21 && speed <= 30) {
					view1.setBackgroundResource(R.color.view_back_fede2d);
					view2.setVisibility(View.GONE);
					view3.setVisibility(View.GONE);
				} else {
					yongduLayout.setVisibility(View.GONE);
				}
				// Sets the flag and head icons for types 1 to 4. Any other type keeps whatever
				// images the layout defines.
				switch (baoliao.type) {
				case 1:
					flagView.setImageResource(R.drawable.icon_blocking);
					headView.setImageResource(R.drawable.icon_ydu);
					flagText.setText("");
					break;
				case 2:
					flagView.setImageResource(R.drawable.baoliao_details_shigu);
					headView.setImageResource(R.drawable.icon_shigu);
					flagText.setText("");
					break;
				case 3:
					flagView.setImageResource(R.drawable.baoliao_details_shigong);
					headView.setImageResource(R.drawable.icon_sigong);
					flagText.setText("");

					break;
				case 4:
					flagView.setImageResource(R.drawable.baoliao_details_yule);
					headView.setImageResource(R.drawable.icon_yule);
					flagText.setText("");

					break;
				}

				callback.onRendered(BitmapDescriptorFactory
						.fromView(view));
			}

		}
	}

	Dialog dialog;

	/**
	 * Cluster tap handler. In mode 1, a single picture opens its detail screen and a group zooms
	 * the camera in. Otherwise, a single post opens its detail screen and a group fills the card
	 * stack.
	 */
	@Override
	public void onClick(Marker marker, List<ClusterItem> items) {
		System.out.println("zc=onclick");
		int count = items.size();
		if (displayMode == 1) {
			if (count == 1) {
				RegionItem regitem = (RegionItem) items.get(0);
				RoadRealtimePic roaddetail = (RoadRealtimePic) regitem
						.getData();

				Intent intent = new Intent(this,
						RoadRealtimeDetailActivity.class);

				// Finds the tapped picture in realtimePicList by comparing ids as strings. For ids
				// "7" and "9" with 9 tapped, index becomes 1. If no id matches, index stays 0 and
				// the first picture opens.
				int index = 0;
				for (int i = 0; i < realtimePicList.size(); i++) {
					if (realtimePicList.get(i).id.equals(roaddetail.id + "")) {
						index = i;
						break;
					}
				}
				// The "id" extra carries the list position found above, not the record id. The
				// full list and the constant 10001 under "item" travel in the same bundle.
				Bundle data = new Bundle();
				data.putSerializable("roadRealtimePicData",
						(Serializable) realtimePicList);
				data.putInt("id", index);
				data.putInt("item", 10001);
				intent.putExtra("roadRealtimePicDatavo", data);

				startActivity(intent);
			} else {
				// Moves the camera in by one zoom level; a cluster of several pictures opens no
				// detail screen.
				aMap.moveCamera(CameraUpdateFactory.zoomIn());
			}
		} else {
			if (count == 1) {
				RegionItem regitem = (RegionItem) items.get(0);
				Baoliao baoliao = (Baoliao) regitem.getData();

				Intent intent = new Intent(this, BaoliaoDetailsActivity2.class);

				int index = 0;
				// Same lookup against roadList. It works because each RoadListVO took its id from
				// the same JSON "id" field as its Baoliao.
				for (int i = 0; i < roadList.size(); i++) {
					String id = roadList.get(i).getId();
					if (id.equals(baoliao.id + "")) {
						index = i;
						break;
					}
				}
				Bundle data = new Bundle();
				data.putSerializable("roadList", (Serializable) roadList);
				data.putInt("id", index);
				data.putInt("item", 10000);
				intent.putExtra("roadListvo", data);
				startActivity(intent);
			} else {

				// A fresh adapter is built from this cluster's posts on every tap, and the stack
				// is reset before the layer is shown. The prompt overlay stays hidden once
				// SmApplication.status is 1, which the iv_ar_prompt click sets.
				isIdle = false;
				cardAdapter = new BaoliaoAdapter(this, 0);
				for (int i = 0; i < count; i++) {
					RegionItem itm = (RegionItem) items.get(i);
					cardAdapter.add((Baoliao) itm.getData());
				}
				cardStack.setAdapter(cardAdapter);
				cardStack.reset(true);
				cardLayout.setVisibility(View.VISIBLE);
				if (SmApplication.status == 1) {
					arPromptView.setVisibility(View.GONE);
				} else {
					arPromptView.setVisibility(View.VISIBLE);

				}
			}
		}
	}

	// 连接融云服务器
	public void connectRongIm(String token) {
		// On a successful connect this opens a chatroom conversation with chatRoomId, so
		// chatRoomId has to be set by then. Connection errors and a rejected token are only
		// logged.
		RongIM.connect(token, new RongIMClient.ConnectCallback() {
			@Override
			public void onSuccess(String userid) {
				Log.d("LoginActivity", "" + userid);// 连接成功并获取成功返回登陆用户的ID
				if (RongIM.getInstance() != null) {
					RongIM.getInstance().startConversation(ArActivity.this,
							Conversation.ConversationType.CHATROOM, chatRoomId,
							"");
				}
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				Log.d("LoginActivity", "--onError错位" + errorCode);// 错误码
			}

			@Override
			public void onTokenIncorrect() {
				Log.d("LoginActivity", "--onTokenIncorrectToken 已经过期");
			}
		});
	}

	/**
	 * Passes an empty array, so the joining loop never runs.
	 */
	public void hideCamera() {
		joinWithComma("World.hideCamera", new String[] {});
	}

	/**
	 * Show baoliao markers as clusters
	 */
	public void showBaoliaoClusters() {
		// Clears every marker on the map, then builds a new cluster overlay from baoliaoList. Each
		// RegionItem wraps a Baoliao at its lat/lng, and the grid size is 80dp converted to
		// pixels.
		aMap.clear();

		int count = baoliaoList.size();
		List<ClusterItem> items = new ArrayList<ClusterItem>();

		for (int i = 0; i < count; i++) {
			Baoliao post = baoliaoList.get(i);
			items.add(new RegionItem(new LatLng(post.lat, post.lng), post));
		}

		// Registers this activity as both renderer and click listener, so render and
		// onClick(Marker, ...) receive these RegionItems.
		clusterManager = new ClusterOverlay(aMap, items,
				DensityUtil.dipToPx(ArActivity.this, 80), this);
		clusterManager.setClusterRenderer((ClusterRender) this);
		clusterManager.setOnClusterClickListener((ClusterClickListener) this);
	}

	public void showRoadPicClusters() {
		// Same as showBaoliaoClusters, but each RegionItem wraps a RoadRealtimePic. onClick only
		// reads that data type correctly in displayMode 1.
		aMap.clear();

		int count = realtimePicList.size();
		System.out.println("zc=road" + count);
		List<ClusterItem> items = new ArrayList<ClusterItem>();

		for (int i = 0; i < count; i++) {
			RoadRealtimePic post = realtimePicList.get(i);
			items.add(new RegionItem(new LatLng(post.lat, post.lng), post));
		}

		clusterManager = new ClusterOverlay(aMap, items,
				DensityUtil.dipToPx(this, 80), this);
		clusterManager.setClusterRenderer((ClusterRender) this);
		clusterManager.setOnClusterClickListener((ClusterClickListener) this);
	}

	public void prepareState() {

	}

	/**
	 * Loads visitor avatars for app.userId (passing 0 and 7 to the service). The "attention" array
	 * is read twice: once parsed into AttentionVO objects for click lookups, and once to collect
	 * each headUrl for the grid adapter.
	 */
	public void loadAttention() {

		// A new list on each call, captured by the response handler below.
		final List<String> urlList = new ArrayList<String>();
		SkyInfoService.getVisitors(app.userId, 0, 7,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							if (response.getInt("status") == 1) {
								String visitorList = response
										.getString("attention");
								JsonParser p = new JsonParser<AttentionVO>(
										AttentionVO.class);
								attentionList = p.parseList(visitorList);

								JSONArray list = response
										.getJSONArray("attention");
								if (list != null) {
									int count = list.length();
									for (int i = 0; i < count; i++) {
										JSONObject jsonObj = list
												.getJSONObject(i);
										String url = jsonObj
												.getString("headUrl");
										urlList.add(url);
									}

									// Grid width is n item widths plus n-1 gaps. With 3 avatars it
									// is 3*36dp + 2*8dp = 124dp, converted to pixels.
									int od = urlList.size();// 跟随人数(适配器items个数)
									int gap = DensityUtil.dipToPx(
											ArActivity.this, 36);// item宽度
									int gap1 = DensityUtil.dipToPx(
											ArActivity.this, 8);
									int width = od * gap + (od - 1) * gap1;
									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
											width, LinearLayout.LayoutParams.FILL_PARENT);
									headGrid.setLayoutParams(params);
									headGrid.setColumnWidth(gap);
									headGrid.setHorizontalSpacing(DensityUtil
											.dipToPx(ArActivity.this, 8));
									headGrid.setStretchMode(GridView.NO_STRETCH);
									// One column per avatar with no stretching keeps all avatars
									// in a single row at the computed width. Any exception is
									// printed and leaves the grid as it was.
									headGrid.setNumColumns(od);
									headGrid.setSelector(new ColorDrawable(
											Color.TRANSPARENT));
									headGrid.setAdapter(new ImageGridAdapter(ArActivity.this, urlList));
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * Builds a SkyInfo from the current weather and address. When no address was saved the address
	 * is blank, and the temperature becomes "high/low", for example "30/22". It attaches the path
	 * of Buffer.jpg under SmApplication.picDir.
	 */
	public void uploadSkyInfo() {
		final SkyInfo sky = new SkyInfo();
		sky.userId = app.userId;
		sky.pm = weather.pm25;
		sky.address = address == null ? "" : address.poiname;
		sky.type = weather.weather;
		sky.typeinfo = "";
		sky.temperature = weather.high + "/" + weather.low;
		sky.picPath = SmApplication.picDir + "/Buffer.jpg";

		LogUtils.logInfo("");

		// Results are only logged; a short toast appears when the status is 1.
		SkyInfoService.addSky(sky, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				LogUtils.logInfo("UploadSky onStart！");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				LogUtils.logInfo("UploadSky statusCode！" + statusCode);

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				LogUtils.logInfo("UploadSky onFailure！" + statusCode);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject jsonObj) {
				try {
					LogUtils.logInfo("UploadSky！" + statusCode);
					if (jsonObj.getInt("status") == 1) {
						Toast.makeText(ArActivity.this, "", Toast.LENGTH_SHORT)
								.show();
						LogUtils.logInfo("");
					}
					LogUtils.logInfo("UploadSky！" + "status");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void captureScreen() {
		LogUtils.logInfo("onScreenCaptured end！");
	}

	/**
	 * Loads the baoliao posts around the saved location
	 */
	public void loadBaoliaoNearby() {
		Double lat = Double.parseDouble(latitude);
		Double log = Double.parseDouble(longitude);
		System.out.println("lat" + lat + "log" + lat);
		if (lat == null || log == null) {
			lat = SmApplication.latitude;
			log = SmApplication.longitude;
		}
		System.out.println("lat" + lat + "log" + lat);

		RoadConditionService.getNearRoadConditions(lat, log,
				searchRadius, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							if (response.getInt("status") == 1) {
								JSONArray list = response
										.getJSONArray("lists");
								if (list != null) {
									baoliaoList.clear();
									roadList.clear();
									// Every key read below is required. A missing key or a bad
									// number throws into the catch, which keeps the entries
									// already added to the cleared lists and skips
									// showBaoliaoClusters.
									int cnt = list.length();
									for (int i = 0; i < cnt; i++) {
										JSONObject jsonObj = list
												.getJSONObject(i);
										Baoliao post = new Baoliao();
										RoadListVO vo = new RoadListVO();
										// The server's userUrl and picUrl values are appended to
										// ServerConfig.imgUrl to form full image addresses.
										post.headUrl = ServerConfig.imgUrl
												+ jsonObj
														.getString("userUrl");
										vo.setUserUrl(ServerConfig.imgUrl
												+ jsonObj
														.getString("userUrl"));

										post.distance = jsonObj
												.getDouble("distance");
										vo.setDistance(jsonObj
												.getString("distance"));

										post.userName = jsonObj
												.getString("userName");
										vo.setUserName(jsonObj
												.getString("userName"));

										post.type = jsonObj.getInt("type");
										vo.setType(jsonObj.getString("type"));

										post.picUrl = ServerConfig.imgUrl
												+ jsonObj
														.getString("picUrl");
										vo.setPicUrl(ServerConfig.imgUrl
												+ jsonObj
														.getString("picUrl"));
										// The title is derived from the numeric type through
										// Baoliao.getTypeString, not read from the response.
										post.title = Baoliao
												.getTypeString(post.type);

										post.id = jsonObj
												.getInt("id");
										vo.setId(jsonObj
												.getString("id"));

										post.visitcount = jsonObj
												.getInt("vesitCount");
										vo.setVesitCount(jsonObj
												.getString("vesitCount"));
										post.lat = jsonObj.getDouble("lat");
										vo.setLat(jsonObj.getString("lat"));

										post.lng = jsonObj.getDouble("lng");
										vo.setLng(jsonObj.getString("lng"));

										post.speed = jsonObj
												.getString("speed");
										vo.setSpeed(jsonObj
												.getString("speed"));

										post.street = jsonObj
												.getString("street");
										vo.setStreet(jsonObj
												.getString("street"));

										// createtime is read as a long and wrapped in
										// java.sql.Date, so it is taken as milliseconds since the
										// epoch.
										post.createtime = new java.sql.Date(
												jsonObj.getLong("createtime"));
										vo.setCreatetime(new java.sql.Date(
												jsonObj.getLong("createtime")));
										vo.setInfo(jsonObj
												.getString("info"));
										vo.setYpicUrl(jsonObj
												.getString("ypicUrl"));

										// userid arrives as a string and is parsed to int; a
										// non-numeric value ends the loop through the catch.
										vo.setUserid(Integer.parseInt(jsonObj
												.getString("userid")));

										baoliaoList.add(post);
										roadList.add(vo);
									}
									showBaoliaoClusters();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Requests grouped posts around the saved coordinates. The "lists" array holds arrays, and
	 * each inner array becomes one List<Baoliao> in clusterGroups, while every RoadListVO is
	 * appended to clusterRoadList.
	 */
	public void loadNearbyBaoliaoGroups() {
		RoadConditionService.getNearPoints(Double.parseDouble(latitude),
				Double.parseDouble(longitude), searchRadius, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							if (response.getInt("status") == 1) {
								JSONArray clusters = response
										.getJSONArray("lists");
								if (clusters != null) {
									clusterGroups.clear();
									int cluster_cnt = clusters.length();

									System.out.println(cluster_cnt + "");
									for (int i = 0; i < cluster_cnt; i++) {
										JSONArray clusterList = clusters
												.getJSONArray(i);
										List<Baoliao> clusterBars = new ArrayList<Baoliao>();

										int count = clusterList.length();

										// Unlike loadBaoliaoNearby, this loop does not read speed,
										// so these Baoliao objects keep that field's default
										// value.
										for (int j = 0; j < count; j++) {
											JSONObject jsonObj = clusterList
													.getJSONObject(j);
											Baoliao post = new Baoliao();
											RoadListVO vo = new RoadListVO();
											post.headUrl = ServerConfig.imgUrl
													+ jsonObj
															.getString("userUrl");
											vo.setUserUrl(ServerConfig.imgUrl
													+ jsonObj
															.getString("userUrl"));

											post.distance = jsonObj
													.getDouble("distance");
											vo.setDistance(jsonObj
													.getString("distance"));

											post.type = jsonObj.getInt("type");
											vo.setType(jsonObj
													.getString("type"));

											post.picUrl = ServerConfig.imgUrl
													+ jsonObj
															.getString("picUrl");
											vo.setPicUrl(ServerConfig.imgUrl
													+ jsonObj
															.getString("picUrl"));
											post.title = Baoliao
													.getTypeString(post.type);

											post.id = jsonObj
													.getInt("id");
											vo.setId(jsonObj
													.getString("id"));

											post.userName = jsonObj
													.getString("userName");
											vo.setUserName(jsonObj
													.getString("userName"));

											post.visitcount = jsonObj
													.getInt("vesitCount");
											vo.setVesitCount(jsonObj
													.getString("vesitCount"));
											post.lat = jsonObj.getDouble("lat");
											vo.setLat(jsonObj.getString("lat"));

											post.lng = jsonObj.getDouble("lng");

											vo.setLng(jsonObj.getString("lng"));

											post.street = jsonObj
													.getString("street");
											vo.setStreet(jsonObj
													.getString("street"));

											post.createtime = new java.sql.Date(
													jsonObj.getLong("createtime"));
											vo.setCreatetime(new java.sql.Date(
													jsonObj.getLong("createtime")));

											vo.setInfo(jsonObj
													.getString("info"));

											vo.setUserid(Integer
													.parseInt(jsonObj
															.getString("userid")));
											vo.setYpicUrl(jsonObj
													.getString("ypicUrl"));

											clusterBars.add(post);
											clusterRoadList.add(vo);
										}
										clusterGroups.add(clusterBars);
									}
									// Called once all groups have been parsed.
									hideCamera();

								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Fills realtimePicList from the "voucher" array but does not redraw anything. The pictures
	 * appear when onRoadRealtimePic rebuilds the clusters.
	 */
	public void loadRoadPics() {
		TrafficPicService.getTrafficPics("", new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					if (response.getInt("status") == 1) {
						JSONArray picList = response.getJSONArray("voucher");
						if (picList != null) {
							realtimePicList.clear();
							int picCount = picList.length();

							for (int i = 0; i < picCount; i++) {
								JSONObject jsonObj = picList.getJSONObject(i);

								String lat = jsonObj.getString("lat");
								String log = jsonObj.getString("lng");
								// Entries whose lat or lng string reads "null" are skipped, so
								// only pictures with coordinates become markers.
								if ("null".equals(lat) || "null".equals(log)) {

								} else {
									RoadRealtimePic road = new RoadRealtimePic();
									road.address = jsonObj.getString("address");
									road.id = jsonObj
											.getString("id");
									road.city = jsonObj.getString("cityname");
									road.picUrl = jsonObj.getString("url");

									road.lat = jsonObj.getDouble("lat");
									road.lng = jsonObj.getDouble("lng");
									road.time = jsonObj.getLong("createtime");

									realtimePicList.add(road);
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Sends the user id and city to the road-play endpoint. The iv_lukuang click calls this after
	 * switching to the voice animation.
	 */
	public void requestRoadPlay() {
		final HttpRequest request = new HttpRequest(this);
		final Map<String, String> params = new HashMap<String, String>();

		params.put("userId", app.userId);
		params.put("city", SmApplication.city);
		request.send(callback, ServiceUrl.ApiUrl.NEW_ROADPLAY,
				ServiceUrl.ApiUrl.NEW_ROADPLAY.getUrl(), params,
				RequestMode.DEFAULT, false);
	}

	/**
	 * Chat-room creation request using getUserId2 as the username; the reply goes to the shared
	 * callback.
	 */
	public void createChatRoom() {
		final HttpRequest request = new HttpRequest(this);
		final Map<String, String> params = new HashMap<String, String>();
		params.put("city", "");
		params.put("username", app.getUserId2());
		request.send(callback, ServiceUrl.ApiUrl.RONGYUN_CREATECHATROOM,
				ServiceUrl.ApiUrl.RONGYUN_CREATECHATROOM.getUrl(), params,
				RequestMode.DEFAULT, false);
	}

	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {

	}

	/**
	 * Switches on resultCode, not requestCode. Any launched activity that returns 106 triggers a
	 * reload of both the nearby posts and the grouped posts.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		switch (resultCode) {
		case 106:
			System.out.println("tjy---------getbaoliao-- getarbaoliao");

			loadBaoliaoNearby();
			loadNearbyBaoliaoGroups();
			break;
		default:
			break;
		}
	}

	/**
	 * iv_lukuang and voice_animation switch visibility between each other. Stopping also tells the
	 * speech listener it was paused and stops synthesis. Both report buttons open BaoliaoAcriviry
	 * for request 101 with the current speed under "speet".
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_lukuang:
			lukuangButton.setVisibility(View.GONE);
			voiceAnimation.setVisibility(View.VISIBLE);
			VoiceAnimator.start(this, voiceAnimation);
			requestRoadPlay();
			break;
		case R.id.voice_animation:
			lukuangButton.setVisibility(View.VISIBLE);
			voiceAnimation.setVisibility(View.GONE);
			VoiceAnimator.stop();
			voiceSpeaker.listener.onSpeakPaused();
			voiceSpeaker.synthesizer.stopSpeaking();
			break;
		case R.id.iv_takePhoto:// 拍发图片
			Intent takePhoto = new Intent(this, BaoliaoAcriviry.class);
			takePhoto.putExtra("speet", speed);
			startActivityForResult(takePhoto, 101);
			break;
		case R.id.iv_paizhao:
			captureScreen();
			break;
		case R.id.iv_back:
			// Result code 107 is set before finishing, as the back key does in onKeyDown.
			setResult(107, new Intent());
			finish();
			break;
		case R.id.iv_citytraffic:
		case R.id.iv_bottoncitytraffic:
			Intent trafficIntent = new Intent(this, TrafficDetailsActivity.class);
			startActivity(trafficIntent);
			break;
		case R.id.iv_tab_baoliao:
			Intent baoliaoIntent = new Intent(this, BaoliaoAcriviry.class);
			baoliaoIntent.putExtra("speet", speed);
			startActivityForResult(baoliaoIntent, 101);
			break;
		case R.id.tv_headMore:
			Intent vistor = new Intent(this, VisitorActivity.class);
			startActivity(vistor);
			break;
		case R.id.iv_ar_prompt:
			arPromptView.setVisibility(View.GONE);
			SmApplication.status = 1;
			break;
		case R.id.ll_duliao:
			createChatRoom();
			break;
		case R.id.iv_image:
			Intent mainintent = new Intent(this, UsernNewsActivity.class);
			startActivity(mainintent);
		default:
			break;
		}
	}

	/**
	 * Hides the card layer and sets isIdle back so sensor events are handled again.
	 */
	public void onClickCardLayer(View v) {
		cardLayout.setVisibility(View.INVISIBLE);
		isIdle = true;
	}

	/**
	 * Layout and map setup. mapView.onCreate must receive savedInstanceState before getMap, and
	 * the later lifecycle calls are forwarded in onResume, onPause and onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_acitivity_real);

		View parent = findViewById(R.id.ar_include);
		setPadding(parent);

		SharedPreferences preferences = getSharedPreferences("LocationService",
				Context.MODE_PRIVATE);
		String jsonAddress = preferences.getString("gaodeAddress", "");
		app = (SmApplication) getApplication();
		LogUtils.logInfo(jsonAddress);
		// The saved address is JSON parsed with fastjson. When the preference is empty, address
		// stays null and uploadSkyInfo sends a blank address.
		if (!StringUtil.isEmpty(jsonAddress)) {// 解析高德位置信息
			address = JSON.parseObject(jsonAddress, GaoDeAddress.class);
		}

		inflater = LayoutInflater.from(this);

		ccLayout = (AbsoluteLayout) findViewById(R.id.cc_layout); // Entire view
																	// container

		arLayout = (RelativeLayout) findViewById(R.id.ar_layout);

		mapLayout = (RelativeLayout) findViewById(R.id.map_layout);
		RelativeLayout srcollGorup = (android.widget.RelativeLayout) mapLayout
				.findViewById(R.id.ll_group_button);
		// When a saved address has a non-empty city name, the child at index 1 of ll_group_button
		// is removed.
		if (address != null && !address.cityname.equals("")) {
			srcollGorup.removeViewAt(1);
		}
		skyLayout = (RelativeLayout) findViewById(R.id.sky_layout);
		cardLayout = (RelativeLayout) findViewById(R.id.card_layout);
		cardLayout.setVisibility(View.INVISIBLE);
		arTools = (LinearLayout) findViewById(R.id.ar_tools);

		mapView = (MapView) findViewById(R.id.map);// 地图容器
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);// 设置定位的类型为定位模式，有定位、跟随或地图根据面向方向旋转几种
		aMap.setMapType(AMap.MAP_TYPE_NORMAL);
		aMap.setTrafficEnabled(true);// 显示实时交通状况

		// Reads the saved coordinates, defaulting to "28" and "113" when the keys are absent; the
		// stored key is spelled "longtitude". The camera uses zoom 18, tilt 60 and bearing 0.
		latitude = preferences.getString("latitude", "28");
		longitude = preferences.getString("longtitude", "113");
		if (latitude != null) {
			aMap.moveCamera(CameraUpdateFactory
					.newCameraPosition(new CameraPosition(new LatLng(Double
							.parseDouble(latitude), Double
							.parseDouble(longitude)), 18, 60, 0)));
		} else {
			Toast.makeText(this, "获取定位失败！请检查网络或定位权限，以为您启用默认地址",
					Toast.LENGTH_SHORT).show();
			aMap.moveCamera(CameraUpdateFactory
					.newCameraPosition(new CameraPosition(new LatLng(
							SmApplication.latitude, SmApplication.longitude),
							18, 60, 0)));
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		aMap.setOnMapLoadedListener(this);
		uiSettings = aMap.getUiSettings();
		uiSettings.setZoomControlsEnabled(false);
		mapView.setVisibility(View.VISIBLE);
		mapLayout.setVisibility(View.VISIBLE);

		// The receiver listens for the coordinate broadcast and is unregistered in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ct.lbs.LocationService.coordinate");
		coordinateReceiver = new CoordinateReceiver();
		registerReceiver(coordinateReceiver, filter);

		sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);

		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		ImageView takePhotoBtn = (ImageView) findViewById(R.id.iv_takePhoto);
		ImageView baoliaoBtn = (ImageView) findViewById(R.id.iv_tab_baoliao);
		takePhotoBtn.setOnClickListener(this);
		baoliaoBtn.setOnClickListener(this);

		cityTrafficButton = (ImageView) findViewById(R.id.iv_citytraffic);
		cityTrafficButton.setOnClickListener(this);
		lukuangStateIcon = (ImageView) findViewById(R.id.iv_state_lukuang);
		baoliaoStateIcon = (ImageView) findViewById(R.id.iv_state_baoliao);
		bottomTrafficButton = (ImageView) findViewById(R.id.iv_bottoncitytraffic);
		bottomTrafficButton.setOnClickListener(this);
		findViewById(R.id.ll_duliao).setOnClickListener(this);
		lukuangButton = (ImageView) findViewById(R.id.iv_lukuang);
		lukuangButton.setOnClickListener(this);
		voiceAnimation = (ImageView) findViewById(R.id.voice_animation);
		voiceAnimation.setOnClickListener(this);
		animationHelper = new VoiceAnimator();

		headGrid = (GridView) findViewById(R.id.gvhead);
		headGrid.setOnItemClickListener(this);
		weatherIcon = (ImageView) findViewById(R.id.iv_tianqi);
		addressText = (TextView) findViewById(R.id.tv_address);
		weatherText = (TextView) findViewById(R.id.tv_tianqi);
		temperatureText = (TextView) findViewById(R.id.tv_wendu);
		Typeface typefacewendy = Typeface.createFromAsset(this.getAssets(),
				"fonts/helveticalt37Thincondensed.ttf");
		temperatureText.setTypeface(typefacewendy);
		windText = (TextView) findViewById(R.id.tv_fengli);
		pmText = (TextView) findViewById(R.id.tv_pm);
		pmText.setTypeface(typefacewendy);
		pollutionText = (TextView) findViewById(R.id.tv_wuran);
		peopleCountText = (TextView) findViewById(R.id.tv_renshu);

		speedText = (TextView) findViewById(R.id.tv_speed);
		Typeface typeface = Typeface.createFromAsset(this.getAssets(),
				"fonts/digifacewide.ttf");
		speedText.setTypeface(typeface);

		congestionText = (TextView) findViewById(R.id.tv_congestion);

		kmText = (TextView) findViewById(R.id.tv_km);
		kmText.setTypeface(typeface);

		findViewById(R.id.iv_paizhao).setOnClickListener(this);

		arPromptView = findViewById(R.id.ar_paompt);
		arPromptButton = (ImageView) findViewById(R.id.iv_ar_prompt);
		arPromptButton.setOnClickListener(this);

		headImage = (ImageView) findViewById(R.id.iv_image);
		headImage.setOnClickListener(this);
		headMoreText = (TextView) findViewById(R.id.tv_headMore);
		headMoreText.setOnClickListener(this);

		blurBackground = (ImageView) findViewById(R.id.iv_blurbg);

		// The listener rules are these. swipeEnd returns true only when xMovement is above 300, so
		// 350 qualifies and 250 does not. discarded closes the layer once dataIndex equals the
		// adapter's count. A tap on the top card opens its details, looked up in roadList by id as
		// in onClick.
		cardStack = (CardStack) findViewById(R.id.cardContainer);
		cardStack.setContentResource(R.layout.baoliao_card_item);
		cardStack.setStackMargin(20);
		cardStack.setListener(new CardStack.CardEventListener() {
			@Override
			public boolean swipeContinue(int dataIndex, float xMovement, float yMovement) {
				return false;
			}

			@Override
			public void discarded(int dataIndex, int xMovement) {
				SoundPlayer.playResourceSound(ArActivity.this,
						R.raw.music);
				if (cardAdapter.getCount() == dataIndex) {
					cardLayout.setVisibility(View.INVISIBLE);
					isIdle = true;
				}
			}

			@Override
			public void topCardTapped() {
				Baoliao post = (Baoliao) cardAdapter.getItem(cardStack
						.getCurrIndex());

				Intent intent = new Intent(ArActivity.this,
						BaoliaoDetailsActivity2.class);

				int index = 0;
				for (int i = 0; i < roadList.size(); i++) {
					String id = roadList.get(i).getId();
					if (id.equals(post.id + "")) {
						index = i;
						break;
					}
				}

				Bundle data = new Bundle();
				data.putSerializable("roadList", (Serializable) roadList);
				data.putInt("id", index);
				data.putInt("item", 10000);
				intent.putExtra("roadListvo", data);
				startActivity(intent);

			}

			@Override
			public boolean swipeEnd(int dataIndex, float xMovement) {
				return xMovement > 300;
			}
		});

		// SpeechHelper gets both toggle views so it can switch them itself. The POI search runs
		// with the application-wide coordinates, passing longitude first.
		voiceSpeaker = new SpeechHelper(this, lukuangButton,
				voiceAnimation);
		voiceSpeaker.init();
		searchNearbyPois(SmApplication.longitude, SmApplication.latitude);
		loadAdvert();

	}

	/**
	 * Releases what onCreate set up: the broadcast receiver, the speech synthesizer and the map
	 * view.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (coordinateReceiver != null)
			unregisterReceiver(coordinateReceiver);
		
		voiceSpeaker.synthesizer.destroy();
		mapView.onDestroy();
	}

	/**
	 * The grid position indexes attentionList directly, which relies on both coming from the same
	 * "attention" array.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.gvhead:
			Intent intent = new Intent(ArActivity.this, OthersActivity.class);
			intent.putExtra("touserid", attentionList.get(position)
					.getToUserId());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Back sets result 107, stops speech and finishes, then still passes the key to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(107, new Intent());
			voiceSpeaker.synthesizer.stopSpeaking();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onMapLoaded() {

	}

	/**
	 * Stops the orientation updates registered in onResume and closes the stats page opened there.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		sensorManager.unregisterListener(this);
		StatService.trackEndPage(this, "");
	}

	/**
	 * Recentres the camera on the saved coordinates and keeps the current zoom.
	 */
	public void onPosition(View v) {
		aMap.moveCamera(CameraUpdateFactory
				.changeLatLng(new LatLng(Double.parseDouble(latitude), Double
						.parseDouble(longitude))));
	}

	/**
	 * Runs after onCreate has wired the views. The three loads run in parallel, and their
	 * responses may arrive in any order.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		System.out.println("");

		prepareState();
		loadBaoliaoNearby();
		loadRoadPics();
		loadAttention();
	}

	/*
	 * 实况宝料按钮
	 */
	public void onRealtimeBaoliao(View v) {
		// The mode is set before rebuilding so that render and onClick treat the items as Baoliao.
		displayMode = 0;
		showBaoliaoClusters();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackBeginPage(this, "");
		mapView.onResume();
		// Registers for orientation events only if the device has that sensor; otherwise a toast
		// reports the failure.
		if (sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION) == null) {
			Toast.makeText(this, "启动感应失败！", Toast.LENGTH_LONG).show();
		} else {
			sensorManager.registerListener(this,
					sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
					SensorManager.SENSOR_DELAY_NORMAL);
		}
		System.out.println("");
	}

	/*
	 * 路况图片按钮
	 */
	public void onRoadRealtimePic(View v) {
		// The mode is set before rebuilding so that onClick treats the items as RoadRealtimePic.
		displayMode = 1;
		showRoadPicClusters();
	}

	@Override
	@SuppressLint("NewApi")
	public void onSensorChanged(SensorEvent event) {
		if (!isIdle)
			return;
	}

	/**
	 * Registered in onCreate for the "com.ct.lbs.LocationService.coordinate" action.
	 */
	private class CoordinateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (isFinishing()) {

			}
		}
	}

}
