package com.telnorel.smartcar.main.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.check.vo.CarVO;
import com.telnorel.smartcar.main.adapter.CarViolationAdapter;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;

class CheckViolationActivityClosure implements ResponseListener {
    final CheckViolationActivity activity;

    CheckViolationActivityClosure(CheckViolationActivity checkViolationActivity) {
        this.activity = checkViolationActivity;
    }

    @Override
    public void onResponse(int backType, ServiceUrl serviceUrl, String response) {
        if (serviceUrl instanceof ServiceUrl.ApiUrl && backType == 1) {
            try {
                switch ((ServiceUrl.ApiUrl) serviceUrl) {
                    case GET_USERCARLIST:
                        if (!"".equals(response)) {
                            JSONObject jsonObject = JsonParser.parseObject(response);
                            if ("1".equals(jsonObject.getString("status"))) {
                                JsonParser<CarVO> jsonParser = new JsonParser<>(CarVO.class);
                                this.activity.carList = jsonParser.parseList(jsonObject.getString("data"));
                                this.activity.violationListView.setAdapter(new CarViolationAdapter(this.activity, this.activity.carList));
                                if (!"".equals(this.activity.carList) && !this.activity.carList.equals(null)) {
                                    SmApplication.loginState = 1;
                                }
                                return;
                            }
                            if ("".equals(this.activity.app.getUserId2())) {
                                Toast.makeText(this.activity, "请登录添加车辆查询！", 1).show();
                                return;
                            }
                            return;
                        }
                        Toast.makeText(this.activity, "查询车辆列表失败！", 1).show();
                        return;
                    default:
                        return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
