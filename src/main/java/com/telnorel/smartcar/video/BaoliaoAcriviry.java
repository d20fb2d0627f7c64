/*
 * Collects a road-condition report (type, text, a camera or album picture, a hold-to-record voice
 * clip) and posts it with RoadConditionService. When no user id is stored, a phone and SMS-code
 * login panel is shown first. onCreate wires the views, selects type 1 and starts a nearby-traffic
 * lookup whose first description segment becomes the report's street and address. Replies to the
 * lookup, SMS, login and token requests all arrive in one ResponseHandler, which switches on the
 * ApiUrl and writes back into this activity's fields and into SmApplication. A successful post
 * ends the activity with result 1123 or 106; a successful login ends it with 1012.
 */
package com.telnorel.smartcar.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.model.Baoliao;
import com.telnorel.smartcar.service.RoadConditionService;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.photo.PhotoAlbumActivity;
import com.telnorel.smartcar.tool.soundplay.recorder.VoiceRecorder;
import com.telnorel.smartcar.tool.weather.DeviceUtils;
import com.telnorel.smartcar.user.model.UserInfos;

import org.apache.http.Header;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.json.JsonParser;

/**
 * 我要爆料：选类型、写内容、拍照或选图、按住录音，发布到路况；未登录时先用手机号登录
 */
public class BaoliaoAcriviry extends BaseActivity implements View.OnClickListener {

	/**
	 * Application object: isLogin reads the stored user id from it, and ResponseHandler copies the
	 * logged-in profile and the chat token into it.
	 */
	SmApplication app;
	/**
	 * Profile parsed from a successful login reply; its fields are copied into app just before the
	 * activity finishes.
	 */
	UserInfos userInfo;
	/** 高德路况描述里的第一段，作爆料地点 */
	String locationAddress = "";
	EditText phoneEdit;
	private EditText codeEdit;
	private TextView codeText;
	/** 验证码倒计时，0 表示可以重新获取 */
	int countdown = 0;

	private EditText contentEdit;
	private ImageView picImage;
	private TextView secondsText;
	private View loginLayout;
	private TextView[] typeViews;
	/** 类型 1 拥堵 2 事故 3 施工 4 娱乐 */
	private int type = 1;
	/**
	 * Speed passed in by the caller. It is shown with a "km/h" suffix and sent as "0" when the
	 * caller gave none.
	 */
	private String speed;
	/**
	 * Absolute path of the chosen picture, set only by onActivityResult; null means the report
	 * goes out without a picture.
	 */
	private String picPath;
	/**
	 * Path of the last kept recording. It is reset to null when a recording is too short, so
	 * infotype falls back to text.
	 */
	private String soundPath;
	/**
	 * Whole seconds of the kept recording; 0 when there is none.
	 */
	private int seconds;
	/**
	 * File the camera is told to write into, so the camera result needs no path of its own.
	 */
	private File photoFile;
	private VoiceRecorder voiceRecorder;
	/**
	 * Stops a second post while one is in flight; set just before the request and cleared in every
	 * response callback.
	 */
	private boolean sending = false;

	/**
	 * One listener serves every HttpRequest sent here; it tells replies apart by their ApiUrl.
	 */
	ResponseListener listener = new ResponseHandler(this);

