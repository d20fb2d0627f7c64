/*
 * Sends backend requests through HttpHelper and turns their callbacks into UI actions using the
 * stored context. requestHotEvents posts a fixed first page of ten items and only logs and toasts
 * the result. requestVideoInfo signs its request, relays progress to an optional RequestCallback
 * and parses the JSON reply. When the state is "0" it opens VideoPlayFragmentActivity with the
 * parsed VideoInfo; any other state shows the server message as a toast.
 */
package hsc.cellcom.com.cn;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import common.android.kit.http.HttpRequest;
import common.android.kit.http.HttpResult;
import common.android.kit.http.RequestParams;
import common.android.kit.http.callback.RequestHandler;
import common.android.kit.util.LogUtil;

import hsc.cellcom.com.cn.http.ApiUrls;
import hsc.cellcom.com.cn.http.HttpHelper;
import hsc.cellcom.com.cn.model.AdInfo;
import hsc.cellcom.com.cn.model.VideoInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 根据业务需要调用接口
 *
 */
public class VideoRequester {

	/**
	 * Used both for toasts and for starting the player screen from the response callbacks.
	 */
	private Context context;
	
	public VideoRequester(Context context)
	{
		this.context = context;
	}

	public void requestHotEvents()
	{
		RequestParams params = new RequestParams();
		params.put("pageSize", "10");
		params.put("pageIndex",  "1");
		// On success the body is shown as a toast, and on failure the message is shown.
		HttpHelper.getInstance(context).request("http://203.0.113.20:8081/sportinter/androidhotevents/hotEventsAll.do", 
				params, HttpRequest.Method.POST,  
				new RequestHandler.Callback<HttpResult>(){
						@Override
						public void onStart() {
							super.onStart();
							LogUtil.log("onStart==>" );
						}
						@Override
						public void onLoading(long current, long total) {
							super.onLoading(current, total);
							LogUtil.log("onLoading==>");
						}
						@Override
						public void onSuccess(HttpResult response) {
							LogUtil.log("onSuccess==>" + response.getContent());
							Toast.makeText(context, response.getContent(), Toast.LENGTH_SHORT).show();
						}
		                @Override
		                public void onFailure(Throwable t, String strMsg){
		                	super.onFailure(t, strMsg);
		                    LogUtil.log("onFailure==>" + strMsg);
		                    Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show();
		                }
		            }) ;
	}
	
	/**
	 * 根据路口编号#手机号获取路口情况
	 * @param vid
	 * @param mobileNo
	 * @param callback
	 */
	public void requestVideoInfo(final String vid, String mobileNo, final RequestCallback callback)
	{
		// Seconds since the epoch; it is sent as text and also mixed into the signature.
		long timestamp = System.currentTimeMillis()/1000 ;
		String icpname = "YOUR_ICP_NAME";
		// The signature is the uppercase 32-character MD5 hex of icpname, the timestamp and the
		// key, concatenated in that order.
		String authstring = AppUtils.md5(icpname+timestamp+"YOUR_AUTH_KEY");
        RequestParams params = new RequestParams();
        params.put("vid", vid);
        params.put("timestamp", timestamp + "");
        params.put("icpname", icpname);
        params.put("authstring", authstring);
        params.put("phone", mobileNo);
        HttpHelper.getInstance(context).request(ApiUrls.VIDEO_INFO, params, HttpRequest.Method.POST,  
                new RequestHandler.Callback<HttpResult>(){
					@Override
					public void onStart() {
						super.onStart();
						LogUtil.log("onStart==>");
						// The callback is optional, and every relay checks it for null.
						if(callback != null)
						{
							callback.onStart();
						}
					}
					@Override
					public void onLoading(long current, long total) {
						super.onLoading(current, total);
						LogUtil.log("onLoading==>");
						if(callback != null)
						{
							callback.onLoading(current, total);
						}
					}
					@Override
					public void onSuccess(HttpResult response) {
						LogUtil.log("onSuccess==>");
						// onResponse fires before parsing, so it only means a reply arrived. A
						// parse failure afterwards also triggers onFailure.
						if(callback != null)
						{
							callback.onResponse();
						}
						try {
							JSONObject jo = new JSONObject(response.getContent());
							// getString and getJSONArray throw when a key is missing, so all six
							// fields are required; the catch below turns a missing key into
							// onFailure.
							String state = jo.getString("state");
							String msg = jo.getString("msg");
							String camerartsp = jo.getString("camerartsp");
		                    String videoName = jo.getString("videoname");
		                    String appUrl = jo.getString("appurl");;
		                    JSONArray adArray = jo.getJSONArray("adinfo");
		                    List<AdInfo> ads = new ArrayList<>();
		                    for(int i=0; i<adArray.length(); i++)
		                    {
		                    	JSONObject adObj = adArray.getJSONObject(i);
		                    	AdInfo adInfo = new AdInfo();
		                    	// Each ad entry needs both the url and the link key; get throws on
		                    	// a missing one, and the whole reply is then treated as failed.
		                    	String imgUrl = adObj.get("url").toString();
		                    	String linkUrl = adObj.get("link").toString();
		                    	
		                    	adInfo.setLinkUrl(linkUrl);
		                    	adInfo.setImageUrl(imgUrl);
		                    	ads.add(adInfo);
		                    }
		                    
		                    LogUtil.log("onSuccess.state==>" + state);
		                    LogUtil.log("onSuccess.msg==>" + msg);
		                    LogUtil.log("FlowConsts.STATUE_Y==>0");
		                    
		                    // Only state "0" opens the player. Any other state just shows msg as a
		                    // toast and does not call onFailure.
		                    if("0".equals(state))
		                    {
		                    	VideoInfo videoInfo = new VideoInfo();
		                    	videoInfo.setState(state);
		                    	videoInfo.setMsg(msg);
		                    	videoInfo.setCameraRtsp(camerartsp);
		                    	videoInfo.setVideoName(videoName);
		                    	videoInfo.setAppUrl(appUrl);
		                    	videoInfo.setAdList(ads);
		                    	
		                    	LogUtil.log("onSuccess==>" + "goto");
		                    	// 传递消息
		                        Intent intent = new Intent(context, VideoPlayFragmentActivity.class);
		                        // These extra names match what the player screen reads in
		                        // initData: "value" for the VideoInfo and "vid" for the id.
		                        intent.putExtra("value", videoInfo);
		                        intent.putExtra("vid", vid);
		                        // The context may not be an Activity, and starting an activity
		                        // from a non-Activity context requires a new task.
		                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                        context.startActivity(intent);
		                    }
		                    else
		                    {
		                    	Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		                    }
						} 
						catch (Exception e) 
						{
							e.printStackTrace();
							if(callback != null)
							{
								// Exceptions from parsing or from starting the screen end up here
								// and are passed on with their message.
								callback.onFailure(e, e.getMessage());
							}
						}
					}
		                
		                @Override
		                public void onFailure(Throwable t, String strMsg){
		                    // Transport failures are relayed to the callback unchanged.
		                    super.onFailure(t, strMsg);
		                    LogUtil.log("onFailure==>" + strMsg);
		                    if(callback != null)
							{
								callback.onFailure(t, strMsg);
							}
		                }
		            }); 
	}
	
}
