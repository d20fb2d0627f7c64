package com.telnorel.smartcar.carkeeper;

import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;

/**
 * 处理上传证件页面的接口返回结果
 */
class UploadDocumentsActivityClosure2 implements ResponseListener {
	
	final UploadDocumentsActivity activity;
	
	
	UploadDocumentsActivityClosure2(UploadDocumentsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onResponse(int resultMode, ServiceUrl serviceUrl,
			String response) {
		if (serviceUrl instanceof ServiceUrl.ApiUrl && resultMode == 1) {
			try {
				switch ( (ServiceUrl.ApiUrl) serviceUrl) {
					case ORDERINPUT_GET:
						activity.loadingDialog.dismiss();				//取消加载窗口
						if (!"".equals(response)) {
							JSONObject jsonObject = JsonParser.parseObject(response);
							if ("1".equals(jsonObject.getString("status"))){
								/** status为1，获取数据成功 */
								jsonObject = jsonObject.getJSONObject("info");
								//从返回数据中获取到违章代码
								int majorViolation = jsonObject.getInteger("majorviolation");
								Toast.makeText(activity, "获取成功！", Toast.LENGTH_LONG).show();
								//违章代码不为99时，将布局"driverLicenseLayout"设置为不显示
								if(majorViolation != 99){
									activity.driverLicenseLayout.setVisibility(View.INVISIBLE);
								}
							} else {
								/**status为1以外错误，获取数据失败*/
								Toast.makeText(activity, "获取数据失败！", Toast.LENGTH_LONG).show();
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
