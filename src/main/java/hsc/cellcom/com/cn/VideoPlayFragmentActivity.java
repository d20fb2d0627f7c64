/*
 * Plays a stream described by a VideoInfo from the intent, shows rotating ad pages and reports
 * traffic totals when the screen is destroyed. onCreate calls findViews, initData,
 * setClickListeners, initAdPages and startPlayer in that order, because each later step uses the
 * views and data set by the earlier ones. A Timer thread posts a message every 1500 ms to
 * flowHandler, which on the main thread reads the player's cumulative traffic, updates the label
 * and restarts or closes playback when traffic stalls. A scheduled executor rotates the ad pages
 * through pageHandler in the same way.
 */
package hsc.cellcom.com.cn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cellcom.video.IPlayerEventHandler;
import cellcom.video.VideoMiniPlayer;

import common.android.kit.http.HttpRequest;
import common.android.kit.http.HttpResult;
import common.android.kit.http.RequestParams;
import common.android.kit.http.callback.RequestHandler;
import common.android.kit.util.LogUtil;

import hsc.cellcom.com.cn.http.ApiUrls;
import hsc.cellcom.com.cn.http.HttpHelper;
import hsc.cellcom.com.cn.model.AdInfo;
import hsc.cellcom.com.cn.model.VideoInfo;

import net.tsz.afinal.FinalBitmap;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 视频查看播放页面
 * 主要功能:调用播放组件,开启流量计时器
 */
public class VideoPlayFragmentActivity extends Activity {

	private VideoMiniPlayer player;
	public Bitmap snapshot;
	private RelativeLayout playArea;
	public TextView netflowText;
	public float flowRate;
	private TextView numberText;
	private TextView contentText;
	private ImageView shareButton;
	private ImageView fullScreenButton;
	private LinearLayout topLayout;
	private RelativeLayout playerLine;
	public boolean fullScreen = false;
	/**
	 * Cumulative byte counts reported by the player at the previous tick and at the latest tick;
	 * their difference gives flowRate.
	 */
	double lastFlowBytes = 0;
	double flowBytes = 0;
	private double totalFlowKb;
	private String videoId;
	private String startTime;
	
	public float flowSpeed = 0;
	private Timer flowTimer = null;
	/**
	 * Number of consecutive ticks with no change in whole kilobytes; it is set back to 0 as soon
	 * as the count moves.
	 */
	int stuckCount = 0;
	
	private String networkType = "";
	private static int flowUnit = 3000;
	
	private VideoInfo videoInfo;
	
	private String playUrl;
	
	private ViewPager viewPager;  
    private List<View> pageViews;  
    private FrameLayout adLayout;
    private int pageIndex = 0;
    private ScheduledExecutorService scheduler; 
    
    PowerManager.WakeLock wakeLock; //锁屏唤醒
    
    /**
     * Kilobyte count from the previous tick, compared with the current one to detect a stall.
     */
    private long lastFlowKb;
    
