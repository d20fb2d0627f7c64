/*
 * Shows one car's violation summary, taken from the "carvo" intent extra, and fetches by plate
 * code two server lists: items that can be processed and items that cannot. onCreate binds the
 * views, and initViews ends by sending the request. ResponseHandler then parses the reply into
 * allItems and pendingItems and gives each list view its own adapter. The checkable adapter gets
 * the activity's handler, and a message whose what is 0x65 triggers updateTotals. The select-all
 * state is kept in the "smconfigure" preferences. The handle button passes the selected items and
 * the displayed totals to IllegalPaymentActivity.
 */
package com.telnorel.smartcar.carkeeper;

import com.telnorel.smartcar.config.ServerConfig;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.carkeeper.adapter.HelpDoCheckAdapter;
import com.telnorel.smartcar.carkeeper.vo.HelpDoVO;
import com.telnorel.smartcar.carkeeper.vo.MyCarVO;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.view.AnimationUtil;
import com.telnorel.smartcar.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.widget.Toast;
import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.carkeeper.adapter.HelpDoAdapter;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.json.JsonParser;

public class VehiclePayListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * firstListView shows allItems through the checkable adapter; secondListView shows
	 * pendingItems with a plain HelpDoAdapter.
	 */
	ListView firstListView, secondListView;
	private TextView plateText, cityText, violatesText, pointsText, fineText;
	private ImageView headImage;
	private ImageView backImage;
	private TextView totalFineText, totalServiceText;
	private Button handleButton;
	/**
	 * Replaced as a whole by the response, and indexed in parallel with the adapter's selection
	 * array.
	 */
	List<HelpDoVO> allItems = new ArrayList<HelpDoVO>();
	HelpDoCheckAdapter adapter;

	ScrollView scrollView;

	LinearLayout contentLayout;
	private LinearLayout checkLayout;
	private ImageView checkImage;
	private LinearLayout selectLayout;
	private SharedPreferences.Editor editor;
	private SharedPreferences preferences;
	List<HelpDoVO> pendingItems = new ArrayList<HelpDoVO>();
	private SmApplication app;
	MyCarVO car;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Mirrors the "isSetUp" preference; true pairs with the checkyes1 icon, and the next toggle
	 * clears the selection.
	 */
	private boolean isSetUp = true;
	LoadingDialog loadingDialog;

	/**
	 * Stays null until updateTotals first runs; each run builds a new list.
	 */
	private ArrayList<HelpDoVO> selectedItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vehiclepaylist);
		app = (SmApplication) getApplication();

		// initViews reads car fields directly, so the intent must carry a MyCarVO under "carvo".
		car = (MyCarVO) getIntent().getSerializableExtra("carvo");
		// The response handler dismisses this dialog.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage("正在加载中..");
		initViews();
	}

	private void initViews() {
		// Mode 0 is Context.MODE_PRIVATE; the stored default makes select-all the starting state.
		preferences = getSharedPreferences("smconfigure", 0);
		isSetUp = preferences.getBoolean("isSetUp", true);
		checkLayout = (LinearLayout) findViewById(R.id.ll_check);
		firstListView = (ListView) findViewById(R.id.lv_vehiclepay1);
		secondListView = (ListView) findViewById(R.id.lv_vehiclepay2);
		secondListView.setOnItemClickListener(this);
		plateText = (TextView) findViewById(R.id.tv_plate);
		cityText = (TextView) findViewById(R.id.city_TextView);
		violatesText = (TextView) findViewById(R.id.violates_textView);
		pointsText = (TextView) findViewById(R.id.fen_textView);
		fineText = (TextView) findViewById(R.id.fine_textView);
		headImage = (ImageView) findViewById(R.id.head_image);
		backImage = (ImageView) findViewById(R.id.iv_back);
		backImage.setOnClickListener(this);
		totalFineText = (TextView) findViewById(R.id.tv_totalfine);
		totalServiceText = (TextView) findViewById(R.id.tv_totalservice);
		handleButton = (Button) findViewById(R.id.bt_handle);
		handleButton.setOnClickListener(this);
		checkImage = (ImageView) findViewById(R.id.iv_check);
		if (isSetUp) {
			checkImage.setImageResource(R.drawable.checkyes1);
		} else {
			checkImage.setImageResource(R.drawable.checkyes2);
		}
		selectLayout = (LinearLayout) findViewById(R.id.ll_select);
		selectLayout.setOnClickListener(this);
		// Appending "" turns the numbers into strings, so the CharSequence overload of setText is
		// used instead of the int resource-id one.
		violatesText.setText(car.getViolates() + "");
		pointsText.setText(car.getFen() + "");
		fineText.setText(car.getFine() + "");
		plateText.setText(car.getPlatecode());

		contentLayout = (LinearLayout) findViewById(R.id.ll_layout);
		scrollView = (ScrollView) findViewById(R.id.sv_scrollview);
		// Sent last, after every view the response handler touches has been bound.
		requestHelpList();
	}

	/**
	 * A null or empty URL returns and keeps the current image. A path not starting with "http"
	 * gets ServerConfig.imgUrl prefixed, so "/a.png" becomes imgUrl + "/a.png". A failed load
	 * leaves the view unchanged.
	 */
	private void loadImage(String imgUrl, final ImageView imageView) {
		if (imgUrl == null || imgUrl.length() <= 0) {
			return;
		}
		if (!imgUrl.startsWith("http")) {
			imgUrl = ServerConfig.imgUrl + imgUrl;
		}
		imageLoader.displayImage(imgUrl, imageView, new SimpleImageLoadingListener() {

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				imageView.setImageBitmap(loadedImage);
			}
		});
	}

	private void requestHelpList() {
		if (car != null) {
			loadImage(car.getPic(), headImage);
			Map<String, String> requestMap = new HashMap<String, String>();
			requestMap.put("plateCode", car.getPlatecode());
			HttpRequest request = new HttpRequest(this);
			// The reply arrives at callback, which checks for HELPDO_HELPDOLIST.
			request.send(callback, ApiUrl.HELPDO_HELPDOLIST,
					ApiUrl.HELPDO_HELPDOLIST.getUrl(), requestMap, RequestMode.DEFAULT,
					false);
		}
	}

	private int totalMoney;
	private int totalService;

	/**
	 * An entry of 1 in the adapter's selection array counts the item at the same index in
	 * allItems. For selection [1,0,1] with money 200, 100 and 50, totalMoney is 250. The adapter
	 * must already exist, and each getCooperPoundge string must parse as a float.
	 */
	public void updateTotals() {
		int[] selectedItemArray = adapter.getSelection();
		totalMoney = 0;
		totalService = 0;
		selectedItems = new ArrayList<HelpDoVO>();
		for (int i = 0; i < selectedItemArray.length; i++) {
			if (selectedItemArray[i] == 1) {
				totalMoney += allItems.get(i).getMoney();
				// The compound assignment narrows the float sum back to int, so 0 + 2.5 gives 2.
				totalService += Float.parseFloat(allItems.get(i)
						.getCooperPoundge());

				selectedItems.add(allItems.get(i));
			}
		}
		totalServiceText.setText(totalService + "");
		totalFineText.setText(totalMoney + "");
	}

	/**
	 * Does nothing until the response has created the adapter. The selection is refreshed before
	 * the totals are recomputed so they follow the new state; commit writes the flag synchronously
	 * at the end.
	 */
	public void toggleCheck() {
		if (adapter != null) {
			editor = preferences.edit();
			if (isSetUp) {
				checkImage.setImageResource(R.drawable.checkyes2);
				editor.putBoolean("isSetUp", false);
				isSetUp = false;
				adapter.resetSelection();
			} else {
				checkImage.setImageResource(R.drawable.checkyes1);
				editor.putBoolean("isSetUp", true);
				isSetUp = true;
				adapter.selectAll();
			}
			adapter.refresh();
			updateTotals();
			editor.commit();
		}
	}

	/**
	 * A field initializer runs before onCreate, so callback exists by the time requestHelpList
	 * sends.
	 */
	ResponseListener callback = new ResponseHandler(this);

	@Override
	public void onClick(View v) {
		long id = v.getId();
		if (id == R.id.iv_back) {
			finish();
		} else if (id == R.id.ll_select) {
			toggleCheck();
		} else if (id == R.id.bt_handle) {
			Intent i = new Intent(this, IllegalPaymentActivity.class);
			// Sends the list built by the last updateTotals, and the totals as the text currently
			// on screen.
			i.putExtra("copyList", selectedItems);
			i.putExtra("totalfine", totalFineText.getText().toString());
			i.putExtra("tv_totalservice", totalServiceText.getText().toString());
			i.putExtra("tv_plate", plateText.getText().toString());
			i.putExtra("engine", car.getEnginecode());

			i.putExtra("frame", car.getFramecode());
			startActivity(i);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the selection panel is showing, back slides it away and consumes the key. When the
		// panel is gone, back finishes the activity; any other key returns false.
		int visible = checkLayout.getVisibility();
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (visible == View.GONE) {
				finish();
			} else {
				Animation animation = AnimationUtil.createTranslateAnimation(0, 0, 0, 1000, 200);
				checkLayout.setAnimation(animation);
				checkLayout.setVisibility(View.GONE);
				return true;
			}
		}
		return false;
	}

	/**
	 * Passed to HelpDoCheckAdapter. The 0x65 message reveals the panel and recomputes the totals.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// show the selection panel and recalculate the totals
			case 0x65:
				// Animates only when the panel is hidden, so repeated messages don't replay the
				// slide.
				if (checkLayout.getVisibility() == View.GONE) {
					Animation animation = AnimationUtil.createTranslateAnimation(0, 0, 1000, 0,
							200);
					checkLayout.setAnimation(animation);
					checkLayout.setVisibility(View.VISIBLE);
				}
				updateTotals();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page timing that onResume begins under the same page name.
		StatService.trackEndPage(this, "车辆可在线处理列表");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackBeginPage(this, "车辆可在线处理列表");
	}

	/**
	 * 功能描述：代办列表
	 */
	static class ResponseHandler implements ResponseListener {

		/**
		 * Holds the activity strongly for as long as the callback field lives.
		 */
		final VehiclePayListActivity activity;

		ResponseHandler(VehiclePayListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onResponse(int id, ServiceUrl serviceUrl, String result) {
			// Only replies with id 1 for an ApiUrl are handled.
			if (serviceUrl instanceof ServiceUrl.ApiUrl && id == 1) {
				switch ((ServiceUrl.ApiUrl) serviceUrl) {
				case HELPDO_HELPDOLIST:
					try {	
						// Dismissed before parsing, so the dialog closes even if parsing throws.
						activity.loadingDialog.dismiss();
						if (!"".equals(result)) {
							JSONObject json = JsonParser.parseObject(result);
							// Status "1" means success. "canProcess" fills allItems for the
							// checkable list, and "cannoProcess" fills pendingItems for the plain
							// list.
							if("1".equals(json.getString("status"))){
								//未审核
								String pendingCheckList = json
										.getString("canProcess");
								//已审核
								String pendingPayList = json
										.getString("cannoProcess");
								JsonParser<HelpDoVO> jsonParser = new JsonParser<HelpDoVO>(
										HelpDoVO.class);
								// 待审核
								activity.allItems = jsonParser.parseList(pendingCheckList);
								// 待支付
								activity.pendingItems = jsonParser.parseList(pendingPayList);
								// 设置"待支付列表"适配器
								HelpDoAdapter adapterP = new HelpDoAdapter(activity,
										activity.pendingItems);
								activity.secondListView.setAdapter(adapterP);
								// 设置"待审核列表"适配器
								activity.adapter = new HelpDoCheckAdapter(activity,
										activity.allItems, activity.handler);
								activity.firstListView.setAdapter(activity.adapter);
								// An empty canProcess list swaps the scroll view for
								// contentLayout, even when pendingItems has entries.
								if (activity.allItems.isEmpty()) {
									activity.contentLayout.setVisibility(View.VISIBLE);
									activity.scrollView.setVisibility(View.GONE);
								}
							}else{
								// Any status other than "1" shows the same empty-state layout.
								Toast.makeText(activity, "暂无可代办违章！", Toast.LENGTH_LONG).show();
								activity.contentLayout.setVisibility(View.VISIBLE);
								activity.scrollView.setVisibility(View.GONE);
							}

						} else {
							Toast.makeText(activity, "查询失败！", Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				// The case has no break, so it falls into default, which only breaks.
				default:
					break;
				}
			}
		}
	}
}
