/*
 * Builds a home screen with an auto-scrolling picture pager, a row of indicator dots and a grid of
 * tappable entries. onCreateView binds the views and fills the pager with two bundled placeholder
 * images, then requests the advertisement list. When the reply arrives, AdverResponseHandler
 * stores adverList and calls setupAdverPager again, which replaces the pages and dots with remote
 * images. autoScrollHandler moves one page forward and re-posts message 1 to itself every 3
 * seconds until onStop removes it. PageChangeListener picks the lit dot from the page position
 * modulo the page count.
 */
package com.telnorel.smartcar.main.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseFragment;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.carkeeper.MyVehicleActivity;
import com.telnorel.smartcar.carkeeper.vo.AdverPicVO;
import com.telnorel.smartcar.main.adapter.ConnectViewPagerAdapter;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarKeeperFragment extends BaseFragment implements View.OnClickListener {

	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	/**
	 * Pages currently shown by the pager; its size is also the modulus that maps pager positions
	 * to dots.
	 */
	private List<View> imageViews = new ArrayList<View>();

	private LinearLayout illegalDisposalLayout;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	DisplayImageOptions displayOptions;

	private LinearLayout gridLayout1;
	private LinearLayout gridLayout2;
	private LinearLayout gridLayout3;
	private LinearLayout gridLayout4;
	private LinearLayout gridLayout5;
	private LinearLayout gridLayout6;
	private LinearLayout gridLayout7;
	/**
	 * Set by AdverResponseHandler; null means the pager shows the placeholders.
	 */
	List<AdverPicVO> adverList;

	/**
	 * Rebuilds pages and dots from adverList, or from two placeholders when it is null, and
	 * restarts auto-scrolling. Each branch creates one dot per page, so the dot count always
	 * equals imageViews.size().
	 */
	final void setupAdverPager() {
		// 设置监听事件
		viewPager.setOnPageChangeListener(new PageChangeListener());
		if (adverList == null) {
			int[] imgResIds = { R.drawable.home_default_xiong,
					R.drawable.home_default_xiong };
			imageViews = new ArrayList<View>();
			ImageView iv = null;
			for (int imgResId : imgResIds) {
				// 添加图片
				iv = new ImageView(getActivity());
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
				iv.setImageResource(imgResId);
				imageViews.add(iv);
			}

			// 设置适配器
			viewPager.setAdapter(new ConnectViewPagerAdapter(imageViews));
			// 设置当前页的索引，让他在中间位置
			viewPager.setCurrentItem(imageViews.size() * 10000);
			indicatorLayout.removeAllViews();
			for (int i = 0; i < imgResIds.length; i++) {
				ImageView point = new ImageView(getActivity());
				if (i == 0) {
					point.setBackgroundResource(R.drawable.guide_2);
				} else {
					point.setBackgroundResource(R.drawable.guide_1);
				}
				indicatorLayout.addView(point);
			}
			autoScrollHandler.sendEmptyMessage(1);
		} else {
			// A non-null but empty adverList lands here with zero pages and zero dots.
			imageViews = new ArrayList<View>();
			buildAdverImages();
			indicatorLayout.removeAllViews();
			for (int i = 0; i < imageViews.size(); i++) {
				ImageView point = new ImageView(getActivity());
				point.setBackgroundResource(i == 0 ? R.drawable.guide_2 : R.drawable.guide_1);
				indicatorLayout.addView(point);
			}
			viewPager.setAdapter(new ConnectViewPagerAdapter(imageViews));
			viewPager.setCurrentItem(imageViews.size() * 10000);
			// Clearing the pending message first keeps a single 3-second chain; otherwise each
			// rebuild would add another chain and the pages would advance faster.
			autoScrollHandler.removeMessages(1);
			autoScrollHandler.sendEmptyMessage(1);
		}
	}

	private void bindViews(View view) {
		viewPager = (ViewPager) view.findViewById(R.id.vp_pager);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.viewindicator);

		illegalDisposalLayout = (LinearLayout) view
				.findViewById(R.id.ll_illegal_disposal);
		illegalDisposalLayout.setOnClickListener(this);

		gridLayout1 = (LinearLayout) view
				.findViewById(R.id.keeper_gridview_layout1);
		gridLayout1.setOnClickListener(this);

		gridLayout2 = (LinearLayout) view
				.findViewById(R.id.keeper_gridview_layout2);
		gridLayout2.setOnClickListener(this);

		gridLayout3 = (LinearLayout) view
				.findViewById(R.id.keeper_gridview_layout3);
		gridLayout3.setOnClickListener(this);

		gridLayout4 = (LinearLayout) view
				.findViewById(R.id.keeper_gridview_layout4);
		gridLayout4.setOnClickListener(this);

		gridLayout5 = (LinearLayout) view
				.findViewById(R.id.keeper_gridview_layout5);
		gridLayout5.setOnClickListener(this);

		gridLayout6 = (LinearLayout) view
				.findViewById(R.id.keeper_gridview_layout6);
		gridLayout6.setOnClickListener(this);

		gridLayout7 = (LinearLayout) view
				.findViewById(R.id.keeper_gridview_layout7);
		gridLayout7.setOnClickListener(this);
	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// 设置图片滚动指示器背景
			int count = indicatorLayout.getChildCount();
			// With no dots, the pager also has no pages, so returning here avoids a modulo by zero
			// below.
			if (count == 0) {
				return;
			}
			for (int i = 0; i < count; i++) {
				indicatorLayout.getChildAt(i).setBackgroundResource(
						R.drawable.guide_1);
			}
			// For example, position 20001 with 2 pages lights dot 1.
			indicatorLayout.getChildAt(position % imageViews.size())
					.setBackgroundResource(R.drawable.guide_2);
		}
	}

	// 每 3 秒自动翻到下一页
	private Handler autoScrollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				int count = imageViews.size();
				// Stepping one past the current item and re-posting after 3000 ms repeats forever
				// until message 1 is removed.
				int nextIndex = viewPager.getCurrentItem() + 1;
				viewPager.setCurrentItem(nextIndex, true);
				sendEmptyMessageDelayed(1, 3000);
				break;
			}
		}
	};

	/**
	 * Adds one ImageView per advertisement, even when its picture URL is empty, so pages and dots
	 * stay one-to-one with adverList. ImageLoader fills each view asynchronously using
	 * displayOptions, so this needs onCreateView to have built those options first.
	 */
	private void buildAdverImages() {
		ImageView iv = null;
		for (AdverPicVO adver : adverList) {
			iv = new ImageView(getActivity());
			iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			if (!TextUtils.isEmpty(adver.getPicurl())) {
				String imageUrl = ServiceUrl.ApiUrl.toImgUrl(adver.getPicurl());
				System.out.println("imageUrl:-------444444444444444->"
						+ imageUrl);
				imageLoader.displayImage(imageUrl, iv, displayOptions,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
							}
						});
			}
			imageViews.add(iv);
		}
	}

	/**
	 * Routes the advertisement reply back into this fragment's adverList and pager.
	 */
	ResponseListener requestCallback = new AdverResponseHandler(this);

	// 获取广告图
	private void loadAdverList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "0");
		new HttpRequest(getActivity()).send(requestCallback, ServiceUrl.ApiUrl.ADVER_PIC,
				ServiceUrl.ApiUrl.ADVER_PIC.getUrl(), params, RequestMode.DEFAULT, false);
	}

	@Override
	public void onClick(View view) {
		// The seven grid cells only show the same toast; only the illegal-disposal entry opens
		// MyVehicleActivity.
		switch (view.getId()) {
		case R.id.keeper_gridview_layout1:
			Toast.makeText(getActivity(), "该城市暂未开通！", Toast.LENGTH_LONG)
					.show();
			break;
		case R.id.keeper_gridview_layout2:
			Toast.makeText(getActivity(), "该城市暂未开通！", Toast.LENGTH_LONG)
					.show();
			break;
		case R.id.keeper_gridview_layout3:
			Toast.makeText(getActivity(), "该城市暂未开通！", Toast.LENGTH_LONG)
					.show();
			break;
		case R.id.keeper_gridview_layout4:
			Toast.makeText(getActivity(), "该城市暂未开通！", Toast.LENGTH_LONG)
					.show();
			break;
		case R.id.keeper_gridview_layout5:
			Toast.makeText(getActivity(), "该城市暂未开通！", Toast.LENGTH_LONG)
					.show();
			break;
		case R.id.keeper_gridview_layout6:
			Toast.makeText(getActivity(), "该城市暂未开通！", Toast.LENGTH_LONG)
					.show();
			break;
		case R.id.keeper_gridview_layout7:
			Toast.makeText(getActivity(), "该城市暂未开通！", Toast.LENGTH_LONG)
					.show();
			break;
		case R.id.ll_illegal_disposal:
			startActivity(new Intent(getActivity(), MyVehicleActivity.class));
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.car_keeper_activity, container,
				false);
		// 显示的图片配置
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Views must be bound before setupAdverPager, which uses viewPager and indicatorLayout;
		// placeholders show until loadAdverList's reply replaces them.
		bindViews(view);
		setupAdverPager();
		loadAdverList();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		/** 统计分析 **/
		StatService.onPause(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		/** 统计分析 **/
		StatService.onResume(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops the auto-scroll chain; it restarts only when setupAdverPager runs again.
		autoScrollHandler.removeMessages(1);
	}
}
