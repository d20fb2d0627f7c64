/*
 * Sets the report share layout as content; no data is read and no listeners are set.
 */
package com.telnorel.smartcar.video;

import android.os.Bundle;

import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;

public class BaoliaoShareActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baoliao_share);

	}

}
