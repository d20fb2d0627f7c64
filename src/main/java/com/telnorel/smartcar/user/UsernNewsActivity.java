/*
 * Shows the current user's messages, fetched from the server and displayed in a pull-to-refresh
 * list. onCreate caches the application object and then calls initViews, which wires the views and
 * starts the first load. loadMessages sends the request, and the shared listener parses the reply
 * into newsList and binds a fresh adapter. A pull-to-refresh gesture clears newsList and reloads
 * it. onResume and onPause open and close a StatService page-timing session under the same page
 * name.
 */
package com.telnorel.smartcar.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.user.adapter.UserNewsAdapter;
import com.telnorel.smartcar.user.model.UserNewsVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsernNewsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Shared by the refresh handler and the response listener; the listener only appends, so the
	 * list must be emptied before each reload.
	 */
	List<UserNewsVo> newsList;
	ListView listView;
	private ImageView backButton;
	private TextView titleView;
	SwipeRefreshLayout refreshLayout;
	private SmApplication app;

	/**
	 * Receives every reply sent through this activity's HttpRequest; only SYS_GETMESSAGE is
	 * handled and other URLs fall to the default branch.
	 */
	ResponseListener listener = new ResponseListener() {

		@SuppressLint("ResourceAsColor")
		@Override
		public void onResponse(int object, ServiceUrl url, String response) {
			// a result code of 1 marks a successful request
			if (url instanceof ServiceUrl.ApiUrl && object == 1) {
				try {
					ServiceUrl.ApiUrl buStatusUrl = (ServiceUrl.ApiUrl) url;
					switch (buStatusUrl) {
					case SYS_GETMESSAGE:
						if (!"".equals(response)) {
							refreshLayout.setRefreshing(false);
							JSONObject rsp = JsonParser.parseObject(response);
							// The body is used only when its status field is the string "1"; the
							// "List" field holds the JSON array that is mapped to UserNewsVo
							// objects.
							if (rsp.getString("status").equals("1")) {
								String list = rsp.getString("List");
								JsonParser<UserNewsVo> parser = new JsonParser<UserNewsVo>(
										UserNewsVo.class);
								newsList.addAll(parser.parseList(list));
								// A new adapter is built over the same newsList on every
								// successful reply, replacing the previous one.
								UserNewsAdapter adapter = new UserNewsAdapter(
										UsernNewsActivity.this, newsList);
								listView.setAdapter(adapter);

							}
						}
						break;
					default:
						break;
					}
				} catch (Exception e) {
				}
			}
		}
	};

	private void initViews() {
		newsList = new ArrayList<UserNewsVo>();
		setPadding(findViewById(R.id.title));
		listView = (ListView) findViewById(R.id.my_listview);
		titleView = (TextView) findViewById(R.id.tv_nickname);
		titleView.setText("消息列表");
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		refreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Clearing first keeps the reply from being appended after the old items
						// and showing duplicates.
						newsList.clear();
						loadMessages();
					}
				});

		loadMessages();
	}

	public void loadMessages() {
		Map<String, String> params = new HashMap<String, String>();
		// Relies on app, which onCreate assigns before initViews triggers the first call. The
		// request always asks for the first 20 entries, starting at 0.
		params.put("UserId", app.getUserId2());
		params.put("start", "0");
		params.put("size", "20");
		HttpRequest request = new HttpRequest(this);
		request.send(
				listener,
				ServiceUrl.ApiUrl.SYS_GETMESSAGE,
				ServiceUrl.ApiUrl.SYS_GETMESSAGE.getUrl(),params,
				RequestMode.DEFAULT, false);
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usernews);
		// This must come before initViews, because initViews calls loadMessages, which reads app.
		app = (SmApplication) getApplication();
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the timing session that onResume begins; the page name must match exactly.
		StatService.trackEndPage(this, "我的消息");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackBeginPage(this, "我的消息");
	}
}
