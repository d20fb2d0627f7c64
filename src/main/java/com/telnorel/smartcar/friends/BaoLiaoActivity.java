/*
 * Shows a list of road-condition posts, either the current user's or another user's, and lets the
 * owner switch an edit mode or open a posting form. onCreate reads the mode and target user from
 * the intent, and initViews wires the views and calls loadData. loadData shows a loading dialog
 * and sends a query. ResponseCallback parses the reply into baoliaoList and calls updateList,
 * which rebuilds the adapter and flattens every post's info list into roadList. messageHandler
 * takes messages from the adapter, either to reload in edit mode or to open a detail screen on a
 * tapped item.
 */
package com.telnorel.smartcar.friends;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.friends.adapter.BaoliaoAdapter;
import com.telnorel.smartcar.friends.vo.BaoliaoVO;
import com.telnorel.smartcar.main.vo.RoadListVO;
import com.telnorel.smartcar.tool.AnimationUtils2;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.video.BaoliaoAcriviry;
import com.telnorel.smartcar.video.BaoliaoDetailsActivity2;
import com.telnorel.smartcar.view.BorderScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.widget.Toast;
import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.json.JsonParser;

public class BaoLiaoActivity extends BaseActivity implements OnClickListener {
	private TextView editView, titleView;
	private SmApplication app;
	private Button baoliaoButton;
	private ImageView backButton;
	private AnimationUtils2 loadingHelper;
	private ListView listView;
	private View emptyView;
	private RelativeLayout baoliaoLayout;
	private TextView emptyText;
	/**
	 * Holds the posts from the last successful query; ResponseCallback replaces the whole list
	 * rather than appending to it.
	 */
	List<BaoliaoVO> baoliaoList = new ArrayList<BaoliaoVO>();
	Dialog loadingDialog;
	private int toUserId;
	/**
	 * Comes from the "mark" extra: 1 and 5 show the edit control, 5 also sets the own-list title,
	 * and any other value is treated as viewing someone else.
	 */
	int mode;
	/**
	 * 0 or 1, passed to each new adapter; changing it only takes effect once updateList builds a
	 * fresh adapter.
	 */
	int editMode = 0;
	int pageSize = 7;
	private BorderScrollView scrollView;
	/**
	 * Flat list of every RoadListVO across all posts, used by the 802 message to find a position
	 * and passed whole to the detail screen.
	 */
	private List<RoadListVO> roadList = new ArrayList<RoadListVO>();
	SwipeRefreshLayout refreshLayout;

	/**
	 * Static nested callback holding this activity, so replies can update its list, dialog and
	 * refresh state.
	 */
	ResponseListener responseCallback = new ResponseCallback(this);

