/*
 * Handles the server reply to the pay-save-deal request for OnlinePayActivity: the activity's
 * loading dialog is dismissed, the reply JSON is parsed, and a status of "1" opens
 * UploadDocumentsActivity with the picture URLs and flag from the reply. The order and fee values
 * come from the activity passed in, so that activity must hold them when the reply arrives. Other
 * request types and response codes other than 1 are ignored.
 */
package com.telnorel.smartcar.carkeeper;

import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;

class OnlinePayCallback implements ResponseListener {
    /**
     * 上下文 Activity
     */
    private final OnlinePayActivity activity;

    /**
     * 支付 Callback
     *
     * @param activity 上下文 Activity
     */
    OnlinePayCallback(OnlinePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(int response, ServiceUrl serviceUrl, String resultStr) {
        // Only a response code of 1 on an ApiUrl goes on; in every other case the loading dialog
        // stays open.
        if (!(serviceUrl instanceof ServiceUrl.ApiUrl) || response != 1) {
            return;
        }
        try {
            ServiceUrl.ApiUrl requestType = (ServiceUrl.ApiUrl) serviceUrl;
            switch (requestType) {
                case PAY_SAVEDEAL:
                    // Dismissed before the empty check, so an empty body still closes the dialog.
                    activity.loadingDialog.dismiss();
                    if ("".equals(resultStr)) {
                        return;
                    }
                    JSONObject o = JsonParser.parseObject(resultStr);
                    // A status other than "1", including a missing one, shows the failure toast.
                    if ("1".equals(o.getString("status"))) {
                        String carlpicurl = o.getString("carlpicurl");
                        String drvpiccurl = o.getString("drvpiccurl");
                        int drvflag = o.getIntValue("drvflag");
                        Intent intent = new Intent(activity, UploadDocumentsActivity.class);
                        intent.putExtra("orders", activity.order);
                        intent.putExtra("carlpicurl", carlpicurl);
                        intent.putExtra("drvpiccurl", drvpiccurl);
                        intent.putExtra("drvflag", drvflag);
                        intent.putExtra("fine", activity.fine);
                        intent.putExtra("service", activity.service);
                        intent.putExtra("jinjuan", activity.jinquan);
                        intent.putExtra("fuwu", activity.fuwu);
                        // copyList is passed on from the intent that started the activity.
                        intent.putExtra("copyList", activity.getIntent().getSerializableExtra("copyList"));
                        activity.startActivity(intent);
                    } else {
                        Toast.makeText(activity, "确认订单失败！", Toast.LENGTH_LONG).show();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Parse or navigation errors are only printed, and no toast is shown for them.
            e.printStackTrace();
        }
    }
}
