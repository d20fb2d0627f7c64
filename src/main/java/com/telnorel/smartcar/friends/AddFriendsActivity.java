/*
 * Shows a pull-to-refresh list of users recommended for following. From it the user can search by
 * nickname, open the city screen or a user's profile, follow a recommended user, and share to QQ
 * or WeChat. Both server calls, loading recommendations and adding a follow, are sent through
 * HttpRequest with the shared RequestCallback, which switches on the returned ApiUrl to fill the
 * list or report the follow result. WeChat sharing downloads an image on a background thread, then
 * passes control to shareHandler to build and send the message.
 */
package com.telnorel.smartcar.friends;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.stat.StatService;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.friends.vo.AttentionRecommendVO;
import com.telnorel.smartcar.tool.AnimationUtils2;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.friends.adapter.AttentionRecommendAdapter;

/**
 * 添加好友的activity
 * 
 */
public class AddFriendsActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ImageView backButton;
	private ImageView addFriendsButton;
	ListView recommendListView;
	private EditText searchEdit;
	private ImageView searchButton;
	private LinearLayout cityLayout;
	private LinearLayout addWeixinLayout;
	private LinearLayout addQqLayout;
	private SmApplication app;
	SwipeRefreshLayout refreshLayout;
	List<AttentionRecommendVO> recommendList = new ArrayList<AttentionRecommendVO>();
	/**
	 * Passed to the adapter built in RequestCallback. On what 1201 it reads msg.arg1 as an index
	 * into the current recommendList and sends a follow from the logged-in user to that row's
	 * user, so arg1 must lie within the list. Every other code is ignored.
	 */
	Handler attentionHandler =new Handler(){
		public void handleMessage(android.os.Message msg) {
			  switch(msg.what){
			  //发出关注请求
			  case 1201:
				  AttentionRecommendVO attentionVO=recommendList.get(msg.arg1);
					addAttention(attentionVO.getToUserId(), app.getUserId2());
				  break;
			  }
		};
	};
	
	/**
	 * One instance serves both request types, and it keeps the adapter from the latest
	 * recommendation load so a later follow response can refresh it.
	 */
	ResponseListener requestCallback = new RequestCallback(this);
	Dialog loadingDialog;
	private AnimationUtils2 utils;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addfriends);
		// shareToQq and onActivityResult both use the SDK instance and listener, so they must be
		// created here before either can run.
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
		app = (SmApplication) getApplication();
		mUiListener = new BaseUiListener();
		// The same dialog is reused on every load; loadRecommendations sets its content each time
		// before showing it.
		loadingDialog=new Dialog(this);
		utils=new AnimationUtils2();
		initViews();
	}

	private void initViews() {
		setPadding(findViewById(R.id.include_title));
		TextView titleView = (TextView) findViewById(R.id.text_title);
		titleView.setText("添加好友");
		addFriendsButton = (ImageView) findViewById(R.id.iv_add_friends);
		addFriendsButton.setVisibility(View.GONE);
		recommendListView = (ListView) findViewById(R.id.my_recommend_list);
		recommendListView.setOnItemClickListener(this);
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		cityLayout = (LinearLayout) findViewById(R.id.ll_cityhe);
		cityLayout.setOnClickListener(this);
		searchEdit = (EditText) findViewById(R.id.et_content);
		searchButton = (ImageView) findViewById(R.id.iv_search);
		searchButton.setOnClickListener(this);
		addWeixinLayout = (LinearLayout) findViewById(R.id.ll_addweixin);
		addWeixinLayout.setOnClickListener(this);
		addQqLayout = (LinearLayout) findViewById(R.id.ll_addqq);
		addQqLayout.setOnClickListener(this);
		refreshLayout=(SwipeRefreshLayout) this.findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                  android.R.color.holo_orange_light, android.R.color.holo_red_light);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// The old rows are cleared first, and the callback then replaces recommendList
				// with a newly parsed list rather than adding to it.
				recommendList.clear();
				loadRecommendations();
			}
		});
		loadRecommendations();
	}
	
	private void loadRecommendations() {
		// 加载提示框
		Window window=loadingDialog.getWindow();
		// Content and background are set on each call, before show.
		window.setContentView(R.layout.xiong_running_window);
		window.setBackgroundDrawableResource(R.color.tongm);
		loadingDialog.show();
		 ImageView imageViews= (ImageView) window.findViewById(R.id.iv_image);
		AnimationUtils2.startAnimation(this, imageViews);
		Map<String, String> params = new HashMap<String, String>();
		// The request carries only the current user's id, and its answer is handled in
		// RequestCallback under STTENTION_RECOMMEND.
		params.put("userId", app.getUserId2());
		HttpRequest httpRequest = new HttpRequest(
				this);
		httpRequest.send(requestCallback,
				 ServiceUrl.ApiUrl.STTENTION_RECOMMEND,
				ServiceUrl.ApiUrl.STTENTION_RECOMMEND.getUrl(), params, RequestMode.DEFAULT,
				false);
	}
	// 与分享相关的变量
	private BaseUiListener mUiListener;
	private Tencent tencent;
	/**
	 * Written by the download thread in shareToWeixin, then read, scaled and recycled by
	 * shareHandler; each share click downloads a new one.
	 */
	private Bitmap shareBitmap;
	private IWXAPI wxApi;
	private String shareTitle="智行车";
	private String shareDescription=" 超级智行车";
	private String shareImageUrl="";
	private String shareUrl="www.baidu.com";

	private void shareToQq() {
		final Bundle params = new Bundle();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
				QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString(QQShare.SHARE_TO_QQ_TITLE, "要分享的标题");
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, "要分享的摘要");
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, "http://www.qq.com/news/1.html");
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "http://imgcache.qq.com/qzone/space_item/pre/0/66768.gif");
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "测试应用222222");
		// The result reaches mUiListener. When QQ reports back through an activity result,
		// onActivityResult forwards it to the same listener.
		tencent.shareToQQ(AddFriendsActivity.this, params,mUiListener);
	}
	/**
	 * Handles messages on the thread that created the activity, so the WeChat request is built
	 * there once the download finishes. Only what 2 does any work; the other listed codes do
	 * nothing.
	 */
	Handler shareHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {			
			case 0:
				break;
			case 1:
				break;
			case 2:
				Log.d("微信分享", " 微信好友 ");
				 WXWebpageObject webpage1 = new WXWebpageObject(); webpage1.webpageUrl = shareUrl;
				WXMediaMessage msg1 = new WXMediaMessage(webpage1); msg1.title = shareTitle;
				msg1.description = shareDescription;
				
				// The thumbnail is scaled to 150 by 150, and the full downloaded bitmap is
				// recycled immediately afterwards.
				Bitmap thumb1 = Bitmap.createScaledBitmap(shareBitmap, 150, 150, true);
				shareBitmap.recycle();
				// Passing true makes compressBitmap recycle thumb1 once it has been encoded to PNG
				// bytes.
				msg1.thumbData = compressBitmap(thumb1, true);
				// For example, type "webpage" at 12345 ms gives "webpage12345".
				SendMessageToWX.Req req1 = new SendMessageToWX.Req(); req1.transaction = buildTransactionId("webpage");
				// WXSceneSession sends the page to a single chat rather than to the timeline.
				req1.message = msg1; req1.scene = SendMessageToWX.Req.WXSceneSession;
				
				wxApi.sendReq(req1);
				
				break;
			case 4:
				
				break;
			case 5:
				
				break;
			}
		}
	};
	
	public void shareToWeixin(){
		// Every click creates a new API object and registers the app id again before the download
		// starts.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		shareImageUrl=ServiceUrl.ApiUrl.toImgUrl("CarManage/2015/10/14/image01.png");
		 wxApi.registerApp("YOUR_WECHAT_APP_ID"); 
		 new Thread() { public void run() {
		   try {
			 // The network read runs off the main thread. Only a non-null decoded bitmap triggers
			 // message 2; when decoding fails or an IO error occurs, only a stack trace is printed
			 // and nothing is shared.
			 shareBitmap = BitmapFactory.decodeStream(new URL( shareImageUrl).openStream());
		     if (shareBitmap != null) {
		    	 shareHandler.sendEmptyMessage(2);
		     }
		   } 
		   catch(MalformedURLException e1) {
           e1.printStackTrace(); 
           } 
		   catch(IOException e) {
        	   e.printStackTrace(); 
           } 
        } 
       }.start();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes activity results to the SDK so that QQ share outcomes reach mUiListener.
		Tencent.onActivityResultData(requestCode, resultCode, data, mUiListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event (repeat count 0) finishes the screen, with result code 202,
		// the same code the back icon uses. Repeats and other keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			setResult(202, intent);
			finish();
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_addqq:
			shareToQq();
			break;
		case R.id.ll_addweixin:
			shareToWeixin();
			break;
		case R.id.ll_cityhe:
			this.startActivity(new Intent(this,CityheActivity.class));
			break;
		case R.id.iv_back:
			Intent intent = new Intent();
			setResult(202, intent);
			this.finish();
			break;
		case R.id.iv_search:
			String nickname = searchEdit.getText().toString();
			// Empty text shows a toast. Non-empty text opens FansActivity with the nickname and
			// type 1.
			if (!nickname.equals(null) && !"".equals(nickname)) {
				Intent intent1=new Intent(this,FansActivity.class);
				intent1.putExtra("nickName", nickname);
				intent1.putExtra("type", 1);
				startActivity(intent1);
			}else{
				Toast.makeText(this, "请输入对面的昵称或者手机号码", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long id) {
		switch (parent.getId()) {						
		case R.id.my_recommend_list:
			Intent intent = new Intent(this, OthersActivity.class);
			// position indexes recommendList, the same list the callback handed to the adapter.
			intent.putExtra("touserid", recommendList.get(position).getToUserId());
			this.startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * The answer is handled in RequestCallback under ATTENTION_ATTENTIONADD, which toasts and
	 * refreshes the adapter when status is "1".
	 */
	public void addAttention(int touserId,String userid) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userid);
		map.put("touserId", touserId+"");
		HttpRequest request = new HttpRequest(this);
		request.send(requestCallback,
				 ServiceUrl.ApiUrl.ATTENTION_ATTENTIONADD, ServiceUrl.ApiUrl.ATTENTION_ATTENTIONADD.getUrl(),
				map, RequestMode.DEFAULT, false);
	}

	/**
	 * 关注（粉丝、访客、同城的TA等列表使用）：在调用者的界面上发出请求，应答后提示结果并通知 handler 重新加载
	 */
	public static void addAttention(final Context context, int touserId, String userid, final Handler handler, final int what) {
		// Uses its own listener instead of RequestCallback. An empty response or any status other
		// than "1" counts as a failure, and the handler is sent what on every response.
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userid);
		map.put("touserId", touserId+"");
		new HttpRequest(context).send(new ResponseListener() {
			@Override
			public void onResponse(int resultCode, ServiceUrl url, String response) {
				if (!"".equals(response) && "1".equals(JsonParser.parseObject(response).getString("status"))) {
					Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "关注失败", Toast.LENGTH_SHORT).show();
				}
				handler.sendEmptyMessage(what);
			}
		}, ServiceUrl.ApiUrl.ATTENTION_ATTENTIONADD, ServiceUrl.ApiUrl.ATTENTION_ATTENTIONADD.getUrl(),
				map, RequestMode.DEFAULT, false);
	}

	/**
	 * A null type gives only the millisecond count.
	 */
	private String buildTransactionId(String type){
		return ((type == null) ? String.valueOf(System.currentTimeMillis()): (type + System.currentTimeMillis()));
	}

	public static byte[] compressBitmap(Bitmap image, boolean autoReclaim) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The image is encoded as PNG at quality 100, which is lossless. Recycling must wait until
		// after this call because compress needs the pixels.
		image.compress(Bitmap.CompressFormat.PNG, 100, baos);
		if (autoReclaim) {
			image.recycle();
		}
		// The bytes are copied out before closing; a failure during close is only printed.
		byte[] b = baos.toByteArray();
		try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}
	//监听QQ分享
	private class BaseUiListener implements IUiListener {
		/**
		 * Shared by shareToQq and onActivityResult. Completion and cancel each show a toast, while
		 * errors are ignored without any message.
		 */
		@Override
		public void onComplete(Object response) {
			Toast.makeText(AddFriendsActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(UiError e) {
		}
		@Override
		public void onCancel() {
			Toast.makeText(AddFriendsActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page timing started in onResume under the same page name.
		StatService.trackEndPage(this, "添加好友");
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackBeginPage(this, "添加好友");
	}

	/**
	 * A static nested class that holds an explicit reference to the activity, through which it
	 * reaches the list, dialog and views.
	 */
	static class RequestCallback
	  implements ResponseListener
	{
	  private AttentionRecommendAdapter attentionAdapter;
	  final AddFriendsActivity activity;

	  RequestCallback(AddFriendsActivity activity)
	  {
	    this.activity = activity;
	  }

	  @Override
	  public void onResponse(int resultCode, ServiceUrl serviceUrl, String response)
	  {
	    // Only ApiUrl results with resultCode 1 are processed; anything else returns at once.
	    if (!(serviceUrl instanceof ServiceUrl.ApiUrl) || resultCode != 1)
	      return;
	    try
	    {
	      ServiceUrl.ApiUrl apiUrl = (ServiceUrl.ApiUrl)serviceUrl;
	      switch (apiUrl)
	      {
	      case STTENTION_RECOMMEND:
	        // Recommended users loaded: fill the list
	        this.activity.loadingDialog.dismiss();
	        AnimationUtils2.stopAnimation();
	        this.activity.refreshLayout.setRefreshing(false);
	        if (!"".equals(response))
	        {
	          JSONObject result = JsonParser.parseObject(response);
	          String status = result.getString("status");
	          JSONArray list = result.getJSONArray("List");
	          String msg = result.getString("msg");
	          // Status "1" means success. Any other status shows the server's msg instead.
	          if ((status != null) && (!status.equals("")) && (status.equals("1")))
	          {
	            JsonParser jsonParser = new JsonParser<>(AttentionRecommendVO.class);
	            // Assigns a new list to the field, so the list cleared in onRefresh is dropped
	            // rather than refilled.
	            this.activity.recommendList = jsonParser.parseList(list.toJSONString());
	            // A new adapter is built on every load and given attentionHandler so that row
	            // actions can request follows.
	            this.attentionAdapter = new AttentionRecommendAdapter(this.activity, this.activity.recommendList, this.activity.attentionHandler);
	            this.activity.recommendListView.setAdapter(this.attentionAdapter);
	            break;
	          }
	          Toast.makeText(this.activity, msg, Toast.LENGTH_SHORT).show();
	          break;
	        }
	        // An empty response is reported as a connection failure.
	        Toast.makeText(this.activity, "网络连接失败", Toast.LENGTH_SHORT).show();
	        this.activity.loadingDialog.dismiss();
	        AnimationUtils2.stopAnimation();
	        break;
	      case ATTENTION_ATTENTIONADD:
	        // Follow request answered
	        if (!"".equals(response))
	        {
	          JSONObject result = JsonParser.parseObject(response);
	          String status = result.getString("status");
	          result.getString("msg");
	          // On success a toast is shown and the rows are redrawn. Any other status ends
	          // without a message.
	          if ((status != null) && (!status.equals("")) && (status.equals("1")))
	          {
	            Toast.makeText(this.activity, "关注成功", Toast.LENGTH_SHORT).show();
	            // Refreshes the adapter from the most recent recommendation load.
	            this.attentionAdapter.notifyDataSetChanged();
	          }
	          break;
	        }
	        Toast.makeText(this.activity, "关注失败", Toast.LENGTH_SHORT).show();
	        break;
	      default:
	        break;
	      }
	    }
	    catch (Exception exception)
	    {
	      // Any parsing or casting error is only printed, so the screen stays as it is.
	      exception.printStackTrace();
	    }
	  }
	}
}
