package com.telnorel.smartcar.video;

import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.user.model.UserInfos;

class BaoliaoAcriviryClosure9 implements ResponseListener {
    final BaoliaoAcriviry activity;

    BaoliaoAcriviryClosure9(BaoliaoAcriviry activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(int code, ServiceUrl request, String result) {
        if (request instanceof ServiceUrl.ApiUrl) {
            if (code == 1) {
                try {
                    ServiceUrl.ApiUrl url = (ServiceUrl.ApiUrl) request;
                    switch (url) {
                        case GAODE_RESTAPI:
                            if (!"".equals(result)) {
                                JSONObject resultobject = JsonParser.parseObject(result);
                                if (resultobject.getString("status").equals("1")) {
                                    JSONObject trafficinfoObj = resultobject.getJSONObject("trafficinfo");
                                    String descriptions = trafficinfoObj.getString("description");
                                    System.out.println("---description" + descriptions);
                                    trafficinfoObj.getJSONArray("roads");
                                    // keep the text up to the first full-width semicolon
                                    this.activity.locationAddress = descriptions.substring(0, descriptions.indexOf("；"));
                                    System.out.println("---descriptions" + this.activity.locationAddress);
                                }
                            }
                            return;
                        case USER_LOGIN:
                            if (!"".equals(result)) {
                                JSONObject jsonresult = JsonParser.parseObject(result);
                                String status = jsonresult.getString("status");
                                if ("1".equals(status)) {
                                    String userInfoStr = jsonresult.getString("userInfo");
                                    this.activity.userInfo = (UserInfos) new JsonParser(UserInfos.class).parseBean(userInfoStr);
                                    if (this.activity.userInfo != null) {
                                        String userid = jsonresult.getString("userId");
                                        this.activity.app.setPhoneNumber2(this.activity.userInfo.getPhoneNum());
                                        this.activity.app.setNickName2(this.activity.userInfo.getNickname());
                                        this.activity.app.setUserPhoto(this.activity.userInfo.getHeadUrl());
                                        this.activity.app.setUserId(userid);
                                        this.activity.app.setSex2(this.activity.userInfo.getSex().byteValue());
                                        this.activity.app.setAddress2(this.activity.userInfo.getAddress());
                                        Toast.makeText(this.activity, "登陆成功！", 1).show();
                                        Intent intent = new Intent();
                                        this.activity.setResult(1012, intent);
                                        this.activity.requestRongyunToken();
                                        this.activity.finish();
                                    }
                                } else {
                                    switch (jsonresult.getIntValue("errcode")) {
                                        case 2:
                                            Toast.makeText(this.activity, "验证码有误", 1).show();
                                            break;
                                        case 3:
                                            Toast.makeText(this.activity, "验证码过期", 1).show();
                                            break;
                                        default:
                                            return;
                                    }
                                }
                            }
                            return;
                        case GET_REGIST:
                            if (!"".equals(result)) {
                                JSONObject mobileresult = JsonParser.parseObject(result);
                                String status1 = mobileresult.getString("status");
                                mobileresult.getString("msg");
                                if ("1".equals(status1)) {
                                    Toast.makeText(this.activity, "验证码发送成功！", 1).show();
                                } else {
                                    // sending failed: reset the countdown and tell the user
                                    this.activity.countdown = 0;
                                    this.activity.countdownHandler.sendEmptyMessage(this.activity.countdown);
                                    Toast.makeText(this.activity, "验证码发送失败！", 1).show();
                                }
                            }
                            return;
                        case USER_LOGIN1:
                            if (!"".equals(result)) {
                                JSONObject jsonresult2 = JsonParser.parseObject(result);
                                String status2 = jsonresult2.getString("status");
                                if ("1".equals(status2)) {
                                    String userInfoStr2 = jsonresult2.getString("userInfo");
                                    this.activity.userInfo = (UserInfos) new JsonParser(UserInfos.class).parseBean(userInfoStr2);
                                    if (this.activity.userInfo != null) {
                                        String userid2 = jsonresult2.getString("userId");
                                        this.activity.app.setPhoneNumber2(this.activity.userInfo.getPhoneNum());
                                        this.activity.app.setNickName2(this.activity.userInfo.getNickname());
                                        this.activity.app.setUserPhoto(this.activity.userInfo.getHeadUrl());
                                        this.activity.app.setUserId(userid2);
                                        this.activity.app.setSex2(this.activity.userInfo.getSex().byteValue());
                                        this.activity.app.setAddress2(this.activity.userInfo.getAddress());
                                        Toast.makeText(this.activity, "登陆成功！", 1).show();
                                    }
                                }
                            }
                            return;
                        case RONGYUN_TOKEN:
                            if (!"".equals(result)) {
                                JSONObject tokenresult = JsonParser.parseObject(result);
                                String status3 = tokenresult.getString("status");
                                if ("1".equals(status3)) {
                                    String tokens = tokenresult.getString("token");
                                    this.activity.app.setRongyunToken2(tokens);
                                    System.out.println("token" + tokens);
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
}
