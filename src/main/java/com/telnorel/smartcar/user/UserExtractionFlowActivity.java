/*
 * Lets a signed-in user withdraw a data allowance in one of three multiples of a unit that the
 * server supplies. On creation the activity reads the maximum from the launching intent, wires its
 * views and requests the unit, whose reply relabels the three options. Picking an option writes
 * its bare number into quotaText and hides the choice panel. Confirming checks that text, then
 * asks the server whether a phone is bound, and only a bound phone leads on to the withdrawal
 * request. All three requests answer through one shared ResultListener, which writes results back
 * into the activity's fields and views, so unitQuota and selectedQuota must be set before later
 * steps read them.
 */
package com.telnorel.smartcar.user;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.view.AnimationUtil;
import com.telnorel.smartcar.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;
import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.tool.json.JsonParser;

/**
 * 提取流量页面
 * 
 * @类名： UserExtractionFlowActivity
 * @描述： 提取流量界面
 */
public class UserExtractionFlowActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * The three option labels show unitQuota times one, two and three once the limit request
	 * succeeds, and the chosen one is drawn larger.
	 */
	TextView option100, option200, option300;
	/**
	 * Copied from quotaText when confirm is pressed and later sent as the flownum parameter, so
	 * when it is used it holds a bare number with no unit.
	 */
	String selectedQuota;
	private LinearLayout closePanel, choicePanel;
	LinearLayout returnPanel;
	private LinearLayout rewardRulePanel, extractionPanel;
	LoadingDialog loadingDialog;
	TextView phoneText;
	private TextView quotaText, flowNumText;
	private TextView confirmButton, returnButton;
	private SmApplication app;
	private ImageView backIcon;
	/**
	 * Maximum passed in by the caller under the "flownum" extra, or 0 when absent; it is only used
	 * in display text.
	 */
	private int flowNum;
	String extraText;
	/**
	 * Per-option unit from the server; it stays 0 until the limit request succeeds, and it is the
	 * base for both the labels and the confirm check.
	 */
	int unitQuota;
	/**
	 * A single listener instance serves every request made by this activity and dispatches on the
	 * ServiceUrl passed back with each reply.
	 */
	ResponseListener resultListener = new ResultListener(this);

	/**
	 * 功能 ：实现view组件初始化 参数：无 返回值：无
	 */
	private void initViews() {

		/** 标题栏 */
		View title = findViewById(R.id.include_title);
		setPadding(title);

		TextView titleText = (TextView) findViewById(R.id.text_title);
		titleText.setText("提取流量");
		ImageView ivAddFriends=(ImageView) findViewById(R.id.iv_add_friends);
		ivAddFriends.setVisibility(View.GONE);
		/** 返回 */
		backIcon = (ImageView) findViewById(R.id.iv_back);
		backIcon.setOnClickListener(this);
		/** 选择提取流量布局 */
		choicePanel = (LinearLayout) findViewById(R.id.ll_choice);
		/** 点击提取流量 */
		extractionPanel = (LinearLayout) findViewById(R.id.ll_extraction);
		extractionPanel.setOnClickListener(this);
		/** 点击查看奖励规则 */
		rewardRulePanel = (LinearLayout) findViewById(R.id.ll_reward_rule);
		rewardRulePanel.setOnClickListener(this);

		/** 点击关闭 */
		closePanel = (LinearLayout) findViewById(R.id.ll_gone);
		closePanel.setOnClickListener(this);
		/** 点击确定 */
		confirmButton = (TextView) findViewById(R.id.tv_determine);
		confirmButton.setOnClickListener(this);

		/** 页面提取流量 */
		quotaText = (TextView) findViewById(R.id.tv_quota);
		// The text starts as a sentence rather than a number, so pressing confirm before picking
		// an option fails the check in onClick and shows the reminder toast.
		quotaText.setText("本次最多可提取" + flowNum + "M流量");
		/** 选择提取流量 */
		option100 = (TextView) findViewById(R.id.tv_100);
		option100.setOnClickListener(this);

		option200 = (TextView) findViewById(R.id.tv_200);
		option200.setOnClickListener(this);

		option300 = (TextView) findViewById(R.id.tv_300);
		option300.setOnClickListener(this);
		/** 提取流量成功 */
		flowNumText = (TextView) findViewById(R.id.tv_flownum);
		// Shows the caller-supplied maximum on the success panel, not the amount the user picks
		// later.
		flowNumText.setText(flowNum + " M");
		// 设置流量数字的字体（特殊字体）
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"fonts/impact.ttf");
		flowNumText.setTypeface(typeface);
		// 提取流量成功页面
		returnPanel = (LinearLayout) findViewById(R.id.ll_return);

		phoneText = (TextView) findViewById(R.id.tv_phone);

		returnButton = (TextView) findViewById(R.id.tv_return);
		returnButton.setOnClickListener(this);

		// 加载流量限制
		loadWithdrawals();
	}

	/**
	 * 提取流量 参数：String flow 流量
	 */
	public void exchangeFlow(String flow) {

		// Sends the user id and the chosen amount; the reply is handled under FLOW_GETREWARD,
		// which reveals the success panel.
		Map<String, String> queryMap = new HashMap<String, String>();
		queryMap.put("username", app.getUserId2());
		queryMap.put("flownum", flow);

		new HttpRequest(this).send(resultListener,
				ServiceUrl.ApiUrl.FLOW_GETREWARD,
				ServiceUrl.ApiUrl.FLOW_GETREWARD.getUrl(), queryMap,
				RequestMode.DEFAULT, false);

	}

	/**
	 * 获取流量提取流量限制
	 */
	public void loadWithdrawals() {
		
		// Takes no parameters; the reply's withdrawalsBase sets unitQuota and the three option
		// labels.
		new HttpRequest(this).send(resultListener,
				ServiceUrl.ApiUrl.FLOW_GETWITHDRAWALSBASE,
				ServiceUrl.ApiUrl.FLOW_GETWITHDRAWALSBASE.getUrl(), null,
				RequestMode.DEFAULT, false);
		
	}

	/**
	 * 是否绑定手机号
	 * 
	 */
	public void checkPhoneBound() {
		// The reply is handled under FLOW_IFBINDPHONE, which either opens the binding screen or
		// goes on to exchangeFlow with selectedQuota.
		Map<String, String> queryMap = new HashMap<String, String>();
		queryMap.put("username", app.getUserId2());
		
		new HttpRequest(this).send(resultListener,
				ServiceUrl.ApiUrl.FLOW_IFBINDPHONE,
				ServiceUrl.ApiUrl.FLOW_IFBINDPHONE.getUrl(), queryMap,
				RequestMode.DEFAULT, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 标题栏 设置返回按钮点击事件
		case R.id.iv_back:
			finish();
			break;
		// 提取流量成功页面点击返回按钮，销毁页面
		case R.id.tv_return:
			finish();
			break;
		// 点击跳转查看奖励规则页面
		case R.id.ll_reward_rule:
			Intent intent = new Intent(UserExtractionFlowActivity.this,
					UserflowRulesActivity.class);
			startActivity(intent);
			break;
		// 点击跳出提取流量选择页面
		case R.id.ll_extraction:
			choicePanel.setAnimation(AnimationUtil
					.createTranslateAnimation(0, 0, 1000, 0, 300));
			choicePanel.setVisibility(View.VISIBLE);
			break;
		// 选择提取流量后点击确定
		case R.id.tv_determine:
			// quotaText holds either the opening sentence or a number written by an option. With
			// unitQuota 100, picking the second option writes "200", which equals str200, so the
			// bind check runs; the untouched sentence matches none of them and the toast shows
			// instead.
			selectedQuota = quotaText.getText().toString();
			String str100 = unitQuota + "";
			String str200 = (unitQuota * 2) + "";
			String str300 = (unitQuota * 3) + "";

			if (selectedQuota.equals(str100) || selectedQuota.equals(str200)
					|| selectedQuota.equals(str300)) {
				checkPhoneBound();
			} else {
				Toast.makeText(UserExtractionFlowActivity.this, "您还没有选着提取额度！",
						Toast.LENGTH_LONG).show();
			}
			break;
		// 点击关闭按钮
		case R.id.ll_gone:
			choicePanel.setAnimation(AnimationUtil
					.createTranslateAnimation(0, 0, 0, 1000, 300));
			choicePanel.setVisibility(View.GONE);
			break;
		// 提取限制流量
		case R.id.tv_100:
			// Marks the chosen option with the 4a colour at 25sp and resets the other two to the
			// 9b colour at 20sp, so only one option looks selected.
			option100.setTextColor(getResources().getColor(
					R.color.my_textview_color4a));
			option100.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			option200.setTextColor(getResources().getColor(
					R.color.my_textview_color9b));
			option200.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			option300.setTextColor(getResources().getColor(
					R.color.my_textview_color9b));
			option300.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

			// The bare number is written without "M" because the confirm check compares this text
			// against plain numbers.
			quotaText.setText("" + unitQuota);
			choicePanel.setAnimation(AnimationUtil
					.createTranslateAnimation(0, 0, 0, 1000, 300));
			choicePanel.setVisibility(View.GONE);
			break;
		case R.id.tv_200:
			option100.setTextColor(getResources().getColor(
					R.color.my_textview_color9b));
			option100.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			option200.setTextColor(getResources().getColor(
					R.color.my_textview_color4a));
			option200.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			option300.setTextColor(getResources().getColor(
					R.color.my_textview_color9b));
			option300.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			quotaText.setText("" + (unitQuota * 2));
			choicePanel.setAnimation(AnimationUtil
					.createTranslateAnimation(0, 0, 0, 1000, 300));
			choicePanel.setVisibility(View.GONE);
			break;
		case R.id.tv_300:
			option100.setTextColor(getResources().getColor(
					R.color.my_textview_color9b));
			option100.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			option200.setTextColor(getResources().getColor(
					R.color.my_textview_color9b));
			option200.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			option300.setTextColor(getResources().getColor(
					R.color.my_textview_color4a));
			option300.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			quotaText.setText("" + (unitQuota * 3));
			choicePanel.setAnimation(AnimationUtil
					.createTranslateAnimation(0, 0, 0, 1000, 300));
			choicePanel.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_extractionflow);
		app = (SmApplication) getApplication();
		// Must be read before initViews, which prints it into two text views.
		flowNum = getIntent().getIntExtra("flownum", 0);
		loadingDialog = new LoadingDialog(UserExtractionFlowActivity.this);
		// 实现view组件初始化
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Page tracking is paired with onResume under the same page name, so each visible spell of
		// this screen is recorded as one page view.
		StatService.trackEndPage(this, "提取流量");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackBeginPage(this, "提取流量");
	}

	/**
	 * A static nested class with an explicit reference to the activity; it reads and writes the
	 * activity's package-visible fields directly.
	 */
	static class ResultListener
	  implements ResponseListener
	{
	  final UserExtractionFlowActivity activity;

	  ResultListener(UserExtractionFlowActivity paramUserExtractionFlowActivity)
	  {
	    this.activity = paramUserExtractionFlowActivity;
	  }

	  @Override
	  public void onResponse(int httpResult, ServiceUrl url, String result)
	  {
	    // Replies whose code is not 1, or whose url is not an ApiUrl, are dropped with no
	    // feedback. Any exception thrown while parsing or updating views is caught below and only
	    // printed, so a malformed reply leaves the screen unchanged.
	    if (((url instanceof ServiceUrl.ApiUrl)) && (httpResult == 1))
	      try
	      {
	        ServiceUrl.ApiUrl apiUrl = (ServiceUrl.ApiUrl)url;
	        switch (apiUrl)
	        {
	        case FLOW_IFBINDPHONE:
	          // An empty body is ignored, and the loading dialog is dismissed only when a body
	          // arrives.
	          if (!"".equals(result))
	          {
	            this.activity.loadingDialog.dismiss();
	            JSONObject jsonObject = JsonParser.parseObject(result);
	            String status = jsonObject.getString("status");
	            String msg = jsonObject.getString("msg");
	            String flowPhone;
	            Intent intent;
	            // A status of "1" with an empty flowPhone still means no phone is bound. Any other
	            // status also goes to the binding screen and additionally shows the server's
	            // message.
	            if ("1".equals(status))
	            {
	              flowPhone = jsonObject.getString("flowPhone");
	              if (flowPhone.equals(""))
	              {
	                // No bound phone yet: ask the user to bind one first
	                intent = new Intent(this.activity, UserBindingPhoneActivity.class);
	                this.activity.startActivity(intent);
	              }
	              else
	              {
	                // Stores the phone and shows it on the success panel before requesting the
	                // withdrawal, so the panel is already filled when FLOW_GETREWARD makes it
	                // visible.
	                this.activity.extraText = jsonObject.getString("flowPhone");
	                this.activity.phoneText.setText(flowPhone);
	                // selectedQuota was set in onClick when the confirm check passed, so it is the
	                // bare number the server expects.
	                this.activity.exchangeFlow(this.activity.selectedQuota);
	              }
	            }
	            else
	            {
	              intent = new Intent(this.activity, UserBindingPhoneActivity.class);
	              this.activity.startActivity(intent);
	              Toast.makeText(this.activity, msg, Toast.LENGTH_LONG).show();
	            }
	          }
	          break;
	        case FLOW_GETREWARD:
	          if (!"".equals(result))
	          {
	            JSONObject jsonObject = JsonParser.parseObject(result);
	            String status = jsonObject.getString("status");
	            String msg = jsonObject.getString("msg");
	            if ("1".equals(status))
	            {
	              // Only a status of "1" reveals the success panel; both outcomes show the
	              // server's message, and a failure leaves the page as it was.
	              this.activity.returnPanel.setVisibility(View.VISIBLE);
	              Toast.makeText(this.activity, msg, Toast.LENGTH_LONG).show();
	            }
	            else
	            {
	              Toast.makeText(this.activity, msg, Toast.LENGTH_LONG).show();
	            }

	          }
	          break;
	        case FLOW_GETWITHDRAWALSBASE:
	          if (!"".equals(result))
	          {
	            JSONObject jsonObject = JsonParser.parseObject(result);
	            String status = jsonObject.getString("status");
	            String msg = jsonObject.getString("msg");
	            if ("1".equals(status))
	            {
	              String withdrawalsBase = jsonObject.getString("withdrawalsBase");
	              // A non-numeric value throws here and is caught below, leaving unitQuota and the
	              // labels as they were.
	              this.activity.unitQuota = Integer.parseInt(withdrawalsBase);
	              // Labels carry an "M" suffix while quotaText receives the bare number; for
	              // example, a base of 50 gives the labels 50M, 100M and 150M.
	              this.activity.option100.setText(new StringBuilder(String.valueOf(this.activity.unitQuota)).append("M").toString());
	              this.activity.option200.setText(new StringBuilder(String.valueOf(this.activity.unitQuota * 2)).append("M").toString());
	              this.activity.option300.setText(new StringBuilder(String.valueOf(this.activity.unitQuota * 3)).append("M").toString());
	            }
	            else
	            {
	              Toast.makeText(this.activity, "获取流量提取额度失败", Toast.LENGTH_LONG).show();
	            }
	          }
	          break;
	        default:
	          break;
	        }
	      }
	      catch (Exception e)
	      {
	        e.printStackTrace();
	      }
	  }
	}
}
