/*
 * Requests the signed-in user's visitor list on creation and shows a loading dialog until the
 * request ends. The request goes through SkyInfoService.getVisitors with the id from
 * SmApplication. When the JSON reply has status 1, the code walks the "attention" array item by
 * item.
 */
package com.telnorel.smartcar.video;

import android.os.Bundle;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.service.SkyInfoService;
import com.telnorel.smartcar.view.LoadingDialog;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class VisitorListActivity extends BaseActivity {

	private LoadingDialog loadingDialog;

	private SmApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		this.loadingDialog = new LoadingDialog(this);
		app = (SmApplication) getApplication();
		initData();
	}

	private void initData() {
		requestVisitors();
	}

	/**
	 * 获取神车访客列表
	 */
	public void requestVisitors() {
		loadingDialog.showLoading("加载中...");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", app.getUserId2());
		SkyInfoService.getVisitors(app.getUserId2(), 0, 7, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// Parse errors, such as a missing "status" key, are caught and printed, and
					// the dialog still closes in onFinish.
					if (response.getInt("status") == 1) {
						JSONArray userJsonArr = response.getJSONArray("attention");
						if (userJsonArr != null) {
							int len = userJsonArr.length();
							for (int i = 0; i < len; i++) {
								JSONObject userJson = userJsonArr.getJSONObject(i);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after both success and failure, so the dialog always closes.
				loadingDialog.dismiss();
			}

		});
	}
}
