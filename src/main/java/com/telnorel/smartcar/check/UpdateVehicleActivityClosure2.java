package com.telnorel.smartcar.check;

import android.content.Intent;
import android.widget.Toast;

import com.telnorel.smartcar.tool.AnimationUtils2;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.helper.AppExitHelper;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;

class UpdateVehicleActivityClosure2 implements ResponseListener {
    final UpdateVehicleActivity activity;

    UpdateVehicleActivityClosure2(UpdateVehicleActivity updatevehicleactivity) {
        activity = updatevehicleactivity;
    }

    @Override
    public void onResponse(int code, ServiceUrl url, String responses) {
        if (url instanceof ServiceUrl.ApiUrl) {
            if (code == 1) {
                try {
                    switch ((ServiceUrl.ApiUrl) url) {
                        case CAR_UPDATE:
                            if (!"".equals(responses)) {
                                activity.loadingDialog.dismiss();
                                AnimationUtils2.stopAnimation();
                                String status = JsonParser.parseObject(responses).getString("status");
                                if (status != null && !status.equals("") && status.equals("1")) {
                                    Toast.makeText(activity, "修改车辆成功", 0).show();
                                    Intent intent = new Intent();
                                    activity.setResult(102, intent);
                                    activity.finish();
                                    return;
                                }
                                return;
                            }
                            activity.loadingDialog.dismiss();
                            AnimationUtils2.stopAnimation();
                            AppExitHelper.showToast(activity.getApplicationContext(), "修改车辆失败");
                            return;
                        default:
                            return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            return;
        }
    }
}