    /**
     * Created on the main thread, so a message sent from the executor thread changes the ad page
     * on the UI thread.
     */
    private Handler pageHandler = new Handler() {
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(pageIndex);
		}
	};
	
	public static String getCurrentTime(){
		Date now = new Date(); 
		// kk is the 1-24 hour field, so midnight shows as hour 24. The result has 14 digits and
		// serves as both the start and the end time in the flow report.
		SimpleDateFormat dateFormat = new SimpleDateFormat ("yyyyMMddkkmmss");
		String hehe = dateFormat.format(now);
		return hehe;
	}
	
	private Handler flowHandler = new Handler(){
    	@Override
		public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		
    		//检测播放器情况
    		if(player.isPlaying())
    		{
    			// Nothing is measured while the player is not playing, so stall counting pauses as
    			// well.
    			flowBytes = player.queryFlow();
    			long flowKb = (long)flowBytes / 1024;
    			
    			// For example, if the cumulative count rises from 60000 to 90000 bytes, flowRate
    			// is 30000 / 3000 = 10.
    			flowRate = (float)(flowBytes - lastFlowBytes) / flowUnit;
				lastFlowBytes = flowBytes;
				snapshot = player.getSnapShot();
				
				totalFlowKb = flowKb;
				// The comparison uses whole kilobytes, so growth that does not cross a 1024-byte
				// boundary still counts as a stalled tick.
				if(flowKb - lastFlowKb == 0)
				{
					stuckCount++;
				}
				else
				{
					//检测到视频流量变化,则重新计算卡顿次数
					stuckCount = 0;
				}
				lastFlowKb = flowKb;
				
				// From the sixth silent tick on, playAgain is called on every tick until traffic
				// resumes or the limit below is reached.
				if(stuckCount > 5)
				{
					player.playAgain();
				}

				// After 11 consecutive silent ticks, about 16.5 s at 1500 ms, the timer is
				// cancelled, playback stops and the screen closes.
				if(stuckCount > 10)
				{
					//长期没有流量,则停止播放
					Toast.makeText(VideoPlayFragmentActivity.this, "网络连接失败,请稍候再试", Toast.LENGTH_SHORT).show();
					if(flowTimer != null)
					{
						flowTimer.cancel();
					}
					flowTimer = null;
					if(player.isPlaying())
					{
						player.stopVideo();
					}
					finish();
				}
    		}

    		switch (msg.what) {
			case 0:
				DecimalFormat df = new DecimalFormat("0.00");//格式化小数
				// flowRate stays 0 until bytes arrive, so the connecting text shows first; it
				// shows again on any tick that brings no new bytes.
				if(flowRate == 0)
				{
					netflowText.setText("正在连接服务器...");
				}
				else
				{
					String s = "";
					// For example, 2048 KB is shown as 2.00MB and 512 KB as 512.00KB.
					if(totalFlowKb > 1024)
					{
						//大于1M
						s = "流量：" + (df.format(totalFlowKb/1024)) + "MB";
					}
					else
					{
						s = "流量：" + (df.format(totalFlowKb)) + "KB";
					}
					netflowText.setText(s);
				}
				break;
			default:
				break;
			}
		}
    };
    
    /**
     * 设置按钮的点击事件
     */
    private void setClickListeners()
    {
    	//分享按钮事件
    	shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareVideo();
			}
		});
    	
    	//全屏按钮事件
    	fullScreenButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toggleFullScreen();
			}
		});
    }
    
    private void initData()
    {
    	// Both extras that VideoRequester puts into the intent must be present: "value" holds the
    	// VideoInfo and "vid" holds the id.
    	videoInfo = (VideoInfo) getIntent().getSerializableExtra("value");
    	videoId = getIntent().getStringExtra("vid");
    	
    	LogUtil.log("vid==>" + videoId);
    	LogUtil.log("lukouno==>" + numberText);
    	numberText.setText("视频编号:" + videoId);
    	contentText.setText(videoInfo.getContent());
    	playUrl = videoInfo.getPlayUrl();
    	
    	//开启统计器
    	flowTimer = new Timer();
    	// The task runs on the Timer's own thread, so it only posts message 0 and leaves all work
    	// and UI updates to flowHandler. The first tick is immediate, then one follows every 1500
    	// ms.
    	flowTimer.schedule(new TimerTask()
    	{
    	    @Override
    	    public void run()
    	    {
    	        //需要做的事:发送消息
    	        Message message = new Message();
    	        message.what = 0;
    	        flowHandler.sendMessage(message);
    	    }
    	}, 0, 1500);
    	startTime = getCurrentTime();
    }
    
    /**
     * 开启播放器
     */
    private void startPlayer()
    {	
    	//还原地址中被替换的&
        if(this.playUrl != null && playUrl.indexOf("###WZJ###") > 1)
        {
        	// The replacement runs only when the marker is found at index 2 or later. replaceAll
        	// takes a regex, and # has no special meaning there, so the marker matches literally.
        	playUrl = playUrl.replaceAll("###WZJ###", "&");
        }

        // The area and the player get full width and half the screen height; for example, a
        // 1920-pixel-high screen gives 960.
        player.init(0, 0);
        playArea.setLayoutParams(
        		new RelativeLayout.LayoutParams(
                		RelativeLayout.LayoutParams.FILL_PARENT, 
                		AppUtils.getScreenHeight(VideoPlayFragmentActivity.this)/2));
        player.setLayoutParams(
        		new RelativeLayout.LayoutParams(
        				RelativeLayout.LayoutParams.FILL_PARENT, 
        				AppUtils.getScreenHeight(VideoPlayFragmentActivity.this)/2));
        player.setVideoSize(AppUtils.getScreenWidth(VideoPlayFragmentActivity.this), 
        		AppUtils.getScreenHeight(VideoPlayFragmentActivity.this)/2);
        player.registerPlayerEventHandler(new IPlayerEventHandler() {
			@Override
			public void load_status(String status) {
			}
		});
        //渲染
        if (!player.isPlaying()) 
        {
            player.play(playUrl);
        } 
    }
    
    private void findViews()
    {
    	// View ids are looked up by name through ResourceFinder instead of R constants.
    	topLayout = (LinearLayout) findViewById(ResourceFinder.getInstance(this).getId("layoutTop"));
    	playerLine = (RelativeLayout) findViewById(ResourceFinder.getInstance(this).getId("playerline"));
    	player = (VideoMiniPlayer) findViewById(ResourceFinder.getInstance(this).getId("mini_player"));
    	playArea = (RelativeLayout)findViewById(ResourceFinder.getInstance(this).getId("play"));
    	netflowText = (TextView)findViewById(ResourceFinder.getInstance(this).getId("netflow"));
    	shareButton = (ImageView) findViewById(ResourceFinder.getInstance(this).getId("myshare"));
    	fullScreenButton = (ImageView) findViewById(ResourceFinder.getInstance(this).getId("full_scree"));
    	numberText = (TextView) findViewById(ResourceFinder.getInstance(this).getId("lukouno"));
    	viewPager = (ViewPager) findViewById(ResourceFinder.getInstance(this).getId("mViewPager")); 
    	adLayout = (FrameLayout) findViewById(ResourceFinder.getInstance(this).getId("guanggaofl"));
    	contentText = (TextView) findViewById(ResourceFinder.getInstance(this).getId("viewcontent"));//内容
    }
	
	/**
	 * 切换全屏
	 */
	public boolean toggleFullScreen()
	{
		// Each call switches between the two modes and returns the new one; the Back key also uses
		// it to leave full screen.
		if(!fullScreen)
		{
			// Entering full screen hides the header, the player line and the ads, forces
			// landscape, sets the full-screen window flag and lets the player fill its parent.
			fullScreen = true;
			
			// 全屏标题栏
			topLayout.setVisibility(View.GONE);
			playerLine.setVisibility(View.GONE);
			adLayout.setVisibility(View.GONE);
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
			
			//调整播放器尺寸
			playArea.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
			player.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
			
	        // The screen height is passed as the video width, and the screen width as the video
	        // height.
	        player.setVideoSize(AppUtils.getScreenHeight(VideoPlayFragmentActivity.this), 
	        		 AppUtils.getScreenWidth(VideoPlayFragmentActivity.this));
		}
		else
		{
			fullScreen = false;
			
			topLayout.setVisibility(View.VISIBLE);
			playerLine.setVisibility(View.VISIBLE);
			adLayout.setVisibility(View.VISIBLE);
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);// 取消全屏
			
			// Leaving full screen restores portrait and the hidden views, and sizes the area to
			// half of the screen width.
			playArea.setLayoutParams(
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 
							AppUtils.getScreenWidth(VideoPlayFragmentActivity.this)/2));
			player.setLayoutParams(
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 
							AppUtils.getScreenWidth(VideoPlayFragmentActivity.this)/2));
			
			player.setVideoSize(AppUtils.getScreenHeight(VideoPlayFragmentActivity.this), 
					 AppUtils.getScreenWidth(VideoPlayFragmentActivity.this)/2);
		}

		return fullScreen;
	}
	
	/**
	 * 初始化广告图片
	 */
	public void initAdPages()
	{
		// One page is inflated per ad in the VideoInfo; each page loads its image URL and opens
		// its link in a viewer when clicked.
		this.pageViews = new ArrayList<>();
		List<AdInfo> list = videoInfo.getAdList();
		for(int i=0; i<list.size(); i++)
		{
			final AdInfo ad = list.get(i);
       	 	View view = getLayoutInflater().inflate(
       	 			ResourceFinder.getInstance(VideoPlayFragmentActivity.this).getLayoutId("roadview_video_img"), null); 
       	 	ImageView iv = (ImageView)view.findViewById(ResourceFinder.getInstance(VideoPlayFragmentActivity.this).getId("img"));
       	 	iv.setAdjustViewBounds(true);
       	 	iv.setScaleType(ImageView.ScaleType.FIT_XY);

       	 	BitmapDrawable bd =(BitmapDrawable) getResources().getDrawable(
             		ResourceFinder.getInstance(VideoPlayFragmentActivity.this).getDrawableId("roadview_video_gg")); 
			// The bundled drawable's bitmap is given to FinalBitmap as the loading image until the
			// remote one is shown.
			FinalBitmap.create(VideoPlayFragmentActivity.this).display(iv, ad.getImageUrl(), bd.getBitmap());
			
			iv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
		    		Uri uri = Uri.parse(ad.getLinkUrl());
		    		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		    		startActivity(intent);
				}
			});
			pageViews.add(view);
		}
		
       	if(pageViews.size() > 0)
       	{
       		  viewPager.setAdapter(new MyPagerAdapter(pageViews));  
              viewPager.setCurrentItem(0); 
       	}
       	
       	// Rotation starts 3 s after setup and then advances every 4 s; AdPageRotator reads
       	// pageViews, so the list is built before this point.
       	scheduler = Executors.newSingleThreadScheduledExecutor();  
        scheduler.scheduleAtFixedRate(new AdPageRotator(), 3, 4, TimeUnit.SECONDS);
	}
	
	/**
     * 分享插件功能
     */
    public void shareVideo() {
		// Sends a plain-text share intent with a subject and the app URL from the VideoInfo, shown
		// in a chooser titled with the activity title.
		Intent share = new Intent(Intent.ACTION_SEND);
		// 设置分享列表的标题，并且每次都显示分享列表
		share.putExtra("address", "");
		share.setType("text/plain");
		// 添加分享内容主题
		share.putExtra(Intent.EXTRA_SUBJECT, "分享");
		share.putExtra(Intent.EXTRA_TEXT, "我正在使用\"畅行视界\"看实时路况视频，推荐你也下载一个客户端跟我一起看吧:" + videoInfo.getAppUrl());
		startActivity(Intent.createChooser(share, getTitle()));
	}
    
    public String getNetworkType() {
		// The result is also stored in networkType. It is "unknown" when there is no active or
		// available network, otherwise the platform's type name, such as WIFI or MOBILE.
		ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {
			networkType = networkInfo.getTypeName();
		} else {
			networkType = "unknown";
		}
		Log.i("***Player.java->***network=", networkType);
		return networkType;
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(ResourceFinder.getInstance(VideoPlayFragmentActivity.this).getLayoutId("roadview_video_player"));
		findViews();
		initData();
		setClickListeners();
		initAdPages();
		startPlayer();
    }
    
    @Override
    protected void onDestroy() {
    	// Ad rotation and the flow timer are stopped first, so no more ticks are posted once the
    	// screen is gone.
    	if(scheduler != null)
    	{
    		scheduler.shutdown();
    	}
    	
    	if(flowTimer != null)
    	{
    		flowTimer.cancel();
    	}
    	flowTimer = null;
    	
    	//调用流量统计接口
    	long timestamp = System.currentTimeMillis()/1000;
    	// The signature is the uppercase MD5 hex of the icpname value, the Unix time in seconds
    	// and the key, joined in that order.
    	String authstring = AppUtils.md5("YOUR_FLOW_ICP_NAME"+timestamp+"YOUR_FLOW_AUTH_KEY");
        RequestParams params = new RequestParams();
        // One record: video id, total KB as a double, start and end time, network type and the
        // constant 3, separated by commas and ended by *.
        params.put("flowstr", videoId + "," + totalFlowKb +","+startTime+","+getCurrentTime()+","+getNetworkType() + "," + 3 + "*");
        params.put("icpname", "YOUR_FLOW_ICP_NAME");
        params.put("timestamp", timestamp + "");
        params.put("authstring", authstring);
        HttpHelper.getInstance(this).request(ApiUrls.FLOW_STAT, params, HttpRequest.Method.POST,  
                new RequestHandler.Callback<HttpResult>(){
                    @Override
                    public void onSuccess(HttpResult response){
                    	response.getContent();
                    }
                }) ;
    	
    	super.onDestroy();
    }
    
    /**
     * Runs on the scheduler thread. It moves pageIndex forward with wrap-around and posts to
     * pageHandler so the page changes on the main thread; for example, with 3 pages index 2 goes
     * to 0.
     */
    class AdPageRotator implements Runnable 
    {  
        @Override 
        public void run() 
        { 
            synchronized (viewPager) 
            { 
                pageIndex = (pageIndex + 1)%(pageViews.size());  
                pageHandler.sendEmptyMessage(0); 
            }  
        }  
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// In full screen, Back only leaves full screen and the event is consumed.
    	if(fullScreen && keyCode == KeyEvent.KEYCODE_BACK)
    	{
    		toggleFullScreen();
    		return true;
    	}
    	else
    	{
    		//需停止播放器
        	if(keyCode == KeyEvent.KEYCODE_BACK)
    		{
    			// Outside full screen, Back cancels the flow timer and finishes. false is returned
    			// in every other case, so the system's default handling still runs.
    			if(flowTimer != null)
    	    	{
    	    		flowTimer.cancel();
    	    	}
    	    	flowTimer = null;
    	    	finish();
    		}
    	}
		return false;
    }

    @Override
    protected void onPause() {
    	// The lock taken in onResume is released here, so each acquire has one release; the player
    	// is stopped when the screen leaves the foreground.
    	if(wakeLock != null)
    		wakeLock.release();

    	super.onPause();
    	if(player.isPlaying())
    	{
    		player.stopVideo();
    	} 
    }
    @Override
    protected void onResume() {
    	PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
    	// A new bright-screen lock is acquired on every resume and held until onPause;
    	// ON_AFTER_RELEASE keeps the screen on briefly after the release.
    	wakeLock = pm.newWakeLock( 
    			PowerManager.SCREEN_BRIGHT_WAKE_LOCK|PowerManager.ON_AFTER_RELEASE, "MyActivity");
    	wakeLock.acquire();
    	super.onResume();
    }
}
