/*
 * Shows a web page in a WebView under a title bar with back and share buttons; the loaded and
 * shared address both come from SmApplication.y. A share tap posts message 100 to shareHandler,
 * whose handling calls shareUrl to replace any open WeChatSharePopup. onResume and onPause report
 * to Tencent's StatService.
 */
package com.telnorel.smartcar.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.video.WeChatSharePopup;

public class UrlActivity extends BaseActivity implements View.OnClickListener {

	private WebView webView;

	private Handler handler;

	private ImageView backButton; // 返回按钮

	private TextView plateText; // 标题
	private ImageView shareButton; // 分享
	/**
	 * At most one popup is kept; shareUrl dismisses it before making a new one.
	 */
	private WeChatSharePopup sharePopup;

	/** 分享弹窗显示所依附的布局 */
	private LinearLayout maxLayout;

	/**
	 * Only code 100, posted by the share button, does anything.
	 */
	Handler shareHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				shareUrl();
				break;

			default:
				break;
			}
		}
	};

	@SuppressLint("JavascriptInterface")
	private void initViews() {
		setPadding(this.findViewById(R.id.report_title));

		plateText = (TextView) this.findViewById(R.id.tv_plate);
		plateText.setText("");

		backButton = (ImageView) this.findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);

		shareButton = (ImageView) this.findViewById(R.id.iv_share);
		shareButton.setOnClickListener(this);

		maxLayout = (LinearLayout) this.findViewById(R.id.max_layout);

		webView = (WebView) findViewById(R.id.webview);
		handler = new Handler();

		// webview配置
		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(false); // 不使用宽视口

		webSettings.setDatabaseEnabled(true); // 数据库

		// Geolocation data goes in the app's private directory obtained from getDir with the name
		// database.
		String dir = getApplicationContext().getDir("database",
				Context.MODE_PRIVATE).getPath();
		webSettings.setGeolocationEnabled(true); // 定位
		webSettings.setGeolocationDatabasePath(dir);
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true); // 设置可以支持掉js
		webSettings.setSupportZoom(true);
		webView.setHapticFeedbackEnabled(false);

		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
		// The name demo is bound only on API 17 and later, to an object with no methods.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(new Object() {
			}, "demo");
		}
		// 加载需要显示的网页
		if (!TextUtils.isEmpty(SmApplication.y)) {
			webView.loadUrl(SmApplication.y);
		} else {
			Toast.makeText(this, "获取地址为空", Toast.LENGTH_SHORT).show();
		}
	}

	public void shareUrl() {
		if (sharePopup != null) {
			sharePopup.dismiss();
		}
		// Only null is checked here, so an empty address still opens a popup.
		if (SmApplication.y != null) {
			sharePopup = new WeChatSharePopup(this);
			// The app logo is decoded on every share to serve as the thumbnail.
			Bitmap defalutBitmap = BitmapFactory.decodeResource(
					UrlActivity.this.getResources(), R.drawable.smartcar_logo);
			String title = "嘟嘟智行";
			String content = "嘟嘟智行";

			sharePopup.setShareContent(title, content, SmApplication.y,
					1, defalutBitmap);
			sharePopup.show(maxLayout, Gravity.FILL, 0, 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;

		case R.id.iv_share:
			// Routed through the handler so shareUrl runs on a later turn of the main looper
			// rather than inside the click.
			shareHandler.sendEmptyMessage(100);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_url);

		// Must follow setContentView, since initViews looks up views from that layout.
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with StatService.onResume so the stats library sees this screen's pause and
		// resume.
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
