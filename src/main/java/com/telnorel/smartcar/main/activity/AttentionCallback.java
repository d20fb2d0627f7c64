/*
 * Turns server replies for the followed-users list and for unfollowing into updates on a
 * FriendsActivity. A reply for the list rebuilds the list view from the parsed entries. A reply
 * for an unfollow shows the server's message and, on success, asks the activity to load the list
 * again, and that reply comes back here.
 */
package com.telnorel.smartcar.main.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.friends.vo.FansVO;
import com.telnorel.smartcar.main.adapter.FansAdapter;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;

class AttentionCallback implements ResponseListener {
	final FriendsActivity activity;

	AttentionCallback(FriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int type, ServiceUrl url, String result) {
		if (url instanceof ServiceUrl.ApiUrl) {
			// Only replies of type 1 are handled; any other type, and any URL that is not an
			// ApiUrl, is ignored.
			if (type == 1) {
				try {
					ServiceUrl.ApiUrl apiUrl = (ServiceUrl.ApiUrl) url;
					switch (apiUrl) {
					/**
					 * 拉取我关注的人
					 */
					case ATTENTION_MYTTENTION:
						// The refresh spinner stops first, so it also stops when the reply is
						// empty or fails to parse.
						activity.refreshLayout.setRefreshing(false);
						if (!"".equals(result)) {
							JSONObject json = JsonParser.parseObject(result);
							String status = json.getString("status");
							String mList = json.getString("attention");
							String msg = json.getString("msg");
							// Success means the status field is exactly "1"; any other or missing
							// status shows the server's msg instead.
							if (status != null && !status.equals("") && status.equals("1")) {
								JsonParser<FansVO> jsonParser = new JsonParser<FansVO>(FansVO.class);
								activity.fansList = jsonParser.parseList(mList);
								
								// Each reply gets a new adapter over the freshly parsed list,
								// which has just replaced the activity's fansList, so row
								// positions line up with fansList.
								FansAdapter adapter = new FansAdapter(activity, activity.fansList, activity.handler);
								activity.listView.setAdapter(adapter);
								
							} else {
								Toast.makeText(activity, msg,
										Toast.LENGTH_SHORT).show();
							}
						}
						break;

					case ATTENTION_ATTENTIONCANCEL:
						if (!"".equals(result)) {
							JSONObject json = JsonParser.parseObject(result);
							String status = json.getString("status");
							String msg = json.getString("msg");
							if (status != null && !status.equals("") && status.equals("1")) {
								// After a successful unfollow the whole list is fetched again
								// rather than edited in place.
								activity.loadMyAttention();
								Toast.makeText(activity, msg,
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(activity, msg,
										Toast.LENGTH_SHORT).show();
							}
						}
						break;
					}

				} catch (Exception e) {
					// A parse failure is only printed, and the list stays as it was.
					e.printStackTrace();
				}
			}
		}

	}

}
