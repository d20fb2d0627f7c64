/*
 * Shows a read-only summary of an order awaiting processing. onCreate copies the order, fee
 * amounts and violation list from the launching Intent's extras into fields, then initViews binds
 * them to the layout's text views and list. The back arrow finishes this screen, while the home
 * label calls AppManager's finishAllButTop. onResume and onPause bracket each visit as a named
 * StatService page.
 */
package com.telnorel.smartcar.carkeeper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.stat.StatService;
import com.telnorel.smartcar.AppManager;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.carkeeper.adapter.IllegalRecordAdapter;
import com.telnorel.smartcar.carkeeper.vo.HelpDoVO;
import com.telnorel.smartcar.carkeeper.vo.Orders;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
* 功能描述：等待处理Activity
*/
public class WaitingForActivity extends BaseActivity implements View.OnClickListener {

	private ListView listView;
	private IllegalRecordAdapter adapter;
	private Orders order;
	private TextView moneyText,fineText, jinjuanText,serviceText,fwmText ;
	private TextView orderText, orderCreateTimeText, orderPayTimeText, payTypeText ;
	private TextView illegalTitleText,homeText;
	private String carPicUrl = "";
	private String driverPicUrl = "";
	private int driverFlag = 0;
	private ImageView backButton;
	private List<HelpDoVO> copyList = new ArrayList<HelpDoVO>();
	/**
	 * Filled from the int extras "fine", "service", "jinjuan" and "fuwu"; each is 0 when its extra
	 * is absent.
	 */
	private int fine,service,jinjuan,serviceFee;

	private void initViews() {
		listView = (ListView) findViewById(R.id.mlv_view);
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		
		moneyText = (TextView) findViewById(R.id.money_text);
		fineText = (TextView) findViewById(R.id.fine_text);
		jinjuanText = (TextView) findViewById(R.id.jinjuan_text);
		serviceText = (TextView) findViewById(R.id.service_text);
		fwmText = (TextView) findViewById(R.id.fwm_text);
		
		orderText = (TextView) findViewById(R.id.text_order);
		orderCreateTimeText = (TextView) findViewById(R.id.text_order_createtime);
		orderPayTimeText = (TextView) findViewById(R.id.text_order_paytime);
		payTypeText = (TextView)  findViewById(R.id.text_paytype);
		
		illegalTitleText = (TextView) findViewById(R.id.text_illegel_title);
		homeText = (TextView) findViewById(R.id.tv_shouye);
		homeText.setOnClickListener(this);
		
		// Order rows are written only when an "orders" extra was passed; otherwise these views
		// keep the layout's text.
		if(order != null) {
			// Values prefixed with ￥ are charges, while the two prefixed with "-" are shown as
			// deductions, e.g. jinjuan 20 displays as "-20".
			moneyText.setText("￥" + order.getPreordertotal());
			fineText.setText("￥" + fine);
			jinjuanText.setText("-" + jinjuan);
			serviceText.setText("￥" + service);
			fwmText.setText("-" + serviceFee);
			orderText.setText(order.getId() + "");
			
			// The yyyy-MM-dd pattern keeps only the day, and the one formatted string fills both
			// the creation and payment time rows.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String creteTime = sdf.format(order.getCreatetime());
			orderCreateTimeText.setText(creteTime);
			orderPayTimeText.setText(creteTime);
			payTypeText.setText("支付宝");
		}
		
		// Title reads e.g. "订单含3条违章(" plus the plate + ")" for three records in copyList.
		if(copyList != null) {
			illegalTitleText.setText("订单含" + copyList.size() + "条违章(" + order.getCarnumber() + ")");
			adapter = new IllegalRecordAdapter(this,copyList);
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_shouye:
			AppManager.getInstance().finishAllButTop();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_waitingfor);
		Intent intent = getIntent();
		order = (Orders) intent.getSerializableExtra("orders");
		carPicUrl = intent.getStringExtra("carlpicurl");
		driverPicUrl = intent.getStringExtra("drvpiccurl");
		driverFlag = intent.getIntExtra("drvflag", 0);
		fine = intent.getIntExtra("fine", 0);
		service = intent.getIntExtra("service", 0);
		jinjuan = intent.getIntExtra("jinjuan", 0);
		serviceFee = intent.getIntExtra("fuwu", 0);
		// The cast expects an ArrayList of HelpDoVO; a missing extra makes copyList null,
		// replacing the empty default list and skipping the list setup.
		copyList = (ArrayList<HelpDoVO>) getIntent().getSerializableExtra("copyList");
		// Must run after the extras are read, since initViews binds order, the amounts and
		// copyList.
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Uses the same page name as trackBeginPage so StatService can pair the two calls and time
		// the visit.
		StatService.trackEndPage(this, "等待处理");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackBeginPage(this, "等待处理");
	}
}
