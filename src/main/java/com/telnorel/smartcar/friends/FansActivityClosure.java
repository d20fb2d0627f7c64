package com.telnorel.smartcar.friends;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.friends.adapter.FansAdapter;
import com.telnorel.smartcar.friends.vo.FansVO;
import com.telnorel.smartcar.tool.AnimationUtils2;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// Handles the responses of the fans, attention and nearby-user requests of FansActivity.
class FansActivityClosure
  implements ResponseListener
{
  final FansActivity activity;

  FansActivityClosure(FansActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onResponse(int resultCode, ServiceUrl serviceUrl, String response)
  {
    if (((serviceUrl instanceof ServiceUrl.ApiUrl)) && (resultCode == 1))
      try
      {
        switch ((ServiceUrl.ApiUrl)serviceUrl)
        {
        case ATTENTION_ATTENTIONTOME:
          this.activity.loadingDialog.dismiss();
          AnimationUtils2.stopAnimation();
          this.activity.refreshLayout.setRefreshing(false);
          if (!"".equals(response))
          {
            JSONObject json = JsonParser.parseObject(response);
            String status = json.getString("status");
            String attention = json.getString("attention");
            String msg = json.getString("msg");
            if ((status != null) && (!status.equals("")) && (status.equals("1")))
            {
              JsonParser parser = new JsonParser(FansVO.class);
              this.activity.fansList = parser.parseList(attention);
              this.activity.adapter = new FansAdapter(this.activity, this.activity.fansList, this.activity.handler);
              this.activity.listView.setAdapter(this.activity.adapter);
              if (this.activity.fansList.size() <= 0)
                this.activity.includeView.setVisibility(0);
              break;
            }
            Toast.makeText(this.activity, msg, 0).show();
          }
          break;
        case ATTENTION_MYTTENTION:
          this.activity.loadingDialog.dismiss();
          AnimationUtils2.stopAnimation();
          this.activity.refreshLayout.setRefreshing(false);
          if (!"".equals(response))
          {
            JSONObject json = JsonParser.parseObject(response);
            String status = json.getString("status");
            String attention = json.getString("attention");
            String msg = json.getString("msg");
            if ((status != null) && (!status.equals("")) && (status.equals("1")))
            {
              JsonParser parser = new JsonParser(FansVO.class);
              this.activity.fansList = parser.parseList(attention);
              FansAdapter attentionAdapter = new FansAdapter(this.activity, this.activity.fansList, this.activity.handler);
              this.activity.listView.setAdapter(attentionAdapter);
              if (this.activity.fansList.size() <= 0)
                this.activity.includeView.setVisibility(0);
              break;
            }
            Toast.makeText(this.activity, msg, 0).show();
          }
          break;
        case ATTENTION_ATTENTIONFIND:
          this.activity.loadingDialog.dismiss();
          AnimationUtils2.stopAnimation();
          this.activity.refreshLayout.setRefreshing(false);
          if (!"".equals(response))
          {
            JSONObject json = JsonParser.parseObject(response);
            String status = json.getString("status");
            String attention = json.getString("attention");
            String msg = json.getString("msg");
            if ((status != null) && (!status.equals("")) && (status.equals("1")))
            {
              JsonParser parser = new JsonParser(FansVO.class);
              this.activity.fansList = parser.parseList(attention);
              FansAdapter fansAdapter = new FansAdapter(this.activity, this.activity.fansList, this.activity.handler);
              this.activity.listView.setAdapter(fansAdapter);
              if (this.activity.fansList.size() <= 0)
                this.activity.includeView.setVisibility(0);
              Toast.makeText(this.activity, msg, 0).show();
            }
          }
          break;
        case NEAR_GETNEAR:
          this.activity.loadingDialog.dismiss();
          AnimationUtils2.stopAnimation();
          this.activity.refreshLayout.setRefreshing(false);
          if (!"".equals(response))
          {
            JSONObject json = JsonParser.parseObject(response);
            String status = json.getString("status");
            String msg = json.getString("msg");
            if (status.equals("1"))
            {
              String userListJson = json.getString("userList");
              if ("".equals(userListJson))
              {
                Toast.makeText(this.activity, "全部加载完啦", 0).show();
                break;
              }
              JsonParser parser = new JsonParser(FansVO.class);
              Object userList = new ArrayList();
              userList = parser.parseList(userListJson);
              Iterator iterator = ((List)userList).iterator();
              while (iterator.hasNext())
              {
                FansVO fansVO = (FansVO)iterator.next();
                this.activity.fansList.add(fansVO);
              }
              if (this.activity.pageState == 1)
              {
                this.activity.adapter = new FansAdapter(this.activity, this.activity.fansList, this.activity.handler);
                this.activity.listView.setAdapter(this.activity.adapter);
              }
              else
                this.activity.adapter.notifyDataSetChanged();
              if (this.activity.fansList.size() <= 0)
                this.activity.includeView.setVisibility(0);
              break;
            }
            Toast.makeText(this.activity, msg, 0).show();
          }
          break;
        default:
          break;
        }
      }
      catch (Exception exception)
      {
        exception.printStackTrace();
      }
  }
}
