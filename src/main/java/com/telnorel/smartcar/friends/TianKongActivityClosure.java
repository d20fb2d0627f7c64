package com.telnorel.smartcar.friends;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.friends.vo.TiankongVO;
import com.telnorel.smartcar.tool.AnimationUtils2;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;

class TianKongActivityClosure implements ResponseListener {
    final TianKongActivity activity;

    TianKongActivityClosure(TianKongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(int sinceID, ServiceUrl url, String resultString) {
        if ((url instanceof ApiUrl) && sinceID == 1) {
            try {
                switch ((ApiUrl) url) {
                    case SKYINFO_QUREYSKY:
                        AnimationUtils2.stopAnimation();
                        this.activity.loadingDialog.dismiss();
                        if (!"".equals(resultString)) {
                            JSONObject jsonObject = JsonParser.parseObject(resultString);
                            String status = jsonObject.getString("status");
                            String skyList = jsonObject.getString("skyList");
                            String description = jsonObject.getString("msg");
                            if (status == null || status.equals("") || !status.equals("1")) {
                                Toast.makeText(this.activity, description, 0).show();
                                return;
                            }
                            this.activity.skyList = new JsonParser(TiankongVO.class).parseList(skyList);
                            this.activity.refreshList();
                            return;
                        }
                        Toast.makeText(this.activity, "链接失败", 0).show();
                        AnimationUtils2.stopAnimation();
                        this.activity.loadingDialog.dismiss();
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
