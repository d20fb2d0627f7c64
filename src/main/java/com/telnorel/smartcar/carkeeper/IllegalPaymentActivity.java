/*
 * Shows a payment summary for the items passed in the copyList extra, lets the user apply two
 * kinds of coupon, then submits an order and opens online payment. onCreate reads the intent
 * extras, and initViews turns each HelpDoVO into an IllegalsVO and parses the fine and service
 * strings into ints. Coupon choices come back through onActivityResult, which recomputes the
 * displayed total. The submit button calls submitOrder, which posts to HELPDO_SAVEORDERS. The
 * callback then parses the returned order and forwards it, with every amount, to
 * OnlinePayActivity.
 */
package com.telnorel.smartcar.carkeeper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.carkeeper.vo.HelpDoVO;
import com.telnorel.smartcar.carkeeper.vo.IllegalsVO;
import com.telnorel.smartcar.carkeeper.vo.Orders;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IllegalPaymentActivity extends BaseActivity implements OnClickListener {

	private ImageView backIcon;
	private TextView countText;
	private TextView plateText;
	private TextView fineText;
	private TextView serviceText;
	private TextView totalText;
	private TextView couponText;
	private TextView serviceMoneyText;
	private Button submitButton;
	private RelativeLayout couponsLayout;
	private RelativeLayout serviceLayout;

	private String totalFine;
	private String totalService;
	private String plateNumber;
	private String engineNumber;
	private String frameNumber;
	/**
	 * Fine plus service minus both coupon amounts, e.g. 200 + 30 - 10 - 5 = 215; it is recomputed
	 * each time a coupon result arrives.
	 */
	int totalMoney;
	int fineAmount;
	int serviceAmount;
	/**
	 * Set from result code 12 and stays 0 until a coupon is chosen.
	 */
	int couponMoney;
	/**
	 * Set from result code 13 and stays 0 until a coupon is chosen.
	 */
	int serviceCouponMoney;
	/**
	 * Built in initViews only when copyList is present; submitOrder serializes it as the illegals
	 * parameter.
	 */
	private List<IllegalsVO> illegals;
	ArrayList<HelpDoVO> illegalList = new ArrayList<HelpDoVO>();
	Orders orders;
	LoadingDialog loadingDialog;
	private SmApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_illegal_payment);
		totalFine = getIntent().getStringExtra("totalfine");
		// The extra may be absent, giving null, which initViews checks before building the list.
		illegalList = (ArrayList<HelpDoVO>) getIntent().getSerializableExtra("copyList");
		totalService = getIntent().getStringExtra("tv_totalservice");
		plateNumber = getIntent().getStringExtra("tv_plate");
		engineNumber = getIntent().getStringExtra("engine");
		frameNumber = getIntent().getStringExtra("frame");
		loadingDialog = new LoadingDialog(this);
		app = (SmApplication) getApplication();
		initViews();
	}

	private void initViews() {
		countText = (TextView) findViewById(R.id.number_text);
		if (illegalList != null) {
			countText.setText(illegalList.size() + "条");

			illegals = new ArrayList<IllegalsVO>();

			// Copies id, money and cooperPoundge of each entry into id, fine and fee, each
			// converted to a string by concatenation.
			for (int i = 0; i < illegalList.size(); i++) {
				IllegalsVO iv = new IllegalsVO();
				iv.setIllegalId(illegalList.get(i).getId() + "");
				iv.setFine(illegalList.get(i).getMoney() + "");
				iv.setFee(illegalList.get(i).getCooperPoundge() + "");
				illegals.add(iv);
			}
		}
		plateText = (TextView) findViewById(R.id.tv_plate);
		plateText.setText(plateNumber);
		backIcon = (ImageView) findViewById(R.id.iv_back);
		backIcon.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.bt_submit);
		submitButton.setOnClickListener(this);

		fineText = (TextView) findViewById(R.id.tv_totalfine);
		serviceText = (TextView) findViewById(R.id.tv_totalservice);
		fineText.setText(totalFine);
		serviceText.setText(totalService);
		totalText = (TextView) findViewById(R.id.tv_money);
		// parseInt throws NumberFormatException if the totalfine or tv_totalservice extra is
		// missing or not an integer.
		fineAmount = Integer.parseInt(totalFine);
		serviceAmount = Integer.parseInt(totalService);
		totalMoney = fineAmount + serviceAmount;

		totalText.setText(totalMoney + "");

		couponsLayout = (RelativeLayout) findViewById(R.id.rl_coupons);
		couponsLayout.setOnClickListener(this);

		serviceLayout = (RelativeLayout) findViewById(R.id.rl_service);
		serviceLayout.setOnClickListener(this);

		couponText = (TextView) findViewById(R.id.tv_jinjuan);
		serviceMoneyText = (TextView) findViewById(R.id.tv_fuwumoney);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		// Mark 1 opens the coupon list for result code 12; both rows share request code 10001, so
		// onActivityResult tells them apart by result code.
		case R.id.rl_coupons:
			intent = new Intent(IllegalPaymentActivity.this, CouponsActivity.class);
			intent.putExtra("mark", 1);
			startActivityForResult(intent, 10001);
			break;
		// Mark 0 opens the coupon list for result code 13.
		case R.id.rl_service:
			intent = new Intent(IllegalPaymentActivity.this, CouponsActivity.class);
			intent.putExtra("mark", 0);
			startActivityForResult(intent, 10001);
			break;
		case R.id.bt_submit:
			// The dialog is dismissed only in the callback's HELPDO_SAVEORDERS branch, which runs
			// just for mode 1.
			loadingDialog.showLoading("正在提交订单..");
			submitOrder();
			break;
		default:
			break;
		}
	}

	/**
	 * Ignores non-ApiUrl URLs and any mode other than 1.
	 */
	ResponseListener callback = new ResponseListener() {

		@Override
		public void onResponse(int mode, ServiceUrl url, String result) {
			if (url instanceof ServiceUrl.ApiUrl) {
				// 1 marks a successful response
				if (mode == 1) {
					try {
						ServiceUrl.ApiUrl apiUrl = (ServiceUrl.ApiUrl) url;
						switch (apiUrl) {
						case HELPDO_SAVEORDERS:
							loadingDialog.dismiss();
							// An empty body skips parsing and shows no toast.
							if (!"".equals(result)) {
								JSONObject json = JsonParser.parseObject(result);
								// Status "1" means the order was saved; its Order field is parsed
								// into Orders and passed on with every amount and the original
								// list.
								if ("1".equals(json.getString("status"))) {
									String orderJson = json.getString("Order");
									JsonParser<Orders> orderP = new JsonParser<Orders>(Orders.class);
									orders = orderP.parseBean(orderJson);
									Toast.makeText(IllegalPaymentActivity.this, "提交成功！！", Toast.LENGTH_LONG).show();
									if (orders != null) {
										Intent intent = new Intent(IllegalPaymentActivity.this, OnlinePayActivity.class);
										intent.putExtra("orders", orders);
										intent.putExtra("plate", plateNumber);
										intent.putExtra("money", totalMoney);
										intent.putExtra("fine", fineAmount);
										intent.putExtra("service", serviceAmount);
										intent.putExtra("jinjuan", couponMoney);
										intent.putExtra("fuwu", serviceCouponMoney);
										intent.putExtra("copyList", illegalList);
										startActivity(intent);
									}
								} else {
									Toast.makeText(IllegalPaymentActivity.this, "提交失败！！", Toast.LENGTH_LONG).show();
								}
							}
							break;

						default:
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	public void submitOrder() {
		// Combined discount of both coupon kinds, subtracted only from preOrderTotal.
		int jinjuanAll = couponMoney + serviceCouponMoney;
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", app.getUserId2());
		params.put("carNumber", plateNumber);
		params.put("carEngine", engineNumber);
		params.put("carCode", frameNumber);
		String illegal = "";
		try {
			// If serialization throws, illegals is sent as an empty string.
			illegal = JSONArray.toJSONString(illegals);
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("illegals", illegal);
		// OrderTotal is undiscounted; preOrderTotal subtracts jinjuanAll, e.g. 230 - 15 = 215.
		params.put("OrderTotal", (fineAmount + serviceAmount) + "");
		params.put("preOrderTotal", (fineAmount + serviceAmount - jinjuanAll) + "");
		new HttpRequest(this).send(callback, ServiceUrl.ApiUrl.HELPDO_SAVEORDERS, ServiceUrl.ApiUrl.HELPDO_SAVEORDERS.getUrl(), params, RequestMode.DEFAULT,
				false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each branch recomputes the total from both coupon fields, so picking them in either
		// order gives the same result; a missing money extra counts as 0.
		if (requestCode == 10001) {
			switch (resultCode) {
			case 12:
				couponMoney = data.getIntExtra("money", 0);
				couponText.setText("-" + couponMoney);
				totalMoney = fineAmount + serviceAmount - couponMoney - serviceCouponMoney;
				totalText.setText(totalMoney + "");
				break;
			case 13:
				serviceCouponMoney = data.getIntExtra("money", 0);
				serviceMoneyText.setText("-" + serviceCouponMoney);
				totalMoney = fineAmount + serviceAmount - couponMoney - serviceCouponMoney;
				totalText.setText(totalMoney + "");

				break;

			default:
				break;
			}
		}
	}

}
