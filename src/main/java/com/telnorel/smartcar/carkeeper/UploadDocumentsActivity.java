/*
 * Lets the user attach photos of a vehicle license (upload type 1) and a driver license (upload
 * type 2) to an order, then moves on to the next step. onCreate reads the order, any existing
 * picture URLs, a driver flag and fee amounts from the intent. initViews shows the existing
 * pictures, and requestOrderInput asks the server whether the driver-license section should stay
 * visible. Tapping a license slot records uploadType and opens a camera/album chooser. The chosen
 * image is processed and uploaded on a worker thread, whose outcome reaches the UI through the
 * handler. The "next" button forwards the original extras to WaitingForActivity.
 */
package com.telnorel.smartcar.carkeeper;

import com.telnorel.smartcar.config.ServerConfig;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.carkeeper.vo.DriveLicense;
import com.telnorel.smartcar.carkeeper.vo.Orders;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.image.BitmapUtil;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.tool.photo.PhotoAlbumActivity;
import com.telnorel.smartcar.tool.weather.HttpUtil;
import com.telnorel.smartcar.view.AnimationUtil;
import com.telnorel.smartcar.view.LoadingDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.alibaba.fastjson.JSONObject;

public class UploadDocumentsActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout nextButton;

	/**
	 * Photo-source chooser panel; its visibility also decides whether the back key closes the
	 * panel or finishes the activity.
	 */
	private LinearLayout selectBox;
	private ImageView backButton;

	private TextView photographText;

	private TextView albumText;

	private FrameLayout addDrivingFrame;
	private ListView drivingListView;
	private LinearLayout drivingListLayout;

	LoadingDialog loadingDialog;

	// 拍照的临时文件名称
	private File photoFile = new File(Environment.getExternalStorageDirectory(),
			createPhotoFileName());
	private List<DriveLicense> driveLicenses = new ArrayList<DriveLicense>();

	private TextView carLicenseHint;
	private TextView driverLicenseHint;
	private TextView carNumberText;
	private ImageView carLicenseImage;
	private ImageView driverLicenseImage;
	private LinearLayout carLicenseLayout;
	LinearLayout driverLicenseLayout;
	private SmApplication app;
	private Orders orders;
	private TextView hintText1;
	private TextView hintText2;

	private String carLicensePicUrl = "";
	private String driverLicensePicUrl = "";
	/**
	 * Only the value 99 keeps the driver-license section visible in initViews.
	 */
	private int driverFlag = 0;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	/** 上传照片类型 */
	private int uploadType = -1;
	/** 上传后的照片，行驶证 */
	private Bitmap carLicenseBitmap = null;
	/** 上传后的照片，驾驶证 */
	private Bitmap driverLicenseBitmap = null;

	/**
	 * Null or empty URLs are skipped, leaving the view unchanged. A URL not starting with "http"
	 * is treated as relative and prefixed with ServerConfig.imgUrl, so "a/b.jpg" becomes imgUrl +
	 * "a/b.jpg". Load failures are ignored, and the view keeps whatever it showed before.
	 */
	private void loadImage(String url, final ImageView image) {
		if (url != null && url.length() > 0) {
			if (!url.startsWith("http")) {
				url = ServerConfig.imgUrl + url;
			}
			imageLoader.displayImage(url, image, new SimpleImageLoadingListener() {

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					image.setImageBitmap(loadedImage);
				}
			});
		}
	}

	/**
	 * These four amounts come from intent extras in onCreate and are passed on unchanged to the
	 * next activity under the same keys.
	 */
	private int fine;
	private int serviceCharge;
	private int deposit;
	private int serviceFee;

	/**
	 * Must run after onCreate has read the extras, because it depends on orders, both picture URLs
	 * and driverFlag.
	 */
	private void initViews() {
		app = (SmApplication) getApplication();
		nextButton = (LinearLayout) findViewById(R.id.next);
		nextButton.setOnClickListener(this);
		
		hintText1 = (TextView)findViewById(R.id.textview1);
		hintText2 = (TextView)findViewById(R.id.textview2);
		SpannableStringBuilder builder = new SpannableStringBuilder(
				"请确保证号、名字、相片、发证机关拍照清晰");
		// The colour span covers characters 3 to 15 (the end index 16 is exclusive), and the same
		// builder is reused for both hints.
		builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.my_textview_colorff73)),3, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置指定位置文字的颜色
		hintText1.setText(builder);
		hintText2.setText(builder);

		selectBox = (LinearLayout) findViewById(R.id.ll_selectbox);
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		photographText = (TextView) findViewById(R.id.photograph_text);
		photographText.setOnClickListener(this);
		albumText = (TextView) findViewById(R.id.album_text);
		albumText.setOnClickListener(this);

		addDrivingFrame = (FrameLayout) findViewById(R.id.framelayout_add_driving);
		drivingListView = (ListView) findViewById(R.id.mylistview);
		drivingListLayout = (LinearLayout) findViewById(R.id.layout_driving_list);
		loadingDialog = new LoadingDialog(this);

		// 行驶证
		carLicenseHint = (TextView) findViewById(R.id.textview_upload1);
		// 驾驶证
		driverLicenseHint = (TextView) findViewById(R.id.textview_upload2);

		carNumberText = (TextView) findViewById(R.id.car_textview_number);
		if (orders != null && orders.getCarnumber() != null) {
			carNumberText.setText(new StringBuilder(String.valueOf(orders.getCarnumber()))
					.append("的行驶证").toString());
		}
		carLicenseImage = (ImageView) findViewById(R.id.imageview_upload1);
		driverLicenseImage = (ImageView) findViewById(R.id.imageview_upload2);

		carLicenseLayout = (LinearLayout) findViewById(R.id.layout_upload1);
		// When a picture URL already exists, the hint is hidden and no click listener is attached,
		// so that slot cannot start a new upload from this screen.
		if (carLicensePicUrl != null && !"".equals(carLicensePicUrl)) {
			carLicenseHint.setVisibility(View.GONE);
		} else {

			carLicenseLayout.setOnClickListener(this);
		}

		driverLicenseLayout = (LinearLayout) findViewById(R.id.layout_upload2);
		if (driverLicensePicUrl != null && !"".equals(driverLicensePicUrl)) {
			driverLicenseHint.setVisibility(View.GONE);
		} else {
			driverLicenseLayout.setOnClickListener(this);
		}
		// INVISIBLE hides the section but keeps its layout space; the server response in
		// ResponseHandler may hide it as well.
		if (driverFlag != 99) {
			driverLicenseLayout.setVisibility(View.INVISIBLE);
		}

		loadImage(carLicensePicUrl, carLicenseImage);
		loadImage(driverLicensePicUrl, driverLicenseImage);
	}

	/**
	 * 创建拍照文件名称
	 */
	private String createPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted 'IMG' is literal text followed by a timestamp to the second. photoFile is
		// built once at construction, so every camera capture in one activity instance writes to
		// the same file.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}


	/**
	 * Called only from worker threads started in onActivityResult. Both callers pass
	 * "documents_image", so each upload overwrites the same file in the app's files directory. For
	 * PNG the quality argument has no effect. If writing the file throws, the exception escapes
	 * before any message is posted, so the user sees no toast.
	 */
	void uploadBitmap(final Bitmap bm, String oldPath) throws IOException{
		
		final String newPath = oldPath;
		// try to create an OutputStream to a file defined by the new path
		File file = new File(getApplicationContext().getFilesDir() + "/" + newPath);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(file));
			Log.i("test","bm = " + bm + "\nbos = " + bos);
		
		bm.compress(Bitmap.CompressFormat.PNG, 80, bos);
		bos.flush();
		bos.close();
			
			final Map<String, String> param = new HashMap<String, String>();
			final Map<String, String> map = new HashMap<String, String>();
			String url = "";
			// uploadType selects the endpoint and form fields, and the bitmap is kept so the
			// handler can show it after a successful upload.
			if (uploadType == 1) {
				carLicenseBitmap = bm;
				
				param.put("userId", app.getUserId2());
				param.put("carLicenseId", "");
				url = ServiceUrl.ApiUrl.CARLICENSE_SAVE.getUrl();
			}
			else if (uploadType == 2) {
				driverLicenseBitmap = bm;
				
				param.put("userId", app.getUserId2());
				param.put("context", "");
				param.put("driveId", "");
				param.put("date", "");
				param.put("flag", "0");
				url = ServiceUrl.ApiUrl.SAVE_DRIVELIC.getUrl();
			}
			// The multipart part named "image" points at the PNG file just written.
			map.put("image",  getApplicationContext().getFilesDir() + "/" + newPath); 
	
			String ret = "";
			// Upload exceptions are swallowed and leave ret empty, which the next block reports as
			// a failure.
			try {
				ret = HttpUtil.uploadFiles(url, map, param);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			Message msg = handler.obtainMessage();
			// Success (what = 1) requires a non-empty response whose "status" is "1"; every other
			// case posts what = 0.
			if (ret != null && !"".equals(ret)) {
				if ("1".equals(JsonParser.parseObject(ret).getString("status"))) {
					msg.what = 1;
					handler.sendMessage(msg);
				} else {
					msg.what = 0;
					handler.sendMessage(msg);
				}
			} else {
				msg.what = 0;
				handler.sendMessage(msg);
			}		
		}
	
	// handles the messages from the thread that uploads the bitmaps
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // done
				if (uploadType == 1) {
					carLicenseImage.setImageBitmap(carLicenseBitmap);
					Toast.makeText(UploadDocumentsActivity.this, "行驶证上传成功！", Toast.LENGTH_LONG).show();
				} else if (uploadType == 2) {
					driverLicenseImage.setImageBitmap(driverLicenseBitmap);
					Toast.makeText(UploadDocumentsActivity.this, "驾照证上传成功！", Toast.LENGTH_LONG).show();
				}
				break;
			case 0: // not done
				if (uploadType == 1) {
					Toast.makeText(UploadDocumentsActivity.this, "行驶证上传失败！", Toast.LENGTH_LONG).show();
				} else if (uploadType == 2) {
					Toast.makeText(UploadDocumentsActivity.this, "驾照证上传失败！", Toast.LENGTH_LONG).show();
				}
				break;
			}
		}

	};

	/**
	 * Bound to this activity and passed to HttpRequest in requestOrderInput.
	 */
	ResponseListener callback = new ResponseHandler(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("log", "onActivityResult");
		// Results other than RESULT_OK, such as a cancelled capture or selection, are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// The camera wrote its image to photoFile through EXTRA_OUTPUT. Decoding, processing
			// and uploading all run off the main thread, and a null decode skips the upload
			// silently.
			case 102:
				new Thread(new Runnable(){

					@Override
					public void run() {
						Bitmap bitmap = BitmapFactory.decodeFile(photoFile
								.getAbsolutePath());
						if (bitmap != null) {
							
							Bitmap bitmap2 = BitmapUtil.processBitmap(bitmap);
							Log.i("Bitmap", bitmap2.getWidth() + "   "
									+ bitmap2.getHeight());
							try {
								
								uploadBitmap(bitmap2, "documents_image");
								
							} catch (IOException e) {
								
								e.printStackTrace();
							}
						}
						
					}
					
				}).start();
				break;
								
			// The album activity returns a "pics" list of image ids, and only the first is used.
			// Its mini thumbnail is fetched and processed on the main thread; only the upload runs
			// on the worker thread.
			case 103:
				List<Integer> list = (List<Integer>) data
						.getSerializableExtra("pics");
				
				final Bitmap bitmap2 = BitmapUtil.processBitmap(MediaStore.Images.Thumbnails
						.getThumbnail(getContentResolver(),
								list.get(0), MediaStore.Images.Thumbnails.MINI_KIND, null));

				new Thread(new Runnable(){

					@Override
					public void run() {

						try {
							uploadBitmap(bitmap2, "documents_image");
						} catch (IOException e) {
							
							e.printStackTrace();
						}
						
					}
					
				}).start();			

				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 返回键
		case R.id.iv_back:
			finish();
			break;
		case R.id.photograph_text:
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Directs the camera to save its full image into photoFile, which the 102 result
			// branch then decodes.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(intent, 102);
			break;
		case R.id.album_text:
			Intent intent0 = new Intent(this, PhotoAlbumActivity.class);
			intent0.putExtra("type", "1");
			startActivityForResult(intent0, 103);
			break;
		case R.id.layout_upload1://点击行驶证图片展开选择框
			// uploadType must be set before the chooser opens, because later results and handler
			// messages branch on it.
			uploadType = 1;
			selectBox.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 1000, 0, 200));
			selectBox.setVisibility(View.VISIBLE);
			break;
		case R.id.layout_upload2://点击驾驶证图片展开选择框
			uploadType = 2;
			selectBox.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 1000, 0, 200));
			selectBox.setVisibility(View.VISIBLE);
			break;
		case R.id.next://下一步
			// Forwards the picture URLs as they were received; uploads in this screen do not
			// update carLicensePicUrl or driverLicensePicUrl. copyList is copied straight from the
			// incoming intent.
			Intent nextIntent = new Intent(this, WaitingForActivity.class);
			nextIntent.putExtra("orders", orders);
			nextIntent.putExtra("carlpicurl", carLicensePicUrl);
			nextIntent.putExtra("drvpiccurl", driverLicensePicUrl);
			nextIntent.putExtra("drvflag", driverFlag);
			
			

			nextIntent.putExtra("fine", fine);
			nextIntent.putExtra("service", serviceCharge);
			nextIntent.putExtra("jinjuan", deposit);
			nextIntent.putExtra("fuwu", serviceFee);
			nextIntent.putExtra("copyList", getIntent().getSerializableExtra("copyList"));
			startActivity(nextIntent);
			break;

		default:
			break;
		}

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uploaddocuments);
		Intent intent = getIntent();
		orders = (Orders) intent.getSerializableExtra("orders");

		carLicensePicUrl = intent.getStringExtra("carlpicurl");
		driverLicensePicUrl = intent.getStringExtra("drvpiccurl");
		
		// Missing integer extras default to 0, so an absent drvflag hides the driver-license
		// section.
		driverFlag = intent.getIntExtra("drvflag", 0);
		fine = intent.getIntExtra("fine", 0);
		serviceCharge = intent.getIntExtra("service", 0);
		deposit = intent.getIntExtra("jinjuan", 0);
		serviceFee= intent.getIntExtra("fuwu", 0);

		// initViews must come first because it creates the loadingDialog used by
		// requestOrderInput.
		initViews();
		requestOrderInput();
	}

	/**
	 * 查询订单的违章信息，决定是否需要上传驾驶证
	 */
	private void requestOrderInput() {
		// Without an order no request is sent and no loading dialog appears.
		if (orders != null) {
			loadingDialog.showLoading("加载中...");
			Map<String, String> params = new HashMap<String, String>();
			params.put("orderId", orders.getId() + "");
			new HttpRequest(this).send(callback, ServiceUrl.ApiUrl.ORDERINPUT_GET,
					ServiceUrl.ApiUrl.ORDERINPUT_GET.getUrl(), params, RequestMode.DEFAULT, false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity when the chooser is GONE. Otherwise it slides the chooser
		// out, hides it and consumes the event. Any other key returns false.
		int visibility = selectBox.getVisibility();
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (visibility == View.GONE) {
				finish();
			} else {
				selectBox
						.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, 1000, 200));
				selectBox.setVisibility(View.GONE);
				return true;
			}
		}
		return false;

	}

	/**
	 * 处理上传证件页面的接口返回结果
	 */
	static class ResponseHandler implements ResponseListener {

		/**
		 * Holds a direct reference to the activity so callbacks can dismiss its dialog and change
		 * its layout.
		 */
		final UploadDocumentsActivity activity;


		ResponseHandler(UploadDocumentsActivity activity){
			this.activity = activity;
		}

		@Override
		public void onResponse(int resultMode, ServiceUrl serviceUrl,
				String response) {
			// Only ApiUrl responses with resultMode 1 are handled; anything else is ignored.
			if (serviceUrl instanceof ServiceUrl.ApiUrl && resultMode == 1) {
				try {
					switch ( (ServiceUrl.ApiUrl) serviceUrl) {
						case ORDERINPUT_GET:
							activity.loadingDialog.dismiss();				//取消加载窗口
							// An empty response only dismisses the dialog and leaves the layout as
							// initViews set it.
							if (!"".equals(response)) {
								JSONObject jsonObject = JsonParser.parseObject(response);
								if ("1".equals(jsonObject.getString("status"))){
									/** status为1，获取数据成功 */
									jsonObject = jsonObject.getJSONObject("info");
									//从返回数据中获取到违章代码
									int majorViolation = jsonObject.getInteger("majorviolation");
									Toast.makeText(activity, "获取成功！", Toast.LENGTH_LONG).show();
									//违章代码不为99时，将布局"driverLicenseLayout"设置为不显示
									if(majorViolation != 99){
										activity.driverLicenseLayout.setVisibility(View.INVISIBLE);
									}
								} else {
									/**status为1以外错误，获取数据失败*/
									Toast.makeText(activity, "获取数据失败！", Toast.LENGTH_LONG).show();
								}
							}
							break;
						default:
							break;
					}
				} catch (Exception e) {
					// Any parsing or UI error here is printed, and the screen stays as it was.
					e.printStackTrace();
				}
			}
		}
	}
}
