package com.telnorel.smartcar.user;

import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.check.AddVehicleActivity;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.user.model.UserInfos;

/**
 * 类描述：接收响应数据
 */
class UserLoginActivityClosure3 implements ResponseListener {

    final UserLoginActivity loginActivity;

    UserLoginActivityClosure3(UserLoginActivity userloginactivity) {
        loginActivity = userloginactivity;
    }

    @Override
    public void onResponse(int requestCode, ServiceUrl url, String message) {

        // 接收服务器的响应
        if (url instanceof ServiceUrl.ApiUrl) {
            ServiceUrl.ApiUrl apiUrl = (ServiceUrl.ApiUrl) url;
            try {
                if (requestCode == 1) {// 服务器的响应为code 1的时候的服务器数据
                    switch (apiUrl) {// 判断接口参数
                        case GET_REGIST:
                            if (!"".equals(message)) {
                                JSONObject jsonobj = JsonParser.parseObject(message);
                                String status = jsonobj.getString("status");
                                String msg = jsonobj.getString("msg");
                                if ("1".equals(status)) {
                                    Toast.makeText(loginActivity, "验证码发送成功！", 1).show();// 验证码发送成功
                                } else {
                                    // 发送验证码失败后重置倒计时并提示
                                    loginActivity.countdown = 0;
                                    loginActivity.countdownHandler.sendEmptyMessage(loginActivity.countdown);
                                    Toast.makeText(loginActivity, "验证码发送失败！", 1).show();
                                }
                            }
                            break;

                        case USER_LOGIN1:// 用户账号登陆接口
                            if (!"".equals(message)) {
                                JSONObject jsonobj = JsonParser.parseObject(message);
                                String status = jsonobj.getString("status");
                                if ("1".equals(status)) {
                                    String userinfo = jsonobj.getString("userInfo");
                                    JsonParser<UserInfos> userParser = new JsonParser<>(
                                            UserInfos.class);
                                    loginActivity.userInfos = userParser.parseBean(userinfo);
                                    if (loginActivity.userInfos != null) {
                                        String userId = jsonobj.getString("userId");
                                        loginActivity.app.setPhoneNumber2(loginActivity.userInfos.getPhoneNum());
                                        loginActivity.app.setNickName2(loginActivity.userInfos.getNickname());
                                        loginActivity.app.setUserPhoto(loginActivity.userInfos.getHeadUrl());
                                        loginActivity.app.setUserId(userId);
                                        loginActivity.app.userType = "0";// 已登录用户
                                        loginActivity.app.setSex2(loginActivity.userInfos.getSex().byteValue());
                                        loginActivity.app.setAddress2(loginActivity.userInfos.getAddress());
                                        Toast.makeText(loginActivity, "登陆成功！", 1).show();
                                        loginActivity.uploadJPushInfo();

                                        if (loginActivity.mark == 0) {// 0：跳转到添加车辆页面
                                            // 登陆成功后,跳转到绑定车辆页面
                                            Intent intent = new Intent(loginActivity, AddVehicleActivity.class);
                                            loginActivity.startActivity(intent);
                                            loginActivity.finish();
                                        } else {
                                            loginActivity.finish();
                                        }
                                    }
                                }
                            }
                            break;

                        case USER_LOGIN:// 用户账号登陆接口
                            if (!"".equals(message)) {
                                JSONObject jsonobj = JsonParser.parseObject(message);
                                String status = jsonobj.getString("status");
                                if ("1".equals(status)) {
                                    String userinfo = jsonobj.getString("userInfo");
                                    JsonParser<UserInfos> userParser = new JsonParser<>(
                                            UserInfos.class);
                                    loginActivity.userInfos = userParser.parseBean(userinfo);
                                    if (loginActivity.userInfos != null) {
                                        String userId = jsonobj.getString("userId");
                                        loginActivity.app.setPhoneNumber2(loginActivity.userInfos.getPhoneNum());
                                        loginActivity.app.setNickName2(loginActivity.userInfos.getNickname());
                                        loginActivity.app.setUserPhoto(loginActivity.userInfos.getHeadUrl());
                                        loginActivity.app.setUserId(userId);
                                        loginActivity.app.userType = "0";// 已登录用户
                                        loginActivity.app.setSex2(loginActivity.userInfos.getSex().byteValue());
                                        loginActivity.app.setAddress2(loginActivity.userInfos.getAddress());
                                        Toast.makeText(loginActivity, "登陆成功！", 1).show();
                                        // 请求token
                                        loginActivity.requestRongYunToken();
                                    }
                                } else {
                                    int errcode = jsonobj.getIntValue("errcode");
                                    switch (errcode) {
                                        case 2:
                                            Toast.makeText(loginActivity, "验证码有误", 1).show();
                                            break;
                                        case 3:
                                            Toast.makeText(loginActivity, "验证码过期", 1).show();
                                            break;
                                        default:
                                            break;
                                    }

                                }
                            }
                            break;
                        case RONGYUN_TOKEN:// 请求token
                            if (!"".equals(message)) {
                                JSONObject jsonobj = JsonParser.parseObject(message);
                                String status = jsonobj.getString("status");
                                String msg = jsonobj.getString("msg");
                                if ("1".equals(status)) {
                                    String token = jsonobj.getString("token");
                                    loginActivity.app.setRongyunToken2(token);
                                    Toast.makeText(loginActivity, "堵聊链接成功！", 1).show();

                                    Intent intent = new Intent();
                                    // 向请求页面返回结果码
                                    loginActivity.setResult(1012, intent);
                                    loginActivity.finish();
                                } else {
                                    loginActivity.finish();
                                    System.out.println("msg requestrongyun" + msg);
                                    Toast.makeText(loginActivity, "堵聊链接失败！", 1).show();
                                }
                            }
                            break;
                        default:
                            break;
                    }// end switch
                }// end if
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
