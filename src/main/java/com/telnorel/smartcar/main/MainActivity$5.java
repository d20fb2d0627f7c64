package com.telnorel.smartcar.main;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;

class MainActivity$5 implements ResponseListener {
    final MainActivity activity;

    MainActivity$5(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(int code, ServiceUrl url, String response) {
        if (url instanceof ServiceUrl.ApiUrl && code == 1) {
            try {
                ServiceUrl.ApiUrl apiUrl = (ServiceUrl.ApiUrl) url;
                switch (apiUrl) {
                    case ILLEGALS_GETNODOILLEGALBYUSER:
                        if (!"".equals(response)) {
                            JSONObject obj = JsonParser.parseObject(response);
                            String str = obj.getString("status");
                            if (str != null && !str.equals("") && str.equals("1")) {
                                String num = obj.getString("noProcessNum");
                                // Hide the badge when there is nothing pending
                                if (num.equals("0") || num.equals("")) {
                                    this.activity.bottomText.setVisibility(8);
                                    return;
                                }
                                this.activity.bottomText.setText(num);
                                return;
                            }
                            return;
                        }
                        return;
                    case ADVER_PIC:
                        if (!"".equals(response)) {
                            JSONObject jsonObj = JsonParser.parseObject(response);
                            if (jsonObj.getString("status").equals("1")) {
                                JSONObject js1 = jsonObj.getJSONArray("adverList").getJSONObject(0);
                                String uri = js1.getString("picurl");
                                String webUrl = js1.getString("content");
                                System.out.println(uri + webUrl + "tyj---------");
                                if (!TextUtils.isEmpty(uri)) {
                                    new Thread(new MainActivity$5$1(this, uri, webUrl)).start();
                                    return;
                                }
                                return;
                            }
                            return;
                        }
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
