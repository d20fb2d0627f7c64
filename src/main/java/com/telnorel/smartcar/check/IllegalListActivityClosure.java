package com.telnorel.smartcar.check;

import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.check.adapter.HandledIllegalAdapter;
import com.telnorel.smartcar.check.adapter.IllegalRecordAdapter;
import com.telnorel.smartcar.check.vo.CarIllegals;
import com.telnorel.smartcar.tool.AnimationUtils2;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;

class IllegalListActivityClosure implements ResponseListener {
    final IllegalListActivity activity;

    IllegalListActivityClosure(IllegalListActivity illegallistactivity) {
        this.activity = illegallistactivity;
    }

    @Override
    public void onResponse(int status, ServiceUrl svrUrl, String result) {
        if ((svrUrl instanceof ApiUrl) && status == 1) {
            try {
                JSONObject json;
                switch ((ApiUrl) svrUrl) {
                    case ILLEGALS_GETSWITCH:
                        AnimationUtils2.stopAnimation();
                        this.activity.loadingDialog.dismiss();
                        if (!"".equals(result)) {
                            json = JsonParser.parseObject(result);
                            String switchs = json.getString("switchs");
                            if ("0".equals(switchs)) {
                                if ("0".equals(json.getString("flag"))) {
                                    // A captcha is required: load it in the background and show the verification popup
                                    this.activity.popImageUrl = json.getString("yzmUrl");
                                    this.activity.baseUrl = json.getString("policeUrl");
                                    this.activity.loaded = true;
                                    new Thread(new IllegalListActivityClosure1x1(this)).start();
                                    this.activity.illegalAdapter.showAtLocation((View) this.activity.findViewById(R.id.layout), 119, 0, 0);
                                    return;
                                }
                                String strillegal1 = json.getString("illegals1");
                                String strillegal2 = json.getString("illegals2");
                                JsonParser<CarIllegals> jsonIllegal = new JsonParser<>(CarIllegals.class);
                                this.activity.illegalItems = jsonIllegal.parseList(strillegal1);
                                this.activity.illegalDetails = jsonIllegal.parseList(strillegal2);
                                if ((this.activity.illegalItems == null || this.activity.illegalItems.size() <= 0) && (this.activity.illegalDetails == null || this.activity.illegalDetails.size() <= 0)) {
                                    this.activity.noViolationLayout.setVisibility(0);
                                    this.activity.illegalContentLayout.setVisibility(8);
                                } else {
                                    this.activity.noViolationLayout.setVisibility(8);
                                    this.activity.illegalContentLayout.setVisibility(0);
                                }
                                this.activity.illegalListView2.setAdapter(new HandledIllegalAdapter(this.activity, this.activity.illegalItems));
                                if (this.activity.illegalItems == null || this.activity.illegalItems.size() <= 0) {
                                    this.activity.illegalText2.setVisibility(0);
                                } else {
                                    this.activity.illegalText2.setVisibility(8);
                                }
                                this.activity.illegalListView.setAdapter(new IllegalRecordAdapter(this.activity, this.activity.illegalDetails));
                                if (this.activity.illegalDetails == null || this.activity.illegalDetails.size() <= 0) {
                                    this.activity.illegalText1.setVisibility(0);
                                    this.activity.illegalContentLayout.setVisibility(8);
                                    return;
                                }
                                this.activity.illegalText1.setVisibility(8);
                                return;
                            } else if ("1".equals(switchs)) {
                                this.activity.queryIllegals();
                                return;
                            } else {
                                return;
                            }
                        }
                        return;
                    case GRAB_DATA:
                        if (!"".equals(result)) {
                            JSONObject object = JsonParser.parseObject(result);
                            String status1 = object.getString("status");
                            String msg = object.getString("msg");
                            if ("1".equals(status1)) {
                                this.activity.illegalAdapter.dismiss();
                                Toast.makeText(this.activity, "成功！", 1).show();
                                return;
                            }
                            Toast.makeText(this.activity, msg, 1).show();
                            return;
                        }
                        return;
                    case ILLEGAL_FINDLIST:
                        AnimationUtils2.stopAnimation();
                        this.activity.loadingDialog.dismiss();
                        if (!"".equals(result)) {
                            json = JsonParser.parseObject(result);
                            if ("1".equals(json.getString("status"))) {
                                String strillegal1 = json.getString("illegals1");
                                String strillegal2 = json.getString("illegals2");
                                JsonParser<CarIllegals> jsonIllegal = new JsonParser<>(CarIllegals.class);
                                this.activity.illegalItems = jsonIllegal.parseList(strillegal1);
                                this.activity.illegalDetails = jsonIllegal.parseList(strillegal2);
                                if ((this.activity.illegalItems == null || this.activity.illegalItems.size() <= 0) && (this.activity.illegalDetails == null || this.activity.illegalDetails.size() <= 0)) {
                                    this.activity.noViolationLayout.setVisibility(0);
                                    this.activity.illegalContentLayout.setVisibility(8);
                                } else {
                                    this.activity.noViolationLayout.setVisibility(8);
                                    this.activity.illegalContentLayout.setVisibility(0);
                                }
                                this.activity.illegalListView2.setAdapter(new HandledIllegalAdapter(this.activity, this.activity.illegalItems));
                                if (this.activity.illegalItems == null || this.activity.illegalItems.size() <= 0) {
                                    this.activity.illegalText2.setVisibility(0);
                                } else {
                                    this.activity.illegalText2.setVisibility(8);
                                }
                                this.activity.illegalListView.setAdapter(new IllegalRecordAdapter(this.activity, this.activity.illegalDetails));
                                if (this.activity.illegalDetails == null || this.activity.illegalDetails.size() <= 0) {
                                    this.activity.illegalText1.setVisibility(0);
                                    this.activity.illegalContentLayout.setVisibility(8);
                                    return;
                                }
                                this.activity.illegalText1.setVisibility(8);
                                this.activity.illegalContentLayout.setVisibility(0);
                                return;
                            }
                            Toast.makeText(this.activity, "查询失败！", 1).show();
                            return;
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
