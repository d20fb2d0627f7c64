/*
 * Shows one stored driving licence passed in through the launching intent, lets the user edit its
 * date, remarks and reminder switch, and sends either a save or a delete request to the server.
 * onCreate reads the licence and builds the image options before initViews, which fills the views
 * from that licence and loads its picture. Every click goes through onClick. The confirm button
 * copies the two text fields into the date and remarks fields before saveLicense posts them with
 * the current flag. Both requests share one listener, which on a success status shows a toast and
 * closes the screen.
 */
package com.telnorel.smartcar.user;

import com.telnorel.smartcar.config.ServerConfig;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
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
import com.telnorel.smartcar.user.model.QueryDrivelic;
import com.telnorel.smartcar.view.AnimationUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UserUpdateLicenseActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView backButton;
	
	private LinearLayout remindLayout,confirmLayout,hideLayout;
	private boolean remindOn = false;
	private ImageView remindImage;
	private EditText remarksEdit;
	private EditText dateEdit;
	
	private TextView remarksText;
	private String remarks;
	private String date;
	/**
	 * Reminder value sent with a save: 1 when the switch is on and 0 after it is turned off. It
	 * starts at the int default 0 unless the licence already has flag 1.
	 */
	int flag;
	private TextView dateText;
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageView licenseImage;
	DisplayImageOptions imageOptions;
	
	private TextView deleteText;
	private LinearLayout selectBox;
	
	SmApplication app;
	private QueryDrivelic license;
	
	/**
	 * Does nothing for a null or empty path. Otherwise it passes the full URL to the loader with
	 * imageOptions, so onCreate must build those options before initViews calls this.
	 */
	private void loadImage(String str, final ImageView imageView) {
		if (str == null || str.length() <= 0) {
			return;
		}
		// relative picture paths are served from the file host
		if (!str.startsWith("http")) {
			str = ServerConfig.imgUrl + str;
		}
		imageLoader.displayImage(str,
				imageView, imageOptions,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String str,
							View view, Bitmap bitmap) {
						// Puts the decoded bitmap on the view explicitly. A failed load leaves the
						// view unchanged.
						imageView.setImageBitmap(bitmap);

					}

					@Override
					public void onLoadingFailed(String str,
							View view, FailReason reason) {

					}
				});
		
	}
	
	/**
	 * Requires license to be set already, since it reads the flag, remarks, time and picture from
	 * it.
	 */
	private void initViews(){
		deleteText=(TextView) findViewById(R.id.tv_delete);
		deleteText.setOnClickListener(this);
		backButton=(ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		licenseImage = (ImageView) findViewById(R.id.iv_jiazhao);
		licenseImage.setOnClickListener(this);
		selectBox = (LinearLayout) findViewById(R.id.ll_selectbox);
		remarksEdit=(EditText) findViewById(R.id.et_remarks);
		dateEdit = (EditText) findViewById(R.id.et_date);
		confirmLayout = (LinearLayout) findViewById(R.id.ll_determine);
		confirmLayout.setOnClickListener(this);
		hideLayout = (LinearLayout) findViewById(R.id.ll_hide);
		hideLayout.setOnClickListener(this);
		remindLayout=(LinearLayout) findViewById(R.id.ll_remind);
		remindLayout.setOnClickListener(this);
		remindImage =(ImageView) findViewById(R.id.iv_remind);
		// Only flag 1 turns the switch on. Any other value keeps remindOn false and flag at 0.
		if(license.getFlag()==1){
			remindImage.setImageResource(R.drawable.icon_on);
			remindOn = true;
			flag = 1;
		}else{
			remindImage.setImageResource(R.drawable.icon_off);
		}
		remarksText = (TextView) findViewById(R.id.tv_beizhu);
		remarksText.setText(license.getContext());
		dateText = (TextView) findViewById(R.id.tv_shijian);
		Date licensetime = license.getLicensentime();
		String str="";
		if(licensetime!=null){
			// Shows the time as year-month-day; a null time leaves the date text empty.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			str = format.format(licensetime);
		}
		dateText.setText(str);
		loadImage(license.getPicurl(), licenseImage);


	}
	
	/**
	 * Sends only the licence id; the reply reaches listener tagged DELETE_DIVELIC.
	 */
	public void deleteLicense(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("driveId", license.getId()+"");
		new HttpRequest(this).send(listener,
				ApiUrl.DELETE_DIVELIC,
				DeviceUtils.buildUrl(ApiUrl.DELETE_DIVELIC),
				params, RequestMode.DEFAULT, false);
	}
	
	/**
	 * Sends the user id, the date and remarks captured in onClick, the licence id and the reminder
	 * flag. Date and remarks are still null if this runs before confirm is clicked.
	 */
	public void saveLicense(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", app.getUserId2());
		params.put("date", date);
		params.put("driveId", license.getId()+"");
		params.put("context", remarks);
		params.put("flag", flag+"");
		new HttpRequest(this).send(listener,
				ApiUrl.SAVE_DRIVELIC,
				DeviceUtils.buildUrl(ApiUrl.SAVE_DRIVELIC ),
				params, RequestMode.DEFAULT, false );
	}
	
	
	
	
	ResponseListener listener =new ResponseListener() {
		
		@Override
		public void onResponse(int code, ServiceUrl serviceUrl, String value) {
			// Acts only on code 1 from an ApiUrl request. Parse errors are caught and printed, so
			// a bad reply leaves the screen open.
			if(serviceUrl instanceof ApiUrl){
				if(code ==1){
					try{
						switch ((ApiUrl) serviceUrl) {
						case SAVE_DRIVELIC:
							// Only a non-empty reply whose status is exactly "1" shows the success
							// toast and finishes. An empty reply shows the failure toast, and any
							// other status changes nothing.
							if(!"".equals(value)){
								String status=JsonParser.parseObject(value).getString("status");
								if(status!=null&&!status.equals(""))
								if(status.equals("1")){
									Toast.makeText(UserUpdateLicenseActivity.this, "修改驾照成功！", Toast.LENGTH_SHORT).show();
									finish();
								}
							}else
								Toast.makeText(UserUpdateLicenseActivity.this,"修改驾照失败！", Toast.LENGTH_SHORT).show();
							break;
							
						case DELETE_DIVELIC:
							if(!"".equals(value)){
								String status=JsonParser.parseObject(value).getString("status");
								if(status!=null&&!status.equals(""))
								if(status.equals("1")){
									// Clears the licence number and creation time held on the
									// application object before the screen closes.
									app.setLicenseNum(null);
									app.setCreateTime(null);
									Toast.makeText(UserUpdateLicenseActivity.this, "删除驾照成功！", Toast.LENGTH_SHORT).show();
									finish();
								}
							}else
								Toast.makeText(UserUpdateLicenseActivity.this,"删除驾照失败！", Toast.LENGTH_SHORT).show();
							break;
						default:
							break;
						}	
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			
			finish();
			break;
			
		case R.id.iv_jiazhao:
			
			// Slides the picker box in and makes it visible.
			selectBox.setAnimation(AnimationUtil.createTranslateAnimation(0.0f, 0.0f, 1000.0f, 0.0f, 200));
			selectBox.setVisibility(View.VISIBLE);
			break;
			
		case R.id.ll_hide:
			
			// Resets the box background, slides it out and removes it from layout.
			selectBox.setBackgroundResource(R.color.tongm);
			selectBox.setAnimation(AnimationUtil.createTranslateAnimation(0.0f, 1000.0f, 0.0f, 0.0f, 200));
			selectBox.setVisibility(View.GONE);
			break;
			
		case R.id.tv_delete:
			
			//调用删除司机证接口
			deleteLicense();
			break;
			
		case R.id.ll_determine:
			
			// Captures both fields at click time, so saveLicense sends exactly what is typed now.
			date = dateEdit.getEditableText().toString();
			remarks = remarksEdit.getEditableText().toString();
			
			//调用修改司机证接口
			saveLicense();
			break;
			
		case R.id.ll_remind:
			
			// Flips the switch icon, remindOn and flag together so all three stay in step.
			if(remindOn){
				flag = 0;
				remindImage.setImageResource(R.drawable.icon_off);
				remindOn = false;
			}else{
				flag = 1;
				remindImage.setImageResource(R.drawable.icon_on);
				remindOn = true;
			}
			break;
	
		default:
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updatelicense);
		app = (SmApplication) getApplication();
		license=(QueryDrivelic) getIntent().getSerializableExtra("query");
		// Must be built before initViews, which loads the picture with these options. RGB_565
		// stores two bytes per pixel instead of four.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		initViews();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// getVisibility returns 8 for View.GONE.
		int onKeysecond = selectBox.getVisibility();
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the screen only while the box is hidden. Otherwise it hides the box and
			// returns true to consume the key.
			if(onKeysecond == 8){
				finish();
			}else{
				selectBox.setBackgroundResource(R.color.tongm);
			selectBox.setAnimation(AnimationUtil.createTranslateAnimation(0.0f, 1000.0f, 0.0f, 0.0f, 200));
			selectBox.setVisibility(View.GONE);
				return true;
			}
		}
		// Returning false for other keys, and after finish, leaves them to default handling.
		return false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with trackBeginPage in onResume under the same page name, so the stats service
		// can measure each visit.
		StatService.trackEndPage(this, "修改我的驾照");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackBeginPage(this, "修改我的驾照");
	}
}
