/*
 * Shows one list of users, chosen by the "type" intent extra: a nickname search (1), the viewer's
 * own follows (3), nearby users paged by twenty (4), another user's follows (12) or fans (13), and
 * otherwise the viewer's fans. Each load method shows the loading dialog and animation, then posts
 * a request whose answer goes to the shared ResponseHandler. That handler hides the dialog, ends
 * the swipe refresh and fills fansList and the list adapter from the JSON. Pull-to-refresh,
 * reaching the list bottom (nearby mode only) and a follow confirmed through handler messages
 * 1301/1302 all re-run the load for the current type. Leaving through back sets result code 402.
 */
package com.telnorel.smartcar.friends;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.friends.adapter.FansAdapter;
import com.telnorel.smartcar.friends.vo.AttentionMyttentionVO;
import com.telnorel.smartcar.friends.vo.FansVO;
import com.telnorel.smartcar.tool.AnimationUtils2;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.widget.Toast;
import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.json.JsonParser;
import java.util.Iterator;

/**
 * 粉丝列表
 */
public class FansActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Animated while a request runs. It lives in loadingDialog's window, and initViews assigns it
	 * before calling any load method.
	 */
	private ImageView loadingImage;

	private AnimationUtils2 loadingHelper;

	/**
	 * Created in onCreate before initViews, because initViews sets this dialog's window content.
	 */
	Dialog loadingDialog;

	private SmApplication app;

	ListView listView;

	FansAdapter adapter;

	/**
	 * Rows shown by the list and read by position on item clicks and on handler message 1301. Most
	 * responses replace it with a newly parsed list, while nearby responses append to it.
	 */
	List<FansVO> fansList = new ArrayList<FansVO>();

	/**
	 * Empty-state view, made visible when a successful response yields no rows.
	 */
	View includeView;
	/** 宝料按钮 */
	private Button baoliaoButton;
	/** 列表为空时的提示 */
	private TextView emptyText;
	private ImageView backButton;

	/**
	 * Starts at 1 and becomes 2 after a bottom-scroll page or a follow. For nearby responses, 1
	 * builds a new adapter, while 2 only notifies the existing one.
	 */
	int pageState = 1;

	/**
	 * Start index of the next nearby page. It grows by 20 on each bottom-scroll and is reset to 0
	 * on refresh or after a follow; for example, after two bottom hits the request sends start 40.
	 */
	int offset = 0;

	/**
	 * One listener serves every request sent here; it tells them apart by the ServiceUrl passed
	 * back.
	 */
	ResponseListener callback = new ResponseHandler(this);

	private String nickName;

	/**
	 * Display mode from the intent, default 2 (own fans). It picks the title, the empty text, the
	 * request to send and the reload path.
	 */
	private int type;

	private List<AttentionMyttentionVO> attentionList = new ArrayList<AttentionMyttentionVO>();

	/**
	 * Id of the user whose follows or fans are listed in modes 12 and 13; it is 0 when the extra
	 * is missing.
	 */
	private int toUserId;

	SwipeRefreshLayout refreshLayout;

	/**
	 * The back arrow returns result 402 and finishes, the same as a hardware back press handled in
	 * onKeyDown.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			setResult(402, new Intent());
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_fans);
		app = (SmApplication) getApplication();
		// Only search mode 1 uses this value.
		nickName = getIntent().getStringExtra("nickName");
		toUserId = getIntent().getIntExtra("toUserId", 0);
		type = getIntent().getIntExtra("type", 2);
		// The dialog and helper are made before initViews, which configures the dialog's window
		// and starts the first load at once.
		loadingDialog = new Dialog(this);
		loadingHelper = new AnimationUtils2();
		initViews();
	}

	private void initViews() {
		setPadding(findViewById(R.id.include_title));
		TextView tv_title = (TextView) findViewById(R.id.text_title);
		tv_title.setText("粉丝");
		ImageView addFriends = (ImageView) findViewById(R.id.iv_add_friends);
		addFriends.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.lv_fans_list);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				/* 滚动到底端自动加载数据 */
				if (type == 4 && scrollState == 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
					// Only nearby mode pages. An idle list (state 0) whose last visible row is its
					// last item asks for the next 20 from offset, and pageState 2 makes the
					// response append to the existing adapter instead of building a new one.
					pageState = 2;
					offset = offset + 20;
					loadNearby(offset);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		backButton = (ImageView) this.findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);

		includeView = this.findViewById(R.id.include);

		baoliaoButton = (Button) findViewById(R.id.bt_baoliao);
		baoliaoButton.setVisibility(View.GONE);
		emptyText = (TextView) findViewById(R.id.tv_baoliao);
		// The dialog's window gets the running-animation layout, so loadingImage is found in that
		// window rather than in the activity layout.
		Window window = loadingDialog.getWindow();
		window.setContentView(R.layout.xiong_running_window);
		window.setBackgroundDrawableResource(R.color.tongm);
		loadingImage = (ImageView) window.findViewById(R.id.iv_image);

		// This is the same view as tv_title, so the mode-specific titles below override "粉丝"; the
		// default mode keeps it.
		TextView textTitle = (TextView) findViewById(R.id.text_title);

		if (type == 1) {
			searchFriends(nickName);
			textTitle.setText("搜索好友结果");
			emptyText.setText("呀，没搜到！换个姿势继续");
		} else if (type == 3) {
			textTitle.setText("我关注的");
			loadAttentions();
			emptyText.setText("您还没有关注好友哦");
		} else if (type == 4) {
			textTitle.setText("附近的人");
			emptyText.setText("附近好友正在从火星赶来");
			loadNearby(offset);
		} else if (type == 12) {
			textTitle.setText("TA的关注");
			emptyText.setText("TA还没有关注好友哦");
			loadAttentions();
		} else if (type == 13) {
			textTitle.setText("TA的粉丝");
			emptyText.setText("TA还没有粉丝哦");
			loadFans();
		} else {
			loadFans();
			emptyText.setText("你还没有粉丝哦");
		}

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		// 设置加载动画的颜色
		refreshLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// Nearby mode clears the rows and restarts at offset 0 because its responses append. The
		// other modes' responses replace fansList whole.
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				attentionList.clear(); // 清空原数据
				if (type == 1) {
					searchFriends(nickName);
				} else if (type == 3) {
					loadAttentions();
				} else if (type == 4) {
					fansList.clear();
					offset = 0;
					loadNearby(offset);
				} else if (type == 12) {
					loadAttentions();
				} else if (type == 13) {
					emptyText.setText("TA还没有粉丝哦");
					loadFans();
				} else {
					loadFans();
					emptyText.setText("你还没有粉丝哦");
				}
			}
		});

	}

	/**
	 * Passed to every FansAdapter. Message 1301 starts a follow of the row at arg1, whose reply
	 * returns here as 1302 and reloads the current mode with pageState 2.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1301:
				FansVO vo = fansList.get(msg.arg1); // arg1 是被点击条目的位置
				// 关注,传递目标用户 id，应答后重新加载
				AddFriendsActivity.addAttention(FansActivity.this, vo.getToUserId(), app.getUserId2(), this, 1302);
				break;
			// Mode 13 and the default both reach loadFans, which itself decides whether to send
			// toUserId. Nearby mode clears its rows and restarts from offset 0 because its
			// responses append.
			case 1302:
				if (type == 1) {
					// 搜索好友
					pageState = 2;
					searchFriends(nickName);
				} else if (type == 3) {
					pageState = 2;
					loadAttentions();
				} else if (type == 4) {
					pageState = 2;
					fansList.clear();
					offset = 0;
					loadNearby(offset);
				} else if (type == 12) {
					pageState = 2;
					loadAttentions();
				} else {
					pageState = 2;
					loadFans();
				}

				break;
			default:
				break;
			}
		};
	};

	/**
	 * Mode 3 sends only the viewer's id. Any other caller (mode 12) also sends toUserId to list
	 * that user's follows.
	 */
	private void loadAttentions() {
		loadingDialog.show();
		AnimationUtils2.startAnimation(this, loadingImage);
		Map<String, String> param = new HashMap<String, String>();
		if (type == 3) {
			param.put("userId", app.getUserId2());
		} else {
			param.put("userId", app.getUserId2());
			param.put("toUserId", toUserId + "");
		}
		HttpRequest mHttpRequest = new HttpRequest(this);
		mHttpRequest.send(callback, ApiUrl.ATTENTION_MYTTENTION, ApiUrl.ATTENTION_MYTTENTION.getUrl(), param,
				RequestMode.DEFAULT, false);

	}

	/**
	 * Mode 13 adds toUserId to fetch another user's fans; every other mode fetches the viewer's
	 * own.
	 */
	private void loadFans() {
		loadingDialog.show();
		AnimationUtils2.startAnimation(this, loadingImage);
		Map<String, String> param = new HashMap<String, String>();
		// 查询粉丝的接口
		if (type == 13) {
			param.put("userId", app.getUserId2());
			param.put("toUserId", toUserId + "");
		} else {
			param.put("userId", app.getUserId2());
		}
		HttpRequest mHttpRequest = new HttpRequest(this);
		mHttpRequest.send(callback, ApiUrl.ATTENTION_ATTENTIONTOME, ApiUrl.ATTENTION_ATTENTIONTOME.getUrl(), param,
				RequestMode.DEFAULT, false);
	}

	/**
	 * Sends the viewer's id together with the nickname taken from the intent.
	 */
	private void searchFriends(String nickName) {

		loadingDialog.show();
		AnimationUtils2.startAnimation(this, loadingImage);
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId", app.getUserId2());
		param.put("nickName", nickName);

		HttpRequest mHttpReqest = new HttpRequest(this);
		mHttpReqest.send(callback, ApiUrl.ATTENTION_ATTENTIONFIND, ApiUrl.ATTENTION_ATTENTIONFIND.getUrl(), param,
				RequestMode.DEFAULT, false);
	}

	/**
	 * Opens the tapped user's page, passing their id under the key "touserid". The position
	 * indexes fansList directly, so the list and the adapter must hold the same rows.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.lv_fans_list:
			Intent intent = new Intent(this, OthersActivity.class);
			intent.putExtra("touserid", fansList.get(position).getToUserId());
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * Only a first back press (repeat count 0) is consumed. Held repeats and all other keys return
	 * false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			setResult(402, new Intent());
			finish();
			return true;
		}
		return false;
	}

	/**
	 * Sends start=i and a fixed end of "20", with the app's static latitude and longitude as
	 * strings; for example, loadNearby(20) sends start 20 and end 20.
	 */
	private void loadNearby(int i) {
		loadingDialog.show();
		AnimationUtils2.startAnimation(this, loadingImage);
		Map<String, String> param = new HashMap<String, String>();

		param.put("userId", app.getUserId2());
		param.put("lat", SmApplication.latitude + "");
		param.put("lng", SmApplication.longitude + "");
		param.put("start", i + "");
		param.put("end", "20");

		HttpRequest mHttpRequest = new HttpRequest(this);
		mHttpRequest.send(callback, ApiUrl.NEAR_GETNEAR, ApiUrl.NEAR_GETNEAR.getUrl(), param, RequestMode.DEFAULT,
				false);

	}

	/**
	 * Pairs with trackBeginPage in onResume under the same page name, so the time spent visible is
	 * recorded.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		StatService.trackEndPage(this, "粉丝");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackBeginPage(this, "粉丝"); // 统计页面
	}

	// Handles the responses of the fans, attention and nearby-user requests of FansActivity.
	static class ResponseHandler
	  implements ResponseListener
	{
	  /**
	   * The class is static, so this reference is its only link to the activity whose fields it
	   * updates.
	   */
	  final FansActivity activity;

	  ResponseHandler(FansActivity activity)
	  {
	    this.activity = activity;
	  }

	  @Override
	  public void onResponse(int resultCode, ServiceUrl serviceUrl, String response)
	  {
	    // Only ApiUrl responses with resultCode 1 are handled; anything else leaves the dialog and
	    // refresh indicator as they are.
	    if (((serviceUrl instanceof ServiceUrl.ApiUrl)) && (resultCode == 1))
	      try
	      {
	        switch ((ServiceUrl.ApiUrl)serviceUrl)
	        {
	        // Fans answer: rows come from "attention". A status of "1" replaces fansList and the
	        // adapter, and any other status toasts the server's msg. An empty body only stops the
	        // loading indicators.
	        case ATTENTION_ATTENTIONTOME:
	          this.activity.loadingDialog.dismiss();
	          AnimationUtils2.stopAnimation();
	          this.activity.refreshLayout.setRefreshing(false);
	          if (!"".equals(response))
	          {
	            JSONObject json = JsonParser.parseObject(response);
	            String status = json.getString("status");
	            String attention = json.getString("attention");
	            String msg = json.getString("msg");
	            if ((status != null) && (!status.equals("")) && (status.equals("1")))
	            {
	              JsonParser parser = new JsonParser(FansVO.class);
	              this.activity.fansList = parser.parseList(attention);
	              this.activity.adapter = new FansAdapter(this.activity, this.activity.fansList, this.activity.handler);
	              this.activity.listView.setAdapter(this.activity.adapter);
	              if (this.activity.fansList.size() <= 0)
	                this.activity.includeView.setVisibility(View.VISIBLE);
	              break;
	            }
	            Toast.makeText(this.activity, msg, Toast.LENGTH_SHORT).show();
	          }
	          break;
	        // Same handling as the fans answer, except that the new adapter is held only by the
	        // list view, not by activity.adapter.
	        case ATTENTION_MYTTENTION:
	          this.activity.loadingDialog.dismiss();
	          AnimationUtils2.stopAnimation();
	          this.activity.refreshLayout.setRefreshing(false);
	          if (!"".equals(response))
	          {
	            JSONObject json = JsonParser.parseObject(response);
	            String status = json.getString("status");
	            String attention = json.getString("attention");
	            String msg = json.getString("msg");
	            if ((status != null) && (!status.equals("")) && (status.equals("1")))
	            {
	              JsonParser parser = new JsonParser(FansVO.class);
	              this.activity.fansList = parser.parseList(attention);
	              FansAdapter attentionAdapter = new FansAdapter(this.activity, this.activity.fansList, this.activity.handler);
	              this.activity.listView.setAdapter(attentionAdapter);
	              if (this.activity.fansList.size() <= 0)
	                this.activity.includeView.setVisibility(View.VISIBLE);
	              break;
	            }
	            Toast.makeText(this.activity, msg, Toast.LENGTH_SHORT).show();
	          }
	          break;
	        // Search handles its answer differently: it toasts msg on success and shows nothing on
	        // a status other than "1".
	        case ATTENTION_ATTENTIONFIND:
	          this.activity.loadingDialog.dismiss();
	          AnimationUtils2.stopAnimation();
	          this.activity.refreshLayout.setRefreshing(false);
	          if (!"".equals(response))
	          {
	            JSONObject json = JsonParser.parseObject(response);
	            String status = json.getString("status");
	            String attention = json.getString("attention");
	            String msg = json.getString("msg");
	            if ((status != null) && (!status.equals("")) && (status.equals("1")))
	            {
	              JsonParser parser = new JsonParser(FansVO.class);
	              this.activity.fansList = parser.parseList(attention);
	              FansAdapter fansAdapter = new FansAdapter(this.activity, this.activity.fansList, this.activity.handler);
	              this.activity.listView.setAdapter(fansAdapter);
	              if (this.activity.fansList.size() <= 0)
	                this.activity.includeView.setVisibility(View.VISIBLE);
	              Toast.makeText(this.activity, msg, Toast.LENGTH_SHORT).show();
	            }
	          }
	          break;
	        // Nearby rows come from "userList" and are appended to fansList. An empty userList
	        // string toasts that everything is loaded, with offset already advanced. When
	        // pageState is 1 a new adapter is built; later pages notify the existing one.
	        case NEAR_GETNEAR:
	          this.activity.loadingDialog.dismiss();
	          AnimationUtils2.stopAnimation();
	          this.activity.refreshLayout.setRefreshing(false);
	          if (!"".equals(response))
	          {
	            JSONObject json = JsonParser.parseObject(response);
	            String status = json.getString("status");
	            String msg = json.getString("msg");
	            if (status.equals("1"))
	            {
	              String userListJson = json.getString("userList");
	              if ("".equals(userListJson))
	              {
	                Toast.makeText(this.activity, "全部加载完啦", Toast.LENGTH_SHORT).show();
	                break;
	              }
	              JsonParser parser = new JsonParser(FansVO.class);
	              Object userList = new ArrayList();
	              userList = parser.parseList(userListJson);
	              Iterator iterator = ((List)userList).iterator();
	              while (iterator.hasNext())
	              {
	                FansVO fansVO = (FansVO)iterator.next();
	                this.activity.fansList.add(fansVO);
	              }
	              if (this.activity.pageState == 1)
	              {
	                this.activity.adapter = new FansAdapter(this.activity, this.activity.fansList, this.activity.handler);
	                this.activity.listView.setAdapter(this.activity.adapter);
	              }
	              else
	                this.activity.adapter.notifyDataSetChanged();
	              if (this.activity.fansList.size() <= 0)
	                this.activity.includeView.setVisibility(View.VISIBLE);
	              break;
	            }
	            Toast.makeText(this.activity, msg, Toast.LENGTH_SHORT).show();
	          }
	          break;
	        default:
	          break;
	        }
	      }
	      catch (Exception exception)
	      {
	        // Any exception, such as from malformed JSON, is printed and that response is dropped;
	        // the loading indicators were already stopped at the start of each case.
	        exception.printStackTrace();
	      }
	  }
	}
}
