/*
 * Shows a five-page ViewPager built in code, where each page is a guide fragment told its
 * position.
 */
package com.telnorel.smartcar.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.telnorel.smartcar.BaseFragmentActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.main.fragment.GuideFragment1;

/**
 * 引导页：第一次启动时显示五页 GuideFragment1，最后一页的按钮进入主页面
 */
public class GuideActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewPager pager = new ViewPager(this);
		// A ViewPager needs an id so the fragment manager can tag, find and restore its page
		// fragments.
		pager.setId(R.id.vp_pager);
		setContentView(pager);
		pager.setAdapter(new FragmentPagerAdapter(fragmentManager) {

			@Override
			public Fragment getItem(int position) {
				// FragmentPagerAdapter calls this only when it has no fragment for that position
				// yet.
				return new GuideFragment1(position);
			}

			@Override
			public int getCount() {
				return 5;
			}
		});
	}
}
