/*
 * A swipeable detail screen for road-report items. onCreate reads the item list, a start index and
 * a page number from the launching intent's bundle. initViews then shows each item as a fragment
 * in a ViewPager and plays audio for the selected item: a sound file if the item has one,
 * otherwise spoken text. Selecting one of the last two pages requests another page from the
 * server. ResponseHandler appends the parsed items to the shared roadList and notifies the adapter
 * so the pager grows. The back key and stopAndFinish stop both audio paths before finishing.
 */
package com.telnorel.smartcar.video;

import com.telnorel.smartcar.config.ServerConfig;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.tencent.stat.StatService;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.main.vo.RoadListVO;
import com.telnorel.smartcar.tool.AudioPlayer;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.speech.SpeechHelper;
import com.telnorel.smartcar.video.fragment.BaoliaoDetailsFragment;
import com.telnorel.smartcar.view.RotateDownPageTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.annotation.SuppressLint;
import android.widget.Toast;
import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.json.JsonParser;

public class BaoliaoDetailsActivity2 extends FragmentActivity implements View.OnClickListener{
	private ViewPager viewPager;
	private int startIndex ;
	private int page ;
	private FragmentManager fragmentManager;
	FragmentPagerAdapter pagerAdapter;
	SmApplication app;
	private ImageView promptButton;
	private View promptView;
	public  List<RoadListVO> roadList = new ArrayList<RoadListVO>();

	// 音频播放
	private AudioPlayer audioPlayer;
	private SpeechHelper speechManager;
	/**
	 * The speech helper and player are built first because the initial playback at the end of this
	 * method uses both. roadList must be non-empty and startIndex in range, since
	 * roadList.get(startIndex) is called directly.
	 */
	private void initViews() {
		// 语音显示
		speechManager = new SpeechHelper(this);
		speechManager.init();
		audioPlayer = new AudioPlayer();
		audioPlayer.setListener(new AudioPlayer.PlayerCallback() {
			@Override
			public void onReady() {

			}

			@Override
			public void onComplete() {

			}

		});
		promptButton=(ImageView) findViewById(R.id.iv_baoliao_prompt);
		promptButton.setOnClickListener(this);
		promptView=findViewById(R.id.baoliao_prompt);
		// level becomes 1 once the prompt is dismissed in onClick, so the overlay stays hidden
		// afterwards.
		if(SmApplication.level==1){
			promptView.setVisibility(View.GONE);
		}else{
			promptView.setVisibility(View.VISIBLE);
		}
		viewPager = (ViewPager) findViewById(R.id.id_viewpager);
		viewPager.setPageTransformer(true, new RotateDownPageTransformer());
		// getCount follows roadList.size(), so items appended by ResponseHandler become reachable
		// after notifyDataSetChanged. Each fragment receives its item under the bundle key
		// "roadlist".
		pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
			@Override
			public int getCount() {
				return roadList.size();
			}

			@Override
			public Fragment getItem(int position) {

				RoadListVO vo = roadList.get(position);
				BaoliaoDetailsFragment fragment = new BaoliaoDetailsFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("roadlist", vo);
				fragment.setArguments(bundle);
				return fragment;
			}
		};
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(startIndex);
		// A non-empty sound path takes priority and is appended to ServerConfig.imgUrl. Both
		// outputs are stopped first so only one source is heard.
		if(roadList.get(startIndex).getSoundUrl()!=null && !"".equals(roadList.get(startIndex).getSoundUrl())){
			audioPlayer.stop();
			speechManager.synthesizer.stopSpeaking();
			audioPlayer.play(ServerConfig.imgUrl+roadList.get(startIndex).getSoundUrl());
		}else{
			if(!"".equals(roadList.get(startIndex).getInfo())){
				audioPlayer.stop();
				speechManager.synthesizer.stopSpeaking();
				speechManager.synthesizer.startSpeaking(roadList.get(startIndex).getInfo(),speechManager.listener);
			}

		}
		// Applies the same sound-then-speech rule on every swipe, then decides whether to fetch
		// more.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			/**切换页面时先停止当前的播放，再播放选中页的声音**/
			@Override
			public void onPageSelected(int position) {//判断哪个页面被选中
				System.out.println("第-----"+position );
				RoadListVO vo = roadList.get(position);
				if(vo.getSoundUrl()!=null && !"".equals(vo.getSoundUrl())){
					audioPlayer.stop();
					speechManager.synthesizer.stopSpeaking();
					audioPlayer.play(ServerConfig.imgUrl+vo.getSoundUrl());
				}else{
					if(!"".equals(vo.getInfo())){
						audioPlayer.stop();
						speechManager.synthesizer.stopSpeaking();
						speechManager.synthesizer.startSpeaking(vo.getInfo(),speechManager.listener);
					}

				}

				// page 为 10000 表示没有更多数据
				if (page == 10000) {
				} else {
					// Prefetch trigger: with 10 items, selecting position 8 or 9 increments page
					// and requests 6 more. Each further selection in that range advances page
					// again.
					if (position >= roadList.size()-2) {
						page = page + 1;
						loadRoadList(6, page);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	public void stopAndFinish() {
		audioPlayer.stop();
		speechManager.synthesizer.stopSpeaking();
		finish();
	}
	/**
	 * 
	 * @param num
	 *            获取的分类下几条内容
	 * @param page
	 *            页数
	 */
	public void loadRoadList(int num, int page) {
		// Builds the form body. A null user id is sent as an empty string, and the static
		// coordinates are converted with string concatenation.
		Map<String, String> body = new HashMap<String, String>();
		if(app.getUserId2()==null){
			body.put("userId", "");
		}else{
			body.put("userId", app.getUserId2());
		}
		body.put("lat", SmApplication.latitude + "");
		body.put("lng", SmApplication.longitude + "");
		body.put("city", "长沙");
		body.put("size", num + "");
		body.put("page", page + "");
		// The result arrives asynchronously through listener (ResponseHandler), not as a return
		// value here.
		new HttpRequest(this).send(listener,
				ApiUrl.MOST_FIRST, ApiUrl.MOST_FIRST.getUrl(), body,
				RequestMode.DEFAULT, false);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_baoliao_prompt:
			promptView.setVisibility(View.GONE);
			SmApplication.level=1;
			break;
		default:
			break;
		}
	}
	/**
	 * Created during construction, before onCreate, and holds this activity for the response
	 * callbacks.
	 */
	ResponseListener listener = new ResponseHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.android_baoliao_details2);
		fragmentManager = getSupportFragmentManager();
		app=(SmApplication) this.getApplication();
		//获取上个activity传入的数据
		Bundle b=this.getIntent().getBundleExtra("roadListvo");
		// "id" is the start index into roadList, and "item" is the page number used for later
		// requests.
		startIndex=b.getInt("id");
		page=b.getInt("item");
		// Must be assigned before initViews, because the adapter and the initial playback read it.
		roadList=(List<RoadListVO>) b.getSerializable("roadList");
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		speechManager.synthesizer.destroy();
	}


