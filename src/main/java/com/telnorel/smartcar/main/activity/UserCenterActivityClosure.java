package com.telnorel.smartcar.main.activity;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.user.model.UserInfos;

class UserCenterActivityClosure implements ResponseListener {
    final UserCenterActivity activity;

    UserCenterActivityClosure(UserCenterActivity userCenterActivity) {
        this.activity = userCenterActivity;
    }

    @Override
    public void onResponse(int requestTag, ServiceUrl service, String response) {
        String string;
        if (service instanceof ServiceUrl.ApiUrl && requestTag == 1) {
            try {
                switch ((ServiceUrl.ApiUrl) service) {
                    case USER_GETALL:
                        // Fills the activity with the user's profile summary and refreshes it
                        if (!"".equals(response)) {
                            JSONObject json = JsonParser.parseObject(response);
                            string = json.getString("status");
                            this.activity.skyCount = json.getString("skycount");
                            this.activity.albumCount = json.getString("albumcount");
                            this.activity.roadCount = json.getString("roadcount");
                            if ("1".equals(string)) {
                                this.activity.userInfos = (UserInfos) new JsonParser(UserInfos.class).parseBean(json.getString("userInfo"));
                                this.activity.unusedCountA = json.getInteger("carCount");
                                this.activity.carCount = json.getInteger("cars");
                                this.activity.certifiedCarCount = json.getInteger("crdcars");
                                this.activity.flagVisible = json.getInteger("flag");
                                this.activity.unusedCountB = json.getInteger("mark");
                                this.activity.unusedCountC = json.getInteger("money");
                                this.activity.followCount = json.getInteger("userCount");
                                this.activity.fansCount = json.getInteger("toUserCount");
                                this.activity.helpCount = json.getInteger("helpCount");
                                if (this.activity.userInfos != null) {
                                    this.activity.app.setNickName2(this.activity.userInfos.getNickname());
                                    this.activity.app.setUserPhoto(this.activity.userInfos.getHeadUrl());
                                    this.activity.app.setSex2(this.activity.userInfos.getSex().byteValue());
                                    this.activity.age = this.activity.userInfos.getAge();
                                    this.activity.sex = this.activity.userInfos.getSex().byteValue();
                                    this.activity.app.setAddress2(this.activity.userInfos.getAddress());
                                    this.activity.refreshUserView();

                                    break;
                                }
                            }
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
