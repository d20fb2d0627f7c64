/*
 * Handles the HTTP responses for ArActivity by switching on which ApiUrl answered, and acts only
 * when requestCode is 1 and the body is not empty. Each branch parses the body as JSON and treats
 * status "1" as success, then writes the results into the activity's fields and views. The traffic
 * branch stores a description in activity.tempString, and the road-play branch speaks that text
 * later, so the spoken report depends on a traffic response having arrived first. Advert values
 * are kept on this listener so the dialog's click handlers can read them after the dialog is
 * shown.
 */
package com.telnorel.smartcar.video;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.tool.ImageUtils;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;
import android.content.Intent;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.main.UrlActivity;

class ArResponseListener implements ResponseListener {

	/**
	 * Image URL, or page URL, of the first advert; which one it is depends on adContext.
	 */
	private String adPicUrl;

	private String adFlag;
	/**
	 * Package-private because AdvertClick reads it when the advert image is clicked; an empty or
	 * null value means there is no target page to open.
	 */
	String adContent;
	/**
	 * Display mode of the advert: "1" means show an image, and any other value means load the URL
	 * in the WebView.
	 */
	private String adContext;

	/**
	 * Activity whose fields, views and app object each branch updates; every branch runs against
	 * this one instance.
	 */
	final ArActivity activity;

    ArResponseListener(ArActivity arActivity){
        this.activity = arActivity;
    }

