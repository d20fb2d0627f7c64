package com.telnorel.smartcar.friends.adapter;

import android.os.Message;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;

class DClosure implements ResponseListener {
	final RoadConditionAdapter adapter;

	DClosure(RoadConditionAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onResponse(int status, ServiceUrl url, String result) {
		if (url instanceof ServiceUrl.ApiUrl && status == 1) {
			try {
				ServiceUrl.ApiUrl apiUrl = (ServiceUrl.ApiUrl) url;
				switch (apiUrl) {
				case ROADCONDITION_DELETEROADCONDITION:
					if (!"".equals(result)) {
						JSONObject j = JsonParser.parseObject(result);
						String status1 = j.getString("status");
						String msg = j.getString("msg");
						// On success the adapter's handler is told to refresh
						if (status1 != null && !status1.equals("") && status1.equals("1")) {
							Toast.makeText(adapter.context, msg, 0).show();
							Message message = adapter.handler.obtainMessage();
							message.arg1 = 111;
							message.what = 702;
							adapter.handler.sendMessage(message);
						} else {
							Toast.makeText(adapter.context, msg, 0).show();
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
