/*
 * Shows a web page in a WebView and, when it came from an advert, lets the user share it through a
 * WeChat share popup. When the intent's "context" extra is "1", the "content" extra is loaded
 * directly and sharing is hidden. Otherwise the advert URL and the share text are fetched from the
 * server, and the shared callback stores both in fields. Tapping share loads the share picture;
 * its completion saves the bitmap and posts message 100 to messageHandler, which opens the popup.
 */
package com.telnorel.smartcar.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.video.WeChatSharePopup;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("JavascriptInterface")
public class ReportActivity extends BaseActivity implements OnClickListener {

	private String context;
	private String content;
	String advertUrl;
	private ImageView backView;
	private ImageView shareView;

	WebView webView;
	private Handler handler;
	private TextView plateText;

	private ImageView imageView;
	public static ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * Serves both server requests and tells them apart by the ApiUrl constant. Only mode 1 is
	 * handled, and any exception while parsing is printed and the reply dropped, so the fields
	 * keep their earlier values.
	 */
	ResponseListener callback = new ResponseListener() {

		@Override
		public void onResponse(int mode, ServiceUrl requestUrl, String result) {

			if (requestUrl instanceof ApiUrl && mode == 1) {
				try {

					ApiUrl api = (ApiUrl) requestUrl;
					switch (api) {
					case SHARE_MESSAGE:
						if (!"".equals(result)) {
							JSONObject rs = JsonParser.parseObject(result);
							// The share fields stay null until a reply with status "1" arrives.
							if (rs.getString("status").equals("1")) {
								JSONObject message = rs.getJSONObject("shareMessage");
								shareContext = message.getString("context");
								shareTitle = message.getString("title");
								sharePicUrl = message.getString("picUrl");
							}
						}
						break;
					case ADVER_PIC:
						if (!"".equals(result)) {
							JSONObject rs = JsonParser.parseObject(result);
							String status = rs.getString("status");
							if (status.equals("1")) {
								JSONArray ve = rs.getJSONArray("adverList");
								// Only the first entry of adverList is used, and its "content" is
								// the page URL.
								JSONObject json = ve.getJSONObject(0);
								// advertUrl also gates showPopup, so the share popup can only
								// appear once this reply has set it.
								advertUrl = json.getString("content");
								String dd = json.getString("content");

								if (!"".equals(advertUrl)) {

									webView.loadUrl(advertUrl);

								} else
									Toast.makeText(ReportActivity.this, "获取地址为空", Toast.LENGTH_SHORT).show();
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

	};
	/**
	 * Static, so the last loaded picture is kept across instances. It is written by the image-load
	 * callback and read by showPopup.
	 */
	private static Bitmap sharePic;
	String shareContext;
	String shareTitle;
	String sharePicUrl;

	/**
	 * Must run after onCreate has read the extras, because the branch below depends on them.
	 */
	private void initView() {

		setPadding(findViewById(R.id.report_title));
		backView = (ImageView) findViewById(R.id.iv_back);
		backView.setOnClickListener(this);
		shareView = (ImageView) findViewById(R.id.iv_share);
		shareView.setOnClickListener(this);
		imageView = (ImageView) findViewById(R.id.image);
		imageView.setOnClickListener(this);
		plateText = (TextView) findViewById(R.id.tv_plate);

		webView = (WebView) findViewById(R.id.webview);
		handler = new Handler();

		WebSettings ws = webView.getSettings();
		ws.setUseWideViewPort(false);

		ws.setDatabaseEnabled(true);
		// The geolocation database goes into the app's private "database" directory.
		String path = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		ws.setGeolocationEnabled(true);
		ws.setGeolocationDatabasePath(path);
		ws.setDomStorageEnabled(true);
		ws.setJavaScriptEnabled(true);
		ws.setSupportZoom(true);
		webView.setHapticFeedbackEnabled(false);
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
  
		// The script interface is registered only on API 17 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(new Object() {
			}, "demo");
		}

		popupParent=(LinearLayout)findViewById(R.id.max_layout);
		if (context != null && context.equals("1")) {

			// Only URLs that URLUtil treats as network URLs are loaded. Anything else leaves the
			// view blank but still sets the title.
			if (URLUtil.isNetworkUrl(content)) {
				webView.loadUrl(content);
			}
			plateText.setText("详情");
			shareView.setVisibility(View.GONE);
		} else {

			requestAdvert();
			requestShareMessage();

		}
	}

	public void loadShareImage(String img, ImageView rr) {
	if (img != null && img.length() > 0) {
			
		String u = img.substring(0, 4);
		System.err.println("--------u"+u);
		// relative picture paths are resolved against the upload server
		if (!u.equals("http")) {
			img = ApiUrl.toImgUrl(img);
		}
		imageLoader.displayImage(img, rr, new SimpleImageLoadingListener() {

			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

			}

			@Override
			public void onLoadingComplete(String msg, View view, Bitmap shareImg) {
				// The bitmap is stored first so that showPopup, run via message 100, can read it.
				sharePic = shareImg;
				messageHandler.sendEmptyMessage(100);
			}

		});
	}

}
	private WeChatSharePopup sharePopup;
	private LinearLayout popupParent;
	/**
	 * Any open popup is dismissed first, so at most one is shown at a time. The advert URL is
	 * passed as the shared link.
	 */
	public void showPopup() {

		if (sharePopup != null) {
			sharePopup.dismiss();
		}
		if (this.advertUrl!=null) {
			sharePopup = new WeChatSharePopup(this);
			sharePopup.setShareContent(this.shareContext, this.shareTitle, this.advertUrl, 1, sharePic);
			sharePopup.show(popupParent, Gravity.FILL, 0, 0);
		}
	}
	/**
	 * Routes message 100 from the image loader's listener to showPopup. Other message codes are
	 * ignored.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				showPopup();
				break;
			default:
				break;
			}
		}

	};
	/**
	 * Both requests send type "6" and report to the same callback.
	 */
	public void requestAdvert() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "6");
		new HttpRequest(this).send(callback, ApiUrl.ADVER_PIC, ApiUrl.ADVER_PIC.getUrl(), params,
				RequestMode.DEFAULT, false);

	}
	public void requestShareMessage() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "6");
		new HttpRequest(this).send(callback, ApiUrl.SHARE_MESSAGE, ApiUrl.SHARE_MESSAGE.getUrl(), params,
				RequestMode.DEFAULT, false);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_back:
			this.finish();
			break;
		
		case R.id.iv_share:
			// If the share message has not arrived yet, sharePicUrl is null and loadShareImage
			// does nothing, so no popup appears.
			loadShareImage(sharePicUrl, imageView);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
		// Both extras must be read before initView, which branches on them.
		this.content = getIntent().getStringExtra("content");// 详情
		this.context = getIntent().getStringExtra("context");
	
		initView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the page-tracking span that onResume opens under the same page name.
		StatService.trackEndPage(this, "拥堵报告");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackBeginPage(this, "拥堵报告");
	}
}
