/*
 * Lets the user attach a driving-licence photo, either taken with the camera or picked through
 * PhotoAlbumActivity, and upload it with a check date, remarks and a reminder flag. Either photo
 * source is processed by BitmapUtil on a worker thread, written to the app's internal files as
 * "documents_image", and then posted to the handler, which shows it and hides the chooser. The
 * confirm button copies the two text fields into fields, shows the loading dialog and runs
 * uploadLicense on a new thread. uploadLicense sends that same internal file and passes the reply
 * to SaveListener on the UI thread.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.image.BitmapUtil;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import android.widget.Toast;

/**
 * 类说明：添加驾照
 */
public class UserAddLicenseActivity extends BaseActivity implements View.OnClickListener{

	private ImageView backButton;				//返回
	private ImageView licenseImage;			//驾照图片
	private LinearLayout selectBox;			//选择框
	private TextView photographView;			//拍照
	private TextView albumView;					//照片选择
	private LinearLayout hideLayout;			//选择框隐藏
	private EditText remarksEdit;				//备注
	private EditText dateEdit;						//检验日期
	private LinearLayout submitButton;	//确定按钮
	private LinearLayout remindLayout;	//定期提醒布局
	private ImageView remindImage;			//定期提醒图片按钮
	/**
	 * Kept in step with flag by the ll_remind click: remindOn true always goes with flag 1, false
	 * with flag 0.
	 */
	private boolean remindOn = false;		//定期提醒开关
	public int flag = 0;								//0表示不提醒，1表示提醒
	
	/**
	 * Built when the activity is constructed, on external storage, named "IMG_" plus
	 * yyyyMMdd_HHmmss. The camera intent writes here and request 102 decodes from here.
	 */
	private File photoFile = new File(Environment.getExternalStorageDirectory(), createPhotoFileName());	//图片文件
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private LoadingDialog loadingDialog;
	private SmApplication app;
	private String date;			//检验日期
	private String content;		//备注
	