	@Override
	public boolean onKeyDown(int keyCode1, KeyEvent event2) {
		// The back key is consumed after audio stops, so the default handling does not run.
		if (keyCode1 == KeyEvent.KEYCODE_BACK) {
			audioPlayer.stop();
			speechManager.synthesizer.stopSpeaking();
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode1, event2);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with trackBeginPage in onResume under the same page name.
		StatService.trackEndPage(this, "爆料详情");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackBeginPage(this, "爆料详情");
	}

	/**
	 * Static nested class that keeps an explicit activity reference rather than an implicit
	 * outer-class one.
	 */
	static class ResponseHandler implements ResponseListener {
	    final BaoliaoDetailsActivity2 activity;

	    ResponseHandler(final BaoliaoDetailsActivity2 baoliaoDetailsActivity2) {
	        this.activity = baoliaoDetailsActivity2;
	    }

	    @SuppressLint({ "ResourceAsColor" })
	    @Override
	    public void onResponse(final int n, final ServiceUrl serviceUrl, final String s) {
	        // Only ApiUrl responses with code 1 are processed; any other response is ignored.
	        if (serviceUrl instanceof ServiceUrl.ApiUrl && n == 1) {
	            try {
	                final ServiceUrl.ApiUrl apiUrl = (ServiceUrl.ApiUrl) serviceUrl;
	                switch (apiUrl) {
	                    case MOST_FIRST: {
	                        // An empty body shows a toast and stops processing without touching
	                        // the list.
	                        if ("".equals(s)) {
	                            Toast.makeText(this.activity, "\u6570\u636e\u8bf7\u6c42\u5931\u8d25\uff01", Toast.LENGTH_LONG).show();
	                            break;
	                        }
	                        final JSONObject c = JsonParser.parseObject(s);
	                        final String status = c.getString("status");
	                        c.getString("userListCount");
	                        // Only status "1" updates state. userType is copied to the
	                        // application, and the parsed items are appended in the order the
	                        // server sent them.
	                        if ("1".equals(status)) {
	                            final String string = c.getString("userId");
	                            // userId is replaced only when both the returned value and the
	                            // existing app.userId are non-null.
	                            if (string != null && this.activity.app.userId != null) {
	                                this.activity.app.userId = string;
	                            }
	                            final String string2 = c.getString("userType");
	                            this.activity.app.userType = string2;
	                            final String roadListJson = c.getString("roadList");
	                            final JsonParser<RoadListVO> parser = new JsonParser<RoadListVO>(RoadListVO.class);
	                            new ArrayList<RoadListVO>();
	                            for (final RoadListVO roadListVO : (List<RoadListVO>) parser.parseList(roadListJson)) {
	                                this.activity.roadList.add(roadListVO);
	                            }
	                            // Lets the pager pick up the larger count from getCount.
	                            this.activity.pagerAdapter.notifyDataSetChanged();
	                        }
	                        break;
	                    }
	                    default:
	                        break;
	                }
	            }
	            catch (Exception ex) {}
	        }
	    }
	}
}
