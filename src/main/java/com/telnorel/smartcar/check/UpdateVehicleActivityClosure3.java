package com.telnorel.smartcar.check;

import android.content.Intent;
import android.widget.Toast;

import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;

class UpdateVehicleActivityClosure3 implements ResponseListener {
	
	final UpdateVehicleActivity activity;
	
	UpdateVehicleActivityClosure3(UpdateVehicleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int responseCode, ServiceUrl requestUrl, String result) {
		// only successful responses (code 1) are handled
		if ((requestUrl instanceof ServiceUrl.ApiUrl) && responseCode==1) {
			try {
				ServiceUrl.ApiUrl apiUrl = (ServiceUrl.ApiUrl)requestUrl;
				switch (apiUrl) {
				case CAR_DELETE:
					if(!"".equals(result)){
						String status = JsonParser.parseObject(result).getString("status");
						if(status==null ||"".equals(status) || !status.equals("1")){
							Toast.makeText(this.activity, "删除车辆失败", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(this.activity, "删除车辆成功", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent();
							activity.setResult(102, intent);
							activity.finish();
						}
						
					}else{
						Toast.makeText(this.activity, "删除车辆失败", Toast.LENGTH_SHORT).show();
					}
					break;
					
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