	private void initViews() {
		// 沉浸式状态栏添加间距
		setPadding(findViewById(R.id.include_title));
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		editView = (TextView) findViewById(R.id.tv_edit);
		editView.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		TextView tvEdit = (TextView) findViewById(R.id.tv_edit);
		tvEdit.setText("\u7f16\u8f91");
		listView = (ListView) findViewById(R.id.lv_listview);

		baoliaoLayout = (RelativeLayout) findViewById(R.id.rl_baoliao);
		emptyText = (TextView) findViewById(R.id.tv_baoliao);
		emptyView = findViewById(R.id.include);
		baoliaoButton = (Button) findViewById(R.id.bt_baoliao);
		baoliaoButton.setOnClickListener(this);

		// For modes other than 1 and 5, the edit control and the post button are hidden, since the
		// list belongs to another user.
		if (mode == 1) {
			tvEdit.setVisibility(View.VISIBLE);
		} else if (mode == 5) {
			titleView.setText("\u6211\u7684\u7206\u6599\u8def\u51b5");
			tvEdit.setVisibility(View.VISIBLE);
		} else {
			tvEdit.setVisibility(View.GONE);
			titleView.setText("TA\u7684\u7206\u6599");
			baoliaoButton.setVisibility(View.GONE);
			emptyText.setText("TA\u8fd8\u6ca1\u6709\u53d1\u5e03\u8def\u51b5\u7206\u6599");
		}

		scrollView = (BorderScrollView) findViewById(R.id.bordes_scrollview);
		scrollView
				.setOnScrollListener(new BorderScrollView.OnScrollListener() {

					@Override
					public void onReachTop() {

					}

					@Override
					public void onScrolled(int y) {

					}

					@Override
					public void onReachBottom() {

					}
				});

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		refreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// Empties the flat list before reloading; updateList rebuilds it in full
						// once the reply arrives.
						roadList.clear();
						loadData();
					}
				});
		// Loads once at startup; onCreate creates loadingDialog before calling initViews, which
		// loadData needs.
		loadData();
	}

	/**
	 * Each call builds a new adapter, so a change to editMode becomes visible here without any
	 * network request.
	 */
	final void updateList() {
		String userid = app.getUserId2();
		BaoliaoAdapter adapter = new BaoliaoAdapter(this, baoliaoList,
				messageHandler, editMode, userid, pageSize);
		roadList = new ArrayList<RoadListVO>();
		for (int i = 0; i < baoliaoList.size(); i++) {
			roadList.addAll(baoliaoList.get(i).getInfoList());
		}
		listView.setAdapter(adapter);
		// When the list is empty, the loading state is cleared here as well and the empty view and
		// post layout are shown.
		if (baoliaoList.size() <= 0) {
			AnimationUtils2.stopAnimation();
			loadingDialog.dismiss();
			emptyView.setVisibility(View.VISIBLE);
			baoliaoLayout.setVisibility(View.VISIBLE);
		}
	}

	private Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Adapter request to enter edit mode: sets the flag and fetches again, so the adapter
			// is rebuilt with editMode 1.
			case 702:
				editMode = 1;
				loadData();
				break;
			// arg1 is a post id. The loop compares it with each entry's string id and keeps the
			// first match; for example, with ids "4","9" and arg1 9, position becomes 1. If no id
			// matches, position stays 0.
			case 802:
				int id = msg.arg1;
				Intent intent = new Intent();
				intent.setClass(BaoLiaoActivity.this,
						BaoliaoDetailsActivity2.class);
				int position = 0;
				for (int i = 0; i < roadList.size(); i++) {
					if (roadList.get(i).getId().equals("" + id)) {
						position = i;
						break;
					}
				}
				Bundle data = new Bundle();
				data.putSerializable("roadList", (Serializable) roadList);
				data.putInt("id", position);
				data.putInt("item", 10000);
				intent.putExtra("roadListvo", data);
				startActivity(intent);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Shows the loading dialog with its animation on every call, including pull-to-refresh, and
	 * ResponseCallback dismisses it when the reply arrives.
	 */
	public void loadData() {
		Window window = loadingDialog.getWindow();
		window.setContentView(R.layout.xiong_running_window);
		window.setBackgroundDrawableResource(R.color.tongm);
		loadingDialog.show();
		ImageView iv = (ImageView) window.findViewById(R.id.iv_image);
		AnimationUtils2.startAnimation(this, iv);
		Map<String, String> params = new HashMap<String, String>();
		// Mode 5 asks only for the current user's posts; other modes also send the viewed user,
		// e.g. toUserId 42 adds touserId "42".
		if (mode == 5) {
			params.put("userId", app.getUserId2());
		} else {
			params.put("userId", app.getUserId2());
			params.put("touserId", toUserId + "");
		}
		new HttpRequest(this).send(responseCallback,
				ApiUrl.ROADCONDITION_CONDITIONQUREY,
				ApiUrl.ROADCONDITION_CONDITIONQUREY.getUrl(), params,
				RequestMode.DEFAULT, false);
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads only when the returned result code is 1123; the request code is not checked.
		switch (resultCode) {
		case 1123:
			loadData();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_edit:
			// Switches between 0 and 1 and relabels the control to match, reusing the already
			// loaded baoliaoList.
			if (editMode == 0) {
				editMode = 1;
				updateList();
				editView.setText("\u53d6\u6d88");
			} else {
				editMode = 0;
				updateList();
				editView.setText("\u7f16\u8f91");
			}

			break;
		case R.id.bt_baoliao:
			Intent intent = new Intent(this, BaoliaoAcriviry.class);
			intent.putExtra("baoliao", "1123");
			// Opens the posting screen; its result comes back through onActivityResult.
			startActivityForResult(intent, 1056);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baoliao_list);
		app = (SmApplication) getApplication();
		mode = getIntent().getIntExtra("mark", 0);
		toUserId = getIntent().getIntExtra("touserid", 0);
		loadingHelper = new AnimationUtils2();
		loadingDialog = new Dialog(this);
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the same page name that onResume begins, so the two calls stay paired.
		StatService.trackEndPage(this, "\u6211\u7684\u7206\u6599");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackBeginPage(this, "\u6211\u7684\u7206\u6599");
	}

	static class ResponseCallback implements ResponseListener {
		final BaoLiaoActivity activity;

		ResponseCallback(BaoLiaoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onResponse(int requestCode, ServiceUrl url, String json) {
			if (url instanceof ServiceUrl.ApiUrl) {
				// Replies with any request code other than 1 are ignored.
				if (requestCode != 1)
					return;

				try {
					switch ((ServiceUrl.ApiUrl) url) {
					case ROADCONDITION_CONDITIONQUREY: {
						// Loading and refresh indicators are cleared before parsing, so they stop
						// even when the body is empty or parsing throws.
						AnimationUtils2.stopAnimation();
						activity.loadingDialog.dismiss();
						activity.refreshLayout.setRefreshing(false);
						if (!"".equals(json)) {
							JSONObject munJson = JsonParser.parseObject(json);
							String status = munJson.getString("status");
							String RoadConditionList = munJson.getString("RoadConditionList");
							String msg = munJson.getString("msg");

							// Only status "1" replaces the list; any other status shows the
							// server's msg, and the current list stays as it is.
							if (status != null && !status.equals("") && status.equals("1")) {
								JsonParser<BaoliaoVO> jsonParser = new JsonParser(BaoliaoVO.class);
								activity.baoliaoList = jsonParser.parseList(RoadConditionList);
								activity.updateList();
							} else {
								Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
							}
						}
					}
						break;

					case ATTENTION_ATTENTIONADD: {
						if (!"".equals(json)) {
							JSONObject munJson = JsonParser.parseObject(json);
							String status = munJson.getString("status");
							String msg = munJson.getString("msg");
							if (status != null && !status.equals("") && status.equals("1")) {
								Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(activity, "关注失败", Toast.LENGTH_SHORT).show();
						}
					}
						break;

					default:
						break;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
