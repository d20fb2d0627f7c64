/*
 * Shows and edits the signed-in user's profile: avatar, nickname, address, sex and phone, plus
 * logout. onResume fills the screen from the shared SmApplication, and sex and address are written
 * back there only after the server confirms the change. Sex and address share the USER_CREATE
 * request, so pendingAction records which one is in flight and RequestCallback uses it to decide
 * what to commit. For the avatar, a camera (102) or album (103) result goes to startCrop, and the
 * crop result (101) is saved and uploaded on a worker thread that reports back through handler.
 * The address and phone screens all return under request code 1021.
 */
package com.telnorel.smartcar.user;

import com.telnorel.smartcar.config.ServerConfig;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.check.AddVehicleAreaActivity;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.image.BitmapUtil;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.tool.photo.PhotoAlbumActivity;
import com.telnorel.smartcar.tool.weather.HttpUtil;
import com.telnorel.smartcar.user.popup.AvatarPopupWindow;
import com.telnorel.smartcar.user.popup.SexPopupWindow;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的资料页面
 * 
 */
public class UserSetupActivity extends BaseActivity implements
		View.OnClickListener {

	SmApplication app;
	private ImageLoader imageLoader = ImageLoader.getInstance(); // 获取该实例

	/**
	 * The name is fixed once, when the activity is constructed, so the camera capture (rl_left)
	 * and the crop that follows it (102) both point to the same file.
	 */
	private File photoFile = new File(Environment.getExternalStorageDirectory(),
			createPhotoFileName());

	// 我的资料界面的控件
	private ImageView backButton, headImage;// 返回上一个界面键、头像的图片
	private LinearLayout logoutLayout, headLayout, sexLayout, nickNameLayout,
			addressLayout,phoneLayout;// 退出账号键、头像设置、性别设置、昵称设置
	TextView nickNameText, sexText, addressText,phoneText;// 设置显示的实时昵称、性别

	private SexPopupWindow sexPopup;// 弹出框，选择性别
	private AvatarPopupWindow headPopup;// 弹出框，选择相册还是相机

	/**
	 * 1 is shown as male and 0 as female, both here and in RequestCallback; onResume reloads it
	 * from the application.
	 */
	int sex = 1;
	/**
	 * Holds the last address chosen or loaded; onActivityResult compares against it to skip
	 * resending an unchanged address.
	 */
	String address = "";
	// 1：提交性别，2：提交地址
	int pendingAction = -1;

	/**
	 * Created during construction on the main thread, so messages sent from the upload thread are
	 * handled on the UI thread. what 0 means the upload failed; what 1 means success, with obj
	 * holding the server's fileUrl.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(UserSetupActivity.this, "上传失败！",
						Toast.LENGTH_LONG).show();
				break;
			case 1:
				String head = (String) msg.obj;
				// The new photo path is stored in the application before display, so later
				// onResume calls load the same image.
				app.setUserPhoto(head);
				Toast.makeText(UserSetupActivity.this, "上传成功！",
						Toast.LENGTH_LONG).show();
				loadHeadImage(app.getUserPhoto(), headImage);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Static class holding an explicit activity reference; all API replies from this screen go
	 * through it.
	 */
	ResponseListener requestCallback = new RequestCallback(this);

	/******************************** 初始化控件、对控件进行操作 ********************************/
	/**
	 * 开启Activity
	 * 
	 * @param uri
	 */
	private void startCrop(Uri uri) {
		// Asks the system crop activity for a 1:1 crop scaled to 100x100. Because of return-data,
		// the bitmap comes back in the "data" extra, which case 101 of onActivityResult reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");// uri是已经选择的图片Uri
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("outputX", 100);// 输出图片大小
		intent.putExtra("outputY", 100);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, 101);
	}

	/**
	 * 加载图片
	 * 
	 * @param url
	 * @param imageView
	 */
	private void loadHeadImage(String url, ImageView imageView) {
		// Null or empty paths are skipped, leaving the current image in place. A relative path
		// such as "a.png" becomes ServerConfig.imgUrl + "a.png"; full http URLs pass through
		// unchanged.
		if (url != null && url.length() > 0) {
			if (!url.startsWith("http"))
				url = ServerConfig.imgUrl + url;

			imageLoader.displayImage(url, imageView, new SimpleImageLoadingListener() {

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap risitmap) {
					// Replaces what the loader displayed with a rounded-corner copy, radius 140.
					Bitmap rs = BitmapUtil.toRoundCorner(risitmap, 140.0F);
					imageView.setImageBitmap(rs);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
				}
			});
		}
	}

	/**
	 * 初始化页面控件
	 */
	private void initViews() {
		// 初始化头布局
		setPadding(findViewById(R.id.include_title));
		((TextView) findViewById(R.id.tv_title)).setText("个人资料");
		// 初始化返回键
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);

		// 初始化头像设置
		headLayout = (LinearLayout) findViewById(R.id.user_head_layout);
		headLayout.setOnClickListener(this);
		// 初始化头像
		headImage = (ImageView) findViewById(R.id.user_head_image);

		// 初始化昵称设置
		nickNameLayout = (LinearLayout) findViewById(R.id.user_nickName_layout);
		nickNameLayout.setOnClickListener(this);
		// 初始化昵称
		nickNameText = (TextView) findViewById(R.id.user_nickName);

		// 初始化地址设置
		addressLayout = (LinearLayout) findViewById(R.id.user_address_layout);
		addressLayout.setOnClickListener(this);
		// 初始化地址
		addressText = (TextView) findViewById(R.id.user_address);

		// 初始化性别设置
		sexLayout = (LinearLayout) findViewById(R.id.user_set_layout);
		sexLayout.setOnClickListener(this);
		// 初始化性别
		sexText = (TextView) findViewById(R.id.user_set);
		// 初始化手机号
		phoneLayout=(LinearLayout) findViewById(R.id.user_phone_layout);
		phoneLayout.setOnClickListener(this);
		phoneText=(TextView) findViewById(R.id.user_phone);	
		// 初始化退出键
		logoutLayout = (LinearLayout) findViewById(R.id.logout_layout);
		logoutLayout.setOnClickListener(this);

		// Both popups get this activity as their click listener, so their items (sex_linear_1,
		// sex_linear_0, rl_left, rl_right) arrive in onClick.
		sexPopup = new SexPopupWindow(this, this);
		headPopup = new AvatarPopupWindow(this, this);

	}

	/**
	 * 创建一个以当前时间为名称的文件，用于存放临时照片
	 * 
	 * @return 文件名称
	 */
	private String createPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted IMG is literal, giving names such as IMG_ followed by date and time to the
		// second, then .jpg; two captures in the same second share a name.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * 提交性别选择
	 */
	private void updateSex() {
		// No request is sent when the chosen sex equals the stored one; pendingAction then keeps
		// its previous value.
		if (sex != app.getSex2()) {
			// Set before sending so RequestCallback commits sex, not address, when the USER_CREATE
			// reply arrives.
			pendingAction = 1;
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", app.getUserId2());
			params.put("sex", String.valueOf(sex));
			new HttpRequest(this).send(requestCallback, ApiUrl.USER_CREATE,
					ApiUrl.USER_CREATE.getUrl(), params, RequestMode.DEFAULT,
					false);
		}
	}

	/**
	 * 退出账号登录
	 */
	private void logout() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", app.getUserId2());
		// The reply is handled in the USER_LOGOUT branch of RequestCallback, which clears the
		// session on success.
		new HttpRequest(this).send(requestCallback, ApiUrl.USER_LOGOUT,
				ApiUrl.USER_LOGOUT.getUrl(), params, RequestMode.DEFAULT, false);
	}

	/**
	 * 提交地址更改
	 */
	private void updateAddress() {
		// Unlike updateSex there is no equality check here; the caller in onActivityResult checks
		// first. Setting 2 also stops onResume from overwriting the new address with the stored
		// one before the server answers.
		pendingAction = 2;
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", app.getUserId2());
		params.put("address", address);
		new HttpRequest(this).send(requestCallback, ApiUrl.USER_CREATE,
				ApiUrl.USER_CREATE.getUrl(), params, RequestMode.DEFAULT, false);
	}

	/********************************* End *********************************/

	/******************************** 生命周期和回调监听函数 ********************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_setup);
		app = (SmApplication) getApplication();

		// 初始化各部件
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 保存图片到本地所指定的app包并上传
	 * @param bm
	 * @param picName
	 * @throws IOException
	 */
	void saveAndUploadHead(Bitmap bm, String picName) throws IOException {
		// Called off the UI thread (see case 101), because the write and the upload block. The
		// bitmap is written as PNG into the app's private files directory; PNG is lossless, so the
		// quality value 80 has no effect.
		File f = new File(getApplicationContext().getFilesDir() + "/" + picName);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(f));
		Log.i("test", "bm = " + bm + "\nbos = " + bos);

		bm.compress(Bitmap.CompressFormat.PNG, 80, bos);

		bos.flush();
		bos.close();
		Map<String, String> fileParams = new HashMap<String, String>();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", app.getUserId2());
		String result = "";
		String url = ServiceUrl.ApiUrl.UPDATE_HEAD.getUrl();
		fileParams.put("image", getApplicationContext().getFilesDir() + "/"
				+ picName);
		// Any exception from the upload leaves result empty, which falls through to the failure
		// message below.
		try {
			result = HttpUtil.uploadFiles(url, fileParams, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Message message = handler.obtainMessage();
		if (result != null && !"".equals(result)) {
			JSONObject json = JsonParser.parseObject(result);
			String status = json.getString("status");
			// Only status "1" counts as success; any other status, or an empty reply, sends what
			// 0.
			if ("1".equals(status)) {
				message.obj = json.getString("fileUrl");
				message.what = 1;
				handler.sendMessage(message);
			} else {
				message.what = 0;
				handler.sendMessage(message);
			}
		} else {
			message.what = 0;
			handler.sendMessage(message);
		}
	}

	/**
	 * 获取到intent
	 * requestCode（由startActivityForResult传入）resultCode（由setResult设置）
	 * data是返回来的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("log", "onActivityResult");
		// Code 1021 is handled whatever its result code: 5 comes from the area picker with the
		// city name in "shiname", and 7 and 9 only refresh the phone number from the application.
		if (requestCode == 1021) {
			switch (resultCode) {
			case 5:
				String shiname = data.getStringExtra("shiname");
				addressText.setText(shiname);
				// This runs before onResume, so address still holds the stored value and the
				// comparison detects a real change.
				if (!shiname.equals(address)) {
					address = shiname;
					updateAddress();
				}
				break;
			case 7:
				if (app.getPhoneNumber() != null
						&& !"".equals(app.getPhoneNumber())) {
					phoneText.setText(app.getPhoneNumber());
				}
				break;
			case 9:
				if (app.getPhoneNumber() != null
						&& !"".equals(app.getPhoneNumber())) {
					phoneText.setText(app.getPhoneNumber());
				}
				break;
			}
		} else if (resultCode == Activity.RESULT_OK) {// OK时，加载图片
			switch (requestCode) {
			case 101:
				// The crop result is saved and uploaded on a new thread; photo is recycled only
				// when saveAndUploadHead returns without throwing.
				new Thread(new Runnable() {
					@Override
					public void run() {
						Bitmap photo = data.getParcelableExtra("data");
						try {
							saveAndUploadHead(photo, "user_ic");
							photo.recycle();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}).start();
				break;
			case 102:// 加载相机的照片
				// The camera has already written to photoFile, the file passed as EXTRA_OUTPUT in
				// onClick.
				startCrop(Uri.fromFile(photoFile));
				break;
			case 103:// 加载相册的图片
				// The album screen returns a file path in "path", which is turned into a file Uri
				// for cropping.
				String url = data.getStringExtra("path");
				startCrop(Uri.fromFile(new File(url)));
				break;
			}
		}
	}

	/**
	 * 控件
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.logout_layout:// 退出账号
			logout();
			break;
		case R.id.user_set_layout:// 弹出popupWindow选择性别
			// Both popups fill the window, anchored on the scroll view.
			sexPopup.showAtLocation((View) findViewById(R.id.scrollview),
					Gravity.FILL, 0, 0);
			break;
		case R.id.user_head_layout:// 弹出popupWindow选择图片来源
			headPopup.showAtLocation((View) findViewById(R.id.scrollview),
					Gravity.FILL, 0, 0);
			break;
		case R.id.user_nickName_layout:// 更改昵称
			intent = new Intent(UserSetupActivity.this,
					UserSetupNicknameActivity.class);
			startActivity(intent);
			break;
		// The area picker is opened with type 1 and answers under 1021 with result code 5.
		case R.id.user_address_layout:
			intent = new Intent(UserSetupActivity.this,
					AddVehicleAreaActivity.class);
			intent.putExtra("type", 1);
			startActivityForResult(intent, 1021);
			break;
		case R.id.user_phone_layout:
			// Without a stored number the bind screen is opened; with one, the change screen. Both
			// answer under 1021.
			if (app.getPhoneNumber() == null
					|| "".equals(app.getPhoneNumber())) {
				intent = new Intent(UserSetupActivity.this,
						UserBindingPhoneActivity.class);
				intent.putExtra("type", 1);
				startActivityForResult(intent, 1021);
			} else {
				intent = new Intent(UserSetupActivity.this,
						UserSetupPhoneActivity.class);
				startActivityForResult(intent, 1021);
			}
			break;
		case R.id.sex_linear_1:// 设置为男
			// The label changes at once, but app.setSex2 runs only after the server confirms; a
			// failed request leaves the stored sex unchanged, and the next onResume shows it
			// again.
			sex = 1;
			updateSex();
			sexPopup.dismiss();
			sexText.setText("男");
			break;
		case R.id.sex_linear_0:// 设置为女
			sex = 0;
			updateSex();
			sexPopup.dismiss();
			sexText.setText("女");
			break;
		case R.id.rl_left:// 点击调用系统自带的相机
			intent = new Intent();
			// The capture is written to photoFile, and the 102 result then crops that file.
			intent.setAction("android.media.action.IMAGE_CAPTURE");
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(photoFile));
			startActivityForResult(intent, 102);
			break;
		case R.id.rl_right:// 从相册中找图片
			intent = new Intent(this, PhotoAlbumActivity.class);
			intent.putExtra("type", "1");
			startActivityForResult(intent, 103);
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page visit that onResume begins under the same label.
		StatService.trackEndPage(this, "用户设置界面");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("log", "onResume");
		// Reloaded on every return, so changes made on other screens, such as the nickname screen
		// opened without a result, appear here.
		sex = app.getSex2();
		if (sex == 1) {
			sexText.setText("男");
		} else {
			sexText.setText("女");
		}
		nickNameText.setText(app.getNickName2());
		// While an address update is pending, the stored address is stale, so it is not reloaded
		// over the new choice.
		if (pendingAction != 2) {
			address = app.getAddress2();
			addressText.setText(address);
		}
		loadHeadImage(app.getUserPhoto(), headImage);
		if(app.getPhoneNumber()!=null&&!"".equals(app.getPhoneNumber())){
			phoneText.setText(app.getPhoneNumber());
		}else{
			phoneText.setText("您还未绑定手机");
		}
		StatService.trackBeginPage(this, "用户设置界面");
	}
	/********************************* End *********************************/

	static class RequestCallback
	  implements ResponseListener
	{
	  final UserSetupActivity activity;

	  RequestCallback(UserSetupActivity activity)
	  {
	    this.activity = activity;
	  }

	  @Override
	  public void onResponse(int resultCode, ServiceUrl serviceUrl, String response)
	  {
	    // Only ApiUrl replies with result code 1 are handled; anything else is ignored. Parse
	    // errors are caught and printed.
	    if ((serviceUrl instanceof ServiceUrl.ApiUrl) && (resultCode == 1))
	      try
	      {
	        switch ((ServiceUrl.ApiUrl) serviceUrl)
	        {
	        case USER_CREATE:
	          // An empty reply shows nothing and leaves pendingAction as it is.
	          if (!"".equals(response))
	          {
	            JSONObject object = JsonParser.parseObject(response);
	            String status = object.getString("status");
	            String msg = object.getString("msg");
	            if ("1".equals(status))
	            {
	              // pendingAction chooses what to commit: 1 stores sex, 2 stores address. Both
	              // reset it to -1, so a later reply for the same request changes nothing.
	              if (this.activity.pendingAction == 1)
	              {
	                this.activity.app.setSex2(this.activity.sex);
	                if (this.activity.sex == 1)
	                  this.activity.sexText.setText("男");
	                else
	                  this.activity.sexText.setText("女");
	                this.activity.pendingAction = -1;
	              }
	              else if (this.activity.pendingAction == 2)
	              {
	                this.activity.app.setAddress2(this.activity.address);
	                this.activity.addressText.setText(this.activity.address);
	                this.activity.pendingAction = -1;
	              }
	              Toast.makeText(this.activity, "修改成功！", Toast.LENGTH_LONG).show();
	              break;
	            }
	            // Reached only when status is not "1"; the server's msg text is shown.
	            Toast.makeText(this.activity, msg, Toast.LENGTH_LONG).show();
	          }
	          break;
	        case USER_LOGOUT:
	          if (!"".equals(response))
	          {
	            if ("1".equals(JsonParser.parseObject(response).getString("status")))
	            {
	              // Clears the stored session fields and resets userType to "1" and lastProvince
	              // to empty.
	              this.activity.app.setAddress2("");
	              this.activity.app.setNickName2("");
	              this.activity.app.setUserId("");
	              this.activity.app.setPhoneNumber2("");
	              this.activity.app.setUserPhoto("");
	              this.activity.app.userType = "1";
	              SmApplication.lastProvince = "";
	              Toast.makeText(this.activity, "登出成功！", Toast.LENGTH_LONG).show();
	              Intent intent = new Intent();
	              // Result code 108 reports the logout to the activity that opened this screen
	              // before it closes.
	              this.activity.setResult(108, intent);
	              this.activity.finish();
	              break;
	            }
	            Toast.makeText(this.activity, "登出失败！", Toast.LENGTH_LONG).show();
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
