/*
 * Phone number and SMS-code login. Tapping the code button validates the number, starts a 60-step
 * countdown on a background thread and requests an SMS. Tapping confirm validates the inputs and
 * sends the login to USER_LOGIN or USER_LOGIN1, depending on mark. ResponseHandler dispatches the
 * replies. A successful login copies the user into SmApplication. USER_LOGIN then fetches the
 * RONGYUN_TOKEN and finishes with result 1012, while USER_LOGIN1 uploads push info and opens
 * AddVehicleActivity or finishes. The countdown field is shared by the UI thread, the countdown
 * thread and the response handler.
 */
package com.telnorel.smartcar.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.weather.DeviceUtils;
import com.telnorel.smartcar.user.model.UserInfos;

import java.util.HashMap;
import java.util.Map;
import android.content.Intent;
import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.check.AddVehicleActivity;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.json.JsonParser;

/**
 * 手机号+短信验证码登录（注册）界面
 */
public class UserLoginActivity extends BaseActivity implements
		View.OnClickListener {

	SmApplication app;
	EditText phoneNumberEdit;
	private EditText verificationEdit;
	private TextView verificationText;
	/**
	 * Holds the last parsed login userInfo; it stays null if parsing returns nothing, and then the
	 * success steps are skipped.
	 */
	UserInfos userInfos;
	/** 验证码倒计时，0 表示可以重新获取 */
	int countdown = 0;
	/** 0：登录后跳转到添加车辆页面；-1：普通登录 */
	int mark = -1;

	ResponseListener responseListener = new ResponseHandler(this);

	/**
	 * Created on the main thread, so handleMessage runs there. It reads the countdown field at
	 * handling time and ignores the message's what value.
	 */
	Handler countdownHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Turns the step count into seconds left, e.g. countdown 1 shows 59 and countdown 59
			// shows 1; at 0 the button is re-enabled.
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_login);
		app = (SmApplication) getApplication();
		// -1 when the extra is absent, which selects plain USER_LOGIN in login().
		mark = getIntent().getIntExtra("mark", -1);
		initViews();
	}

	private void initViews() {
		setPadding(findViewById(R.id.include_title));
		((TextView) findViewById(R.id.tv_title)).setText("手机号登录");
		((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
		phoneNumberEdit = (EditText) findViewById(R.id.phone_number_edit);
		verificationEdit = (EditText) findViewById(R.id.verification_edit);
		verificationText = (TextView) findViewById(R.id.verification_text);
		verificationText.setOnClickListener(this);
		findViewById(R.id.ll_determine).setOnClickListener(this);
	}

	/**
	 * 验证码倒计时，每秒通知一次界面
	 */
	private void startCountdown() {
		// Trace after a click that set countdown to 1: the loop raises it to 2 at once (showing
		// 58), then once per second up to 59 (showing 1). The next step reaches 60, resets to 0,
		// shows the button text and ends the loop.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The loop stops whenever countdown is 0, including when a failed GET_REGIST
				// response resets it while the thread sleeps.
				while (countdown != 0) {
					countdown++;
					if (countdown == 60) {
						countdown = 0;
					}
					// The UI is only touched through the handler, never from this background
					// thread.
					countdownHandler.sendEmptyMessage(countdown);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * 获取短信验证码
	 */
	void sendSmsCode(String phone, String countryCode) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phoneNum", phone);
		params.put("countryCode", countryCode);
		// The reply goes to the GET_REGIST case, which resets the countdown when status is not
		// "1".
		new HttpRequest(this).send(responseListener, ApiUrl.GET_REGIST,
				ApiUrl.GET_REGIST.getUrl(), params, RequestMode.DEFAULT, false);
	}

	/**
	 * 手机号+验证码登录；从添加车辆入口进入时（mark=0）用 login1
	 */
	private void login(String phone, String code) {
		// -1 selects USER_LOGIN; every other value, such as 0 from the add-vehicle entry, selects
		// USER_LOGIN1.
		ApiUrl api = mark == -1 ? ApiUrl.USER_LOGIN : ApiUrl.USER_LOGIN1;
		Map<String, String> params = new HashMap<String, String>();
		params.put("phoneNum", phone);
		params.put("code", code);
		new HttpRequest(this).send(responseListener, api, api.getUrl(),
				params, RequestMode.DEFAULT, false);
	}

	/**
	 * 请求融云（堵聊）token
	 */
	void requestRongYunToken() {
		Map<String, String> params = new HashMap<String, String>();
		// Reads the id the USER_LOGIN success branch has just stored with setUserId.
		params.put("userId", app.getUserId2());
		new HttpRequest(this).send(responseListener, ApiUrl.RONGYUN_TOKEN,
				ApiUrl.RONGYUN_TOKEN.getUrl(), params, RequestMode.DEFAULT, false);
	}

	/**
	 * 上传极光推送的设备号
	 */
	void uploadJPushInfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", app.getUserId2());
		params.put("alias", app.getUserId2());// 极光推送以用户 id 为别名
		new HttpRequest(this).send(responseListener, ApiUrl.JPUSHMSG_SAVE,
				ApiUrl.JPUSHMSG_SAVE.getUrl(), params, RequestMode.DEFAULT, false);
	}

	@Override
	public void onClick(View v) {
		// Read on every click, including back, but used only by the two buttons that need it.
		String phone = phoneNumberEdit.getText().toString();
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.verification_text:
			// While a countdown is running, taps on the code button do nothing.
			if (countdown == 0) {
				if (DeviceUtils.isPhoneNumber(phone)) {
					// Setting countdown to 1 before starting the thread is required; with 0 the
					// thread's loop would exit at once.
					countdown++;
					countdownHandler.sendEmptyMessage(countdown);
					startCountdown();
					// The country code is fixed to "86" for every request.
					sendSmsCode(phone, "86");
				} else {
					Toast.makeText(this, "请输入正确的电话号码！", Toast.LENGTH_LONG).show();
				}
			}
			break;
		case R.id.ll_determine:
			String code = verificationEdit.getText().toString();
			if (!DeviceUtils.isPhoneNumber(phone)) {
				Toast.makeText(this, "请输入正确的电话号码！", Toast.LENGTH_LONG).show();
			} else if ("".equals(code)) {
				Toast.makeText(this, "请输入验证码！", Toast.LENGTH_LONG).show();
			} else {
				login(phone, code);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackBeginPage(this, "手机号登录");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.trackEndPage(this, "手机号登录");
	}

	/**
	 * 类描述：接收响应数据
	 */
	static class ResponseHandler implements ResponseListener {

	    /**
	     * Strong reference to the screen, used to update its fields and the application and to
	     * finish it.
	     */
	    final UserLoginActivity loginActivity;

	    ResponseHandler(UserLoginActivity userloginactivity) {
	        loginActivity = userloginactivity;
	    }

	    @Override
	    public void onResponse(int requestCode, ServiceUrl url, String message) {

	        // 接收服务器的响应
	        if (url instanceof ServiceUrl.ApiUrl) {
	            ServiceUrl.ApiUrl apiUrl = (ServiceUrl.ApiUrl) url;
	            try {
	                // Replies with any other code are ignored without a message.
	                if (requestCode == 1) {// 服务器的响应为code 1的时候的服务器数据
	                    switch (apiUrl) {// 判断接口参数
	                        case GET_REGIST:
	                            if (!"".equals(message)) {
	                                JSONObject jsonobj = JsonParser.parseObject(message);
	                                String status = jsonobj.getString("status");
	                                String msg = jsonobj.getString("msg");
	                                // On success the countdown keeps running; it is only reset on
	                                // failure.
	                                if ("1".equals(status)) {
	                                    Toast.makeText(loginActivity, "验证码发送成功！", Toast.LENGTH_LONG).show();// 验证码发送成功
	                                } else {
	                                    // 发送验证码失败后重置倒计时并提示
	                                    loginActivity.countdown = 0;
	                                    // Resetting to 0 re-enables the button through the handler
	                                    // and ends the countdown thread's loop.
	                                    loginActivity.countdownHandler.sendEmptyMessage(loginActivity.countdown);
	                                    Toast.makeText(loginActivity, "验证码发送失败！", Toast.LENGTH_LONG).show();
	                                }
	                            }
	                            break;

	                        case USER_LOGIN1:// 用户账号登陆接口
	                            if (!"".equals(message)) {
	                                JSONObject jsonobj = JsonParser.parseObject(message);
	                                String status = jsonobj.getString("status");
	                                // A non-"1" status on this path shows nothing and keeps the
	                                // screen open.
	                                if ("1".equals(status)) {
	                                    String userinfo = jsonobj.getString("userInfo");
	                                    JsonParser<UserInfos> userParser = new JsonParser<>(
	                                            UserInfos.class);
	                                    // userInfo arrives as a nested JSON string and is parsed
	                                    // into the bean separately from the outer object.
	                                    loginActivity.userInfos = userParser.parseBean(userinfo);
	                                    if (loginActivity.userInfos != null) {
	                                        String userId = jsonobj.getString("userId");
	                                        loginActivity.app.setPhoneNumber2(loginActivity.userInfos.getPhoneNum());
	                                        loginActivity.app.setNickName2(loginActivity.userInfos.getNickname());
	                                        loginActivity.app.setUserPhoto(loginActivity.userInfos.getHeadUrl());
	                                        loginActivity.app.setUserId(userId);
	                                        loginActivity.app.userType = "0";// 已登录用户
	                                        // The sex value is narrowed to a byte before being
	                                        // stored; a null sex throws into the outer catch.
	                                        loginActivity.app.setSex2(loginActivity.userInfos.getSex().byteValue());
	                                        loginActivity.app.setAddress2(loginActivity.userInfos.getAddress());
	                                        Toast.makeText(loginActivity, "登陆成功！", Toast.LENGTH_LONG).show();
	                                        // Sent before navigation; its reply reaches this
	                                        // handler's default case and is ignored.
	                                        loginActivity.uploadJPushInfo();

	                                        // Only mark 0 opens AddVehicleActivity; every other
	                                        // value just closes this screen.
	                                        if (loginActivity.mark == 0) {// 0：跳转到添加车辆页面
	                                            // 登陆成功后,跳转到绑定车辆页面
	                                            Intent intent = new Intent(loginActivity, AddVehicleActivity.class);
	                                            loginActivity.startActivity(intent);
	                                            loginActivity.finish();
	                                        } else {
	                                            loginActivity.finish();
	                                        }
	                                    }
	                                }
	                            }
	                            break;

	                        case USER_LOGIN:// 用户账号登陆接口
	                            if (!"".equals(message)) {
	                                JSONObject jsonobj = JsonParser.parseObject(message);
	                                String status = jsonobj.getString("status");
	                                // Unlike USER_LOGIN1, success here waits for the RONGYUN_TOKEN
	                                // reply before closing.
	                                if ("1".equals(status)) {
	                                    String userinfo = jsonobj.getString("userInfo");
	                                    JsonParser<UserInfos> userParser = new JsonParser<>(
	                                            UserInfos.class);
	                                    loginActivity.userInfos = userParser.parseBean(userinfo);
	                                    if (loginActivity.userInfos != null) {
	                                        String userId = jsonobj.getString("userId");
	                                        loginActivity.app.setPhoneNumber2(loginActivity.userInfos.getPhoneNum());
	                                        loginActivity.app.setNickName2(loginActivity.userInfos.getNickname());
	                                        loginActivity.app.setUserPhoto(loginActivity.userInfos.getHeadUrl());
	                                        loginActivity.app.setUserId(userId);
	                                        loginActivity.app.userType = "0";// 已登录用户
	                                        loginActivity.app.setSex2(loginActivity.userInfos.getSex().byteValue());
	                                        loginActivity.app.setAddress2(loginActivity.userInfos.getAddress());
	                                        Toast.makeText(loginActivity, "登陆成功！", Toast.LENGTH_LONG).show();
	                                        // 请求token
	                                        loginActivity.requestRongYunToken();
	                                    }
	                                } else {
	                                    // getIntValue yields 0 when errcode is missing, so that
	                                    // case and any code besides 2 and 3 fall through without a
	                                    // message.
	                                    int errcode = jsonobj.getIntValue("errcode");
	                                    switch (errcode) {
	                                        case 2:
	                                            Toast.makeText(loginActivity, "验证码有误", Toast.LENGTH_LONG).show();
	                                            break;
	                                        case 3:
	                                            Toast.makeText(loginActivity, "验证码过期", Toast.LENGTH_LONG).show();
	                                            break;
	                                        default:
	                                            break;
	                                    }

	                                }
	                            }
	                            break;
	                        case RONGYUN_TOKEN:// 请求token
	                            if (!"".equals(message)) {
	                                JSONObject jsonobj = JsonParser.parseObject(message);
	                                String status = jsonobj.getString("status");
	                                String msg = jsonobj.getString("msg");
	                                if ("1".equals(status)) {
	                                    String token = jsonobj.getString("token");
	                                    loginActivity.app.setRongyunToken2(token);
	                                    Toast.makeText(loginActivity, "堵聊链接成功！", Toast.LENGTH_LONG).show();

	                                    Intent intent = new Intent();
	                                    // 向请求页面返回结果码
	                                    loginActivity.setResult(1012, intent);
	                                    loginActivity.finish();
	                                } else {
	                                    // On failure the screen still closes, but no result is
	                                    // set, so the caller sees no 1012.
	                                    loginActivity.finish();
	                                    System.out.println("msg requestrongyun" + msg);
	                                    Toast.makeText(loginActivity, "堵聊链接失败！", Toast.LENGTH_LONG).show();
	                                }
	                            }
	                            break;
	                        default:
	                            break;
	                    }// end switch
	                }// end if
	            }
	            catch (Exception e) {
	                // Any parse or null error in a branch is only logged, and the screen stays as
	                // it was.
	                e.printStackTrace();
	            }
	        }
	    }
	}
}
