/*
 * Shows a full-screen popup of share targets and sends the configured title, description, image
 * and web link to the chosen one. Callers build it with a Context, set the content with
 * setShareContent and display it with showAt. Tapping a target records shareType, dismisses the
 * popup and calls share. The SMS target starts an activity at once. The WeChat targets download
 * the image on a background thread and post a message to handler, which builds and sends the
 * WeChat request using the shared bitmap and content fields.
 */
package com.telnorel.smartcar.more.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.tool.api.ServiceUrl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class SharePopupWindow implements View.OnClickListener {
	/**
	 * Chosen target: 0 is SMS, 2 WeChat chat, 3 WeChat timeline and 5 Weibo. onClick sets it just
	 * before share reads it.
	 */
	private int shareType = 0;
	private Context context;

	private PopupWindow popupWindow;

	private ImageView cancelButton;

	private LinearLayout weixinLayout;

	private LinearLayout friendLayout;

	private LinearLayout weiboLayout;

	private LinearLayout smsLayout;

	/** 微信 */
	private IWXAPI wxApi;

	/** 要分享的内容 */
	private String title = "";
	private String description = "";
	private String imageUrl = "";
	private String webpageUrl = "";

	/** 图片 */
	private Bitmap bitmap;

	/**
	 * Instances need a Context, so the no-argument constructor is kept private.
	 */
	private SharePopupWindow() {

	}

	public SharePopupWindow(Context context) {

		this.context = context;

		popupWindow = new PopupWindow(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		View view = inflater
				.inflate(R.layout.more_sharepopwindow, null, false);

		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable lets the popup receive key events, which the back-key listener below depends
		// on.
		popupWindow.setFocusable(true);
		popupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		popupWindow.setBackgroundDrawable(new ColorDrawable(0xA0000000));

		// On a back-key press while the popup is showing, it is dismissed and false is returned.
		// Every other key event returns true and is consumed, including the back-key release that
		// follows the dismissal.
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_BACK) {
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
						return false;
					}
				}
				return true;
			}
		});

		bindViews(view);

		popupWindow.setContentView(view);
	}

	/**
	 * Makes a request id by appending the current time in milliseconds to type, or uses the time
	 * alone when type is null. For example, webpage gives webpage followed by the millisecond
	 * digits.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	private void bindViews(View view) {
		// cancel
		cancelButton = (ImageView) view.findViewById(R.id.iv_cancel);
		cancelButton.setOnClickListener(this);

		// weixin
		weixinLayout = (LinearLayout) view
				.findViewById(R.id.share_weixin_linearlayout);
		weixinLayout.setOnClickListener(this);

		// 朋友圈
		friendLayout = (LinearLayout) view
				.findViewById(R.id.share_friend_linearlayout);
		friendLayout.setOnClickListener(this);

		// weibo
		weiboLayout = (LinearLayout) view
				.findViewById(R.id.share_weib_linearlayout);
		weiboLayout.setOnClickListener(this);

		// 短信
		smsLayout = (LinearLayout) view
				.findViewById(R.id.share_duanx_linearlayout);
		smsLayout.setOnClickListener(this);
	}

	/**
	 * Encodes the bitmap as PNG and returns the bytes; the quality argument is ignored for this
	 * lossless format. Recycling happens only after compress has read the pixels, so when
	 * needRecycle is true the bitmap must not be used afterwards.
	 */
	public static byte[] bitmapToBytes(Bitmap b, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();

		b.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			b.recycle();
		}

		// The array is taken before close; closing a ByteArrayOutputStream does not affect its
		// contents.
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public void dismissIfShowing() {
		if ((popupWindow != null) && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * gravity, x and y are passed straight to PopupWindow.showAtLocation, relative to the anchor's
	 * window.
	 */
	public void showAt(View anchor, int gravity, int x, int y) {
		popupWindow.showAtLocation(anchor, gravity, x, y);

	}

	/**
	 * 设置分享的内容
	 */
	public void setShareContent(String shareTitle, String shareDescription,
			String shareImageUrl, String shareWebpageUrl) {
		this.title = shareTitle;
		this.description = shareDescription;
		this.imageUrl = shareImageUrl;
		this.webpageUrl = shareWebpageUrl;
	}

	/**
	 * 执行分享
	 */
	public void share() {

		/** 微信 */
		wxApi = WXAPIFactory.createWXAPI(context, "your_weixin_app_id");

		// The field is overwritten with the converted value, and every branch below reads that
		// value.
		imageUrl = ServiceUrl.ApiUrl.toImgUrl(imageUrl);

		switch (shareType) {
		// 短信
		case 0:
			// Opens the messaging app with an empty recipient and a body of title, description and
			// link on three lines.
			Intent uri = new Intent(Intent.ACTION_VIEW);
			uri.putExtra("address", "");
			uri.putExtra("sms_body", title + "\n" + description + "\n"
					+ webpageUrl);
			uri.setType("vnd.android-dir/mms-sms");
			context.startActivity(uri);
			break;
		// 微信
		case 2:
			wxApi = WXAPIFactory.createWXAPI(context, "your_weixin_app_id");

			// Registers the app id before any request is sent. The image is fetched off the main
			// thread, and message 2 is posted only when it decodes, so a failed download or decode
			// sends nothing.
			wxApi.registerApp("your_weixin_app_id");
			new Thread() {
				@Override
				public void run() {
					try {
						URL url = new URL(imageUrl);
						bitmap = BitmapFactory.decodeStream(url
								.openStream());
						if (bitmap != null) {
							handler.sendEmptyMessage(2);
						}

					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
			}.start();
			break;
		// 微信朋友圈
		case 3:
			// Same as the chat branch, but posts message 4, which the handler sends to the
			// timeline scene.
			wxApi = WXAPIFactory.createWXAPI(context, "your_weixin_app_id");

			wxApi.registerApp("your_weixin_app_id");

			new Thread() {
				@Override
				public void run() {
					try {
						URL url = new URL(imageUrl);
						bitmap = BitmapFactory.decodeStream(url
								.openStream());
						if (bitmap != null) {
							handler.sendEmptyMessage(4);
						}

					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
			}.start();
			break;
		case 4:
			imageUrl.toString();
			break;
		// 微博
		case 5:
			// Downloads the image the same way and posts message 5 once it decodes.
			new Thread() {
				@Override
				public void run() {
					try {
						URL url = new URL(imageUrl);
						bitmap = BitmapFactory.decodeStream(url.openStream());
						if (bitmap != null) {
							handler.sendEmptyMessage(5);
						}

					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
			}.start();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_cancel: {
			if ((popupWindow != null) && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
			break;
		// 微博
		case R.id.share_weib_linearlayout: {
			// Each target sets shareType first, because share reads it to pick the branch. Each
			// also dismisses the popup before sharing.
			shareType = 5;
			dismissIfShowing();
			share();
		}
			break;
		// 微信
		case R.id.share_weixin_linearlayout: {
			shareType = 2;
			dismissIfShowing();
			share();
		}
			break;
		// 短信
		case R.id.share_duanx_linearlayout: {
			shareType = 0;
			dismissIfShowing();
			share();
			break;
		}
		// 微信朋友圈
		case R.id.share_friend_linearlayout: {
			shareType = 3;
			dismissIfShowing();
			share();
			break;
		}
		default:
			break;
		}// end switch
	}

	/**
	 * new Handler() binds to the Looper of the thread that creates this object, so handleMessage
	 * runs there rather than on the download thread. The download thread assigns bitmap before
	 * posting, so the handler reads the decoded image.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 2) {

				Log.d("微信分享", " 微信好友 ");

				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = webpageUrl;

				WXMediaMessage msg0 = new WXMediaMessage(webpage);

				msg0.title = title;
				msg0.description = description;

				// The thumbnail is scaled to 150 by 150 and the full-size download is recycled.
				// bitmapToBytes then recycles the thumbnail after encoding it as thumbData.
				Bitmap saveBitmap = Bitmap.createScaledBitmap(bitmap, 150,
						150, true);
				bitmap.recycle();

				msg0.thumbData = bitmapToBytes(saveBitmap, true);

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");// 用于唯一标识一个请求
				req.message = msg0;
				// WXSceneSession sends to a chat; the branch below differs only in using
				// WXSceneTimeline.
				req.scene = SendMessageToWX.Req.WXSceneSession;

				wxApi.sendReq(req);
			} else if (msg.what == 4) {

				Log.d("微信分享", " 微信朋友圈 ");

				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = webpageUrl;

				WXMediaMessage msg0 = new WXMediaMessage(webpage);

				msg0.title = title;
				msg0.description = description;

				Bitmap saveBitmap = Bitmap.createScaledBitmap(bitmap, 150,
						150, true);
				bitmap.recycle();

				msg0.thumbData = bitmapToBytes(saveBitmap, true);

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");// 用于唯一标识一个请求
				req.message = msg0;
				req.scene = SendMessageToWX.Req.WXSceneTimeline;

				wxApi.sendReq(req);
			}
		}
	};

}
