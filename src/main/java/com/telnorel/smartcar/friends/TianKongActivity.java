/*
 * Shows a list of "sky" posts, either the current user's own or another user's, depending on the
 * "mark" intent extra. onCreate reads the extras and builds a loading dialog, then initViews sets
 * up the mode-specific views and calls requestSkyInfo. requestSkyInfo shows the animated dialog
 * and sends the query. RequestCallback stops the animation, stores the parsed list in skyList and
 * calls refreshList, which rebuilds the adapter. The adapter receives messageHandler and editMode,
 * so toggling edit or getting message 602 or 603 leads to a reload or a details screen.
 */
package com.telnorel.smartcar.friends;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.check.SkyDetailsActivity;
import com.telnorel.smartcar.friends.adapter.TiankongAdapter;
import com.telnorel.smartcar.friends.vo.TiankongVO;
import com.telnorel.smartcar.tool.AnimationUtils2;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.video.ArActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.widget.Toast;
import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.json.JsonParser;

public class TianKongActivity extends BaseActivity implements
		View.OnClickListener{

	private Button actionButton;
	private ListView listView;
	private ImageView backView;
	private TextView editView;
	/**
	 * Read from the "mark" extra with default 0, so a missing extra opens the other-user view.
	 */
	private int mode;// 1 我的 0 他的
	/**
	 * Comes from the "touserid" extra; it is only sent in the request when mode is not 1.
	 */
	private int toUserId;
	private SmApplication app;
	Dialog loadingDialog;
	private AnimationUtils2 helper;
	/**
	 * Replaced with a newly parsed list on each successful response, and read by refreshList.
	 */
	List<TiankongVO> skyList = new ArrayList<TiankongVO>();
	/**
	 * Either 0 or 1; passed to each new adapter and flipped by the tv_edit button.
	 */
	int editMode = 0;
	int pageSize = 6;
	private View loadingView;
	private RelativeLayout emptyLayout;
	private TextView emptyText;

	/**
	 * 查询天空列表的回调
	 */
	ResponseListener requestCallback = new RequestCallback(this);

	/**
	 * 更新listView
	 */
	final void refreshList() {
		String currentId = app.getUserId2();
		// A fresh adapter is built on every call, so a changed editMode or a replaced skyList
		// appears at once.
		TiankongAdapter adapter = new TiankongAdapter(this, skyList, messageHandler,editMode,currentId);
		listView.setAdapter(adapter);
		// An empty list also ends the loading state and shows emptyLayout, whose text and button
		// were set by mode in initViews.
		if(skyList.size() <= 0){
			loadingView.setVisibility(View.VISIBLE);
			AnimationUtils2.stopAnimation();
			loadingDialog.dismiss();
			loadingView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tiankong_list);
		app = (SmApplication) this.getApplication();
		mode = this.getIntent().getIntExtra("mark", 0);
		toUserId = this.getIntent().getIntExtra("touserid", 0);
		helper = new AnimationUtils2();
		loadingDialog = new Dialog(TianKongActivity.this);
		initViews();
	}

	public void initViews() {
		
		View rl_title = findViewById(R.id.include_title);
		setPadding(rl_title);
		TextView t = (TextView)findViewById(R.id.tv_title);
		// For other users this title is later overwritten with "TA的天空".
		t.setText("我的天空");
		
		editView = (TextView)findViewById(R.id.tv_edit);
		editView.setText("编辑");
		backView = (ImageView) findViewById(R.id.iv_back);
		backView.setOnClickListener(this);
		
		emptyLayout = (RelativeLayout) findViewById(R.id.rl_baoliao);
		emptyText = (TextView) findViewById(R.id.tv_baoliao);
		
		loadingView = findViewById(R.id.include);

		actionButton = (Button) findViewById(R.id.bt_baoliao);
		actionButton.setOnClickListener(this);
		editView = (TextView) findViewById(R.id.tv_edit);
		editView.setOnClickListener(this);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		// In mode 1 the edit toggle and post button are shown; otherwise both are hidden.
		if (mode == 1) {
			editView.setVisibility(View.VISIBLE);
			emptyText.setText("您还没有嗮天空哦");
			actionButton.setText("我要嗮天空");
		} else {
			editView.setVisibility(View.GONE);
			tv_title.setText("TA的天空");
			emptyText.setText("TA还没有嗮天空哦");
			actionButton.setVisibility(View.GONE);
		}
		listView = (ListView) findViewById(R.id.lv_listview);
		// The request goes out only after listView is bound, so the callback always has a list to
		// fill.
		requestSkyInfo();
	}

	/**
	 * 加载天空内容
	 */
	public void requestSkyInfo() {
		Window window = loadingDialog.getWindow();
		window.setContentView(R.layout.xiong_running_window);
		window.setBackgroundDrawableResource(R.color.tongm);
		// The dialog is shown before the animation starts on the iv_image view inside its window.
		loadingDialog.show();
		AnimationUtils2.startAnimation(TianKongActivity.this,
				(ImageView) window.findViewById(R.id.iv_image));
		Map<String, String> maps = new HashMap<String, String>();
		// Both branches send userId; the other-user branch also sends the target, e.g. toUserId 42
		// becomes touserId "42".
		if (mode == 1) {
			maps.put("userId", app.getUserId2());
		} else {
			maps.put("userId", app.getUserId2());
			maps.put("touserId", toUserId + "");
		}
		HttpRequest hr = new HttpRequest(TianKongActivity.this);
		// The callback acts only when the URL is SKYINFO_QUREYSKY and sinceID is 1.
		hr.send(requestCallback, ServiceUrl.ApiUrl.SKYINFO_QUREYSKY,
				ServiceUrl.ApiUrl.SKYINFO_QUREYSKY.getUrl(), maps, RequestMode.DEFAULT, false);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			TianKongActivity.this.finish();
			break;
		case R.id.tv_edit:
			// Each tap flips the mode and relabels the button: 0 becomes 1 with "取消", and 1
			// becomes 0 with "编辑".
			if (editMode == 0) {
				editMode = 1;
				refreshList();
				editView.setText("取消");
			} else {
				editMode = 0;
				refreshList();
				editView.setText("编辑");
			}

			break;
		case R.id.bt_baoliao:
			startActivity(new Intent(TianKongActivity.this,ArActivity.class));
			break;
		}
	}

	/**
	 * Handles messages posted by TiankongAdapter, which got this handler in refreshList.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 602:
				// Edit mode is kept on before reloading, so the rebuilt list is still editable.
				editMode = 1;
				requestSkyInfo();
				break;
			case 603:
				int skyid = msg.arg1;
				Intent intent = new Intent(TianKongActivity.this, SkyDetailsActivity.class);
				// The details screen receives msg.arg1 under the "touserid" key.
				intent.putExtra("touserid", msg.arg1);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the same page name that onResume begins, so each visible period is tracked once.
		StatService.trackEndPage(TianKongActivity.this, "天空");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackBeginPage(TianKongActivity.this, "天空");
	}

	/**
	 * Static, so it holds the activity only through the explicit field.
	 */
	static class RequestCallback implements ResponseListener {
	    final TianKongActivity activity;

	    RequestCallback(TianKongActivity activity) {
	        this.activity = activity;
	    }

	    @Override
	    public void onResponse(int sinceID, ServiceUrl url, String resultString) {
	        // Responses for other URLs or other sinceID values are ignored.
	        if ((url instanceof ApiUrl) && sinceID == 1) {
	            try {
	                switch ((ApiUrl) url) {
	                    case SKYINFO_QUREYSKY:
	                        AnimationUtils2.stopAnimation();
	                        this.activity.loadingDialog.dismiss();
	                        // An empty body falls through to the "链接失败" toast; the dialog is
	                        // already dismissed.
	                        if (!"".equals(resultString)) {
	                            JSONObject jsonObject = JsonParser.parseObject(resultString);
	                            String status = jsonObject.getString("status");
	                            String skyList = jsonObject.getString("skyList");
	                            String description = jsonObject.getString("msg");
	                            // Only status exactly "1" counts as success; anything else shows
	                            // the server's msg and keeps the old list.
	                            if (status == null || status.equals("") || !status.equals("1")) {
	                                Toast.makeText(this.activity, description, Toast.LENGTH_SHORT).show();
	                                return;
	                            }
	                            this.activity.skyList = new JsonParser(TiankongVO.class).parseList(skyList);
	                            this.activity.refreshList();
	                            return;
	                        }
	                        Toast.makeText(this.activity, "链接失败", Toast.LENGTH_SHORT).show();
	                        AnimationUtils2.stopAnimation();
	                        this.activity.loadingDialog.dismiss();
	                        return;
	                    default:
	                        return;
	                }
	            } catch (Exception e) {
	                // Parse errors are only printed; the loading dialog was dismissed before
	                // parsing began.
	                e.printStackTrace();
	            }
	        }
	    }
	}
}
