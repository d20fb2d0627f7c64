/*
 * Pages through a list of road snapshots, one fragment per entry. onCreate reads a bundle extra
 * holding the list and the index to start at. initViewPager gives each list entry to a new detail
 * fragment under the key "roadlist", then jumps to that index. Page changes use a rotate-down
 * transformer, and StatService is told of each resume and pause.
 */
package com.telnorel.smartcar.video;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tencent.stat.StatService;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.model.RoadRealtimePic;
import com.telnorel.smartcar.video.fragment.RoadRealtimeDetailFragment;
import com.telnorel.smartcar.view.RotateDownPageTransformer;

import java.util.ArrayList;
import java.util.List;

public class RoadRealtimeDetailActivity extends FragmentActivity implements View.OnClickListener {
	private ViewPager viewPager;

	private FragmentManager fragmentManager;

	private int currentIndex;

	/**
	 * Replaced in onCreate by the deserialized list; the adapter reads its size and items
	 * directly.
	 */
	public List<RoadRealtimePic> picList = new ArrayList<RoadRealtimePic>();;

	private SmApplication app;

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.roadrealtimepic_details_fragment);
		app = (SmApplication) getApplication();
		fragmentManager = getSupportFragmentManager();
		// The "roadRealtimePicDatavo" extra must be present; it carries the start page under "id"
		// and the list under "roadRealtimePicData".
		Bundle bundle = getIntent().getBundleExtra("roadRealtimePicDatavo");
		currentIndex = bundle.getInt("id");
		int size = bundle.getInt("item");
		picList = (List<RoadRealtimePic>) bundle.getSerializable("roadRealtimePicData");
		initViewPager();
	}

	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.id_viewpager);
		viewPager.setPageTransformer(true, new RotateDownPageTransformer());
		FragmentPagerAdapter fragmentAdapter = new FragmentPagerAdapter(fragmentManager) {

			@Override
			public int getCount() {
				return picList.size();
			}

			@Override
			public Fragment getItem(int position) {
				// Each page gets a fresh fragment whose only argument is its own list entry.
				RoadRealtimePic feedData = picList.get(position);
				RoadRealtimeDetailFragment fragment = new RoadRealtimeDetailFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("roadlist", feedData);
				fragment.setArguments(bundle);
				return fragment;
			}
		};

		viewPager.setAdapter(fragmentAdapter);
		// setCurrentItem comes after setAdapter, because the pager has no pages until an adapter
		// is set; ViewPager clamps an index past the end to the last page.
		viewPager.setCurrentItem(currentIndex);
	}

	public void exit() {
		finish();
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
