/*
 * Binds a phone number to the current user through a two-step flow: request an SMS code, then
 * submit the number with that code. Tapping the code button starts a background thread that ticks
 * once per second. Each tick goes through the handler, which updates the button label from the
 * shared countdown field. Both network requests report to one response listener, which switches on
 * the endpoint. On a successful bind, the result code set and whether the screen closes depend on
 * the type extra.
 */
package com.telnorel.smartcar.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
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
import com.telnorel.smartcar.tool.weather.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机号界面
 */
public class UserBindingPhoneActivity extends BaseActivity implements
		View.OnClickListener {

	EditText phoneNumberEdit;
	private EditText verificationEdit;
	private ImageView backImage;
	TextView phoneText;
	private TextView verificationText, returnText;
	private LinearLayout determineLayout;
	LinearLayout returnLayout;
	/**
	 * Shared by the ticker thread, the UI handler and the response listener. 0 means idle with the
	 * code button enabled. Values 1 to 58 are running ticks, shown as 60 minus the value.
	 */
	int countdown = 0;
	/** 标记：1:绑定 2:修改 */
	int type;
	SmApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindingphone);
		app = (SmApplication) getApplication();
		// Defaults to 0 when the extra is absent; that case falls to the branch that keeps the
		// screen open after binding.
		type = getIntent().getIntExtra("type", 0);
		initViews();
	}

	private void initViews() {
		View titleView = findViewById(R.id.include_title);
		setPadding(titleView);
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("绑定手机");
		backImage = (ImageView) findViewById(R.id.iv_back);
		backImage.setOnClickListener(this);
		phoneNumberEdit = (EditText) findViewById(R.id.phone_number_edit);
		verificationEdit = (EditText) findViewById(R.id.verification_edit);
		verificationText = (TextView) findViewById(R.id.verification_text);
		verificationText.setOnClickListener(this);
		determineLayout = (LinearLayout) findViewById(R.id.ll_determine);
		determineLayout.setOnClickListener(this);
		phoneText = (TextView) findViewById(R.id.tv_phone);
		returnText = (TextView) findViewById(R.id.tv_return);
		returnText.setOnClickListener(this);
		returnLayout = (LinearLayout) findViewById(R.id.ll_return);
	}

	/**
	 * 验证码倒计时，每秒通知一次界面
	 */
	private void startCountdown() {
		// Trace: the click sets countdown to 1 (label 59). The thread then raises it each second
		// to 2 (58) up to 58 (label 2). At 59 it resets to 0, which restores the label and ends
		// the loop.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// Also stops once the listener resets countdown to 0 after a failed code request;
				// that value is checked after the current sleep.
				while (countdown != 0) {
					countdown++;
					if (countdown == 59) {
						countdown = 0;
					}
					handler.sendEmptyMessage(countdown);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		thread.start();
	}

	/**
	 * Created during field initialization on the UI thread, so messages run there and may touch
	 * views. It ignores msg.what and reads the countdown field directly.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (countdown != 0) {
				verificationText.setText("倒计时:" + (60 - countdown));
				verificationText.setEnabled(false);
			} else {
				verificationText.setText("获取验证码");
				verificationText.setEnabled(true);
			}
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.verification_text:
			// Taps during a running countdown are ignored, in addition to the button being
			// disabled.
			if (countdown == 0) {
				if (DeviceUtils.isPhoneNumber(phoneNumberEdit.getText()
						.toString())) {
					// Must be nonzero before the thread starts, or its while loop would exit at
					// once.
					countdown++;
					startCountdown();
					handler.sendEmptyMessage(countdown);
					requestCode();
				} else {
					Toast.makeText(UserBindingPhoneActivity.this,
							"请输入正确的电话号码！", Toast.LENGTH_LONG).show();
				}
			}
			break;
		case R.id.ll_determine:
			if (DeviceUtils.isPhoneNumber(phoneNumberEdit.getText()
					.toString())) {
				String code = verificationEdit.getText().toString();
				// The code is sent as typed, even if empty; only the phone number is validated.
				requestBind(phoneNumberEdit.getText().toString(), code);
			} else {
				Toast.makeText(UserBindingPhoneActivity.this, "请输入正确的电话号码！",
						1).show();
			}
			break;
		case R.id.tv_return:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	private void requestCode() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("phoneNum", phoneNumberEdit.getText().toString());
		// Both requests share responseListener, which tells them apart by the ApiUrl passed back.
		new HttpRequest(this).send(responseListener, ApiUrl.GET_REGIST,
				ApiUrl.GET_REGIST.getUrl(), paramsMap, RequestMode.DEFAULT, false);
	}

	/**
	 * 绑定手机号
	 */
	private void requestBind(String phoneNum, String code) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("username", app.getUserId2());
		paramsMap.put("phone", phoneNum);
		paramsMap.put("code", code);
		new HttpRequest(this).send(responseListener,
				ApiUrl.FLOW_BINDPHINE, ApiUrl.FLOW_BINDPHINE.getUrl(),
				paramsMap, RequestMode.DEFAULT, false);
	}

	ResponseListener responseListener = new ResponseListener() {

		@Override
		public void onResponse(int requestCode, ServiceUrl url, String response) {
			// Responses with any other request code, or a non-ApiUrl endpoint, are dropped.
			if (url instanceof ApiUrl && requestCode == 1) {
				JSONObject result;
				try {
					switch ((ApiUrl) url) {
					case GET_REGIST:
						// An empty body is ignored without a message, and the countdown keeps
						// running.
						if (!"".equals(response)) {
							result = JsonParser.parseObject(response);
							String status = result.getString("status");
							String message = result.getString("msg");
							if ("1".equals(status)) {
								Toast.makeText(UserBindingPhoneActivity.this,
										"验证码发送成功！", Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(UserBindingPhoneActivity.this,
										message, Toast.LENGTH_LONG).show();
								// Resetting lets the ticker thread stop and re-enables the button
								// so the user can retry at once.
								countdown = 0;
								handler.sendEmptyMessage(countdown);
							}
						}
						break;
					case FLOW_BINDPHINE:
						if (!"".equals(response)) {
							result = JsonParser.parseObject(response);
							String status = result.getString("status");
							String message = result.getString("msg");
							if ("1".equals(status)) {
								phoneText.setText(phoneNumberEdit.getText()
										.toString());
								app.setPhoneNumber2(phoneNumberEdit.getText()
										.toString());
								// Result code 7 reports a first binding and 8 reports a change to
								// the calling screen, then the screen closes.
								if(type == 1){
									Toast.makeText(UserBindingPhoneActivity.this,
											"绑定手机号成功", Toast.LENGTH_LONG).show();
									Intent intent = new Intent();
									setResult(7,intent);
									finish();
								}else if(type == 2){
									Toast.makeText(UserBindingPhoneActivity.this,
											"更改绑定手机成功", Toast.LENGTH_LONG).show();
									Intent intent2 = new Intent();
									setResult(8,intent2);
									finish();
								}else {
									Toast.makeText(UserBindingPhoneActivity.this,
											message, Toast.LENGTH_LONG).show();
									returnLayout.setVisibility(View.VISIBLE);
								}
							} else {
								Toast.makeText(UserBindingPhoneActivity.this,
										message, Toast.LENGTH_LONG).show();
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
	};
	
	@Override
    protected void onResume() {
        super.onResume();
        // Begins page tracking under this name; onPause ends it with the same name, so the two
        // must stay identical.
        StatService.trackBeginPage(this, "绑定手机号");
    }
 
    @Override
    protected void onPause() {
        super.onPause();
        StatService.trackEndPage(this, "绑定手机号");
    }
}
