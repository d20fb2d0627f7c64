package com.telnorel.smartcar.user;

import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.main.SmartcarMainActivity;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;

class UserLandActivityClosure
  implements ResponseListener
{
  final UserLandActivity activity;

  UserLandActivityClosure(UserLandActivity paramUserLandActivity)
  {
    activity = paramUserLandActivity;
  }
  
  @Override
  public void onResponse(int paramInt, ServiceUrl paramServiceUrl, String paramString)
  {
    if (((paramServiceUrl instanceof ServiceUrl.ApiUrl)) && (paramInt == 1)) {
      try
      {
        ServiceUrl.ApiUrl apiUrl = (ServiceUrl.ApiUrl) paramServiceUrl;
        switch (apiUrl)
        {
        case WX_ACCESS_TOKEN: 
          if (!"".equals(paramString))
          {
            JSONObject json = JsonParser.parseObject(paramString);
            activity.accessToken = json.getString("access_token");
            json.getString("expires_in");
            json.getString("refresh_token");
            activity.openId = json.getString("openid");
            json.getString("scope");
            System.out.println("access_token:" + activity.accessToken);
            activity.fetchWxUserInfo();
          }
          break;
        case WX_ADD_USERINFO: 
          if (!"".equals(paramString))
          {
            JSONObject json = JsonParser.parseObject(paramString);
            json.getString("msg");
            String status = json.getString("status");
            String userId = json.getString("userId");
            if (status.equals("1"))
            {
              activity.app.setNickName2(activity.nickname);
              activity.app.setUserPhoto(activity.headImgUrl);
              activity.app.setUserId(userId);
              activity.app.userType = "0";// 已登录用户
              activity.app.setSex2(Integer.parseInt(activity.sex));
              activity.app.loginState = 0;
              
              activity.requestShareCode(userId, "yh");
              
              activity.requestRongYunToken();
              Toast.makeText(activity, "登陆成功！", 1).show();
            }
            else
            {
              Toast.makeText(activity, "登陆失败！", 1).show();
            }
          }
          break;
        case RONGYUN_TOKEN: 
          if (!"".equals(paramString))
          {
            JSONObject json = JsonParser.parseObject(paramString);
            String status = json.getString("status");
            String msg = json.getString("msg");
            if ("1".equals(status))
            {
              String token = json.getString("token");
              activity.app.setRongyunToken2(token);
              System.out.println("token" + token);
              Intent intent = new Intent(activity, SmartcarMainActivity.class);
              activity.startActivity(intent);
              activity.finish();
            }
            else
            {
              System.out.println("msg requestrongyun" + msg);
              Toast.makeText(activity, "获得Token失败！", 1).show();
              
              UserLandActivity.activityInstance.finish();
              Intent intent = new Intent(activity, SmartcarMainActivity.class);
              activity.startActivity(intent);
              activity.finish();
            }
          }
          break;
        case SHARE_CODE: 
          if (!"".equals(paramString))
          {
            String imgUrl = JsonParser.parseObject(paramString).getString("imgUrl");
            activity.app.setQrCode(imgUrl);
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
