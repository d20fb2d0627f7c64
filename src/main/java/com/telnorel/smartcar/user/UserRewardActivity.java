/*
 * Shows the user's traffic reward balance. On creation it wires the views, shows a loading dialog
 * and posts the user id to the reward endpoint, then fills the balance, total and withdrawn labels
 * from the reply. One response listener handles both requests in this class, switching on which
 * ApiUrl answered. The reward reply stores flowNum, which the later phone-binding check forwards
 * to the extraction screen. Tapping the extraction area runs that check and opens either the
 * phone-binding screen or the extraction screen.
 */
package com.telnorel.smartcar.user;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.tool.AnimationUtils2;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;

import java.util.HashMap;
import java.util.Map;

public class UserRewardActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout extractionFlowLayout;
	private LinearLayout rewardRuleLayout;
	private ImageView backImage;
	private TextView rewardText, extractionText;
	TextView balanceText, maxText, alreadyText;

	private TextView titleText;
	private ImageView addFriendsImage;

	Dialog loadingDialog;
	private AnimationUtils2 loadingHelper;

	private SmApplication app;

	/**
	 * Set only from a successful reward reply; until then it stays 0, and 0 is what gets forwarded
	 * if extraction is tapped first.
	 */
	int flowNum;
	String flowWithdrawals;
	int rewardId;
	String remark;
	String totalFlow;

	/**
	 * Must run after onCreate has created loadingDialog and app, because it ends by calling
	 * requestMyReward, which uses both.
	 */
	private void initViews() {

		setPadding(findViewById(R.id.include_title));
		titleText = (TextView) findViewById(R.id.text_title);
		titleText.setText("我的流量奖励");

		addFriendsImage = (ImageView) findViewById(R.id.iv_add_friends);
		addFriendsImage.setVisibility(View.GONE);

		extractionFlowLayout = (LinearLayout) findViewById(R.id.ll_extraction_flow);
		extractionFlowLayout.setOnClickListener(this);

		rewardRuleLayout = (LinearLayout) findViewById(R.id.ll_reward_rule);
		rewardRuleLayout.setOnClickListener(this);

		backImage = (ImageView) findViewById(R.id.iv_back);
		backImage.setOnClickListener(this);

		rewardText = (TextView) findViewById(R.id.tv_reward);
		rewardText.setOnClickListener(this);

		extractionText = (TextView) findViewById(R.id.tv_extraction);
		extractionText.setOnClickListener(this);

		balanceText = (TextView) findViewById(R.id.tv_balance);
		// The balance label alone gets the asset font; it is loaded again on every call.
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"fonts/impact.ttf");
		balanceText.setTypeface(typeface);

		maxText = (TextView) findViewById(R.id.tv_max);

		alreadyText = (TextView) findViewById(R.id.tv_already);

		requestMyReward();

	}

	/**
	 * Puts the running layout into the loading dialog and animates its image before sending; the
	 * dialog is dismissed only in the FLOW_MYREWARD branch of responseListener.
	 */
	public void requestMyReward() {
		Window window = loadingDialog.getWindow();
		window.setContentView(R.layout.xiong_running_window);
		window.setBackgroundDrawableResource(R.color.tongm);
		loadingDialog.show();

		ImageView imageView = (ImageView) window.findViewById(R.id.iv_image);

		AnimationUtils2.startAnimation(this, imageView);

		Map<String, String> maps = new HashMap<String, String>();

		maps.put("username", app.getUserId2());

		HttpRequest httpRequest = new HttpRequest(this);
		httpRequest.send(responseListener, ApiUrl.FLOW_MYREWARD,
				ApiUrl.FLOW_MYREWARD.getUrl(), maps, RequestMode.DEFAULT, false);

	}

	ResponseListener responseListener = new ResponseListener() {

		@Override
		public void onResponse(int method, ServiceUrl requestHeader, String responseInfo) {
			// Only replies with method 1 are processed; any other value is ignored.
			if (requestHeader instanceof ApiUrl && method == 1) {
				try {
					ApiUrl requestUrl = (ApiUrl) requestHeader;
					switch (requestUrl) {

					case FLOW_MYREWARD:

						// Closes the dialog before the body is checked, so an empty reply still
						// ends the loading state.
						AnimationUtils2.stopAnimation();
						loadingDialog.dismiss();
						if (!"".equals(responseInfo)) {

							JSONObject reward = JsonParser.parseObject(responseInfo);

							String status = reward.getString("status");
							// Status "1" means success; any other status leaves the labels as they
							// were.
							if ("1".equals(status)) {


								JSONObject myFLow = reward
										.getJSONObject("myFlow");

								// getInteger yields an Integer, so a missing flownum or id unboxes
								// null and throws, which the catch below swallows.
								flowNum = myFLow.getInteger("flownum");
								rewardId = myFLow.getInteger("id");
								flowWithdrawals = myFLow
										.getString("flowwithdrawals");
								remark = myFLow.getString("remark");
								totalFlow = myFLow.getString("totalFlow");

								// For example, flownum 120 and totalFlow "500" show "120 M" and
								// "500 /M".
								balanceText.setText(flowNum + " M");
								maxText.setText(totalFlow + " /M");
								alreadyText.setText(flowWithdrawals + " /M");

							}

						}

						break;

					case FLOW_IFBINDPHONE:

						if (!"".equals(responseInfo)) {

							AnimationUtils2.stopAnimation();
							loadingDialog.dismiss();

							JSONObject bind = JsonParser.parseObject(responseInfo);
							String status = bind.getString("status");
							String msg = bind.getString("msg");
							if ("1".equals(status)) {
								String flowPhone = bind.getString("flowPhone");
								// An empty flowPhone means no phone is bound yet, so the binding
								// screen opens instead of extraction.
								if (flowPhone.equals("")) {
									Intent intent = new Intent(
											UserRewardActivity.this,
											UserBindingPhoneActivity.class);
									startActivity(intent);
								} else {
									String phone = bind.getString("flowPhone");
									Intent intent = new Intent(
											UserRewardActivity.this,
											UserExtractionFlowActivity.class);
									// Passes the balance from the last reward reply so the
									// extraction screen knows the available amount.
									intent.putExtra("flownum", flowNum);
									startActivity(intent);
								}

							} else {
								// On a non-"1" status, opens the binding screen and shows the
								// server's msg as a long toast.
								Intent intent = new Intent(
										UserRewardActivity.this,
										UserBindingPhoneActivity.class);
								startActivity(intent);
								Toast.makeText(UserRewardActivity.this, msg,
										Toast.LENGTH_LONG).show();
							}

						}
						break;

					default:
						break;
					}

				} catch (Exception e) {
					// Any parse, cast or unboxing failure in either branch is only logged.
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Sends the username to FLOW_IFBINDPHONE without showing the loading dialog; the reply is
	 * handled by the FLOW_IFBINDPHONE case in responseListener.
	 */
	public void requestBindPhoneCheck() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", app.getUserId2());

		HttpRequest httpRequest = new HttpRequest(this);
		httpRequest.send(responseListener, ApiUrl.FLOW_IFBINDPHONE,
				ApiUrl.FLOW_IFBINDPHONE.getUrl(), map, RequestMode.DEFAULT, false);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		case R.id.ll_reward_rule:
			intent = new Intent(this, UserflowRulesActivity.class);
			startActivity(intent);
			break;

		case R.id.tv_reward:
			intent = new Intent(this, UserHistoryRewardActivity.class);
			startActivity(intent);
			break;

		case R.id.tv_extraction:
			intent = new Intent(this, UserExtractionActivity.class);
			startActivity(intent);
			break;

		// Extraction does not open directly; it first checks whether a phone is bound.
		case R.id.ll_extraction_flow:
			requestBindPhoneCheck();

			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userreward);

		app = (SmApplication) getApplication();

		loadingHelper = new AnimationUtils2();
		// Created once here and reused by requestMyReward, which replaces its content view each
		// time.
		loadingDialog = new Dialog(this);

		initViews();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Uses the same page label as onResume so the begin and end page events pair up.
		StatService.trackEndPage(this, "流量奖励");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackBeginPage(this, "流量奖励");
	}

}
