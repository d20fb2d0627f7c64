package com.telnorel.smartcar.friends;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.friends.vo.BaoliaoVO;
import com.telnorel.smartcar.tool.AnimationUtils2;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;

class BaoLiaoActivityClosure implements ResponseListener {
	final BaoLiaoActivity activity;

	BaoLiaoActivityClosure(BaoLiaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int requestCode, ServiceUrl url, String json) {
		if (url instanceof ServiceUrl.ApiUrl) {
			if (requestCode != 1)
				return;

			try {
				switch ((ServiceUrl.ApiUrl) url) {
				case ROADCONDITION_CONDITIONQUREY: {
					AnimationUtils2.stopAnimation();
					activity.loadingDialog.dismiss();
					activity.refreshLayout.setRefreshing(false);
					if (!"".equals(json)) {
						JSONObject munJson = JsonParser.parseObject(json);
						String status = munJson.getString("status");
						String RoadConditionList = munJson.getString("RoadConditionList");
						String msg = munJson.getString("msg");

						if (status != null && !status.equals("") && status.equals("1")) {
							JsonParser<BaoliaoVO> jsonParser = new JsonParser(BaoliaoVO.class);
							activity.baoliaoList = jsonParser.parseList(RoadConditionList);
							activity.updateList();
						} else {
							Toast.makeText(activity, msg, 0).show();
						}
					}
				}
					break;

				case ATTENTION_ATTENTIONADD: {
					if (!"".equals(json)) {
						JSONObject munJson = JsonParser.parseObject(json);
						String status = munJson.getString("status");
						String msg = munJson.getString("msg");
						if (status != null && !status.equals("") && status.equals("1")) {
							Toast.makeText(activity, msg, 0).show();
						}
					} else {
						Toast.makeText(activity, "关注失败", 0).show();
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
