/*
 * Activity that only runs the base onCreate, setting no layout or behaviour of its own.
 */
package com.telnorel.smartcar.carkeeper;

import android.os.Bundle;

import com.telnorel.smartcar.BaseActivity;

public class IllegaldisposalActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
