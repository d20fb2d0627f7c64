/*
 * Loads the signed-in user's withdrawal history and shows it in a horizontal list, with the chosen
 * entry's total in large type above it. onCreate sets the layout, takes the application object,
 * creates the loading dialog and then calls initViews, which wires the views and starts
 * loadHistory. The response callback parses the list and rebinds an adapter that is handed the
 * handler. Handler messages carrying a list index update the display, selectedDate and
 * totalReward, which the details button forwards to UserDayDetailsActivity.
 */
package com.telnorel.smartcar.user;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.user.adapter.HistoryRewardAdapter;
import com.telnorel.smartcar.user.model.HistoryRewardVO;
import com.telnorel.smartcar.view.HorizontalListView;
import com.telnorel.smartcar.view.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史提取
 */

public class UserExtractionActivity extends BaseActivity implements OnClickListener {
	private ImageView backView;
	private TextView detailsView;
	private HorizontalListView listView;
	private TextView dayView;
	private SmApplication app;
	LoadingDialog loadingDialog;
	int pageIndex = 0;
	/**
	 * Stays null, and totalReward stays 0, until the handler has processed a message, so tapping
	 * details earlier sends those defaults.
	 */
	public String selectedDate;
	public int totalReward;
	// An entry of the list was picked: show its total reward and remember its date
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1701:
				// arg1 is used as an index into the current rewardList, so it must be inside the
				// list that the latest adapter was given. For example, arg1 = 2 picks the third
				// entry and shows its totalrewardnum followed by "M", such as "150M".
				HistoryRewardVO vo=rewardList.get(msg.arg1);
				totalReward=vo.getTotalrewardnum();
				dayView.setText(vo.getTotalrewardnum()+"M");
				SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
				selectedDate=format.format(vo.getDate());
				
				break;
	        // Same steps as the case above: the displayed text, totalReward and selectedDate are
	        // all set from the indexed entry.
	        case 1801:
	        	HistoryRewardVO vo2=rewardList.get(msg.arg1);
	        	totalReward=vo2.getTotalrewardnum();
				dayView.setText(vo2.getTotalrewardnum()+"M");
				SimpleDateFormat format1=new SimpleDateFormat("yyyy-MM-dd");
				selectedDate=format1.format(vo2.getDate());
				break;
			}
		}

	};
	List<HistoryRewardVO> rewardList=new ArrayList<HistoryRewardVO>();
	/**
	 * Depends on app and loadingDialog already being set, because it ends by calling loadHistory,
	 * which uses both.
	 */
	private void initViews() {
		setPadding(findViewById(R.id.include_title));
		TextView title = (TextView) findViewById(R.id.text_title);
		title.setText("历史提取");

		ImageView add = (ImageView) findViewById(R.id.iv_add_friends);
		add.setVisibility(View.GONE);
		backView = (ImageView) findViewById(R.id.iv_back);
		backView.setOnClickListener(this);
		detailsView = (TextView) findViewById(R.id.tv_details);
		detailsView.setOnClickListener(this);
		listView = (HorizontalListView) findViewById(R.id.horizontal_listview);
		dayView = (TextView) findViewById(R.id.tv_day);
		Typeface face = Typeface.createFromAsset(getAssets(), "fonts/impact.ttf");
		dayView.setTypeface(face);
		loadHistory();
	}

	public void bindAdapter() {
		HistoryRewardAdapter adapter = new HistoryRewardAdapter(this,
				rewardList, handler);
		listView.setAdapter(adapter);
	}
	
	public void loadHistory() {
		// The dialog is dismissed only in the callback, when a state 1 response for this URL
		// arrives.
		loadingDialog.showLoading("加载中..");
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", app.getUserId2());
		// The flag is sent as the literal string "false", not as a boolean.
		params.put("flag", "false");
		new HttpRequest(this).send(callback, 
				ApiUrl.FLOW_GETWITHDRAWALSFLOW,
				ApiUrl.FLOW_GETWITHDRAWALSFLOW.getUrl(), params,
				RequestMode.STANDARD, false);
	}

	ResponseListener callback = new ResponseListener() {

		@Override
		public void onResponse(int state, ServiceUrl serviceUrl, String response) {
			// Responses for other URLs or with any state other than 1 are ignored.
			if (serviceUrl instanceof ApiUrl && state == 1) {
				try {
					ApiUrl key = (ApiUrl) serviceUrl;
					switch (key) {
					case FLOW_GETWITHDRAWALSFLOW:
						loadingDialog.dismissLoading();
						// An empty body skips parsing, and any exception thrown while parsing is
						// caught and printed below.
						if (!"".equals(response)) {
							JSONObject jsonObj = JsonParser.parseObject(response);
							String status = jsonObj.getString("status");
							String list = jsonObj.getString("withdrawalsFlowlist");
							String msg = jsonObj.getString("msg");
							// Status "1" replaces rewardList with the parsed list. Any other
							// status shows the server's msg text in a toast.
							if ("1".equals(status)) {
								JsonParser<HistoryRewardVO> parse = new JsonParser<HistoryRewardVO>(HistoryRewardVO.class);
								rewardList = parse.parseList(list);
								// A new adapter is built because the old one still holds the
								// previous list object.
								bindAdapter();
							} else {
								Toast.makeText(UserExtractionActivity.this, msg, Toast.LENGTH_LONG).show();
							}
						}

						break;

					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_details:
			Intent intent = new Intent(UserExtractionActivity.this,UserDayDetailsActivity.class);
			intent.putExtra("time", selectedDate);
			// The type extra is always 2. The flow extra carries the selected entry's total.
			intent.putExtra("type", 2);
			intent.putExtra("flow", totalReward);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_extraction);
		app = (SmApplication) getApplication();
		loadingDialog = new LoadingDialog(this);
		// Must come after the two assignments above, because initViews starts the request straight
		// away.
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page name must match the one passed to trackBeginPage in onResume, so that each
		// begin is paired with an end.
		StatService.trackEndPage(this, "流量历史提取列表");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackBeginPage(this, "流量历史提取列表");
	}
}
