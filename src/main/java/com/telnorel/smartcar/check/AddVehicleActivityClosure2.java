package com.telnorel.smartcar.check;

import android.text.InputFilter;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.check.vo.SelectCityPO;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;

class AddVehicleActivityClosure2 implements ResponseListener {

    final AddVehicleActivity activity;

    AddVehicleActivityClosure2(AddVehicleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(int method, ServiceUrl url, String jsonString) {
        if (url instanceof ServiceUrl.ApiUrl) {
            switch (method) {
                case 1:
                    try {
                        switch (((ServiceUrl.ApiUrl) url)) {
                            case QUERYCONFIG_GET:
                                if (!"".equals(jsonString)) {
                                    JSONObject jo = JsonParser.parseObject(jsonString);
                                    String status = jo.getString("status");
                                    String data = jo.getString("data");
                                    if (status == null || status.equals("") || !status.equals("1")) {
                                        return;
                                    }
                                    JsonParser<SelectCityPO> tp = new JsonParser<>(SelectCityPO.class);
                                    this.activity.selectCity = tp.parseBean(data);
                                    // A length of 0 hides the field, 99 asks for the full number,
                                    // any other value asks for that many trailing characters.
                                    this.activity.carCodeLength = this.activity.selectCity.getCarcodelen();
                                    this.activity.carCodeLayout.setVisibility(0);
                                    this.activity.engineCodeLayout.setVisibility(0);
                                    if (this.activity.carCodeLength == 0) {
                                        this.activity.carCodeLayout.setVisibility(8);
                                    } else if (this.activity.carCodeLength == 99) {
                                        this.activity.carCodeEdit.setHint("请输入完整的车架号");
                                        this.activity.carCodeEdit.setFilters(new InputFilter[0]);
                                    } else {
                                        this.activity.carCodeEdit.setHint("请输入车架号后" + this.activity.carCodeLength + "位");
                                        this.activity.carCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.activity.carCodeLength)});
                                    }
                                    this.activity.engineCodeLength = this.activity.selectCity.getCarenginelen();
                                    if (this.activity.engineCodeLength == 0) {
                                        this.activity.engineCodeLayout.setVisibility(8);
                                        return;
                                    } else if (this.activity.engineCodeLength == 99) {
                                        this.activity.engineCodeEdit.setHint("请输入完整的发动机号");
                                        this.activity.engineCodeEdit.setFilters(new InputFilter[0]);
                                        return;
                                    } else {
                                        this.activity.engineCodeEdit.setHint("请输入发动机号后" + this.activity.engineCodeLength + "位");
                                        this.activity.engineCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.activity.engineCodeLength)});
                                        return;
                                    }
                                } else {
                                    return;
                                }
                            default:
                                return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                default:
                    return;
            }
        }
    }
}
