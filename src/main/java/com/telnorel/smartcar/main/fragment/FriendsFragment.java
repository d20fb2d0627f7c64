/*
 * Shows the signed-in user's list of followed users along with entry rows for adding friends,
 * fans, visitors, the cityhe screen and chat. initViews binds the rows and starts the first list
 * load. One shared requestCallback handles both the list response and the cancel-follow response.
 * A list response replaces attentionList and builds a new FansAdapter that is given
 * messageHandler. A message with what 1301 cancels the follow at position arg1, and a successful
 * cancel reloads the list. Returning from a child screen with certain result codes also reloads
 * it.
 */
package com.telnorel.smartcar.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.BaseFragment;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.friends.AddFriendsActivity;
import com.telnorel.smartcar.friends.CityheActivity;
import com.telnorel.smartcar.friends.FansActivity;
import com.telnorel.smartcar.friends.OthersActivity;
import com.telnorel.smartcar.friends.VisitorActivity;
import com.telnorel.smartcar.friends.vo.FansVO;
import com.telnorel.smartcar.main.adapter.FansAdapter;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.view.CustomSwipeListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendsFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * ListView容器
	 */
	private CustomSwipeListView listView;

	private LinearLayout addFriendsLayout;
	private LinearLayout fansLayout;
	private LinearLayout visitorLayout;
	private LinearLayout cityheLayout;

	/**
	 * Stays null until initViews runs, which is why updateUnreadBadge checks it first.
	 */
	private TextView messageBadge;

	/**
	 * 关注列表
	 */
	public List<FansVO> attentionList = new ArrayList<FansVO>();

	private LinearLayout chatLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.friends_fragment, container,
				false);
		initViews(view);
		return view;
	}

	/**
	 * 查询我的关注列表
	 */
	public void loadAttentionList() {
		// The request only sends the current user id. The answer arrives later in requestCallback,
		// matched by ATTENTION_MYTTENTION.
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId", app.getUserId2());
		new HttpRequest(getActivity()).send(requestCallback,
				ApiUrl.ATTENTION_MYTTENTION, ApiUrl.ATTENTION_MYTTENTION.getUrl(), param,
				RequestMode.NORMAL, false);
	}

	/**
	 * Only visibility changes and the count text is never shown. Any nonzero value, negative
	 * included, makes the badge visible, and 0 hides it.
	 */
	public void updateUnreadBadge(int unreadCount) {
		if(null != messageBadge) {
			if(0 == unreadCount) {
				messageBadge.setVisibility(View.GONE);
			} else {
				messageBadge.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 取消你的关注
	 */
	private void cancelAttention(int toUserId) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId", app.getUserId2());
		// The id is sent as a decimal string, so 42 becomes "42". The result comes back through
		// requestCallback under ATTENTION_ATTENTIONCANCEL.
		param.put("touserId", toUserId + "");
		new HttpRequest(getActivity()).send(requestCallback,
				ApiUrl.ATTENTION_ATTENTIONCANCEL, ApiUrl.ATTENTION_ATTENTIONCANCEL.getUrl(), param,
				RequestMode.NORMAL, false);
	}
	
	public void initViews(View view) {
		listView = (CustomSwipeListView) view.findViewById(R.id.my_listview);
		listView.setOnItemClickListener(this);

		addFriendsLayout = (LinearLayout) view
				.findViewById(R.id.ll_add_friends);
		addFriendsLayout.setOnClickListener(this);
		fansLayout = (LinearLayout) view.findViewById(R.id.ll_fans);
		fansLayout.setOnClickListener(this);
		visitorLayout = (LinearLayout) view.findViewById(R.id.ll_visitor);
		visitorLayout.setOnClickListener(this);
		cityheLayout = (LinearLayout) view.findViewById(R.id.ll_cityhe);
		cityheLayout.setOnClickListener(this);
		chatLayout = (LinearLayout) view.findViewById(R.id.ll_chat);
		chatLayout.setOnClickListener(this);
		// The list load starts here, so the first data request goes out as soon as the view is
		// built.
		messageBadge = (TextView) view.findViewById(R.id.main_xiaoxi_text);

		// 查询我的关注列表
		loadAttentionList();
	}
	
	/**
	 * 此方法使用Token建立与融云服务器之间的连接
	 */
	public void connectRongIM(String token) {
		// Each tap on the chat row calls connect again with the current token. Token and error
		// callbacks only log, and only onSuccess opens the conversation list.
		io.rong.imkit.RongIM.connect(token, new RongIMClient.ConnectCallback() {
			@Override
			public void onTokenIncorrect() {
				Log.d("LoginActivity", "--onTokenIncorrectToken \u5df2\u7ecf\u8fc7\u671f");
			}

			@Override
			public void onSuccess(String userid) {
				Log.d("LoginActivity", "--onSuccess\u8fde\u63a5\u6210\u529f" + userid);

				// 启动会话列表展示页面
				if (RongIM.getInstance() != null) {
					RongIM.getInstance().startConversationList(getActivity());
				}
			}

			@Override
			public void onError(RongIMClient.ErrorCode e) {

				Log.d("LoginActivity", "--onError\u9519\u4f4d" + e);
			}

		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The switch uses resultCode and ignores requestCode. Codes 202, 402, 302 and 502 all
		// reload the list, and any other code, including a plain back press, leaves it unchanged.
		switch (resultCode) {
		case 202:
			loadAttentionList();
			break;

		case 402:
			loadAttentionList();
			break;

		case 302:
			loadAttentionList();
			break;

		case 502:
			loadAttentionList();
			break;
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_add_friends:
			// The request codes 201, 401, 301 and 501 are never read back. Only the result code
			// the child screen returns matters.
			startActivityForResult(new Intent(getActivity(),
					AddFriendsActivity.class), 201);
			break;
		case R.id.ll_fans:
			startActivityForResult(new Intent(getActivity(), FansActivity.class),
					401);
			break;
		case R.id.ll_visitor:
			startActivityForResult(new Intent(getActivity(),
					VisitorActivity.class), 301);
			break;
		case R.id.ll_cityhe:
			startActivityForResult(new Intent(getActivity(),
					CityheActivity.class), 501);
			break;
		case R.id.ll_chat:
			// The token comes from the app object on every tap and is not cached here.
			connectRongIM(app.getRongyunToken2());
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		switch (parent.getId()) {
		case R.id.my_listview:
			Intent other = new Intent(getActivity(), OthersActivity.class);
			// The position indexes attentionList directly, so the list must be the same one the
			// current adapter shows. It is, because both are replaced together on each load. The
			// user id is sent as a string extra.
			other.putExtra("touserid", attentionList.get(position)
					.getToUserId());
			other.putExtra("userid", attentionList.get(position)
					.getUserId() + "");
			startActivity(other);
			break;
		}
	}

	ResponseListener requestCallback = new ResponseListener() {
		@Override
		public void onResponse(int code, ServiceUrl url, String json) {

			// Responses are handled only for ApiUrl requests with code 1, and anything else is
			// dropped silently. Any exception inside, such as a JSON parse failure, is printed and
			// swallowed.
			if (url instanceof ApiUrl) {
				if (code == 1) {
					try {
						ApiUrl apiUrl = (ApiUrl) url;
						switch (apiUrl) {
						case ATTENTION_MYTTENTION:
							// An empty body is skipped without a message. Otherwise status must
							// equal "1" to count as success, and any other status shows the
							// server's msg as a toast.
							if (!"".equals(json)) {
								JSONObject jsonObject = JsonParser.parseObject(json);
								String status = jsonObject.getString("status");
								String attention = jsonObject
										.getString("attention");
								String msg = jsonObject.getString("msg");
								if (null != status && !status.equals("")
										&& status.equals("1")) {
									JsonParser<FansVO> parser = new JsonParser<FansVO>(
											FansVO.class);
									// Both the list and the adapter are replaced rather than
									// updated in place. This keeps handler and click positions
									// aligned with the rows on screen.
									attentionList = parser.parseList(attention);
									listView.setAdapter(new FansAdapter(getActivity(), attentionList, messageHandler));
								} else {
									Toast.makeText(getActivity(),
											msg, Toast.LENGTH_SHORT).show();
								}
							}
							break;
						case ATTENTION_ATTENTIONCANCEL:
							if (!"".equals(json)) {
								JSONObject jsonObject = JsonParser.parseObject(json);
								String status = jsonObject.getString("status");
								String msg = jsonObject.getString("msg");
								// A successful cancel triggers a fresh list load before showing
								// msg. The removed user then drops out and the positions are
								// rebuilt.
								if (null != status && !status.equals("")
										&& status.equals("1")) {
									// 重新查询我的关注列表
									loadAttentionList();
									Toast.makeText(getActivity(),
											msg, Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(getActivity(),
											msg, Toast.LENGTH_SHORT).show();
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
		}
	};

	/**
	 * 消息处理
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what 1301 is handled, and arg1 is read as a row position in attentionList. For
			// example, arg1 = 2 cancels the third followed user.
			switch (msg.what) {
			// 取消关注
			case 1301:
				FansVO attention = attentionList.get(msg.arg1);
				cancelAttention(attention.getToUserId());
				break;
			}

		}
	};
}
