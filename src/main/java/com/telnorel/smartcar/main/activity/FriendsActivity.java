/*
 * Shows the users the signed-in user follows, with entries for adding friends, fans, visitors, a
 * city page and chat. loadMyAttention fetches the list, and its reply goes to the shared
 * AttentionCallback, which replaces fansList and the list adapter, so fansList and the rows shown
 * stay index-aligned. An unfollow starts in the adapter, passes through handler and
 * cancelAttention, and on success triggers another loadMyAttention. Opening the screen,
 * pull-to-refresh and some results from child screens also reload the list.
 */
package com.telnorel.smartcar.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.friends.AddFriendsActivity;
import com.telnorel.smartcar.friends.CityheActivity;
import com.telnorel.smartcar.friends.FansActivity;
import com.telnorel.smartcar.friends.OthersActivity;
import com.telnorel.smartcar.friends.VisitorActivity;
import com.telnorel.smartcar.friends.vo.FansVO;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.view.CustomSwipeListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendsActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private SmApplication app;

	private ImageView backButton;
	/**
	 * Package-private, like refreshLayout and fansList, because AttentionCallback sets or reads
	 * them directly.
	 */
	CustomSwipeListView listView;
	private ImageView addFriendsButton;
	private LinearLayout addFriendsLayout;
	private LinearLayout fansLayout;
	private LinearLayout visitorLayout;
	private LinearLayout cityLayout;
	private LinearLayout chatLayout;
	private TextView messageCountText;
	SwipeRefreshLayout refreshLayout;
	List<FansVO> fansList = new ArrayList<FansVO>();
	/**
	 * One listener serves both the list request and unfollow requests; it tells them apart by the
	 * ApiUrl passed to send.
	 */
	ResponseListener callback = new AttentionCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friends_fragment);
		app = (SmApplication) getApplication();
		initViews();
	}
	
	/**
	 * Sends the current user id and the target id as strings; userId is turned into text by
	 * concatenation, so 42 goes out as "42".
	 */
	private void cancelAttention(int userId){
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId",app.getUserId2()); 
		params.put("touserId",userId+""); 
		HttpRequest requestCancleAttention = new HttpRequest(this);
		requestCancleAttention.send(callback, ServiceUrl.ApiUrl.ATTENTION_ATTENTIONCANCEL, ServiceUrl.ApiUrl.ATTENTION_ATTENTIONCANCEL.getUrl(), params, RequestMode.NORMAL, false);
	}
	
	/**
	 * 连接融云
	 */
		public void connectRongIM(String token) {

			// On a successful connection the chat's conversation list opens over this screen; an
			// incorrect token or an error is only logged.
			RongIM.connect(token, new RongIMClient.ConnectCallback() {

				@Override
				public void onTokenIncorrect() {

					Log.d("LoginActivity", "--onTokenIncorrectToken 已经过期");

				}

				@Override
				public void onSuccess(String userId) {

					Log.d("LoginActivity", "--onSuccess连接成功" + userId);
					if (RongIM.getInstance() != null) {
						RongIM.getInstance().startConversationList(
								FriendsActivity.this);
					}
				}

				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
					Log.d("LoginActivity", "--onError错位" + errorCode);
				}
			});
		}
	/**
	 * Must run after setContentView, since every lookup here reads the friends_fragment layout; it
	 * ends by starting the first list load.
	 */
	public void initViews() {
		View includeTitle = findViewById(R.id.include_title);
		setPadding(includeTitle);
		TextView titleText = (TextView) findViewById(R.id.text_title);
		titleText.setText("好友");
		
		listView = (CustomSwipeListView)findViewById(R.id.my_listview); 
		listView.setOnItemClickListener(this);

		addFriendsLayout = (LinearLayout)findViewById(R.id.ll_add_friends);
		addFriendsLayout.setOnClickListener(this);
		
		addFriendsButton = (ImageView)findViewById(R.id.iv_add_friends); 
		addFriendsButton.setOnClickListener(this);
		
		backButton = (ImageView)findViewById(R.id.iv_back); 
		backButton.setOnClickListener(this);
		
		fansLayout = (LinearLayout)findViewById(R.id.ll_fans); 
		fansLayout.setOnClickListener(this);
		
		visitorLayout = (LinearLayout)findViewById(R.id.ll_visitor); 
		visitorLayout.setOnClickListener(this);

		cityLayout = (LinearLayout)findViewById(R.id.ll_cityhe); 
		cityLayout.setOnClickListener(this);
		
		chatLayout = (LinearLayout)findViewById(R.id.ll_chat); 
		chatLayout.setOnClickListener(this);
		
		messageCountText = (TextView)findViewById(R.id.main_xiaoxi_text); 
		
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				
				// The old entries are dropped before the new request; the reply installs a fresh
				// list either way.
				fansList.clear();
				loadMyAttention();
			}
		});
        loadMyAttention();
        
	}
	
	/**
	 * Also called by AttentionCallback after a successful unfollow, so the list is always rebuilt
	 * from the server's current answer.
	 */
	public void loadMyAttention(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId",app.getUserId2()); 
		HttpRequest requestMyAttention = new HttpRequest(this);
		requestMyAttention.send(callback, ServiceUrl.ApiUrl.ATTENTION_MYTTENTION, ServiceUrl.ApiUrl.ATTENTION_MYTTENTION.getUrl(), params, RequestMode.NORMAL, false);
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add_friends: 
			Intent addFriendsIntent = new Intent(FriendsActivity.this, AddFriendsActivity.class);
			// Each child screen gets its own request code (201, 301, 401, 501), but the result
			// handler below looks only at the result code.
			startActivityForResult(addFriendsIntent, 201);
			break;
			
		case R.id.iv_back: 
			finish();
			break;
			
		case R.id.ll_add_friends: 
			Intent addFriendsIntent2 = new Intent(FriendsActivity.this, AddFriendsActivity.class);
			startActivityForResult(addFriendsIntent2, 201);
			break;
			
		case R.id.ll_fans: 
			Intent fansIntent = new Intent(FriendsActivity.this, FansActivity.class);
			startActivityForResult(fansIntent, 401);
			break;
			
		case R.id.ll_visitor: 
			Intent visitorIntent = new Intent(FriendsActivity.this, VisitorActivity.class);
			startActivityForResult(visitorIntent, 301);
			break;
	
		case R.id.ll_cityhe: 
			Intent cityheIntent = new Intent(FriendsActivity.this, CityheActivity.class);
			startActivityForResult(cityheIntent, 501);
			break;
			
		case R.id.ll_chat: 
			connectRongIM(app.getRongyunToken2());
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, not requestCode: 202, 302, 402 and 502 reload the list, while
		// any other code, including a cancelled screen, leaves it as it is.
		switch (resultCode) {
		case 202:
			loadMyAttention();
			break;
			
			case 302:
				loadMyAttention();
				break;
			case 402:
				loadMyAttention();
				break;
			case 502:
				loadMyAttention();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		switch (parent.getId()) {
		case R.id.my_listview:
			Intent intent = new Intent(FriendsActivity.this, OthersActivity.class);
			// position indexes fansList, which matches the rows because the adapter was built on
			// that same list.
			intent.putExtra("touserid", fansList.get(position).getToUserId());
			intent.putExtra("userid", fansList.get(position).getUserId() + "");
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Created along with the activity, so it handles messages on the activity's main thread;
	 * FansAdapter receives this handler in AttentionCallback.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 1301 asks to unfollow the row whose position is in arg1; for example, arg1 =
			// 2 cancels following fansList.get(2).getToUserId().
			case 1301:
				int position = msg.arg1;
				FansVO vo = fansList.get(position);
				cancelAttention(vo.getToUserId());
				break;

			default:
				break;
			}
		};
	};
	
	@Override
	protected void onPause() {
		super.onPause();
		// Page tracking ends here and starts again in onResume under the same page name, so each
		// visible stretch of the screen is counted once.
		StatService.trackEndPage(FriendsActivity.this, "好友");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackBeginPage(FriendsActivity.this, "好友");
	}
	
}
