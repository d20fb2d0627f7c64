/*
 * Full-screen popup that shares either a picture or a web page to WeChat, sent to a chat or to the
 * timeline. Callers pass content through setBitmap or setShareContent and then call show. A tap on
 * one of the two targets combines shareMode and the target into a shareType from 1 to 4, closes
 * the popup and calls share. share registers the app with WeChat and, from a new thread, posts
 * that type to the handler. The handler builds the message with a 150x150 JPEG thumbnail and sends
 * it.
 */
package com.telnorel.smartcar.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.telnorel.smartcar.R;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享弹窗
 */
public class WeChatSharePopup implements View.OnClickListener {

	private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

	private Context context;
	private PopupWindow popupWindow;
	private ImageView cancelButton;
	private LinearLayout weixinLayout, friendLayout;
	private IWXAPI wxApi;
	private String title;
	private String description;
	private String url;
	/**
	 * Picture for image shares (types 1 and 2); it is recycled once a share is built, so setBitmap
	 * must be called again before another image share.
	 */
	private Bitmap shareBitmap;
	// 1：图片分享给好友，2：图片分享到朋友圈，3：网页分享给好友，4：网页分享到朋友圈
	private int shareType = 0;
	/**
	 * Thumbnail source for web page shares (types 3 and 4), set by setShareContent.
	 */
	private Bitmap thumbBitmap;
	/**
	 * A value of 1 selects web page sharing; any other value selects picture sharing, as onClick
	 * reads it.
	 */
	private int shareMode = 0;

