package com.telnorel.smartcar.friends;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.friends.adapter.FriendsAdapter;
import com.telnorel.smartcar.friends.vo.CityheVO;
import com.telnorel.smartcar.tool.AnimationUtils2;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;

import java.util.ArrayList;
import java.util.List;

class CityheActivityClosure implements ResponseListener
{
	final CityheActivity activity;
	private FriendsAdapter adapter;

	CityheActivityClosure(CityheActivity cityheActivity)
	{
	    activity = cityheActivity;
	}

	@Override
	public void onResponse(int key, ServiceUrl url, String result)
	{
		if (!(url instanceof ServiceUrl.ApiUrl))
			return;
		switch (key) {
			case 1:
				try {
					ApiUrl ur = (ApiUrl) url;
					switch (ur) {
						case ATTENTION_ATTENTIONSAMECITY:
							activity.loadingDialog.dismiss();
							AnimationUtils2.stopAnimation();
							activity.refreshLayout.setRefreshing(false);
							if (!"".equals(result)) {
								// 反序列化的过程
								JSONObject ite = JsonParser.parseObject(result);
								String status = ite.getString("status");
								String attention = ite.getString("attention");
								String msg = ite.getString("msg");
								if (status != null && !status.equals("") && status.equals("1")) {
									JsonParser<CityheVO> parser = new JsonParser(CityheVO.class);
									List<CityheVO> vos = new ArrayList<CityheVO>();
									vos = parser.parseList(attention);
									for (CityheVO vo : vos) {
										activity.cityheList.add(vo);
									}
									if (activity.listMode == 1) {
										adapter = new FriendsAdapter(activity, activity.cityheList, activity.handler);
										activity.cityHeListView.setAdapter(adapter);
									} else {
										adapter.notifyDataSetChanged();
									}
								} else {
									Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
								}

							}
							break;
						case RONGYUN_CGETALLUSER:
							activity.refreshLayout.setRefreshing(false);
							if (!"".equals(result)) {
								// 反序列化的过程
								JSONObject object = JsonParser.parseObject(result);
								String status = object.getString("status");
								if ("1".equals(status)) {
									String members = object.getString("members");
									JsonParser<CityheVO> json = new JsonParser(CityheVO.class);
									activity.cityheList = json.parseList(members);
									FriendsAdapter friendsadpter = new FriendsAdapter(activity, activity.cityheList,
											activity.handler);
									activity.cityHeListView.setAdapter(friendsadpter);
								}
							} else {
								Toast.makeText(activity, "数据请求失败！", Toast.LENGTH_LONG).show();
							}
							break;
						default:
							break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
		}
	}
}
