package com.telnorel.smartcar.user;

import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.tool.http.request.ResponseListener;

class UserSetupActivityClosure2
  implements ResponseListener
{
  final UserSetupActivity activity;

  UserSetupActivityClosure2(UserSetupActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onResponse(int resultCode, ServiceUrl serviceUrl, String response)
  {
    if ((serviceUrl instanceof ServiceUrl.ApiUrl) && (resultCode == 1))
      try
      {
        switch ((ServiceUrl.ApiUrl) serviceUrl)
        {
        case USER_CREATE:
          if (!"".equals(response))
          {
            JSONObject object = JsonParser.parseObject(response);
            String status = object.getString("status");
            String msg = object.getString("msg");
            if ("1".equals(status))
            {
              if (this.activity.pendingAction == 1)
              {
                this.activity.app.setSex2(this.activity.sex);
                if (this.activity.sex == 1)
                  this.activity.sexText.setText("男");
                else
                  this.activity.sexText.setText("女");
                this.activity.pendingAction = -1;
              }
              else if (this.activity.pendingAction == 2)
              {
                this.activity.app.setAddress2(this.activity.address);
                this.activity.addressText.setText(this.activity.address);
                this.activity.pendingAction = -1;
              }
              Toast.makeText(this.activity, "修改成功！", 1).show();
              break;
            }
            Toast.makeText(this.activity, msg, 1).show();
          }
          break;
        case USER_LOGOUT:
          if (!"".equals(response))
          {
            if ("1".equals(JsonParser.parseObject(response).getString("status")))
            {
              this.activity.app.setAddress2("");
              this.activity.app.setNickName2("");
              this.activity.app.setUserId("");
              this.activity.app.setPhoneNumber2("");
              this.activity.app.setUserPhoto("");
              this.activity.app.userType = "1";
              SmApplication.lastProvince = "";
              Toast.makeText(this.activity, "登出成功！", 1).show();
              Intent intent = new Intent();
              this.activity.setResult(108, intent);
              this.activity.finish();
              break;
            }
            Toast.makeText(this.activity, "登出失败！", 1).show();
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
