/*
 * Plain Activity that only sets the send-report layout, with no BaseActivity behavior.
 */
package com.telnorel.smartcar.video;

import android.app.Activity;
import android.os.Bundle;

import com.telnorel.smartcar.R;

public class SendBaoLiaoActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendbaoliao);
	}
}
