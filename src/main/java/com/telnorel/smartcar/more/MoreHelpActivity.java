/*
 * Static page whose layout comes from layoutId. Its back button finishes the activity, and pause
 * and resume are reported to the statistics service.
 */
package com.telnorel.smartcar.more;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;

/**
 * 帮助
 */
public class MoreHelpActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backButton;
	/** 页面布局（联系我们沿用本页，只换布局） */
	protected int layoutId = R.layout.activity_more_help;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
		// Every layout put in layoutId must contain an ImageView with id iv_back; otherwise the
		// cast or the listener call fails.
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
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
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
