package com.telnorel.smartcar.check;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.check.vo.IllegalDetailsPO;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;

class IllegalGaoFaActivityClosure implements ResponseListener {
    final  IllegalGaoFaActivity activity;

    IllegalGaoFaActivityClosure( IllegalGaoFaActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResponse(int reqNo, ServiceUrl url, String retData) {
        if (!(url instanceof ServiceUrl.ApiUrl) || reqNo != 1) {
            return;
        }
        try {
            switch ((ServiceUrl.ApiUrl)url) {
                case USET_CREATE: {
                    if (!"".equals(retData)) {
                        JSONObject obj = JsonParser.parseObject(retData);
                        String status = obj.getString("status");
                        String illegalsJson = obj.getString("illegalsCounts");
                        String msg = obj.getString("msg");
                        // Only a status of "1" carries usable illegal records; otherwise show the server message
                        if(status == null || status.equals("") || !status.equals("1")) {
                            Toast.makeText(this.activity, msg, Toast.LENGTH_SHORT).show();
                        } else {
                            JsonParser<IllegalDetailsPO> uParser = new JsonParser<IllegalDetailsPO>(IllegalDetailsPO.class);
                            this.activity.illegalDetails = uParser.parseList(illegalsJson);
                            this.activity.refreshMarkers();
                        }
                    }
                }

                default: {
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
