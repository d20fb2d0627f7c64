package com.telnorel.smartcar.check;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.check.adapter.CarTypeAdapter;
import com.telnorel.smartcar.check.vo.CarTypePO;
import com.telnorel.smartcar.check.vo.CarbrandListPo;
import com.telnorel.smartcar.check.vo.ModelListPO;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;

class AddVehicleModelsActivityClosure3 implements ResponseListener {
    final AddVehicleModelsActivity activity;
    
    AddVehicleModelsActivityClosure3(final AddVehicleModelsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onResponse(final int n, final ServiceUrl serviceUrl, final String s) {
        if (serviceUrl instanceof ServiceUrl.ApiUrl && n == 1) {
            try {
                final JSONObject c = JsonParser.parseObject(s);
                final String string = c.getString("status");
                final ServiceUrl.ApiUrl apiUrl = (ServiceUrl.ApiUrl)serviceUrl;
                switch (apiUrl) {
                case CARBRAND_LIST2: {
                    if ("1".equals(string)) {
                        final String string2 = c.getString("data");
                        final JsonParser<CarbrandListPo> jsonParser = new JsonParser<CarbrandListPo>((Class<CarbrandListPo>)CarbrandListPo.class);
                        this.activity.carBrandList = jsonParser.parseList(string2);
                        // Flatten brands and their models into one list: brand entries use 0, model entries use 1
                        for (final CarbrandListPo carbrandListPo : this.activity.carBrandList) {
                            final CarTypePO e = new CarTypePO();
                            e.setBgPicId(0);
                            e.setBrandId(0);
                            e.setId(carbrandListPo.getId());
                            e.setName(carbrandListPo.getName());
                            this.activity.carTypeList.add(e);
                            for (final ModelListPO modelListPO : carbrandListPo.getCarModelList()) {
                                final CarTypePO e2 = new CarTypePO();
                                e2.setBgPicId(1);
                                e2.setBrandId(1);
                                e2.setId(modelListPO.getId());
                                e2.setName(modelListPO.getName());
                                e2.setFileUrl(modelListPO.getPicUrl());
                                this.activity.carTypeList.add(e2);
                            }
                        }
                        if (this.activity.carTypeList.size() > 0) {
                            this.activity.carTypeAdapter = new CarTypeAdapter(this.activity, this.activity.carTypeList);
                            this.activity.carTypeListView.setAdapter(this.activity.carTypeAdapter);
                            this.activity.carTypeAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                }
                default:
                    break;
                }
            }
            catch (Exception e4) {
                e4.printStackTrace();
            }
        }
    }
}
