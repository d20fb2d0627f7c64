package com.telnorel.smartcar.main.fragment;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.user.model.UserInfos;

class UserCenterFragmentClosure
  implements ResponseListener
{
  final UserCenterFragment fragment;
  
  UserCenterFragmentClosure(UserCenterFragment paramUserCenterFragment)
  {
    this.fragment = paramUserCenterFragment;
  }
  
  @Override
  public void onResponse(int paramInt, ServiceUrl paramServiceUrl, String paramString)
  {
    if (((paramServiceUrl instanceof ServiceUrl.ApiUrl)) && (paramInt == 1)) {
      try
      {
        switch ((ServiceUrl.ApiUrl)paramServiceUrl)
        {
        case USER_GETALL: 
          if (!"".equals(paramString))
          {
            JSONObject localJSONObject = JsonParser.parseObject(paramString);
            String str = localJSONObject.getString("status");
            this.fragment.skyCountValue = localJSONObject.getString("skycount");
            this.fragment.nickname = localJSONObject.getString("albumcount");
            this.fragment.headUrl = localJSONObject.getString("roadcount");
            if ("1".equals(str))
            {
              String userInfoJson = localJSONObject.getString("userInfo");
              JsonParser localJsonParser = new JsonParser(UserInfos.class);
              this.fragment.userInfo = (UserInfos)localJsonParser.parseBean(userInfoJson);
              this.fragment.friendCount = localJSONObject.getInteger("carCount");
              this.fragment.carCount = localJSONObject.getInteger("cars");
              this.fragment.certifiedCarCount = localJSONObject.getInteger("crdcars");
              this.fragment.flag = localJSONObject.getInteger("flag");
              this.fragment.pendingCount = localJSONObject.getInteger("mark");
              this.fragment.unreadCount = localJSONObject.getInteger("money");
              this.fragment.followCount = localJSONObject.getInteger("userCount");
              this.fragment.fansCount = localJSONObject.getInteger("toUserCount");
              this.fragment.helpCount = localJSONObject.getInteger("helpCount");
              if (this.fragment.userInfo != null)
              {
                this.fragment.app3.setNickName2(this.fragment.userInfo.getNickname());
                this.fragment.app3.setUserPhoto(this.fragment.userInfo.getHeadUrl());
                this.fragment.app3.setSex2(this.fragment.userInfo.getSex().byteValue());
                this.fragment.age = this.fragment.userInfo.getAge();
                this.fragment.sex = this.fragment.userInfo.getSex().byteValue();
                this.fragment.app3.setAddress2(this.fragment.userInfo.getAddress());
                this.fragment.updateUserInfo();
              }
            }
          }
          break;
        default:
          break;
        }
      }
      catch (Exception paramException)
      {
        paramException.printStackTrace();
      }
    }
  }
}
