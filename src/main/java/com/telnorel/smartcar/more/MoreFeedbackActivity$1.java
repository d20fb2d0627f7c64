package com.telnorel.smartcar.more;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;

class MoreFeedbackActivity$1 implements ResponseListener {
    final MoreFeedbackActivity activity;

    MoreFeedbackActivity$1(MoreFeedbackActivity moreFeedbackActivity) {
        this.activity = moreFeedbackActivity;
    }

    @Override
    public void onResponse(int type, ServiceUrl serviceUrl, String jsonData) {
        if (serviceUrl instanceof ServiceUrl.ApiUrl && type == 1) {
            try {
                switch ((ServiceUrl.ApiUrl) serviceUrl) {
                    case FEEBACK_MASSAGE:
                        if (!"".equals(jsonData)) {
                            JSONObject jsonObject = JsonParser.parseObject(jsonData);
                            if ("1".equals(jsonObject.getString("status"))) {
                                jsonObject.getJSONObject("data");
                                Toast.makeText(this.activity,
                                        "发送意见成功！", 1).show();
                                this.activity.editText.setText("");
                                this.activity.loadFeedback();
                                return;
                            }
                            Toast.makeText(this.activity,
                                    "发送意见失败！", 1).show();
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
