package com.telnorel.smartcar.check;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.check.vo.OILPRICESPO;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;

class NearShareActivityClosure3 implements ResponseListener {
    final NearShareActivity owner;   // 1. 外部类的引用

    NearShareActivityClosure3(NearShareActivity outerClass) {
        // 2. 构造函数的第一个参数是外部类的类型，明确它与哪个外部类相关联
        owner = outerClass;
    }

    @Override
    public void onResponse(int resultCode, ServiceUrl sUrl, String resultString) {
        if (sUrl instanceof ServiceUrl.ApiUrl) {
            if (resultCode == 1) {
                try {
                    switch ((ServiceUrl.ApiUrl) sUrl) {
                        case OIL_PRICES:
                            if (!"".equals(resultString)) {
                                JSONObject jsonObject = JsonParser.parseObject(resultString);
                                String status = jsonObject.getString("status");
                                if ("1".equals(status)) {
                                    String oilprices = jsonObject.getString("oilprices");

                                    JsonParser jsonParser = new JsonParser(OILPRICESPO.class);
                                    owner.oilPriceData = (OILPRICESPO) jsonParser.parseBean(oilprices);
                                    String b97 = owner.oilPriceData.getB97();
                                    String b93 = owner.oilPriceData.getB93();
                                    // 去掉括号及其后的内容
                                    if (b97 != null && b97.contains("(")) {
                                        b97 = b97.substring(0, b97.indexOf("("));
                                    }
                                    if (b93 != null && b93.contains("(")) {
                                        b93 = b93.substring(0, b93.indexOf("("));
                                    }
                                    owner.text97.setText(b97);
                                    owner.text93.setText(b93);
                                } else {
                                    Toast.makeText(owner, "油价查询失败！", Toast.LENGTH_LONG).show();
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
}