	/**
	 * Created as a field, so it is bound to the main thread and handleMessage can touch views;
	 * message 10001 carries the processed bitmap.
	 */
	Handler handler = new Handler(){					//图片处理结果显示
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10001: {
				Bitmap bitmap = (Bitmap) msg.obj;
				licenseImage.setImageBitmap(bitmap);
				selectBox.setVisibility(View.GONE);
				break;
			}
				default:break;
			}
		};
	};
	
	/**
	 * 初始化组件
	 */
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		licenseImage = (ImageView)findViewById(R.id.iv_jiazhao);
		licenseImage.setOnClickListener(this);
		
		selectBox = (LinearLayout) findViewById(R.id.ll_selectbox);
		remarksEdit = (EditText) findViewById(R.id.et_remarks);
		dateEdit = (EditText)findViewById(R.id.et_date);
		submitButton = (LinearLayout)findViewById(R.id.ll_determine);
		submitButton.setOnClickListener(this);
		remindLayout = (LinearLayout)findViewById(R.id.ll_remind);
		remindLayout.setOnClickListener(this);
		remindImage = (ImageView)findViewById(R.id.iv_remind);
		// remindOn starts false, so a new screen always shows the off icon.
		if (remindOn){
			remindImage.setImageResource(R.drawable.icon_on);
		} else {
			remindImage.setImageResource(R.drawable.icon_off);
		}
		photographView = (TextView) findViewById(R.id.tv_photograph);
		photographView.setOnClickListener(this);
		albumView = (TextView) findViewById(R.id.tv_album);
		albumView.setOnClickListener(this);
		hideLayout = (LinearLayout) findViewById(R.id.ll_hide);
		hideLayout.setOnClickListener(this);
	}
	/**
	 * 生成图片文件名
	 * 
	 * @return 以当前时间命名的jpg文件名
	 */
	private String createPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quotes make IMG a literal; the rest are date and time fields.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}
	/**
	 * 存储图片
	 * @param bm	bitmap
	 * @param fileName	图片名称
	 * @throws IOException
	 */
	void saveBitmap(Bitmap bm, String fileName) throws IOException {  
		// Same directory and name that uploadLicense sends, so the upload uses the last image
		// saved here.
		File mediaFile = new File(getApplicationContext().getFilesDir() + "/"
				+  fileName);  			      
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(mediaFile));
		Log.i("test", "bm = " + bm + "\nbos = " + bos);
		// Android ignores the quality argument for PNG, so 80 has no effect on the output.
		bm.compress(Bitmap.CompressFormat.PNG, 80,bos);
		bos.flush();
		bos.close();
	}
  /**
   * 上传证件
   */
	public void uploadLicense(){
		// Runs on the worker thread started by the confirm click; date and content were filled on
		// the UI thread before that thread began.
		HashMap<String,String> textParams=new HashMap<String,String>();
		HashMap<String,String> fileparams=new HashMap<String, String>();
		textParams.put("userId", app.getUserId2());
		textParams.put("date", date);
		textParams.put("context", content);
		// flag is sent as the string "0" or "1".
		textParams.put("flag", flag + "");
		String result = "";
		String urlstr = ServiceUrl.ApiUrl.SAVE_DRIVELIC.getUrl();
		// Form field "image" points at the file written by saveBitmap with "documents_image".
		fileparams.put("image", getApplicationContext().getFilesDir()+"/documents_image");
		try {
			// Blocking network call; if it throws, result stays "" and the listener reports
			// failure.
			result = HttpUtil.uploadFiles(urlstr, fileparams, textParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 结果交给界面线程的 saveListener 处理（提示并关闭页面）
		final String response = result == null ? "" : result;
		// Views and the dialog may only be touched on the UI thread, so both the dismiss and the
		// listener call are posted there.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadingDialog.dismissLoading();
				// Code 1 with SAVE_DRIVELIC is the only combination SaveListener acts on.
				saveListener.onResponse(1, ServiceUrl.ApiUrl.SAVE_DRIVELIC, response);
			}
		});
	}

	/**
	 * SaveListener is static and holds the activity explicitly, so it can call finish and show
	 * toasts.
	 */
	ResponseListener saveListener = new SaveListener(this);
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		//接受的系统图片
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("log", "onActivityResult");
		
		// A cancelled camera or album screen returns another code and is ignored.
		if (resultCode == BaseActivity.RESULT_OK) {
			switch (requestCode) {
			case 102: {
				// Decoding, processing and writing the full camera image happen off the UI thread;
				// only the finished bitmap goes back through the handler.
				new Thread(new Runnable() {
					public void run() {
						Bitmap bmTemp = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
						Bitmap bitmap = BitmapUtil.processBitmap(bmTemp);					
						Log.i("Bitmap", bitmap.getWidth() + "   " + bitmap.getHeight());
						try {
							// The message is sent only after the file is written, so an
							// IOException leaves the old image and the chooser still showing.
							saveBitmap(bitmap,"documents_image");
							Message msg = handler.obtainMessage();
							msg.obj = bitmap;
							msg.what = 10001;		

							handler.sendMessage(msg);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}).start();
				break;
			}
			
			case 103: {			
				// The album screen returns "pics" as a list of image ids; only the first is used,
				// read as a MINI_KIND thumbnail on the UI thread.
				List<Integer> list = (List<Integer>) data.getSerializableExtra("pics");
				final Bitmap bmTemp = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), list.get(0), MediaStore.Images.Thumbnails.MINI_KIND, null);
				final Bitmap bitmap = BitmapUtil.processBitmap(bmTemp);
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// Only the file write runs on the worker thread; the thumbnail was
							// fetched and processed above.
							saveBitmap(bitmap,"documents_image");
							Message msg = handler.obtainMessage();
							msg.obj = bitmap;
							msg.what = 10001;
							handler.sendMessage(msg);
						} catch (IOException e) {
							e.printStackTrace();
						}
						
					}
				}).start();
				break;
			}
			default:
				break;
			}
		}		
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_jiazhao:			//显示选择框
			selectBox.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 1000, 0, 200));
			selectBox.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_photograph:  		//拍照
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full-size image to photoFile instead of returning a small
			// bitmap in the intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(intent, 102);
			break;
		case R.id.tv_album:					//相册
			intent = new Intent(this,PhotoAlbumActivity.class);			//获取相册照片
			// Request 103 is matched in onActivityResult to read the "pics" extra.
			intent.putExtra("type","1");
			startActivityForResult(intent, 103);
			break;
		case R.id.ll_hide:						//隐藏选择框
			selectBox.setBackgroundResource(R.color.tongm);
			selectBox.setAnimation(AnimationUtil.createTranslateAnimation(0, 1000, 0, 0, 200));
			selectBox.setVisibility(View.GONE);
			break;
		case R.id.ll_determine:				//确定
			// Text is copied into fields here because uploadLicense reads date and content rather
			// than the views.
			date = dateEdit.getEditableText().toString();
			content = remarksEdit.getEditableText().toString();
			// Shown here and dismissed in the UI runnable that ends uploadLicense, whatever the
			// result.
			loadingDialog.showLoading("驾驶证上传中..");
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						uploadLicense();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}).start();
			break;
		case R.id.ll_remind:				//定期提醒
			// Each tap flips remindOn, flag and the icon together.
			if (remindOn) {
				flag = 0;
				remindImage.setImageResource(R.drawable.icon_off);
				remindOn = false;
			} else {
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
		setContentView(R.layout.activity_addlicense);
		app = (SmApplication)getApplication();
		loadingDialog = new LoadingDialog(this);
		initViews();
	}	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true only when back closed an open chooser; when the chooser is gone the
		// activity finishes and false is returned.
		boolean b = false;
		int visibility = selectBox.getVisibility();
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (visibility == View.GONE) {
				finish();
			} else {
				selectBox.setBackgroundResource(R.color.tongm);
				selectBox.setAnimation(AnimationUtil.createTranslateAnimation(0, 1000, 0, 0, 200));
				selectBox.setVisibility(View.GONE);
				b = true;
			}
		}
		return b;
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page view begun in onResume; both calls use the same page name so visits pair
		// up.
		StatService.trackEndPage(this, "添加我的驾照");
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackBeginPage(this, "添加我的驾照");
	}

	static class SaveListener
	  implements ResponseListener
	{
	  final UserAddLicenseActivity activity;

	  SaveListener(UserAddLicenseActivity paramUserAddLicenseActivity)
	  {
	    activity = paramUserAddLicenseActivity;
	  }

	  @Override
	  public void onResponse(int paramInt, ServiceUrl paramServiceUrl, String paramString)
	  {
	    // Any other code or URL type is ignored silently.
	    if ((paramServiceUrl instanceof ServiceUrl.ApiUrl) && (paramInt == 1))
	    {
	      try
	      {
	        ServiceUrl.ApiUrl apiUrl = (ServiceUrl.ApiUrl) paramServiceUrl;
	        switch (apiUrl)
	        {
	        case SAVE_DRIVELIC:
	          // A non-empty reply is parsed as JSON; status "1" shows one toast and finishes the
	          // activity, any other status does nothing and the screen stays open. A parse error
	          // lands in the catch below.
	          if (!"".equals(paramString))
	          {
	            String status = JsonParser.parseObject(paramString).getString("status");
	            if (status != null && !status.equals("") && status.equals("1"))
	            {
	              Toast.makeText(activity, "\u6dfb\u52a0\u9a7e\u7167\u6210\u529f\uff01", Toast.LENGTH_SHORT).show();
	              activity.finish();
	            }
	            break;
	          }
	          // An empty response means the license could not be saved
	          Toast.makeText(activity, "\u6dfb\u52a0\u9a7e\u7167\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
	          break;
	        default:
	          break;
	        }
	      }
	      catch (Exception localException)
	      {
	        localException.printStackTrace();
	      }
	    }
	  }
	}
}
