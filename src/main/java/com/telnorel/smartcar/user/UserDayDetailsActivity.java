/*
 * Shows one day's flow details. It reads the date, type and flow amount from the launching Intent,
 * fills the header, then requests either that day's reward list or its withdrawal list. Both
 * requests share one ResponseListener, which parses the matching JSON list into a field and calls
 * showList. The type read in onCreate decides the request, label, background colour and list
 * adapter. Page start and end are reported to StatService on resume and pause.
 */
package com.telnorel.smartcar.user;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.user.adapter.DayDetailsAdapter;
import com.telnorel.smartcar.user.adapter.FlowRewardAdapter;
import com.telnorel.smartcar.user.model.DayDetailsVO;
import com.telnorel.smartcar.user.model.FlowrewardVO;
import com.telnorel.smartcar.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDayDetailsActivity extends BaseActivity implements View.OnClickListener{
	private String date;
	private TextView flowText,titleText, contentText,rulesText;
	private ImageView backButton;
	private int flow;
	/**
	 * Replaced, not appended to, by each successful reward response; it stays empty until then.
	 */
	List<DayDetailsVO> dayDetails = new ArrayList<DayDetailsVO>();
	List<FlowrewardVO> flowRewards = new ArrayList<FlowrewardVO>();
	private ListView listView;
	private LinearLayout backgroundLayout;
	// 1：当天获取，其他：当天提取
	int type;
	LoadingDialog loadingDialog;
	private SmApplication app;

	/**
	 * Shared by both requests; the ApiUrl passed back as cmd tells which response arrived.
	 */
	ResponseListener callback = new ResponseListener() {

		@SuppressWarnings({ "unchecked" })
		@Override
		public void onResponse(int resultCode, ServiceUrl cmd, String value) {
			// Dismissed before any checks, so the dialog closes even when the result code is not 1
			// or parsing throws.
			loadingDialog.dismiss();
			if(cmd instanceof ApiUrl){
				// Other result codes are dropped silently: no toast and no list update.
				if (resultCode == 1){
					try {
						switch ((ApiUrl)cmd) {
						case FLOW_FLOWREWARD://获取流量奖励
							// An empty body is skipped. A status of "1" means success; any other
							// status shows the server's msg as a toast.
							if(!"".equals(value)){
								com.alibaba.fastjson.JSONObject jsonObject = JsonParser.parseObject(value);
								String  status = jsonObject.getString("status");
								String  flowreward = jsonObject.getString("rewardFlowlist");
								String  msg = jsonObject.getString("msg");
								if("1".equals(status)){
									loadingDialog.dismiss();
									JsonParser jsonParser = new JsonParser(DayDetailsVO.class);
									// The "rewardFlowlist" array is parsed into DayDetailsVO
									// items.
									dayDetails = jsonParser.parseList(flowreward);
									showList(type);
								}else{
									Toast.makeText(UserDayDetailsActivity.this,msg, Toast.LENGTH_LONG).show();
								}
							}
							break;
						case FLOW_GETWITHDRAWALSFLOW://获取提取流量
							if(!"".equals(value)){
								com.alibaba.fastjson.JSONObject jsonObject = JsonParser.parseObject(value);
								String  status = jsonObject.getString("status");
								String  flowreward = jsonObject.getString("withdrawalsFlowlist");
								String  msg = jsonObject.getString("msg");
								if("1".equals(status)){
									loadingDialog.dismiss();
									JsonParser jsonParser = new JsonParser(FlowrewardVO.class);
									flowRewards = jsonParser.parseList(flowreward);
									// Uses the activity field type, which still matches the
									// request that initViews sent.
									showList(type);
								}else{
									Toast.makeText(UserDayDetailsActivity.this,msg, Toast.LENGTH_LONG).show();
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
	/**
	 * The request starts from here, so date, flow, type, app and loadingDialog must be set first,
	 * as onCreate does.
	 */
	private void initViews() {
		setPadding(findViewById(R.id.include_title));
		titleText = (TextView) findViewById(R.id.text_title);
		ImageView jpush = (ImageView) findViewById(R.id.iv_add_friends);
		jpush.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.lv_listview);
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);

		rulesText  = (TextView) findViewById(R.id.tv_flowrules);
		rulesText.setOnClickListener(this);


		titleText.setText(date);
		contentText = (TextView) findViewById(R.id.tv_content);

		flowText = (TextView) findViewById(R.id.tv_flow);
		// For example, a flow extra of 50 displays "50 M".
		flowText.setText(flow+" M");
		Typeface mtypeface = Typeface.createFromAsset(getAssets(), "fonts/impact.ttf");
		flowText.setTypeface(mtypeface);
		
		backgroundLayout = (LinearLayout) findViewById(R.id.ll_backgrout);
		// Type 1 shows rewards on a green background; any other value shows withdrawals on red.
		if(type ==1){
			requestFlowRewards();
			
			contentText.setText("当天获取流量");
			backgroundLayout.setBackgroundResource(R.drawable.reward_green);
		}else{
			requestWithdrawals();
			contentText.setText("当天提取流量");
			backgroundLayout.setBackgroundResource(R.drawable.reward_red);
		}

	}

	/**
	 * Builds a new adapter on each call, and the adapter also receives the type.
	 */
	public void showList(int type){
		if(type == 1){
			DayDetailsAdapter adapter = new DayDetailsAdapter(UserDayDetailsActivity.this,dayDetails,type);
			listView.setAdapter(adapter);
		}else{
			FlowRewardAdapter adapter = new FlowRewardAdapter(UserDayDetailsActivity.this,flowRewards,type);
			listView.setAdapter(adapter);
		}
	}

	/**
	 * Sends username, flag "true" and the day as time. The response arrives through the callback,
	 * not as a return value.
	 */
	public void requestFlowRewards(){
		loadingDialog.showLoading("加载中..");
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", app.getUserId2());
		params.put("flag", Boolean.toString(true));
		params.put("time",  date);
		new HttpRequest(UserDayDetailsActivity.this).send(callback, ApiUrl.FLOW_FLOWREWARD, ApiUrl.FLOW_FLOWREWARD.getUrl(), params, RequestMode.DEFAULT, false);

	}
	public void requestWithdrawals(){
		loadingDialog.showLoading("加载中..");
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", app.getUserId2());
		System.out.println("userid"+app.getUserId2());
		// The flag is "false" here and "true" in requestFlowRewards; both requests are otherwise
		// built the same way.
		params.put("flag", Boolean.toString(false));
		params.put("time",  date);
		new HttpRequest(UserDayDetailsActivity.this).send(callback, ApiUrl.FLOW_GETWITHDRAWALSFLOW, ApiUrl.FLOW_GETWITHDRAWALSFLOW.getUrl(), params, RequestMode.DEFAULT, false);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_flowrules://流量规则
			startActivity(new Intent(UserDayDetailsActivity.this,UserflowRulesActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.android_daydetails);
		loadingDialog = new LoadingDialog(this);
		app = (SmApplication) this.getApplication();
		// getStringExtra returns null when the extra is absent, and the title and time parameter
		// then carry that null.
		date = getIntent().getStringExtra("time");
		// Type and flow both default to 1, so a missing type opens the reward view.
		type = getIntent().getIntExtra("type", 1);
		flow = getIntent().getIntExtra("flow", 1);
		System.out.println("------"+date);
		initViews();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Both types report the same page name, so the statistics do not tell rewards from
		// withdrawals.
		StatService.trackEndPage(this, "流量当天提取详情");
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackBeginPage(this, "流量当天提取详情");
	}

}
