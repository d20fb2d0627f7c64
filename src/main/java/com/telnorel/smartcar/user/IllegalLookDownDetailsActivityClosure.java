package com.telnorel.smartcar.user;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.user.model.IllegalsMsglist;
import com.telnorel.smartcar.user.model.Userinforlist;

 // Handles the responses for loading the complaint list and posting a complaint.
 class IllegalLookDownDetailsActivityClosure implements ResponseListener {
	 
	 private final IllegalLookDownDetailsActivity activity;
      
     IllegalLookDownDetailsActivityClosure(IllegalLookDownDetailsActivity activity) {
         this.activity = activity;
     }

     @Override
     public void onResponse(int i, ServiceUrl serviceurl, String s) {
         if (serviceurl instanceof com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl) {
             if (i != 1) {
                 return;
             }
             try {
                 switch ((ServiceUrl.ApiUrl) serviceurl) {
                 default:
                     return;

                 case ILLEAGE_GOTOSPEAK:
                     if (!"".equals(s)) {
                         JSONObject object = JsonParser.parseObject(s);
                         String s1 = object.getString("status");
                         activity.pendingText = object.getString("person");

                         if ("1".equals(s1)){
                             JSONObject data = object.getJSONObject("data");

                             new JsonParser<Userinforlist>(
                                       Userinforlist.class);
                             JsonParser<IllegalsMsglist> h = new JsonParser<IllegalsMsglist>(
                        		 IllegalsMsglist.class);
                             activity.illegalsList = h.parseList(data.getString("illegalsMsglist"));

                             activity.showIllegalsList(activity.userList, activity.illegalsList);

                             if (activity.pendingText.equals("0")) {

                                 activity.lookdownNumberText
                                         .setText("暂无车友吐槽");
                             } else {

                                 activity.lookdownNumberText
                                         .setText("已有" + activity.pendingText
                                                 + "条车友吐槽");
                             }
                             break;
                         } else
                         {
                             activity.lookdownNumberText.setText("暂无车友吐槽");}
                         break;
                     }
                     Toast.makeText(activity,
                             "获取数据失败！", 1).show();
                     break;

                 case ILLEAGE_SAVEMSG:
                     if (!"".equals(s)) {
                         String s2 = JsonParser.parseObject(s).getString("status");
                         if ("1".equals(s2)){
                             Toast.makeText(activity, "发布吐槽信息成功！", 1).show();
                             activity.editText.setText("");
                             activity.loadSpeakList();
                         } else
                         {
                             Toast.makeText(activity, "发布吐槽信息失败！", 1).show();
                         }
                     }
                     break;
                 }
             } catch (Exception e) {
               e.printStackTrace();
             }
         }
     }
 }
