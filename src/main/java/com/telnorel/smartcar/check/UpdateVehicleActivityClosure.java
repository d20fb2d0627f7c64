package com.telnorel.smartcar.check;

import android.text.InputFilter;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.check.vo.SelectCityPO;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;

class UpdateVehicleActivityClosure
implements ResponseListener {
    final UpdateVehicleActivity this$0;

    UpdateVehicleActivityClosure(UpdateVehicleActivity updateVehicleActivity) {
        this.this$0 = updateVehicleActivity;
    }

    @Override
    public void onResponse(int resultCode, ServiceUrl serviceUrl, String resultObj) {
        if (serviceUrl instanceof ServiceUrl.ApiUrl && resultCode == 1) {
            try {
                JSONObject jsonObject;
                JsonParser<SelectCityPO> jsonParser;
                switch ((ServiceUrl.ApiUrl)((Object)serviceUrl)) {
                    case CITY_QUERY: 
                        if ("".equals(resultObj)) break;
                        jsonObject = JsonParser.parseObject(resultObj);
                        String status = jsonObject.getString("status");
                        resultObj = jsonObject.getString("data");
                        if (status == null || status.equals("") || !status.equals("1")) break;
                        jsonParser = new JsonParser<SelectCityPO>(SelectCityPO.class);
                        this.this$0.selectedCity = jsonParser.parseBean(resultObj);
                        // Frame number: 0 = not required, -1 = full number, otherwise the last N characters
                        this.this$0.pendingValue = this.this$0.selectedCity.getClassno();
                        this.this$0.frameLayout.setVisibility(0);
                        if (this.this$0.pendingValue == 0) {
                            this.this$0.frameLayout.setVisibility(8);
                        } else if (this.this$0.pendingValue == -1) {
                            this.this$0.frameEdit.setHint("\u8bf7\u8f93\u5165\u5b8c\u6574\u7684\u8f66\u67b6\u53f7");
                            this.this$0.frameEdit.setFilters(new InputFilter[0]);
                        } else {
                            this.this$0.frameEdit.setHint("\u8bf7\u8f93\u5165\u8f66\u67b6\u53f7\u540e" + this.this$0.pendingValue + "\u4f4d");
                            this.this$0.frameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.this$0.pendingValue)});
                        }
                        // Engine number follows the same convention
                        this.this$0.pendingCount = this.this$0.selectedCity.getEngineno();
                        this.this$0.engineLayout.setVisibility(0);
                        if (this.this$0.pendingCount == 0) {
                            this.this$0.engineLayout.setVisibility(8);
                            break;
                        }
                        if (this.this$0.pendingCount == -1) {
                            this.this$0.engineEdit.setHint("\u8bf7\u8f93\u5165\u5b8c\u6574\u7684\u53d1\u52a8\u673a\u53f7");
                            this.this$0.engineEdit.setFilters(new InputFilter[0]);
                            break;
                        }
                        this.this$0.engineEdit.setHint("\u8bf7\u8f93\u5165\u53d1\u52a8\u673a\u53f7\u540e" + this.this$0.pendingCount + "\u4f4d");
                        this.this$0.engineEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.this$0.pendingCount)});
                        break;
                    default:
                        break;
                }
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