	@Override
	public void onResponse(int requestCode, ServiceUrl serviceUrl, String content) {
        // Responses for any other ServiceUrl type are ignored.
        if (serviceUrl instanceof ApiUrl) {
            // A parsing or view exception anywhere below stops the branch at that step and is only
            // printed, so assignments made before the failing step stay in place.
            try {
                switch ((ApiUrl)serviceUrl) {
                    case RONGYUN_TOKEN:
                        if(requestCode == 1){
                            if(!"".equals(content)){
                                JSONObject jo = JsonParser.parseObject(content);
                                String status =jo.getString("status");
                                String msg = jo.getString("msg");
                                // On success the token is stored on the app, where the chat-room
                                // branch later reads it through getRongyunToken2.
                                if ("1".equals(status)) {
                                    String token = jo.getString("token");
                                    activity.app.setRongyunToken2(token);
                                    System.out.println("token"+token);
                                }else { 
                                    System.out.println("msg"+msg);
                                }
                            
                            }
                        
                        
                        }
                        break;
                    case RONGYUN_CREATECHATROOM:
                        if(requestCode == 1){
                            if(!"".equals(content)){
                                JSONObject jo = JsonParser.parseObject(content);
                                String status =jo.getString("status");
                                String msg = jo.getString("msg");
                                if ("1".equals(status)) {
                                    // The room id is saved before the login check, so it is kept
                                    // even when no connection is made.
                                    activity.chatRoomId = jo.getString("chatroomid");
                                    // Connects only when a user id is present, and uses the token
                                    // saved earlier by the RONGYUN_TOKEN branch; otherwise a short
                                    // toast is shown.
                                    if(activity.app.getUserId2() != null && !"".equals(activity.app.getUserId2())){
                                        activity.connectRongIm(activity.app.getRongyunToken2());
                                    }else {
                                        Toast.makeText(activity, "您还没有登录，登录后即可进入堵聊", Toast.LENGTH_SHORT).show();
                                    }
                                                    
                                    System.out.println("chatroomid：："+activity.chatRoomId);
                                }else { 
                                    System.out.println("msg"+msg);
                                }

                            }



                        }
                        break;
                    case GAODE_RESTAPI:    	
                        if(requestCode == 1){
                            if(!"".equals(content)){
                                JSONObject jo = JsonParser.parseObject(content);
                                String status =jo.getString("status"); 
                                if (status.equals("1")) {
                                    // The overall traffic description goes into tempString so the
                                    // NEW_ROADPLAY branch can speak it later.
                                    JSONObject jo2 = jo.getJSONObject("trafficinfo");
                                    activity.tempString=jo2.getString("description");
                                    String congestion_desc = jo2.getJSONObject("evaluation").getString("description");
                                    JSONArray ja = jo2.getJSONArray("roads");
                                    // Only the first road's speed is used; if the roads array is
                                    // empty, speed and its label keep their previous values.
                                    if(ja.size()>0){
                                        JSONObject no =(JSONObject)ja.get(0);
                                        activity.speed = no.getString("speed");
                                        String name = no.getString("name");
                                        activity.speedText.setText(activity.speed);
                                    }
                                    // The congestion label is updated even when no road data came
                                    // back.
                                    activity.congestionText.setText(congestion_desc);								
                                }
                            }
                        }				 
                        break;
                    case NEW_ROADPLAY:    	
                        if(requestCode == 1){
                            if(!"".equals(content)){
                                JSONObject jo = JsonParser.parseObject(content);
                                String status =jo.getString("status"); 
                                if (status.equals("1")) {
                                    String headmsg = jo.getString("headmsg");
                                    String endmsg = jo.getString("endmsg");
                                    // The spoken text is headmsg, then tempString, then endmsg;
                                    // for example "A" + "B" + "C" is spoken as "ABC", and with no
                                    // stored tempString it becomes "AC".
                                    if(activity.tempString != null && !"".equals(activity.tempString) ){
                                        activity.voiceSpeaker.synthesizer.startSpeaking(headmsg+activity.tempString+endmsg, activity.voiceSpeaker.listener);
                                    }else{
                                        activity.voiceSpeaker.synthesizer.startSpeaking(headmsg+endmsg, activity.voiceSpeaker.listener);
                                    }

                                }else {
                                    // When status is not "1", the stored traffic text is still
                                    // spoken with a fixed suffix if there is one; otherwise a
                                    // fixed fallback message is spoken.
                                    if(activity.tempString != null && !"".equals(activity.tempString) ){
                                        activity.voiceSpeaker.synthesizer.startSpeaking(activity.tempString+"播放完成，我们将实时为您提供最新周边路况", activity.voiceSpeaker.listener);
                                    }else{
                                        activity.voiceSpeaker.synthesizer.startSpeaking("暂未获取到附近路况，请稍后再试", activity.voiceSpeaker.listener);
                                    }

                                }
                            }
                        }				 
                        break;
                    case ADVER_DOWN:    			
                        if(requestCode == 1){	
                            if(!"".equals(content)){
                                JSONObject jo2 = JsonParser.parseObject(content);									
                                String statu = jo2.getString("status");
                                if(statu.equals("1")){ 
                                    // Only the first entry of adverList is read, and its four
                                    // values fill the fields that the click handlers use.
                                    JSONArray ja2 =jo2.getJSONArray("adverList");
                                    adPicUrl = ja2.getJSONObject(0).getString("picurl");
                                    adFlag = ja2.getJSONObject(0).getString("flag");
                                    adContent = ja2.getJSONObject(0).getString("content");
                                    adContext = ja2.getJSONObject(0).getString("context");

                                    // A new dialog is created for each advert response and stored
                                    // on the activity so that AdvertClick and AdvertClose can
                                    // dismiss it.
                                    activity.dialog = new Dialog(activity, R.style.CommDialogStyle);	    		
                                    Window window = activity.dialog.getWindow();	
                                    window.setContentView(R.layout.advertisement_window);
                                    window.setBackgroundDrawableResource(R.color.tongm);
                                    activity.dialog.show();
                                    ImageView iv_img = (ImageView) window.findViewById(R.id.iv_iamgeview);
                                    ImageView iv_close = (ImageView) window.findViewById(R.id.iv_win_close);
                                    final WebView wb = (WebView)window.findViewById(R.id.web_view);
                                    WebSettings mWebSettings = wb.getSettings();
                                    mWebSettings.setUseWideViewPort(false);
                                    mWebSettings.setDatabaseEnabled(true);
                                    // An app-private "database" directory serves as the
                                    // geolocation database path for the WebView.
                                    String dir = activity.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
                                    // 启用地理定位  
                                    mWebSettings.setGeolocationEnabled(true);  
                                    // 设置定位的数据库路径  
                                    mWebSettings.setGeolocationDatabasePath(dir);  
                                    // 启用DOM storage API功能  
                                    mWebSettings.setDomStorageEnabled(true);    
                                    mWebSettings.setJavaScriptEnabled(true);
                                    mWebSettings.setSupportZoom(true);
                                    wb.setHapticFeedbackEnabled(false);
                                    wb.setWebViewClient(new WebViewClient()); 
                                    wb.setWebChromeClient(new WebChromeClient()); 
                                    // With adContext "1" the image is loaded into the ImageView
                                    // and the WebView keeps whatever visibility the layout gives
                                    // it; otherwise the WebView is shown, the image is hidden and
                                    // the same URL is loaded as a page.
                                    if(adContext.equals("1")){											
                                        ImageUtils.loadImage(activity,adPicUrl, iv_img);
                                    }else{
                                        wb.setVisibility(View.VISIBLE);
                                        iv_img.setVisibility(View.GONE);
                                        wb.loadUrl(adPicUrl);								
                                    }
                                    // Both handlers receive this listener, so they read adContent
                                    // and activity.dialog when the click happens rather than when
                                    // the handlers are created.
                                    iv_img.setOnClickListener(new AdvertClick(this));
                                    iv_close.setOnClickListener(new AdvertClose(this));
                                }
                            }}
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}

	/**
	 * 点击广告图片：关闭广告窗口，打开广告页面
	 */
	static class AdvertClick implements View.OnClickListener {
		/**
		 * Listener whose activity and adContent this handler reads when clicked.
		 */
		final ArResponseListener closure;

		AdvertClick(ArResponseListener closure) {
			this.closure = closure;
		}

		@Override
		public void onClick(View v) {
			// The dialog is dismissed first, and a page opens only when adContent is non-empty.
			// The content is passed through the static SmApplication.y field rather than through
			// the Intent, so UrlActivity must read it from there.
			closure.activity.dialog.dismiss();
			if (closure.adContent != null && !"".equals(closure.adContent)) {
				SmApplication.y = closure.adContent;
				closure.activity.startActivity(new Intent(closure.activity, UrlActivity.class));
			}
		}
	}

	/**
	 * 关闭广告窗口
	 */
	static class AdvertClose implements View.OnClickListener {
		/**
		 * Listener that gives access to the activity holding the dialog.
		 */
		final ArResponseListener closure;

		AdvertClose(ArResponseListener closure) {
			this.closure = closure;
		}

		@Override
		public void onClick(View v) {
			// Only dismisses the dialog; no page is opened and the stored advert fields are left
			// as they are.
			closure.activity.dialog.dismiss();
		}
	}
}
