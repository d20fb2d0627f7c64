package com.telnorel.smartcar.friends;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.friends.adapter.ConditionListAdapter;
import com.telnorel.smartcar.friends.vo.ConditionListVO;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;

import java.util.ArrayList;
import java.util.List;

class OthersActivityClosure implements ResponseListener {
	private ConditionListAdapter conditionAdapter;
	private final OthersActivity activity;
	
	OthersActivityClosure(final OthersActivity activity){
		this.activity = activity;
		
	}
	
	@Override
	public void onResponse(int statusCode, ServiceUrl url, String json) {
		if ((url instanceof ApiUrl)) {
			if (statusCode == 1) {
				try {
					switch ((ApiUrl) url) {
					case VISIT_VISITOTHERS:
						if(!"".equals(json)){
							JSONObject jObject =JsonParser.parseObject(json);
							String status = jObject.getString("status");
							String msg = jObject.getString("msg");
							String flag = jObject.getString("flag");
							String eachs = jObject.getString("eachs");
							activity.followState= Integer.parseInt(flag);
							activity.friendState= Integer.parseInt(eachs);
							activity.roadCount = jObject.getString("roadcount");
							activity.skyCount = jObject.getString("skycount");
							activity.toUserName = jObject.getString("toUserName");
							if(status!=null&&!status.equals("")&& status.equals("1")){//判断是否成功
								
								String conditionList = jObject.getString("conditionList");
								JSONObject userJsonObject = jObject.getJSONObject("userInfo");
								
								activity.distance = jObject.getString("distance");
								activity.helpCount = jObject.getString("helpCount");
								activity.fansCount = jObject.getString("toUserCount");
								activity.attentionCount = jObject.getString("userCount");
								
								activity.address = userJsonObject.getString("address");
								activity.age = userJsonObject.getString("age");
								activity.birthday = userJsonObject.getString("birthDate");
								activity.carName = userJsonObject.getString("defaultCarName");
								activity.defaultCarId = userJsonObject.getString("defaultCarid");
								activity.carLogoUrl = userJsonObject.getString("defaultCarUrl");
								activity.email = userJsonObject.getString("email");
								activity.head = userJsonObject.getString("head");
								activity.avatar = userJsonObject.getString("headUrl");
								activity.id = userJsonObject.getString("id");
								activity.nameHead = userJsonObject.getString("nameHead");
								activity.nickname = userJsonObject.getString("nickname");
								activity.phone = userJsonObject.getString("phoneNum");
								activity.sex = userJsonObject.getString("sex");
								activity.signature = userJsonObject.getString("signature");
								activity.rongId = userJsonObject.getString("userid");
								JsonParser<ConditionListVO> jsonParser = new JsonParser<ConditionListVO>(ConditionListVO.class);
								List<ConditionListVO> conditionList2 =new ArrayList<ConditionListVO>();
								conditionList2 = (List<ConditionListVO>) jsonParser.parseList(conditionList);
								for (ConditionListVO listVO : conditionList2) {
									activity.conditions.add(listVO);
								}
								if(activity.pageIndex==1){
									conditionAdapter = new ConditionListAdapter(activity, activity.conditions);
									activity.gridView.setAdapter(conditionAdapter);
								}else{
									conditionAdapter.notifyDataSetChanged();
								}
								if(activity.conditions.size()<=0){
									activity.otherLayout.setVisibility(8);
								}
								activity.refreshUserInfo();
								break;
							}else{
								Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
							}
						}
						break;
					case ATTENTION_ATTENTIONADD:
						if(!"".equals(json)){
							JSONObject jObject =JsonParser.parseObject(json);
							String status = jObject.getString("status");
							String msg = jObject.getString("msg");
							if(status!=null&&!status.equals("")&& status.equals("1")){//判断是否成功
								Toast.makeText(activity, "关注成功", Toast.LENGTH_SHORT).show();
								activity.followState = 0;
								activity.addFriendButton.setImageResource(R.drawable.button_following);
							}
							break;
						}
						Toast.makeText(activity, "关注失败", Toast.LENGTH_SHORT).show();
						break;
					case ATTENTION_ATTENTIONCANCEL:
						if(!"".equals(json)){
							JSONObject jObject =JsonParser.parseObject(json);
							String status = jObject.getString("status");
							String msg = jObject.getString("msg");
							if(status!=null&&!status.equals("")&&status.equals("1")){//判断是否成功
								Toast.makeText(activity, "移除成功", Toast.LENGTH_SHORT).show();
								activity.finish();
								break;
							}else{
								Toast.makeText(activity, "移除失败", Toast.LENGTH_SHORT).show();
							}
						}
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	}
