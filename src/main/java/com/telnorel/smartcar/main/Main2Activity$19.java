package com.telnorel.smartcar.main;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;

class Main2Activity$19 implements ResponseListener {


    Main2Activity$19(Main2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(int mark, ServiceUrl url, String response) {
        if(!(url instanceof ServiceUrl.ApiUrl) || mark != 1)
            return;
        try {
            ServiceUrl.ApiUrl api = (ServiceUrl.ApiUrl)url;
            switch(api) {
                case RONGYUN_TOKEN:
                        if(!"".equals(response)) {
                            JSONObject obj = JsonParser.parseObject(response);
                            String status = obj.getString("status");
                            String msg = obj.getString("msg");
                            if ("1".equals(status)) {
                                String token = obj.getString("token");//融云token
                                activity.app.setRongyunToken2(token);
                                System.out.println("token" + token);
                                Toast.makeText(activity, "获得Token成功！", Toast.LENGTH_LONG).show();
                                activity.connectRongIM(activity.app.getRongyunToken2());
                            } else {
                                System.out.println("msg requestrongyun" + msg);
                                Toast.makeText(activity, "获得Token失败！", Toast.LENGTH_LONG).show();
                            }
                    }
                break;
                default:
                break;
            }
        }catch(Exception e) {

            e.printStackTrace();
        }
    }

    final Main2Activity activity;
}
