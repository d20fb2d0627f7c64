/*
 * Shows the current user's visitors, or another user's list when the intent's type is 14, with
 * pull-to-refresh and following from a row. onCreate reads the intent extras and creates the
 * loading dialog before initViews wires the widgets and starts the first loadVisitors call.
 * loadVisitors shows an animated dialog and sends the request. VisitCallback answers by dismissing
 * the dialog, replacing visitors with the parsed list and installing a FansAdapter that holds the
 * activity's handler. That handler follows the user at a row index and then reloads.
 */
package com.telnorel.smartcar.friends;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.friends.vo.FansVO;
import com.telnorel.smartcar.tool.AnimationUtils2;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.widget.Toast;
import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.friends.adapter.FansAdapter;
import com.telnorel.smartcar.tool.json.JsonParser;

/**
 * 访客
 */
public class VisitorActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView backButton;// 返回
	private Button reportButton;// 报料
	ListView visitorList;// 访客列表
	List<FansVO> visitors = new ArrayList<FansVO>();// 访客列表
	private AnimationUtils2 loadingHelper;
	Dialog loadingDialog;
	View includeLayout;
	private TextView emptyText;
	private int toUserId;
	private int type;
	private SmApplication app;
	SwipeRefreshLayout refreshLayout;
	int status = 1;

	/**
	 * The callback is a static nested class holding an explicit reference to this activity, and it
	 * is built once at field initialisation.
	 */
	ResponseListener visitCallback = new VisitCallback(this);
	// 列表项发出关注请求后关注该用户并重新加载
	Handler handler = new Handler()

	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1301:
				// arg1 is used as a position into visitors, so it must index the list most
				// recently installed by the callback.
				FansVO v = visitors.get(msg.arg1);
				// This handler and 1302 are passed along, so the 1302 case below runs as the reply
				// that triggers the reload.
				AddFriendsActivity.addAttention(VisitorActivity.this, v.getToUserId(),
						app.getUserId2(), this, 1302);
				break;
			case 1302:
				status = 2;
				// Reloading after a follow replaces the list, so rows show the new follow state.
				loadVisitors();
				break;
			default:
				break;
			}
		}
	};

	private void initViews() {

		setPadding(findViewById(R.id.include_title));
		TextView tv = (TextView) findViewById(R.id.text_title);
		tv.setText("访客");
		ImageView ivf = (ImageView) findViewById(R.id.iv_add_friends);
		ivf.setVisibility(View.GONE);

		visitorList = (ListView) findViewById(R.id.lv_visitor_list);
		visitorList.setOnItemClickListener(this);

		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);

		includeLayout = findViewById(R.id.include);

		reportButton = (Button) findViewById(R.id.bt_baoliao);
		reportButton.setVisibility(View.GONE);
		emptyText = (TextView) findViewById(R.id.tv_baoliao);
		emptyText.setText("您还没有访客哟");
		// type comes from the intent in onCreate, which must run before this check. The value 14
		// switches the wording here, and loadVisitors sends toUserId for the same value.
		if (type == 14) {
			tv.setText("TA帮助的");
			emptyText.setText("TA还没有访客哟");
		}
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		refreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// The refresh clears the old list first; the callback then assigns a newly
						// parsed list to visitors.
						visitors.clear();
						loadVisitors();
					}
				});
		// The first load runs as soon as the views are wired, so no separate call in onResume is
		// needed.
		loadVisitors();
	}

	private void loadVisitors() {
		// loadingDialog must already exist, which onCreate ensures by creating it before
		// initViews. Its content view is set again on every load.
		Window window = loadingDialog.getWindow();
		window.setContentView(R.layout.xiong_running_window);
		window.setBackgroundDrawableResource(R.color.tongm);
		ImageView image = (ImageView) window.findViewById(R.id.iv_image);
		loadingDialog.show();
		AnimationUtils2.startAnimation(this, image); 
		Map<String,String> m = new HashMap<String, String>();
		// Both branches send the same userId, start, page and flag values; only the type 14 branch
		// adds toUserId as a string.
		if(type==14){
			m.put("userId", app.getUserId2());
			m.put("toUserId", toUserId+"");
			m.put("start", "0");
			m.put("page", "100");
			m.put("flag", "1");
		}else{
			m.put("userId", app.getUserId2());
			m.put("start", "0");
			m.put("page", "100");
			m.put("flag", "1");
		}
		
		// The response is delivered to visitCallback, which matches on VISIT_VISITME.
		new HttpRequest(this)
				.send(visitCallback, ServiceUrl.ApiUrl.VISIT_VISITME,
						ServiceUrl.ApiUrl.VISIT_VISITME.getUrl(), m,
						RequestMode.DEFAULT,false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			Intent intent = new Intent();
			// Result code 302 tells the caller that the user left through the back button.
			setResult(302, intent);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visitor);
		// A missing extra gives 0 for both toUserId and type, which selects the current user's own
		// list.
		toUserId = getIntent().getIntExtra("toUserId", 0);
		type = getIntent().getIntExtra("type", 0);
		app = (SmApplication) getApplication();
		loadingDialog = new Dialog(this);
		loadingHelper = new AnimationUtils2();
		initViews();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = null;
		switch (parent.getId()) {
		case R.id.lv_visitor_list:
			intent = new Intent(this, OthersActivity.class);
			// The opened profile receives the id under the lowercase key "touserid".
			intent.putExtra("touserid", visitors.get(position).getToUserId());
			startActivity(intent);
			break;

		default:
			break;
		}

	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// trackEndPage pairs with trackBeginPage in onResume under the same page name.
		StatService.trackEndPage(this, "我的访客");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackBeginPage(this, "我的访客");
	}

	static class VisitCallback implements ResponseListener {
			private FansAdapter fansAdapter;
			final VisitorActivity activity;

			VisitCallback(VisitorActivity activity) {
				this.activity = activity;
			}

			@Override
			public void onResponse(int requestTag, ServiceUrl url,
					final String result) {

					if (url instanceof ServiceUrl.ApiUrl) {
						try {
							ServiceUrl.ApiUrl runUrl = ((ServiceUrl.ApiUrl) url);
							switch (requestTag) {
							// only successful responses are handled
							case 1:
								switch (runUrl) {
								case VISIT_VISITME:
									// The dialog, the animation and the refresh spinner are
									// stopped before parsing, so they end even when the result is
									// empty or parsing throws.
									activity.loadingDialog.dismiss();
								    AnimationUtils2.stopAnimation();
									activity.refreshLayout.setRefreshing(false);
									// An empty body skips parsing and keeps whatever adapter is
									// already shown.
									if (!"".equals(result)) {
										JSONObject jsonObject = JsonParser
												.parseObject(result);
										String status = jsonObject.getString("status");
										String visit = jsonObject.getString("attention");
										String msg = jsonObject.getString("msg");
										// Only status "1" counts as success; any other status
										// shows the server's msg as a toast.
										if (status != null && !status.equals("") && status.equals("1")) {
											JsonParser<FansVO> parser = new JsonParser<>(FansVO.class);
											// This replaces the activity's list object. The
											// handler and onItemClick read the field, so they see
											// the new rows.
											activity.visitors = parser.parseList(visit);
											fansAdapter = new FansAdapter(activity,activity.visitors,activity.handler);
											// An empty result reveals includeLayout, which holds
											// the empty-list text set in initViews.
											if(activity.visitors.size()<=0){
												activity.includeLayout.setVisibility(View.VISIBLE);
											}
											activity.visitorList.setAdapter(fansAdapter);
										} else {// 未成功

											Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
										}
									}
									break;
								}
								break;
							}
						} catch (Exception e) {
							// Exceptions from parsing or view updates are printed and swallowed,
							// which leaves the previous list in place.
							e.printStackTrace();
						}
					}

				}
			}
}