	/**
	 * Created on the UI thread, so handleMessage runs there even when the countdown thread sends.
	 * The message content is ignored, and the shared countdown field is read instead.
	 */
	Handler countdownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The label shows the seconds left: countdown 1 shows 59 and countdown 59 shows 1. At
			// 0 the button is enabled again.
			if (countdown != 0) {
				codeText.setText("倒计时:" + (60 - countdown));
				codeText.setEnabled(false);
			} else {
				codeText.setText("获取验证码");
				codeText.setEnabled(true);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baoliao);
		setPadding(findViewById(R.id.include_title));
		app = (SmApplication) getApplication();
		speed = getIntent().getStringExtra("speet");

		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.tv_send).setOnClickListener(this);
		findViewById(R.id.iv_paizhao).setOnClickListener(this);
		findViewById(R.id.ll_xiangce).setOnClickListener(this);
		findViewById(R.id.bt_login).setOnClickListener(this);
		loginLayout = findViewById(R.id.ll_login);
		phoneEdit = (EditText) findViewById(R.id.phone_number_edit);
		codeEdit = (EditText) findViewById(R.id.verification_edit);
		codeText = (TextView) findViewById(R.id.verification_text);
		codeText.setOnClickListener(this);
		contentEdit = (EditText) findViewById(R.id.et_content);
		picImage = (ImageView) findViewById(R.id.iv_pic);
		secondsText = (TextView) findViewById(R.id.tv_seconds);
		// The array order matches the type values: index 0 is type 1 (拥堵) and index 3 is type 4
		// (娱乐). selectType relies on this.
		typeViews = new TextView[] { (TextView) findViewById(R.id.tv_type_yongdu),
				(TextView) findViewById(R.id.tv_type_shigu), (TextView) findViewById(R.id.tv_type_shigong),
				(TextView) findViewById(R.id.tv_type_yule) };
		for (TextView v : typeViews) {
			v.setOnClickListener(this);
		}
		selectType(1);
		if (speed != null) {
			((TextView) findViewById(R.id.tv_speed)).setText(speed + "km/h");
		}
		// Without a stored user id, the login panel is shown at once; sendBaoliao shows it again
		// if a post is tried while logged out.
		if (!isLogin()) {
			loginLayout.setVisibility(View.VISIBLE);
		}

		// 按住录音，松开结束
		voiceRecorder = new VoiceRecorder((ImageView) findViewById(R.id.iv_yuyin));
		// Returning true consumes ACTION_DOWN, so this view also receives the later ACTION_UP or
		// ACTION_CANCEL that stops the recorder.
		findViewById(R.id.iv_yuyin).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					try {
						// If starting fails, only a toast is shown; the release still runs the
						// stop branch below, which then reports the clip as too short.
						voiceRecorder.start();
						secondsText.setText("正在录音...");
					} catch (Exception e) {
						Toast.makeText(BaoliaoAcriviry.this, "录音失败", Toast.LENGTH_SHORT).show();
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// The value returned by stop() is divided by 1000 and truncated. For example,
					// 2900 gives 2 seconds and 900 gives 0, and 0 counts as too short.
					seconds = (int) (voiceRecorder.stop() / 1000);
					File voice = VoiceRecorder.getVoiceFile();
					// A clip is kept only if it lasted at least one whole second and the
					// recorder's file exists.
					if (seconds > 0 && voice.exists()) {
						soundPath = voice.getAbsolutePath();
						secondsText.setText(seconds + "'");
					} else {
						soundPath = null;
						seconds = 0;
						secondsText.setText("录音时间太短");
					}
					break;
				}
				return true;
			}
		});

		// Sent last, after the views exist. The reply sets locationAddress, which stays "" until
		// the reply arrives.
		requestLocationAddress();
	}

	/**
	 * Logged in means SmApplication holds a user id that is neither null nor empty.
	 */
	private boolean isLogin() {
		return app.getUserId2() != null && !"".equals(app.getUserId2());
	}

	/**
	 * t is 1-based. For example, selectType(3) selects typeViews[2] and deselects the rest; a
	 * value outside 1..4 leaves none selected.
	 */
	private void selectType(int t) {
		type = t;
		for (int i = 0; i < typeViews.length; i++) {
			typeViews[i].setSelected(i == t - 1);
		}
	}

	/** 当前位置周边路况的描述，取第一段作爆料地点 */
	private void requestLocationAddress() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("extensions", "all");
		params.put("key", "");
		// The location is sent as "longitude,latitude" from the application's last fix, with an
		// 800 radius around it.
		params.put("location", SmApplication.longitude + "," + SmApplication.latitude);
		params.put("radius", "800");
		new HttpRequest(this).send(listener, ApiUrl.GAODE_RESTAPI, ApiUrl.GAODE_RESTAPI.getUrl(), params,
				RequestMode.DEFAULT, false);
	}

	/** 获取短信验证码 */
	void requestSmsVerify(String phone, String zone) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phoneNum", phone);
		params.put("countryCode", zone);
		new HttpRequest(this).send(listener, ApiUrl.GET_REGIST, ApiUrl.GET_REGIST.getUrl(), params,
				RequestMode.DEFAULT, false);
	}

	/** 请求融云（堵聊）token */
	void requestRongyunToken() {
		Map<String, String> params = new HashMap<String, String>();
		// Sent only after a successful login, using the id stored in app at that point; the token
		// reply is saved into app.
		params.put("userId", app.getUserId2());
		new HttpRequest(this).send(listener, ApiUrl.RONGYUN_TOKEN, ApiUrl.RONGYUN_TOKEN.getUrl(), params,
				RequestMode.DEFAULT, false);
	}

	/** 验证码倒计时，每秒通知一次界面 */
	private void startCountdown() {
		// The loop runs while countdown is non-zero: each second it adds one, and at 60 it wraps
		// to 0, posts a final update and stops. The click handler must set countdown to 1 before
		// starting it, or the loop exits at once.
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (countdown != 0) {
					countdown++;
					if (countdown == 60) {
						countdown = 0;
					}
					// Each step asks the UI-thread handler to redraw the label from the new
					// countdown value.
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

	private void login() {
		String phone = phoneEdit.getText().toString();
		String code = codeEdit.getText().toString();
		// The phone number is checked first, then a non-empty code; only when both pass is the
		// login request sent.
		if (!DeviceUtils.isPhoneNumber(phone)) {
			Toast.makeText(this, "请输入正确的电话号码！", Toast.LENGTH_LONG).show();
		} else if ("".equals(code)) {
			Toast.makeText(this, "请输入验证码！", Toast.LENGTH_LONG).show();
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("phoneNum", phone);
			params.put("code", code);
			// The current user id, or "" when none, is sent along with the phone number and code.
			params.put("userId", app.getUserId2() == null ? "" : app.getUserId2());
			new HttpRequest(this).send(listener, ApiUrl.USER_LOGIN, ApiUrl.USER_LOGIN.getUrl(), params,
					RequestMode.DEFAULT, false);
		}
	}

	/** 发布爆料 */
	private void sendBaoliao() {
		// The login check comes before the sending check, so a logged-out user always sees the
		// panel again.
		if (!isLogin()) {
			loginLayout.setVisibility(View.VISIBLE);
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			return;
		}
		// A repeated tap while a post is in flight is dropped silently.
		if (sending) {
			return;
		}
		Baoliao bl = new Baoliao();
		bl.userId = app.getUserId2();
		bl.type = type;
		bl.info = contentEdit.getText().toString().trim();
		// Infotype is "2" when a voice clip is kept and "1" for text only.
		bl.infotype = soundPath != null ? "2" : "1";
		bl.lat = SmApplication.latitude;
		bl.lng = SmApplication.longitude;
		bl.province = SmApplication.province;
		bl.city = SmApplication.city;
		bl.area = SmApplication.district;
		// Street and address both use the first traffic-description segment; they are "" if the
		// lookup has not answered.
		bl.street = locationAddress;
		bl.address = locationAddress;
		bl.speed = speed == null ? "0" : speed;
		bl.seconds = seconds;
		bl.picPath = picPath;
		bl.soundPath = soundPath;
		// Set just before the asynchronous call; the success callback and both failure callbacks
		// each clear it.
		sending = true;
		RoadConditionService.addRoadCondition(bl, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
				sending = false;
				try {
					// Only status 1 counts as success. Other statuses show the server's msg, and a
					// missing key is caught and printed.
					if (response.getInt("status") == 1) {
						Toast.makeText(BaoliaoAcriviry.this, "爆料成功，获得" + response.getString("rewardnum") + "M流量",
								Toast.LENGTH_LONG).show();
						// The result code is 1123 when the caller passed extra "baoliao" = "1123",
						// and 106 for any other caller.
						setResult("1123".equals(getIntent().getStringExtra("baoliao")) ? 1123 : 106, new Intent());
						finish();
					} else {
						Toast.makeText(BaoliaoAcriviry.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				sending = false;
				Toast.makeText(BaoliaoAcriviry.this, "爆料失败，请检查网络", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
				sending = false;
				Toast.makeText(BaoliaoAcriviry.this, "爆料失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or album keeps the previous picture.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 102:// 相机拍的照片
			// The camera wrote to the file set in onClick. If photoFile is null here, the same
			// picDir/baoliao.jpg path is rebuilt.
			picPath = (photoFile != null ? photoFile : new File(SmApplication.picDir, "baoliao.jpg")).getAbsolutePath();
			break;
		case 103:// 相册选的图片
			// The album screen returns the chosen file's path in the "path" extra.
			picPath = data.getStringExtra("path");
			break;
		default:
			return;
		}
		// Request codes other than 102 and 103 returned above, so only a new picture reaches the
		// preview.
		picImage.setImageBitmap(decodePreview(picPath));
	}

	/** 按屏幕宽度缩小采样解码预览图 */
	private Bitmap decodePreview(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first decode only fills outWidth and outHeight, without allocating pixels, so the
		// sample size can be chosen before the real decode.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int max = getResources().getDisplayMetrics().widthPixels;
		int sample = 1;
		// The sample keeps doubling while the image, halved once more, would still be at least the
		// screen width. For example, a 4000x3000 image on a 1080-wide screen stops at sample 2
		// (1000 < 1080), which decodes at 2000x1500.
		while (opts.outWidth / (sample * 2) >= max || opts.outHeight / (sample * 2) >= max) {
			sample *= 2;
		}
		opts.inSampleSize = sample;
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_send:
			sendBaoliao();
			break;
		case R.id.tv_type_yongdu:
			selectType(1);
			break;
		case R.id.tv_type_shigu:
			selectType(2);
			break;
		case R.id.tv_type_shigong:
			selectType(3);
			break;
		case R.id.tv_type_yule:
			selectType(4);
			break;
		case R.id.iv_paizhao:// 拍照
			// The camera is told to write into this fixed file, so each new shot replaces the
			// previous one.
			photoFile = new File(SmApplication.picDir, "baoliao.jpg");
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(intent, 102);
			break;
		case R.id.ll_xiangce:// 相册
			intent = new Intent(this, PhotoAlbumActivity.class);
			// Extra "type" = "1" is passed to the album screen; its reply comes back under request
			// code 103.
			intent.putExtra("type", "1");
			startActivityForResult(intent, 103);
			break;
		case R.id.verification_text:
			String phone = phoneEdit.getText().toString();
			// Taps are ignored while a countdown is running, which prevents overlapping timers and
			// repeated SMS requests.
			if (countdown == 0) {
				if (DeviceUtils.isPhoneNumber(phone)) {
					// countdown is set to 1 before the thread starts, both to show 59 at once and
					// so the thread's loop condition holds.
					countdown++;
					countdownHandler.sendEmptyMessage(countdown);
					startCountdown();
					requestSmsVerify(phone, "86");
				} else {
					Toast.makeText(this, "请输入正确的电话号码！", Toast.LENGTH_LONG).show();
				}
			}
			break;
		case R.id.bt_login:
			login();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Zeroing countdown lets the background loop end after its current one-second sleep.
		countdown = 0;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page-view timing for analytics, paired with trackEndPage in onPause.
		StatService.trackBeginPage(this, "我要爆料");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.trackEndPage(this, "我要爆料");
	}

	/**
	 * Static, with an explicit reference to the activity. Only code 1 replies for ApiUrl requests
	 * are handled, and any exception while parsing is printed and dropped.
	 */
	static class ResponseHandler implements ResponseListener {
	    final BaoliaoAcriviry activity;

	    ResponseHandler(BaoliaoAcriviry activity) {
	        this.activity = activity;
	    }

	    @Override
	    public void onResponse(int code, ServiceUrl request, String result) {
	        // Other ServiceUrl kinds, and replies whose code is not 1, are ignored without any
	        // message.
	        if (request instanceof ServiceUrl.ApiUrl) {
	            if (code == 1) {
	                try {
	                    ServiceUrl.ApiUrl url = (ServiceUrl.ApiUrl) request;
	                    switch (url) {
	                        case GAODE_RESTAPI:
	                            if (!"".equals(result)) {
	                                JSONObject resultobject = JsonParser.parseObject(result);
	                                if (resultobject.getString("status").equals("1")) {
	                                    JSONObject trafficinfoObj = resultobject.getJSONObject("trafficinfo");
	                                    String descriptions = trafficinfoObj.getString("description");
	                                    System.out.println("---description" + descriptions);
	                                    trafficinfoObj.getJSONArray("roads");
	                                    // keep the text up to the first full-width semicolon
	                                    this.activity.locationAddress = descriptions.substring(0, descriptions.indexOf("；"));
	                                    System.out.println("---descriptions" + this.activity.locationAddress);
	                                }
	                            }
	                            return;
	                        case USER_LOGIN:
	                            if (!"".equals(result)) {
	                                JSONObject jsonresult = JsonParser.parseObject(result);
	                                // Status "1" means the login is accepted; any other status
	                                // falls through to the errcode toasts.
	                                String status = jsonresult.getString("status");
	                                if ("1".equals(status)) {
	                                    String userInfoStr = jsonresult.getString("userInfo");
	                                    this.activity.userInfo = (UserInfos) new JsonParser(UserInfos.class).parseBean(userInfoStr);
	                                    if (this.activity.userInfo != null) {
	                                        // The user id is read from the top level of the reply,
	                                        // not from userInfo.
	                                        String userid = jsonresult.getString("userId");
	                                        this.activity.app.setPhoneNumber2(this.activity.userInfo.getPhoneNum());
	                                        this.activity.app.setNickName2(this.activity.userInfo.getNickname());
	                                        this.activity.app.setUserPhoto(this.activity.userInfo.getHeadUrl());
	                                        this.activity.app.setUserId(userid);
	                                        this.activity.app.setSex2(this.activity.userInfo.getSex().byteValue());
	                                        this.activity.app.setAddress2(this.activity.userInfo.getAddress());
	                                        Toast.makeText(this.activity, "登陆成功！", Toast.LENGTH_LONG).show();
	                                        Intent intent = new Intent();
	                                        // Result 1012 tells the caller a login happened. The
	                                        // token request is sent before finish, and its reply
	                                        // is handled by this listener.
	                                        this.activity.setResult(1012, intent);
	                                        this.activity.requestRongyunToken();
	                                        this.activity.finish();
	                                    }
	                                } else {
	                                    // Errcode 2 means a wrong code and 3 an expired one; any
	                                    // other errcode returns with no message.
	                                    switch (jsonresult.getIntValue("errcode")) {
	                                        case 2:
	                                            Toast.makeText(this.activity, "验证码有误", Toast.LENGTH_LONG).show();
	                                            break;
	                                        case 3:
	                                            Toast.makeText(this.activity, "验证码过期", Toast.LENGTH_LONG).show();
	                                            break;
	                                        default:
	                                            return;
	                                    }
	                                }
	                            }
	                            return;
	                        case GET_REGIST:
	                            if (!"".equals(result)) {
	                                JSONObject mobileresult = JsonParser.parseObject(result);
	                                String status1 = mobileresult.getString("status");
	                                mobileresult.getString("msg");
	                                if ("1".equals(status1)) {
	                                    Toast.makeText(this.activity, "验证码发送成功！", Toast.LENGTH_LONG).show();
	                                } else {
	                                    // sending failed: reset the countdown and tell the user
	                                    this.activity.countdown = 0;
	                                    // With countdown at 0, the background loop in
	                                    // startCountdown exits after its current sleep, and the
	                                    // handler re-enables the code button.
	                                    this.activity.countdownHandler.sendEmptyMessage(this.activity.countdown);
	                                    Toast.makeText(this.activity, "验证码发送失败！", Toast.LENGTH_LONG).show();
	                                }
	                            }
	                            return;
	                        // Stores the same profile fields as USER_LOGIN but does not set a
	                        // result, request a token or finish the activity.
	                        case USER_LOGIN1:
	                            if (!"".equals(result)) {
	                                JSONObject jsonresult2 = JsonParser.parseObject(result);
	                                String status2 = jsonresult2.getString("status");
	                                if ("1".equals(status2)) {
	                                    String userInfoStr2 = jsonresult2.getString("userInfo");
	                                    this.activity.userInfo = (UserInfos) new JsonParser(UserInfos.class).parseBean(userInfoStr2);
	                                    if (this.activity.userInfo != null) {
	                                        String userid2 = jsonresult2.getString("userId");
	                                        this.activity.app.setPhoneNumber2(this.activity.userInfo.getPhoneNum());
	                                        this.activity.app.setNickName2(this.activity.userInfo.getNickname());
	                                        this.activity.app.setUserPhoto(this.activity.userInfo.getHeadUrl());
	                                        this.activity.app.setUserId(userid2);
	                                        this.activity.app.setSex2(this.activity.userInfo.getSex().byteValue());
	                                        this.activity.app.setAddress2(this.activity.userInfo.getAddress());
	                                        Toast.makeText(this.activity, "登陆成功！", Toast.LENGTH_LONG).show();
	                                    }
	                                }
	                            }
	                            return;
	                        case RONGYUN_TOKEN:
	                            if (!"".equals(result)) {
	                                JSONObject tokenresult = JsonParser.parseObject(result);
	                                String status3 = tokenresult.getString("status");
	                                if ("1".equals(status3)) {
	                                    String tokens = tokenresult.getString("token");
	                                    // The token is kept in SmApplication for the chat feature;
	                                    // a non-"1" status leaves the stored token unchanged.
	                                    this.activity.app.setRongyunToken2(tokens);
	                                    System.out.println("token" + tokens);
	                                }
	                            }
	                            return;
	                        default:
	                            return;
	                    }
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	            }
	        }
	    }
	}
}
