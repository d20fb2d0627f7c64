/*
 * Shows the user's vouchers in two tabs, a current list and an expired list, filled from one
 * server request. onCreate builds the loading dialog and reads the application object before
 * initViews binds the views and calls loadVouchers, which sends the user id with
 * HELPDO_GETVOUCHER. requestListener then dismisses the dialog, parses the "voucher" and
 * "overduevoucher" JSON arrays into CouponVO lists and sets a CouponAdapter on each ListView.
 * onClick swaps colours between the two tab headers and shows one list container while hiding the
 * other. onResume and onPause bracket the page for StatService under one page name.
 */
package com.telnorel.smartcar.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.carkeeper.adapter.CouponAdapter;
import com.telnorel.smartcar.carkeeper.vo.CouponVO;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity:我的优惠卷小活动
 * 
 */

public class UserVouchersActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 返回
	 */
	private ImageView ivBack;
	/**
	 * 优惠卷点击
	 */
	private LinearLayout ll_voucher;

	/**
	 * 过期卷点击
	 */
	private LinearLayout ll_overduevoucher;
	/**
	 * 优惠卷文字
	 */
	private TextView pay;
	/**
	 * 过期卷文字
	 */
	private TextView service;
	/**
	 * 优惠卷列表
	 */
	private LinearLayout ll_voucherlist;

	/**
	 * Created in onCreate before initViews runs, so it already exists when requestListener
	 * dismisses it.
	 */
	LoadingDialog loadingDialog;
	/**
	 * 优惠卷内容
	 */
	ListView voucherlist;
	/**
	 * 过期卷列表
	 */
	private LinearLayout ll_overduevouchelist;
	/**
	 * 过期卷内容
	 */
	private ListView overduevoucherlist;
	/**
	 * Holds the current, non-expired vouchers; it stays empty until a successful response replaces
	 * it with the parsed list.
	 */
	List<CouponVO> coupon = new ArrayList<CouponVO>();
	// 实例化SmApplication
	private SmApplication app;

	/**
	 * 初始化控件
	 */
	private void initViews() {
		View ll = findViewById(R.id.include_title);
		setPadding(ll);
		TextView tvtitle = (TextView) findViewById(R.id.tv_title);
		tvtitle.setText("优惠券");
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		ll_voucher = (LinearLayout) findViewById(R.id.ll_voucher);
		ll_voucher.setOnClickListener(this);
		ll_overduevoucher = (LinearLayout) findViewById(R.id.ll_overduevoucher);
		ll_overduevoucher.setOnClickListener(this);
		pay = (TextView) findViewById(R.id.tv_pay);
		service = (TextView) findViewById(R.id.tv_service);
		ll_voucherlist = (LinearLayout) findViewById(R.id.ll_voucherlist);// 优惠券列表
		voucherlist = (ListView) findViewById(R.id.lv_voucher);

		ll_overduevouchelist = (LinearLayout) findViewById(R.id.ll_overduevouchelist);// 过期优惠列表
		overduevoucherlist = (ListView) findViewById(R.id.lv_overduevouche);
		// The request starts only after both ListViews are bound, because the response handler
		// sets adapters on them.
		loadVouchers();
	}

	/**
	 * 加载优惠券
	 */
	private void loadVouchers() {
		Map<String, String> params = new HashMap<String, String>();
		// Needs app to be set, which onCreate does before it calls initViews.
		params.put("userId", app.getUserId2());
		HttpRequest request = new HttpRequest(this);
		// The reply is handled in requestListener, which matches it by this same ApiUrl.
		request.send(requestListener, ApiUrl.HELPDO_GETVOUCHER,
				ApiUrl.HELPDO_GETVOUCHER.getUrl(), params, RequestMode.NORMAL,
				false);
	}

	/**
	 * 接受返回的数据
	 */
	ResponseListener requestListener = new ResponseListener() {

		@Override
		public void onResponse(int reqCode, ServiceUrl url, String result) {
			// Dismissed first, so the dialog closes on every response, including failed request
			// codes, empty bodies and parse errors.
			loadingDialog.dismiss();
			if (url instanceof ApiUrl) {
				// Only reqCode 1 is parsed; any other code leaves both lists as they were.
				if (reqCode == 1) {
					try {
						ApiUrl apiUrl = (ApiUrl) url;
						switch (apiUrl) {
						case HELPDO_GETVOUCHER:
							// An empty body is ignored without any message.
							if (!"".equals(result)) {
								JSONObject json = JsonParser.parseObject(result);
								if ("1".equals(json.getString("status"))) {
									String couponList = json
											.getString("voucher");
									String couponList2 = json
											.getString("overduevoucher");
									JsonParser<CouponVO> jsonParser = new JsonParser<CouponVO>(
											CouponVO.class);
									// A missing "voucher" key gives null and a toast, while an
									// empty array parses to an empty list and leaves the current
									// tab blank.
									if (couponList == null) {
										Toast.makeText(UserVouchersActivity.this, "你还没有代金券哦！",
												Toast.LENGTH_LONG).show();
									} else {
										coupon = jsonParser
												.parseList(couponList);
										CouponAdapter cAdapter = new CouponAdapter(
												UserVouchersActivity.this, coupon);
										cAdapter.setCoupons(coupon);
										voucherlist.setAdapter(cAdapter);
									}
									// 过期券列表
									if (couponList2 != null) {
										overduevoucherlist.setAdapter(new CouponAdapter(
												UserVouchersActivity.this, jsonParser.parseList(couponList2)));
									}
								} else {
									// Any status other than "1", for example "0", shows the
									// failure toast and leaves both lists untouched.
									Toast.makeText(UserVouchersActivity.this,
											"查询失败！", Toast.LENGTH_LONG).show();
								}
							}
							break;
						default:
							break;
						}
					} catch (Exception e) {
						// Parse and cast errors are only printed; the dialog is already closed and
						// the lists keep their earlier adapters.
						e.printStackTrace();
					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.android_uservouchers);
		loadingDialog = new LoadingDialog(this);
		app = (SmApplication) getApplication();
		loadingDialog.showLoading("数据加载中..");
		// Must come after the dialog and app setup above, since initViews starts the request.
		initViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:// 返回按钮
			finish();
			break;
		// The selected header gets a WHITE background and my_textview_color4a text, and the other
		// header gets my_textview_color9b background and background-coloured text.
		case R.id.ll_voucher:// 优惠券的
			// 背景色改变
			ll_voucher.setBackgroundColor(this.getResources().getColor(
					R.color.WHITE));
			ll_overduevoucher.setBackgroundColor(this.getResources().getColor(
					R.color.my_textview_color9b));
			// 文字颜色的改变
			pay.setTextColor(this.getResources().getColor(
					R.color.my_textview_color4a));
			service.setTextColor(this.getResources()
					.getColor(R.color.background));
			// Only one list container is visible at a time.
			ll_voucherlist.setVisibility(View.VISIBLE);
			ll_overduevouchelist.setVisibility(View.GONE);
			break;
		// Mirror of the case above, with the expired tab selected.
		case R.id.ll_overduevoucher:// 过期券
			ll_overduevoucher.setBackgroundColor(this.getResources().getColor(
					R.color.WHITE));
			ll_voucher.setBackgroundColor(this.getResources().getColor(
					R.color.my_textview_color9b));
			service.setTextColor(this.getResources().getColor(
					R.color.my_textview_color4a));
			pay.setTextColor(this.getResources().getColor(
					R.color.background));
			ll_overduevouchelist.setVisibility(View.VISIBLE);
			ll_voucherlist.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with trackEndPage in onPause under the same page name.
		StatService.trackBeginPage(this, "优惠券");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.trackEndPage(this, "优惠券");

	}
}
