package com.telnorel.smartcar.carkeeper;

import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.carkeeper.adapter.HelpDoAdapter;
import com.telnorel.smartcar.carkeeper.adapter.HelpDoCheckAdapter;
import com.telnorel.smartcar.carkeeper.vo.HelpDoVO;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;

/**
 * 功能描述：代办列表
 */
class VehiclePayListActivityClosure implements ResponseListener {

	final VehiclePayListActivity activity;

	VehiclePayListActivityClosure(VehiclePayListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int id, ServiceUrl serviceUrl, String result) {
		if (serviceUrl instanceof ServiceUrl.ApiUrl && id == 1) {
			switch ((ServiceUrl.ApiUrl) serviceUrl) {
			case HELPDO_HELPDOLIST:
				try {	
					activity.loadingDialog.dismiss();
					if (!"".equals(result)) {
						JSONObject json = JsonParser.parseObject(result);
						if("1".equals(json.getString("status"))){
							//未审核
							String pendingCheckList = json
									.getString("canProcess");
							//已审核
							String pendingPayList = json
									.getString("cannoProcess");
							JsonParser<HelpDoVO> jsonParser = new JsonParser<HelpDoVO>(
									HelpDoVO.class);
							// 待审核
							activity.allItems = jsonParser.parseList(pendingCheckList);
							// 待支付
							activity.pendingItems = jsonParser.parseList(pendingPayList);
							// 设置"待支付列表"适配器
							HelpDoAdapter adapterP = new HelpDoAdapter(activity,
									activity.pendingItems);
							activity.secondListView.setAdapter(adapterP);
							// 设置"待审核列表"适配器
							activity.adapter = new HelpDoCheckAdapter(activity,
									activity.allItems, activity.handler);
							activity.firstListView.setAdapter(activity.adapter);
							if (activity.allItems.isEmpty()) {
								activity.contentLayout.setVisibility(View.VISIBLE);
								activity.scrollView.setVisibility(View.GONE);
							}
						}else{
							Toast.makeText(activity, "暂无可代办违章！", Toast.LENGTH_LONG).show();
							activity.contentLayout.setVisibility(View.VISIBLE);
							activity.scrollView.setVisibility(View.GONE);
						}
						
					} else {
						Toast.makeText(activity, "查询失败！", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			default:
				break;
			}
		}
	}
}
