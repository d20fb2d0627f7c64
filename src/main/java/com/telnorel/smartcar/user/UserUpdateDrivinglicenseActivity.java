/*
 * Shows one vehicle license passed in by the launching screen, loads its picture, and lets the
 * user delete it on the server. onCreate reads the license from the intent, builds the image
 * options and then calls initViews, which wires the clickable views to onClick and starts the
 * picture load. Tapping the picture slides in a choice box, and tapping the hide area slides it
 * out. The delete text sends a request whose reply comes back through responseListener, which
 * shows the outcome and closes the screen on success.
 */
package com.telnorel.smartcar.user;

import com.telnorel.smartcar.config.ServerConfig;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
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
import com.telnorel.smartcar.carkeeper.vo.DriveLicense;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.view.AnimationUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 行驶证详细界面
 * 
 */
public class UserUpdateDrivinglicenseActivity extends BaseActivity implements View.OnClickListener {

	/** 删除 */
	private TextView deleteText;
	private LinearLayout selectBox;
	private LinearLayout hideLayout;
	private ImageView backButton;

	private ImageView licenseImage;
	
	private TextView photographText;
	private TextView albumText;

	private SmApplication app;
	
	/**行驶证对象*/
	private DriveLicense driveLicense;

	/** 图片加载器 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built in onCreate before initViews runs, because the first loadImage call passes these
	 * options to the loader.
	 */
	DisplayImageOptions displayOptions;
	
	/**
	 * 加载图片
	 * @param url
	 * @param imageView
	 */
	private void loadImage(String url, ImageView imageView) {
		// A null or empty url skips loading, so the view keeps whatever image its layout gives it.
		if (url != null && url.length() > 0) {
			// 相对路径补全为完整地址
			if (!url.startsWith("http")) {
				// For example, "a/b.jpg" becomes ServerConfig.imgUrl + "a/b.jpg", while any url
				// starting with "http", including "https", is used unchanged.
				url = ServerConfig.imgUrl + url;
			}
			imageLoader.displayImage(url, imageView, displayOptions, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// Puts the decoded bitmap on the same ImageView that was passed to loadImage.
					imageView.setImageBitmap(loadedImage);
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					
				}
			});
		}
	}

	private void initViews() {

		deleteText = (TextView) findViewById(R.id.tv_delete);
		deleteText.setOnClickListener(this);
		licenseImage = (ImageView) findViewById(R.id.iv_xingshizheng);
		licenseImage.setOnClickListener(this);
		selectBox = (LinearLayout) findViewById(R.id.ll_selectbox);
		hideLayout = (LinearLayout) findViewById(R.id.ll_hide);
		hideLayout.setOnClickListener(this);
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		photographText = (TextView) findViewById(R.id.photograph_text);
		photographText.setOnClickListener(this);
		albumText = (TextView) findViewById(R.id.album_text);
		albumText.setOnClickListener(this);
		
		// Reads driveLicense, so onCreate must fill it from the intent before calling initViews.
		loadImage(driveLicense.getPicurl(), licenseImage);
	}
	
	/**
	 * 删除行驶证
	 */
	private void deleteLicense() {
		Map<String, String> params = new HashMap<String, String>();
		// The license id is sent as its decimal string under carLicenseId.
		params.put("carLicenseId", driveLicense.getId() + "");
		HttpRequest httpRequest = new HttpRequest(UserUpdateDrivinglicenseActivity.this);
		// The reply is delivered to responseListener, tagged with the same ApiUrl constant so the
		// switch can route it.
		httpRequest.send(responseListener, ApiUrl.CARLICENSE_DELETED, ApiUrl.CARLICENSE_DELETED.getUrl(), params, RequestMode.DEFAULT, false);
	}
	
	ResponseListener responseListener = new ResponseListener() {
		@Override
		public void onResponse(int code, ServiceUrl serviceUrl, String response) {
			if (serviceUrl instanceof ApiUrl) {
				// Only code 1 is handled; other codes and non-ApiUrl services show no message.
				if (code == 1) {
					try {
						ApiUrl apiUrl = (ApiUrl) serviceUrl;
						switch (apiUrl) {
						case CARLICENSE_DELETED: {
							if(!"".equals(response)){
								String status= JsonParser.parseObject(response).getString("status");
								// Success needs status to be exactly "1"; a reply such as
								// {"status":"0"} or one without status shows the failure toast,
								// and the screen stays open.
								if(status==null||status.equals("")||!status.equals("1") ){
									Toast.makeText(UserUpdateDrivinglicenseActivity.this, "删除行驶证失败！", Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(UserUpdateDrivinglicenseActivity.this, "删除行驶证成功！", Toast.LENGTH_SHORT).show();
									// Closing on success takes the user back to the previous
									// screen.
									finish();
								}
							}else{
								Toast.makeText(UserUpdateDrivinglicenseActivity.this, "删除行驶证失败！", Toast.LENGTH_SHORT).show();
							}
							} 
							break;
						}
					} catch (Exception e) {
						// A reply that fails to parse is only logged, with no toast shown.
						e.printStackTrace();
					}
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_xingshizheng:// 弹出选择框
			// The animation is set before the box is made visible; the hide case uses the same
			// call with the second and third arguments swapped.
			selectBox.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 1000, 0, 200));
			selectBox.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_hide:// 隐藏选择框
			selectBox.setAnimation(AnimationUtil.createTranslateAnimation(0, 1000, 0, 0, 200));
			selectBox.setVisibility(View.GONE);
			break;
		//删除行驶证信息
		case R.id.tv_delete:
			deleteLicense();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updatedrivinglicense);
		
		// The launching intent must carry a serializable DriveLicense under "data", since
		// initViews reads it right away.
		driveLicense = (DriveLicense)getIntent().getSerializableExtra("data");
		
		displayOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		app = (SmApplication) getApplication();
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page timing begun in onResume, and the page name must match for the two calls
		// to pair.
		StatService.trackEndPage(this, "编辑行驶证");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackBeginPage(this, "编辑行驶证");
	}
}
