/*
 * Lists the signed-in user's vouchers and returns the tapped voucher's amount to the calling
 * activity. The intent's "mark" extra sets the mode, which picks both the voucher type to request
 * and the result code sent back. onCreate shows a loading dialog and sends the request. The
 * response listener dismisses the dialog, fills the shared coupons field and binds an adapter, and
 * item clicks read that same list by position.
 */
package com.telnorel.smartcar.carkeeper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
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

public class CouponsActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
private SmApplication app;
	LoadingDialog loadingDialog;
private ImageView backButton;
	ListView couponList;
	private int mode;
	/**
	 * Starts empty and is replaced by the parsed response; onItemClick indexes this list, and
	 * until a response arrives the list view has no adapter or rows.
	 */
	List<CouponVO>coupons=new ArrayList<CouponVO>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_coupons);
		app = (SmApplication) getApplication();
		loadingDialog=new LoadingDialog(this);
		loadingDialog.showLoading("加载中...");
		// If the extra is missing the mode is 0, which takes the non-1 branch everywhere below.
		mode=this.getIntent().getIntExtra("mark", 0);
		initViews();
	}

	private void requestCoupons(int type) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", app.getUserId2());
		map.put("type", type+"");
	new HttpRequest(this).send(responseListener,
				ApiUrl.HELPDO_GETVOUCHER, ApiUrl.HELPDO_GETVOUCHER.getUrl(), map,
				RequestMode.DEFAULT, false);
	}
	private void initViews() {
		couponList = (ListView) findViewById(R.id.lv_coupons);
		couponList.setOnItemClickListener(this);
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		
// Mode 1 asks for type 0; any other mode, including the default 0, asks for type 1.
if (mode==1) {
	requestCoupons(0);
}else {
	requestCoupons(1);
}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// finish current activity
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.lv_coupons:
			// Mode 1 answers with result code 12 and every other mode with 13; both carry the same
			// "money" extra, so the caller tells the modes apart only by the code.
			if (mode==1) {
				Intent intentCoupon=new Intent();
				intentCoupon.putExtra("money", coupons.get(position).getMoney());
				setResult(12,intentCoupon);
				finish();
			}else {
				Intent intentCoupon=new Intent();
				intentCoupon.putExtra("money", coupons.get(position).getMoney());
				setResult(13, intentCoupon);
				finish();
			}
		
			break;
		default:
			break;
		}

	}

	ResponseListener responseListener = new ResponseListener() {
		@Override
		public void onResponse(int requestFlag, ServiceUrl request,
				String result) {
			// Only ApiUrl requests with flag 1 get past here; any other response returns before
			// the dialog is dismissed, so the dialog stays shown.
			if (!(request instanceof ApiUrl) || requestFlag != 1) {
				return;
			}
			try {
				ApiUrl apiName = (ApiUrl) request;
				switch (apiName) {
				case HELPDO_GETVOUCHER:
					loadingDialog.dismiss();
					// An empty body skips parsing and shows no message.
					if (!"".equals(result)) {
						JSONObject jsonObject = JsonParser.parseObject(result);
						if ("1".equals(jsonObject.getString("status"))) {
							String voucher=jsonObject.getString("voucher");
							JsonParser<CouponVO> jsonParser=new JsonParser<CouponVO>(CouponVO.class);
							// A missing "voucher" key reads as null and is treated as having no
							// vouchers.
							if (voucher == null) {
								Toast.makeText(CouponsActivity.this, "你还没有代金券哦！", Toast.LENGTH_LONG).show();
							}else {
								coupons=jsonParser.parseList(voucher);
								CouponAdapter couponAdapter=new CouponAdapter(CouponsActivity.this, coupons);
								couponAdapter.setCoupons(coupons);
								couponList.setAdapter(couponAdapter);
							}
						}else {
							Toast.makeText(CouponsActivity.this, "查询失败！", Toast.LENGTH_LONG).show();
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
	};
}
