/*
 * Shows a full-screen splash screen that, when a cached ad image exists, uses it as the background
 * and opens its saved link on tap. It also queues push tag registration through aliasHandler and
 * sets several SmApplication statics to 1. After two seconds it starts the guide or the main
 * screen and finishes itself.
 */
package com.telnorel.smartcar.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.tool.image.ImageFileStore;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class StartActivity extends BaseActivity {

	private SmApplication app;

	private LinearLayout openAdLayout;
	private ImageFileStore adHelper;
	private ImageFileStore openAdStore;

	/** 启动图片 */
	private Bitmap openAdBitmap = null;
	private String openAdUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView below, or Android throws; the
		// flag then hides the status bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_start);

		//设置推送标签
		setPushAliasTags();

		app = (SmApplication) this.getApplication();

		// 开机启动广告图片
		openAdLayout = (LinearLayout) this.findViewById(R.id.layOpenPic);
		adHelper = new ImageFileStore();
		openAdStore = new ImageFileStore();
		// Bitmap and link come from the same cached path; a null bitmap means no ad, so the layout
		// keeps its own background and gets no click handler.
		openAdBitmap = openAdStore.loadBitmap("SmartcarImg/open_ad.jpg");
		openAdUrl = openAdStore.readLinkUrl("SmartcarImg/open_ad.jpg");
		if (this.openAdBitmap != null) {
			BitmapDrawable bd = new BitmapDrawable(openAdBitmap);
			openAdLayout.setBackgroundDrawable(bd);
			openAdLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(openAdUrl)) {
						Uri uri = Uri.parse(openAdUrl);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}
				}
			});
		}

		// These statics are set to 1 each time this screen is created.
		SmApplication.mode = 1;
		SmApplication.count = 1;
		SmApplication.level = 1;
		SmApplication.status = 1;
		SmApplication.version = 1;
		// 2秒后跳转到主页面
		Timer timer = new Timer();
		TimerTask timerTask = new TimerTask() {

			@Override
			public void run() {
				// 第一次启动先看引导页（看完由GuideFragment1写入 helloworld/start）
				boolean guided = getSharedPreferences("helloworld", MODE_PRIVATE).getBoolean("start", false);
				Intent intent = new Intent(StartActivity.this, guided ? SmartcarMainActivity.class : GuideActivity.class);
				startActivity(intent);
				finish();
			}
		};
		// One-shot task run on the Timer's own thread 2000 ms later.
		timer.schedule(timerTask, 2000);
	}

	@SuppressLint("HandlerLeak")
	private final Handler aliasHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {// 得到消息内容并解析
			// 1001 is the only code handled and is the one setPushAliasTags posts; alias and
			// callback are passed as null.
			case 1001:
				JPushInterface.setAliasAndTags(getApplicationContext(), null,
						((Set<String>) msg.obj), null);
				break;
			}
		}
	};

	/**
	 * 设置推送标签
	 */
	private void setPushAliasTags() {
		// Example: "10".split(",") gives ["10"], so the set holds the one tag "10".
		String[] seatlist = "10".split(",");// 注意：split使用的是正则表达式
		Set<String> seatSet = new LinkedHashSet<String>();// set集合会去除重复的元素
		int count = seatlist.length;
		for (int i = 0; i < count; i++) {
			String seat = seatlist[i];
			seatSet.add(seat);
		}
		// The tag set travels as msg.obj, and the JPush call runs when aliasHandler's looper
		// handles the message.
		aliasHandler.sendMessage(aliasHandler.obtainMessage(1001, seatSet));
	}
}
