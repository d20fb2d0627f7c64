/*
 * Shows one traffic violation record, passed in the launching Intent, as a shareable card. The
 * card holds a static map image of the violation point, the plate, the car model, the user's
 * nickname and photos, and an editable message built from the address, item and count. Clicks
 * either draw a view into a bitmap and show it in a WeChatSharePopup, or capture a bitmap and pass
 * it through a short background thread to shareHandler, which sends it as a WeChat webpage
 * thumbnail. onCreate must read the Intent extras before initViews, because initViews reads
 * illegal, modelName, picUrl and illegalCount. Page-view tracking starts in onResume and ends in
 * onPause.
 */
package com.telnorel.smartcar.check;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.check.vo.CarIllegals;
import com.telnorel.smartcar.config.ServerConfig;
import com.telnorel.smartcar.tool.ImageUtils;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.screenshot.ScreenShotUtils;
import com.telnorel.smartcar.video.WeChatSharePopup;
import com.telnorel.smartcar.view.AnimationUtil;

import java.io.ByteArrayOutputStream;

public class MyIllegaShareActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageView shareImage,backButton,mapImage,userImage,carImage,userHead;
	private TextView nameText,plateText,modelsText;
	private View markerView;
	private ImageView markerImage;
	private Marker marker;
	private Bitmap markerBitmap = null;
	private IWXAPI wxApi; 
	private Bitmap screenshot,shareBitmap;
	private Context context= this;
	private FrameLayout detailsFrame;
	private LinearLayout maxLayout,friendLayout,weixinLayout,disappearLayout,detailPanel,illegalShareLayout;
	private EditText contentEdit;
	/**
	 * The title, description and URL are sent in every share: the SMS body joins them with
	 * newlines, and the WeChat message uses them as the webpage fields.
	 */
	private String shareTitle = "智行车分享";
	private String shareDescription = "违章地址";
	private String shareImageUrl = "";
	private String shareUrl = "www.baidu.com";
	private String lat,lng;
	private int illegalCount;
	private WeChatSharePopup sharePopup;
	// type = 0:短信分享, 2：微信好友, 3：微信朋友圈
	private int shareType = 0;
	private AMap aMap;
	private CarIllegals illegal;
	private String modelName, picUrl;
	private SmApplication app;
	DisplayImageOptions  displayOptions;
	/**
	 * Appends the millisecond clock to the prefix, so "webpage" gives "webpage" followed by that
	 * number, and null gives the bare number. Two calls within the same millisecond return the
	 * same id.
	 */
	private String makeUniqueId(String paramString) {
		if (paramString == null) {
			return String.valueOf(System.currentTimeMillis());
		}

		return paramString + System.currentTimeMillis();
	}

	/**
	 * The quality argument of 100 has no effect for PNG, which is lossless. When the flag is true
	 * the bitmap is recycled after compressing, so the caller must not draw it again. A failure to
	 * close the stream is only printed, because the bytes have already been copied out.
	 */
	public static byte[] compressBitmap(Bitmap paramBitmap, boolean paramBoolean) {
		ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
		paramBitmap.compress(Bitmap.CompressFormat.PNG, 100, localByteArrayOutputStream);
		if (paramBoolean)
			paramBitmap.recycle();
		byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
		try {
			localByteArrayOutputStream.close();
		}catch (Exception localException){
			localException.printStackTrace();
		}

		return arrayOfByte;
	}

	private void initViews() {
		setPadding(findViewById(R.id.illegallistdetails_title));
		weixinLayout = (LinearLayout)findViewById(R.id.share_weixin_linearlayout);
		weixinLayout.setOnClickListener(this);
		friendLayout = (LinearLayout) findViewById(R.id.share_friend_linearlayout);
		friendLayout.setOnClickListener(this);
		detailPanel = (LinearLayout) findViewById(R.id.ll_fenxiang);
		detailPanel.setOnClickListener(this);
		disappearLayout = (LinearLayout) findViewById(R.id.ll_disappear);
		disappearLayout.setOnClickListener(this);
		shareImage  = (ImageView) findViewById(R.id.iv_share);
		shareImage.setOnClickListener(this);
		illegalShareLayout  = (LinearLayout) findViewById(R.id.ll_illegashare);
		mapImage = (ImageView) findViewById(R.id.iv_mapimage);
		// Missing coordinates are replaced with fixed defaults so the map URL below and
		// parseDouble in updateMarker always get numeric text.
		if(illegal.getLat()==null){
			illegal.setLat("28.216670");
		}
		if(illegal.getLng()==null){
			illegal.setLng("112.590000");
		}
		// The static map URL puts longitude before latitude, at zoom 17 and size 680*520, with a
		// marker labelled A at the same point.
		ImageUtils.loadImage(
				this,
				ServerConfig.trafficApiUrl + "v3/staticmap?location=" + illegal.getLng() + "," + illegal.getLat() + "&zoom=17&size=680*520&traffic=1&markers=large,,A:" + illegal.getLng() + "," + illegal.getLat() + "&key=YOUR_AMAP_KEY" ,
						mapImage);
		userImage=(ImageView)findViewById(R.id.iv_share_userimage);
		long carId = illegal.getId();
		// These are copied after the defaults above, so lat and lng are never null here.
		lat = illegal.getLat();
		lng = illegal.getLng();
		carImage=(ImageView)findViewById(R.id.iv_che);
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		userHead = (ImageView) findViewById(R.id.iv_user_head);
		detailsFrame = (FrameLayout) findViewById(R.id.fl_details);
		maxLayout = (LinearLayout) findViewById(R.id.max_layout);
		nameText = (TextView) findViewById(R.id.tv_name);
		plateText = (TextView) findViewById(R.id.tv_plate);
		plateText.setText(illegal.getPlatecode());
		modelsText = (TextView) findViewById(R.id.tv_models);
		contentEdit = (EditText) findViewById(R.id.et_content);
		modelsText.setText(modelName);
		nameText.setText(app.getNickName2());
		ImageUtils.loadImage(
				this,
				picUrl,
				userImage);
		ImageUtils.loadThumbnail(picUrl, carImage);
		ImageUtils.loadThumbnail(SmApplication.getInstance().getUserPhoto(), userHead);
		// With address "X", item "Y" and a count of 3, the edit box shows "您在X,Y,3个人在这里违章"; the
		// count is 1 when the Intent carries none.
		String address = illegal.getAddress()+","+illegal.getItem()+","+illegalCount+"个人在这里违章";
		contentEdit.setText("您在"+address);
	}
	/**
	 * Draws the view at its current size into a new ARGB_8888 bitmap, so the view must already be
	 * laid out. A width or height of zero makes createBitmap throw IllegalArgumentException.
	 */
	public Bitmap captureView(View view) {

    	Bitmap mBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
		System.out.println("view.getWidth()+"+view.getWidth()+"view.getHeight()="+view.getHeight());
       Canvas c = new Canvas(mBitmap);
       view.draw(c);
       return mBitmap;

	}
	/**
	 * Removes any previous marker so only one remains, then places a new one at lat/lng. Its icon
	 * is rendered from markerView after markerBitmap, if set, is put into markerImage. aMap must
	 * be non-null, and non-numeric lat/lng text throws NumberFormatException.
	 */
	public void updateMarker() {
		if (marker != null) {
			marker.remove();
		}
		marker = new Marker(null);
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(new LatLng(Double.parseDouble(lat), Double
				.parseDouble(lng)));
		if (markerBitmap != null) {
			markerImage.setImageBitmap(markerBitmap);
		}
		markerOptions.icon(BitmapDescriptorFactory.fromView(markerView));
		marker = aMap.addMarker(markerOptions);
	}
	/**
	 * Created with the no-argument constructor, so it runs on the thread that builds the activity.
	 * Codes 100 and 101 both refresh the marker.
	 */
	Handler markerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				updateMarker();
				break;
			case 101:
				updateMarker();
				break;
			}
		}

	};
	/**
	 * Dismisses any open popup first so two never stack. A new one opens only when shareBitmap
	 * exists, filling maxLayout.
	 */
	public  void showSharePopup() {
		if (sharePopup != null) {
			sharePopup.dismiss();
		}
		if (shareBitmap != null) {

			sharePopup = new WeChatSharePopup(MyIllegaShareActivity.this); 
			sharePopup.setBitmap(shareBitmap);
			sharePopup.show(maxLayout, Gravity.FILL, 0, 0);
		}
	}

	
	/**
	 * Runs on the activity's thread, so the WeChat request is sent there, not from the posting
	 * thread. Both cases build the same webpage message and differ only in req.scene: code 2 uses
	 * 0 and code 4 uses 1.
	 */
	Handler shareHandler = new Handler(){  
        @Override
        public void handleMessage(Message msg) {  
        	// 2：微信好友    4：朋友圈 
                switch (msg.what) {  
                case 2: 

                	Log.d("微信分享"," 微信好友 ");
                	{
                		WXWebpageObject webpage = new WXWebpageObject();
                		webpage.webpageUrl = shareUrl;
                		WXMediaMessage msg2 = new WXMediaMessage(webpage);
                		msg2.title = shareTitle;
                		msg2.description = shareDescription;
						// The received bitmap is scaled to a 150x150 copy and then recycled. The
						// copy is recycled inside compressBitmap, so the sender must not touch
						// msg.obj after posting it.
						Bitmap shot = (Bitmap) msg.obj;
						Bitmap bmp = Bitmap.createScaledBitmap(shot, 150, 150, true);
						shot.recycle();
						msg2.thumbData = compressBitmap(bmp, true);
						SendMessageToWX.Req req = new SendMessageToWX.Req();
				        req.transaction = makeUniqueId("webpage");
				        req.message = msg2;
				        req.scene = 0;
						wxApi.sendReq(req);
                	}
                	
                	break;
                case 4:
                	
                	Log.d("微信分享"," 微信朋友圈 ");
                	{
                		WXWebpageObject webpage = new WXWebpageObject();
                		webpage.webpageUrl = shareUrl;
                		WXMediaMessage msg2 = new WXMediaMessage(webpage);
                		msg2.title = shareTitle;
                		msg2.description = shareDescription;
						Bitmap shot = (Bitmap) msg.obj;
						Bitmap bmp = Bitmap.createScaledBitmap(shot, 150, 150, true);
						shot.recycle();
						msg2.thumbData = compressBitmap(bmp, true);
						SendMessageToWX.Req req = new SendMessageToWX.Req();
				        req.transaction = makeUniqueId("webpage");
				        req.message = msg2;
				        req.scene = 1;
						wxApi.sendReq(req);      
                	}

                	break;

                default:  
                        break;  
                }  
        }  
	}; 
	/**
	 * Dispatches on shareType. Type 0 opens the SMS composer. Type 2 takes a whole-screen
	 * screenshot and posts it as handler code 2. Type 3 draws only detailsFrame and posts it as
	 * handler code 4. Each bitmap is captured on the calling thread before the worker thread
	 * starts, and the worker only posts it.
	 */
	public void shareToWeixin() {

		wxApi = WXAPIFactory.createWXAPI(context,
				"YOUR_WECHAT_APP_ID");
		shareImageUrl=ServiceUrl.ApiUrl.toImgUrl(shareImageUrl);
		switch (shareType) {
		case 0:

			// The SMS body is title, description and URL on separate lines, with an empty
			// recipient address.
			Intent msg = new Intent(Intent.ACTION_VIEW);
			msg.putExtra("address", "");
			msg.putExtra("sms_body", shareTitle + "\n" +  shareDescription + "\n" + shareUrl);

			msg.setType("vnd.android-dir/mms-sms");
			context.startActivity(msg);

			break;
		case 2:
			wxApi = WXAPIFactory.createWXAPI(context,
					"YOUR_WECHAT_APP_ID");
			wxApi.registerApp("YOUR_WECHAT_APP_ID");
			screenshot = ScreenShotUtils.takeScreenshot(this);
			final Bitmap shot2 = screenshot;
	        new Thread() {  
                @Override
                public void run() {  
                        try {  
                        	if(screenshot!=null){
                        	
                               shareHandler.obtainMessage(2, shot2).sendToTarget();  
                        	}
                        } catch (Exception e) {  
                                e.printStackTrace();  
                        }  
                }  
        }.start(); 

			break;
		case 3:
			wxApi = WXAPIFactory.createWXAPI(context,
					"YOUR_WECHAT_APP_ID");
			wxApi.registerApp("YOUR_WECHAT_APP_ID");
			screenshot = captureView(detailsFrame);
			final Bitmap shot3 = screenshot;
	        new Thread() {  
                @Override
                public void run() {  
                        try {  
                        	if(screenshot!=null){
                        	
                               shareHandler.obtainMessage(4, shot3).sendToTarget();  
                        	}
                        } catch (Exception e) {  
                                e.printStackTrace();  
                        }  
                }  
        }.start();
	        
			break;
		case 4:
			shareImageUrl.toString(); 
			
			break;

		}
	}
	/**
	 * The two share rows set shareType before calling shareToWeixin, because that method reads the
	 * field to choose the path. The share icon captures illegalShareLayout into shareBitmap first,
	 * because showSharePopup shows nothing while it is null.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.ll_disappear:
			// Hides the share panel with a translate animation; onKeyDown checks this same
			// visibility.
			detailPanel.setVisibility(View.GONE);
			detailPanel.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, 1000, 100));
			break;

		case R.id.share_weixin_linearlayout:
			shareType = 2;
			shareToWeixin();
			break;
		case R.id.share_friend_linearlayout:
			shareType = 3;
			shareToWeixin();
			break;
		case R.id.iv_share:
			shareBitmap = captureView(illegalShareLayout);
			showSharePopup();
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myillegashare);
		// The count is read from the extra named "coutn", defaulting to 1.
		illegal = (CarIllegals) getIntent().getSerializableExtra("CarIllegals");
		modelName = getIntent().getStringExtra("modelName");
		picUrl= getIntent().getStringExtra("pic");
		illegalCount=getIntent().getIntExtra("coutn",1);
		// RGB_565 stores two bytes per pixel instead of four for ARGB_8888, at the cost of alpha.
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		app = (SmApplication) getApplication();
		initViews();
	}
	/**
	 * The back key first hides a visible share panel and consumes the event by returning true.
	 * Only when the panel is already gone does it finish. Other keys return false, so they get
	 * default handling. detailPanel must exist, which initViews guarantees once onCreate has run.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int flag =detailPanel.getVisibility();
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(flag == View.GONE){
				finish();
			}else{
				detailPanel.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, 1000, 200));
				detailPanel.setVisibility(View.GONE);
				return true;
			}

		}
		return false;

	}
	@Override
	protected void onPause() {
		super.onPause();
		 // The page name must match the one passed to trackBeginPage in onResume so the start and
		 // end of the visit pair up.
		 StatService.trackEndPage(this, "我的违章分享");
	}
	@Override
	protected void onResume() {
		super.onResume();
		 StatService.trackBeginPage(this, "我的违章分享");
	}

}
