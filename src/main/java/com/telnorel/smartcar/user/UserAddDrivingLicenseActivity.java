/*
 * Lets a user pick or photograph a vehicle license image, preview it and upload it. Tapping the
 * image shows a selection box. Its camera option writes to imageFile, and its album option opens
 * PhotoAlbumActivity. onActivityResult decodes the chosen image, saves it under the fixed name
 * documents_image in the app's files directory on a worker thread, and posts it to handler for
 * preview. The confirm button then runs uploadDrivingLicense on another thread, which sends that
 * same file and reports through handler, so an image has to be saved before confirming.
 */
package com.telnorel.smartcar.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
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
import com.telnorel.smartcar.tool.weather.HttpUtil;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.tool.image.BitmapUtil;
import com.telnorel.smartcar.tool.photo.PhotoAlbumActivity;
import com.telnorel.smartcar.view.AnimationUtil;
import com.telnorel.smartcar.view.LoadingDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行驶证添加页面
 */
public class UserAddDrivingLicenseActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backButton;// 返回事件的图片按钮
	private LoadingDialog loadingDialog;// 圆形进度条
	private ImageView drivingLicenseImage;// 行驶证图片
	private LinearLayout selectBox;
	private TextView photographText, albumText;// 照相,相册
	private LinearLayout confirmLayout, hideLayout;
	private SmApplication app;

	// 生成文件名
	private File imageFile = new File(Environment.getExternalStorageDirectory(), createImageFileName());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adddrivinglicense);
		loadingDialog = new LoadingDialog(this);
		initViews();
	}

	/**
	 * 初始化UI视图
	 */
	private void initViews() {
		app = (SmApplication) getApplication();

		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		drivingLicenseImage = (ImageView) findViewById(R.id.iv_xingshizheng);
		drivingLicenseImage.setOnClickListener(this);
		selectBox = (LinearLayout) findViewById(R.id.ll_selectbox);
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);

		photographText = (TextView) findViewById(R.id.photograph_text);
		photographText.setOnClickListener(this);
		albumText = (TextView) findViewById(R.id.album_text);
		albumText.setOnClickListener(this);

		confirmLayout = (LinearLayout) findViewById(R.id.ll_determine);
		confirmLayout.setOnClickListener(this);
		hideLayout = (LinearLayout) findViewById(R.id.ll_hide);
		hideLayout.setOnClickListener(this);

	}

	// 按照当前系统时间创建图像文件名称
	private String createImageFileName() {
		// Called from the imageFile field initializer, so the name reflects when the activity
		// object was built; the quoted 'IMG' is literal text, giving names of the form
		// IMG_yyyyMMdd_HHmmss.jpg.
		Date curDate = new Date(System.currentTimeMillis());
		SimpleDateFormat formatter = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return formatter.format(curDate) + ".jpg";
	}

	/**
	 * 保存照片到手机内存上
	 */
	void saveBitmap(Bitmap bm, String picName) throws IOException {
		// Every caller passes documents_image, so each save overwrites the previous image in the
		// app-private files directory, and that is the path uploadDrivingLicense reads.
		File f = new File(getApplicationContext().getFilesDir() + "/" + picName);

		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
		Log.i("test", "bm = " + bm + "\nbos = " + bos);
		// The image is encoded as PNG although the file has no extension; PNG is lossless, so the
		// quality value 80 does not change the output.
		bm.compress(Bitmap.CompressFormat.PNG, 80, bos);
		bos.flush();
		bos.close();
	}


	// 行驶证添加请求
	// userId(String):用户id
	// image(File):图片
	// carLicenseId(String):行驶证id(编辑时有)
	public void uploadDrivingLicense() {
		// Runs on the worker thread started by the confirm click, because the HTTP upload blocks.
		Map<String, String> files = new HashMap<String, String>();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", app.getUserId2());
		params.put("carLicenseId", "");
		String result = "";
		String url = ServiceUrl.ApiUrl.CARLICENSE_SAVE.getUrl();
		// The multipart part named image points at the file that saveBitmap wrote.
		files.put("image", getApplicationContext().getFilesDir() + "/documents_image");
		try {
			// Any exception leaves result empty, which falls through to the failure message below.
			result = HttpUtil.uploadFiles(url, files, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Message message = handler.obtainMessage();
		if (null != result && !"".equals(result)) {
			// Only a status of "1" counts as success; any other value sends what 0.
			String s = JsonParser.parseObject(result).getString("status");
			if ("1".equals(s)) { // 上传成功
				// The loading dialog is dismissed only on this success path.
				loadingDialog.dismiss();
				message.what = 1;
				handler.sendMessage(message);
			} else { // 上传失败
				message.what = 0;
				handler.sendMessage(message);
			}
		} else {
			message.what = 0;
			handler.sendMessage(message);
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and can touch views. The worker threads in this class reach the UI only through it. A what
	 * of 0 or 1 reports the upload result, and 120 or 130 carries a Bitmap in obj for the preview.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(UserAddDrivingLicenseActivity.this, "行驶证上传失败！", Toast.LENGTH_LONG).show();
				break;
			case 1:
				Toast.makeText(UserAddDrivingLicenseActivity.this, "行驶证上传成功！", Toast.LENGTH_LONG).show();
				finish();
				break;
			case 120: // 拍摄投放图标
				Bitmap bm = (Bitmap) msg.obj;
				drivingLicenseImage.setImageBitmap(bm);
				// Hides the picker once the preview is set.
				selectBox.setVisibility(View.GONE);
				break;
			case 130: // 相册投放图标
				Bitmap bit = (Bitmap) msg.obj;
				drivingLicenseImage.setImageBitmap(bit);
				selectBox.setVisibility(View.GONE);
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("log", "onActivityResult");
		// Cancelled returns are ignored, which leaves any earlier preview and saved file as they
		// were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 101: // 拍摄相机
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Request 101 expects the bitmap itself in the result's data extra. It is
						// saved and recycled without a preview message, so the ImageView is not
						// updated on this path.
						final Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
						try {
							saveBitmap(bitmap, "documents_image");
							bitmap.recycle();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}).start();
				break;
			case 102: // 系统相机拍照
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Request 102 matches the camera intent from onClick, which wrote its
						// output to imageFile through EXTRA_OUTPUT, so the image is read from that
						// path rather than from the Intent.
						final Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
						Bitmap bitmap2 = BitmapUtil.processBitmap(bitmap);
						Log.i("Bitmap", bitmap2.getWidth() + "   " + bitmap2.getHeight());
						try {
							saveBitmap(bitmap2, "documents_image");
							Message message = handler.obtainMessage();
							message.what = 120;
							message.obj = bitmap2;
							handler.sendMessage(message);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}).start();
				break;
			case 103: // 图库
				// Request 103 returns a list of integer media IDs from PhotoAlbumActivity. Only
				// the first ID is used, and its MINI_KIND thumbnail is fetched and processed on
				// the main thread before the save thread starts.
				final List<Integer> plist = (List<Integer>) data.getSerializableExtra("pics");
				final Bitmap bs = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), plist.get(0), MediaStore.Images.Thumbnails.MINI_KIND, null);
				final Bitmap bitmap = BitmapUtil.processBitmap(bs);
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							saveBitmap(bitmap, "documents_image");
							Message message = handler.obtainMessage();
							message.what = 130;
							message.obj = bitmap;
							handler.sendMessage(message);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}).start();
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back: // 返回
			finish();
			break;
		case R.id.iv_xingshizheng: // 图片信息框弹出点击起来的事件
			selectBox.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 1000, 0, 200));
			// Shows the box holding the camera and album choices.
			selectBox.setVisibility(View.VISIBLE);
			break;
		case R.id.photograph_text: // 相机系统的拍照
			Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
			// The camera writes its result to imageFile, so case 102 in onActivityResult decodes
			// it from there.
			imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
			startActivityForResult(imageCaptureIntent, 102);
			break;
		case R.id.album_text: // 相册
			Intent albumIntent = new Intent(UserAddDrivingLicenseActivity.this, PhotoAlbumActivity.class);
			// The result comes back under request code 103 with the selected IDs in the pics
			// extra.
			albumIntent.putExtra("type", "1");
			startActivityForResult(albumIntent, 103);
			break;
		case R.id.ll_determine: // 弹出信息框确定事件
			// The dialog is shown on the main thread before the upload thread starts.
			loadingDialog.showLoading("证件上传中..");
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						uploadDrivingLicense();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
			break;
		case R.id.ll_hide: // 弹出信息框隐藏事件
			selectBox.setBackgroundResource(R.color.tongm);
			selectBox.setAnimation(AnimationUtil.createTranslateAnimation(0, 1000, 0, 0, 200));
			selectBox.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// getVisibility returns 8 for View.GONE. A hidden picker lets back close the page, while a
		// visible one is only hidden and the key is consumed by returning true.
		int parentonoff = selectBox.getVisibility();
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (parentonoff == 8) {
				finish();
			} else {
				selectBox.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, 1000, 200));
				selectBox.setVisibility(View.GONE);
				return true;
			}
		}
		// Other keys, and back after finish, return false so that default handling goes ahead.
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with trackBeginPage in onResume under the same page name, so each visible period
		// of the page is recorded as one interval.
		StatService.trackEndPage(this, "添加行驶证");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackBeginPage(this, "添加行驶证");
	}
}
