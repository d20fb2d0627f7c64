/*
 * Shows a user's reward history in a horizontal list and the total of whichever entry is picked.
 * onCreate sets up the application object and the loading dialog, then initViews wires the views
 * and sends one POST request. rewardCallback parses the reply into rewardList and builds a new
 * adapter that is handed messageHandler. Messages on that handler carry a list index and update
 * totalReward, selectedDate and the day label. The details button passes those two values on to
 * UserDayDetailsActivity.
 */
package com.telnorel.smartcar.user;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.user.adapter.HistoryRewardAdapter;
import com.telnorel.smartcar.user.model.HistoryRewardVO;
import com.telnorel.smartcar.view.HorizontalListView;
import com.telnorel.smartcar.view.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserHistoryRewardActivity extends BaseActivity implements
		OnClickListener {
	private ImageView backButton;
	private TextView detailsView;
	private HorizontalListView rewardListView;

	private TextView dayView;
	public String selectedDate;
	public int totalReward;

	private SmApplication app;

	LoadingDialog loadingDialog;

	int pageIndex = 0;

	private HistoryRewardAdapter adapter;
	List<HistoryRewardVO> rewardList = new ArrayList<HistoryRewardVO>();

	/**
	 * Acts only on flag 1 for FLOW_FLOWREWARD. The dialog is dismissed before the body is read, so
	 * it closes even when the body is empty, the status is not "1", or parsing throws.
	 */
	ResponseListener rewardCallback = new ResponseListener() {
		@Override
		public void onResponse(int flag, ServiceUrl id, String para) {
			if (id instanceof ApiUrl && flag == 1) {
				try {
					ApiUrl apiUrl = (ApiUrl) id;
					switch (apiUrl) {
					case FLOW_FLOWREWARD:
						loadingDialog.dismiss();
						if (!"".equals(para)) {
							JSONObject jsonObject = JsonParser
									.parseObject(para);
							String status = jsonObject.getString("status");
							String rewardResult = jsonObject
									.getString("rewardFlowlist");
							String msg = jsonObject.getString("msg");
							// On status "1" the parsed list replaces rewardList as a whole. Any
							// other status shows the server's msg as a long toast.
							if ("1".equals(status)) {
								JsonParser<HistoryRewardVO> jsonParser = new JsonParser<HistoryRewardVO>(
										HistoryRewardVO.class);
								rewardList = jsonParser.parseList(rewardResult);
								// A new adapter is built because rewardList now refers to a
								// different list object than the one any earlier adapter was
								// given.
								setupAdapter();
							} else {
								Toast.makeText(UserHistoryRewardActivity.this,
										msg, Toast.LENGTH_LONG).show();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * messageHandler is passed in so the adapter can send item indexes back to this activity.
	 */
	public void setupAdapter() {
		adapter = new HistoryRewardAdapter(UserHistoryRewardActivity.this,
				rewardList, messageHandler);
		rewardListView.setAdapter(adapter);
	}

	/**
	 * Sends the user id from app.getUserId2() as "username" with "flag" set to "false". The
	 * loading dialog shown here is dismissed only in rewardCallback.
	 */
	public void requestRewardFlow() {
		loadingDialog.showLoading("加载中..");
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", app.getUserId2());
		map.put("flag", "false");
		HttpRequest httpRequest = new HttpRequest(UserHistoryRewardActivity.this);
		httpRequest.send(rewardCallback, ApiUrl.FLOW_FLOWREWARD,
				ApiUrl.FLOW_FLOWREWARD.getUrl(), map, RequestMode.POST, false);
	}

	private void initViews() {
		// 设置标题栏
		setPadding(findViewById(R.id.include_title));

		((TextView) findViewById(R.id.text_title)).setText("历史奖励");
		((ImageView) findViewById(R.id.iv_add_friends)).setVisibility(View.GONE);
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		detailsView = (TextView) findViewById(R.id.tv_details);
		detailsView.setOnClickListener(this);

		rewardListView = (HorizontalListView) findViewById(R.id.horizontal_listview);
		rewardListView.setSelection(0);

		dayView = (TextView) findViewById(R.id.tv_day);
		Typeface mFont1 = Typeface.createFromAsset(getAssets(),
				"fonts/impact.ttf");
		dayView.setTypeface(mFont1);

		// Sent last, once rewardListView and dayView exist, because the reply and the handler both
		// use them.
		requestRewardFlow();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		// If no handler message has arrived yet, selectedDate is null and totalReward is 0 in the
		// extras.
		case R.id.tv_details:
			Intent intent = new Intent(this, UserDayDetailsActivity.class);
			intent.putExtra("time", selectedDate);
			intent.putExtra("type", 1);
			intent.putExtra("flow", totalReward);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_historyreward);
		// app and loadingDialog must be set before initViews, since it calls requestRewardFlow,
		// which uses both.
		app = (SmApplication) getApplication();
		loadingDialog = new LoadingDialog(this);
		initViews();
	}

	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 1701 and 1801 are handled the same way, with arg1 as an index into rewardList. For
			// example, arg1 = 2 and an entry total of 50 set the label to "50M" and selectedDate
			// to that entry's date as yyyy-MM-dd.
			switch (msg.what) {
			case 1701:
				HistoryRewardVO rewardVO = rewardList.get(msg.arg1);
				totalReward = rewardVO.getTotalrewardnum();
				dayView.setText(rewardVO.getTotalrewardnum() + "M");

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				selectedDate = sdf.format(rewardVO.getDate());
				break;
			case 1801:
				HistoryRewardVO rewardVO2 = rewardList.get(msg.arg1);
				totalReward = rewardVO2.getTotalrewardnum();
				dayView.setText(rewardVO2.getTotalrewardnum() + "M");

				SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
				selectedDate = sdf2.format(rewardVO2.getDate());
				break;
			}
		};
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page-tracking session that onResume opens under the same page name.
		StatService.trackEndPage(this, "流量历史奖励列表");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackBeginPage(this, "流量历史奖励列表");
	}
}
