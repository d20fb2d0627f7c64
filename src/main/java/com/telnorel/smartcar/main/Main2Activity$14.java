package com.telnorel.smartcar.main;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;

class Main2Activity$14 implements ResponseListener {
    final Main2Activity mainActivity;
    Main2Activity$14(Main2Activity mainActivity) {
        this.mainActivity=mainActivity;
    }

    @Override
    public void onResponse(int statusCode, ServiceUrl serviceUrl,
                           String response) {
        if (serviceUrl instanceof ServiceUrl.ApiUrl && statusCode == 1) {
            try {
                ServiceUrl.ApiUrl url = (ServiceUrl.ApiUrl) serviceUrl;
                switch (url) {
                    case ADVER_PIC:
                        if (!"".equals(response)) {
                            JSONObject json = JsonParser.parseObject(response);
                            if (json.getString("status").equals("1")) {
                                JSONObject subjsonobj = json.getJSONArray("adverList").getJSONObject(0);
                                String picUrl = subjsonobj.getString("picurl");
                                final String content = subjsonobj.getString("content");

                                System.out.println(picUrl + content + "dev---------");
                                if (!TextUtils.isEmpty(picUrl)) {
                                    new Thread(new Main2Activity$14$1(Main2Activity$14.this, picUrl, content)).start();
                                }
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
