/*
 * Hosts a single fragment as the whole window's content, choosing it at run time from the class
 * name in the launching intent.
 */
package com.telnorel.smartcar.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnorel.smartcar.BaseFragmentActivity;

/**
 * 只显示一个Fragment的页面：更多（MoreFragment）、车管家（CarKeeperFragment），类名放在 {@link #EXTRA_FRAGMENT}
 */
public class FragmentHostActivity extends BaseFragmentActivity {

	public static final String EXTRA_FRAGMENT = "fragment";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the fragment manager restores the earlier fragment itself, so adding one
		// here would stack a second copy.
		if (savedInstanceState == null) {
			// Fragment.instantiate needs the name of a public fragment class that has an empty
			// constructor.
			Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra(EXTRA_FRAGMENT));
			fragmentManager.beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}
}
