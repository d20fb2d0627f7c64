package com.telnorel.smartcar.check;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.tool.AnimationUtils2;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;

class AddVehicleActivityClosure4
  implements ResponseListener
{
  final AddVehicleActivity activity;

  AddVehicleActivityClosure4(AddVehicleActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onResponse(int requestcode, ServiceUrl serviceurl, String response)
  {
    if ((serviceurl instanceof ServiceUrl.ApiUrl) && requestcode == 1)
      try
      {
        // only the add-vehicle request is handled here
        switch ((ServiceUrl.ApiUrl)serviceurl)
        {
        case CAR_ADD:
          this.activity.progressDialog.dismiss();
          AnimationUtils2.stopAnimation();
          if (!"".equals(response))
          {
            JSONObject object = JsonParser.parseObject(response);
            String status = object.getString("status");
            String msg = object.getString("msg");
            if ((status != null) && (!status.equals("")) && (status.equals("1")))
            {
              Toast.makeText(this.activity, "添加车辆成功", 1).show();
              this.activity.finish();
              break;
            }
            Toast.makeText(this.activity, msg, 1).show();
            break;
          }
          Toast.makeText(this.activity, "添加车辆失败", 1).show();
          break;
        default:
          break;
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
  }
}
