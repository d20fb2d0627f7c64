package com.telnorel.smartcar.check;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;

class AddVehicleActivity$5
  implements ResponseListener
{
  final AddVehicleActivity activity;

  AddVehicleActivity$5(AddVehicleActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onResponse(int resultCode, ServiceUrl url, String response)
  {
    if ((url instanceof ServiceUrl.ApiUrl) && (resultCode == 1))
    {
      try
      {
        switch ((ServiceUrl.ApiUrl)url)
        {
        case GET_USERID:
          // Store the returned user id, then go on adding the vehicle
          if (!"".equals(response))
          {
            JSONObject json = JsonParser.parseObject(response);
            if ("1".equals(json.getString("status")))
            {
              String userId = json.getString("userId");
              this.activity.userSettings.setUserId(userId);
              this.activity.addVehicle();
              break;
            }
            Toast.makeText(this.activity, "添加车辆失败！", 1).show();
          }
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
}
