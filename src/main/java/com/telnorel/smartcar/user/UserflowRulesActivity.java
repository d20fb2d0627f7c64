/*
 * Displays the traffic reward rules as a web page inside the app. initViews sets the header title,
 * hides tv_pax, wires the back button to finish, and loads flowRules.html from
 * ServerConfig.scapiUrl in a WebView with JavaScript on. onResume and onPause report page start
 * and end to StatService.
 */
package com.telnorel.smartcar.user;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.config.ServerConfig;

/**
 * 活动流量奖励规则
 *
 */

public class UserflowRulesActivity extends BaseActivity implements View.OnClickListener {
	private ImageView ivBack;
	private TextView titleText;
	private TextView paxText;
	private WebView webView;

	/**
	 * 初始化
	 */
	private void initViews() {
		View ll = findViewById(R.id.title);
		setPadding(ll);
		titleText = (TextView) findViewById(R.id.tv_plate);
		titleText.setText("流量奖励规则");
		paxText = (TextView) findViewById(R.id.tv_pax);
		// The shared header's second text view has no use on this page.
		paxText.setVisibility(View.GONE);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webview);
		// Enabled before loadUrl so that scripts run on the first load.
		webView.getSettings().setJavaScriptEnabled(true);
		// The file name is appended as is, so scapiUrl must end with a path separator for the
		// address to resolve.
		webView.loadUrl(ServerConfig.scapiUrl + "flowRules.html");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_userflowrules);
		initViews();

	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackBeginPage(this, "流量奖励规则");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.trackEndPage(this, "流量奖励规则");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:// 返回按钮
				finish();
				break;
			default:
		}
	}
}
