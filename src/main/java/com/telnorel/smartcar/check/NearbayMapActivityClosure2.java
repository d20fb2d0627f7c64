package com.telnorel.smartcar.check;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.check.vo.ParkingPO;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;

class NearbayMapActivityClosure2 implements ResponseListener {
    final /* synthetic */ NearbayMapActivity activity;

    NearbayMapActivityClosure2(NearbayMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(int loadType, ServiceUrl serviceUrl, String resultJson) {
        if ((serviceUrl instanceof ApiUrl) && loadType == 1) {
            try {
                ApiUrl url = (ApiUrl) serviceUrl;
                switch (url) {
                    case PARKING_QUERY:
                        if (!"".equals(resultJson)) {
                            String status = null;
                            JSONObject jsonobj = JsonParser.parseObject(resultJson);
                            status = jsonobj.getString("status");
                            String parkingInfo = jsonobj.getString("parkingInfo");
                            String msg = jsonobj.getString("msg");

                            if (status == null || status.equals("") || !status.equals("1")) {
                                Toast.makeText(this.activity, msg, 0).show();
                                return;
                            }

                            JsonParser<ParkingPO> jp = new JsonParser<>(ParkingPO.class);
                            this.activity.parkingList = jp.parseList(parkingInfo);
                            this.activity.showParkingMarkers();
                            break;
                        }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