	public WeChatSharePopup(Context context) {
		this.context = context;
		popupWindow = new PopupWindow(context);

		final View view = ((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.more_sharepopwindow, null);
		popupWindow.setWidth(RelativeLayout.LayoutParams.FILL_PARENT);
		popupWindow.setHeight(RelativeLayout.LayoutParams.FILL_PARENT);
		// Focusable, so the content view receives key events such as back.
		popupWindow.setFocusable(true);
		popupWindow.setSoftInputMode(32);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xA0000000));
		// A back key-down while the popup shows dismisses it and returns false; every other key
		// event returns true and goes no further.
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if (popupWindow.isShowing()) {
							popupWindow.dismiss();
							return false;
						}
					}
				}
				return true;
			}
		});
		initViews(view);
		popupWindow.setContentView(view);
	}

	private String buildTransaction(final String type) {
		// Joins the type with the current time in milliseconds: type "img" at time 1234 gives
		// "img1234", and a null type gives just "1234".
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * UI控件
	 */
	private void initViews(View view) {

		cancelButton = (ImageView) view.findViewById(R.id.iv_cancel);
		cancelButton.setOnClickListener(this);
		weixinLayout = (LinearLayout) view.findViewById(R.id.share_weixin_linearlayout);
		weixinLayout.setOnClickListener(this);
		friendLayout = (LinearLayout) view.findViewById(R.id.share_friend_linearlayout);
		friendLayout.setOnClickListener(this);
	}

	/**
	 * 将图片裁剪为正方形并压缩为JPEG字节数组
	 */
	public static byte[] compressThumb(Bitmap bitmap, boolean needRecycler) {
		int h = bitmap.getHeight();
		int w = bitmap.getWidth();
		int x, y;
		if (h > w) {
			x = w;
			y = w;
		} else {
			x = h;
			y = h;
		}
		Bitmap bmp = Bitmap.createBitmap(x, y, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bmp);
		while (true) {
			// Source and target rectangles are the same, so pixels are copied unscaled from the
			// top-left corner.
			canvas.drawBitmap(bitmap, new Rect(0, 0, x, y), new Rect(0, 0, x, y), null);
			if (needRecycler) {
				bitmap.recycle();
			}

			ByteArrayOutputStream os = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, os);
			bmp.recycle();

			byte[] array = os.toByteArray();
			try {
				os.close();
				return array;
			} catch (Exception e) {
				x = bitmap.getHeight();
				y = bitmap.getHeight();
			}
		}
	}

	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * 传入进行分享的图片
	 */
	public void setBitmap(Bitmap bitmap) {
		this.shareBitmap = bitmap;
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Types 1 and 2 differ only in scene, chat or timeline. The full picture goes in the
			// image object, and a 150x150 scaled copy becomes the thumbnail. Any exception ends
			// the share without notice.
			if (msg.what == 1) {
				try {
					System.out.println("分享到好友");
					// 图片分享功能
					WXImageObject imageObject = new WXImageObject(shareBitmap);
					WXMediaMessage msgMedia = new WXMediaMessage();
					msgMedia.mediaObject = imageObject;
					Bitmap thumbBitmap = Bitmap.createScaledBitmap(shareBitmap, 150, 150, true);
					System.out.println("bitmap" + shareBitmap.getWidth() + shareBitmap.getHeight());
					System.out.println("bitmap" + thumbBitmap.getWidth() + thumbBitmap.getHeight());
					// The shared picture is recycled here, which is why a later image share needs
					// a new setBitmap call.
					shareBitmap.recycle();
					msgMedia.thumbData = compressThumb(thumbBitmap, true);
					SendMessageToWX.Req msgReq = new SendMessageToWX.Req();
					msgReq.transaction = buildTransaction("img");
					msgReq.message = msgMedia;
					msgReq.scene = SendMessageToWX.Req.WXSceneSession;
					wxApi.sendReq(msgReq);
				} catch (Exception e) {
				}
			} else if (msg.what == 2) {
				try {
					System.out.println("分享到朋友圈");
					WXImageObject imageObject = new WXImageObject(shareBitmap);
					WXMediaMessage msgMedia = new WXMediaMessage();
					msgMedia.mediaObject = imageObject;
					Bitmap thumbBitmap = Bitmap.createScaledBitmap(shareBitmap, 150, 150, true);
					System.out.println("bitmap" + shareBitmap.getWidth() + shareBitmap.getHeight());
					System.out.println("bitmap" + thumbBitmap.getWidth() + thumbBitmap.getHeight());
					shareBitmap.recycle();
					msgMedia.thumbData = compressThumb(thumbBitmap, true);
					SendMessageToWX.Req msgReq = new SendMessageToWX.Req();
					msgReq.transaction = buildTransaction("img");
					msgReq.message = msgMedia;
					msgReq.scene = SendMessageToWX.Req.WXSceneTimeline;
					wxApi.sendReq(msgReq);
				} catch (Exception e) {
				}
			} else if (msg.what == 3) {
				// Types 3 and 4 send a web page with url, title and description, and again differ
				// only in scene; they need a non-null thumbBitmap from setShareContent to scale.
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = url;
				WXMediaMessage msg2 = new WXMediaMessage(webpage);
				msg2.title = title;
				msg2.description = description;
				Bitmap thumb = Bitmap.createScaledBitmap(thumbBitmap, 150, 150, true);
				msg2.thumbData = compressThumb(thumb, true);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg2;
				req.scene = SendMessageToWX.Req.WXSceneSession;
				wxApi.sendReq(req);
			} else if (msg.what == 4) {
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = url;
				WXMediaMessage msg2 = new WXMediaMessage(webpage);
				msg2.title = title;
				msg2.description = description;
				Bitmap thumb = Bitmap.createScaledBitmap(thumbBitmap, 150, 150, true);
				msg2.thumbData = compressThumb(thumb, true);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg2;
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				wxApi.sendReq(req);

			}
		}
	};

	public void show(View view, int gravity, int x, int y) {
		popupWindow.showAtLocation(view, gravity, x, y);
	}

	/**
	 * 设置需要分享的内容
	 * 
	 * @param description
	 *            描述
	 * @param title
	 *            标题
	 * @param url
	 *            跳转链接
	 * @param shareMode
	 *            为1时分享网页，否则分享图片
	 * @param bitmap
	 *            缩略图在微信列表中显示
	 */
	public void setShareContent(String description, String title, String url, int shareMode, Bitmap bitmap) {
		// Only stores the values; nothing is sent until a share target is tapped.
		this.description = description;
		this.title = title;
		this.url = url;
		this.shareMode = shareMode;
		this.thumbBitmap = bitmap;
	}

	/**
	 * 分享处理
	 */
	public void share() {
		// wxApi is created here and again in each case; a shareType of 0 (no tap yet) or any value
		// outside 1 to 4 sends nothing.
		wxApi = WXAPIFactory.createWXAPI(context, WX_APP_ID);
		switch (shareType) {
		case 1:
			wxApi = WXAPIFactory.createWXAPI(context, WX_APP_ID);
			// registerApp runs before the handler later calls sendReq on this instance.
			wxApi.registerApp(WX_APP_ID);
			// The thread only checks that content exists and posts the type: types 1 and 2 need
			// shareBitmap, types 3 and 4 need url. The message is built and sent on the handler's
			// thread.
			new Thread() {
				@Override
				public void run() {
					try {
						if (shareBitmap != null) {
							handler.sendEmptyMessage(1);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
			break;
		case 2:
			wxApi = WXAPIFactory.createWXAPI(context, WX_APP_ID);
			wxApi.registerApp(WX_APP_ID);
			new Thread() {
				@Override
				public void run() {
					try {
						if (shareBitmap != null) {
							handler.sendEmptyMessage(2);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
			break;
		case 3:
			wxApi = WXAPIFactory.createWXAPI(context, WX_APP_ID);
			wxApi.registerApp(WX_APP_ID);
			new Thread() {
				@Override
				public void run() {
					try {
						if (url != null) {
							handler.sendEmptyMessage(3);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
			break;
		case 4:
			wxApi = WXAPIFactory.createWXAPI(context, WX_APP_ID);
			wxApi.registerApp(WX_APP_ID);
			new Thread() {
				@Override
				public void run() {
					try {
						if (url != null) {
							handler.sendEmptyMessage(4);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// shareType is set before dismiss and share, because share reads it; for example,
		// shareMode 1 with the timeline layout gives type 4. Cancel only closes the popup.
		switch (v.getId()) {
		case R.id.share_weixin_linearlayout:
			if (shareMode == 1) {
				shareType = 3;
				dismiss();
				share();
			} else {
				shareType = 1;
				dismiss();
				share();
			}
			break;
		case R.id.share_friend_linearlayout:
			if (shareMode == 1) {
				shareType = 4;
				dismiss();
				share();
			} else {
				shareType = 2;
				dismiss();
				share();
			}
			break;
		case R.id.iv_cancel:
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			break;
		default:
			break;
		}
	}
}
