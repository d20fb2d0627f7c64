package com.telnorel.smartcar.video;

import com.telnorel.smartcar.config.ServerConfig;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.tool.soundplay.MusicService;
import com.telnorel.smartcar.video.adapter.BaoliaoContentAdapter;
import com.telnorel.smartcar.video.adapter.BaoliaoHeadAdapter;
import com.telnorel.smartcar.video.vo.BaoliaoContentVO;
import com.telnorel.smartcar.video.vo.BaoliaoHeadVO;

import java.util.ArrayList;
import java.util.Date;

class BaoliaoDetailsActivityClosure implements ResponseListener
{
  final BaoliaoDetailsActivity activity;

  BaoliaoDetailsActivityClosure(BaoliaoDetailsActivity paramBaoliaoDetailsActivity)
  {
    this.activity = paramBaoliaoDetailsActivity;
  }

  @Override
  public void onResponse(int paramInt, ServiceUrl paramServiceUrl, String paramString)
  {
    if ((paramServiceUrl instanceof ServiceUrl.ApiUrl) && paramInt == 1)
    {
      try
      {
        ServiceUrl.ApiUrl apiUrl = (ServiceUrl.ApiUrl)paramServiceUrl;
        switch (apiUrl)
        {
        case ROADCONDITIONMSG_HEADGET:
          if (!"".equals(paramString))
          {
            JSONObject response = JsonParser.parseObject(paramString);
            String status = response.getString("status");
            String data = response.getString("data");
            String msg = response.getString("msg");
            if ((status != null) && (!status.equals("")) && (status.equals("1")))
            {
              JsonParser headParser = new JsonParser(BaoliaoHeadVO.class);
              this.activity.headItems = headParser.parseList(data);
              BaoliaoHeadAdapter headAdapter = new BaoliaoHeadAdapter(this.activity, this.activity.headItems);
              int count = this.activity.headItems.size();
              DisplayMetrics metrics = new DisplayMetrics();
              this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
              float density = metrics.density;
              int itemWidth = (int)(density * 55.0F);
              new LinearLayout.LayoutParams((int)(count * 60 * density), -1);
              this.activity.headGrid.setAdapter(headAdapter);
              break;
            }
            Toast.makeText(this.activity, msg, 0).show();
          }
          break;
        case ROADCONDITIONMSG_GET:
          if (!"".equals(paramString))
          {
            JSONObject response = JsonParser.parseObject(paramString);
            String status = response.getString("status");
            String msg = response.getString("msg");
            String data = response.getString("data");
            if ((status != null) && (!status.equals("")) && (status.equals("1")))
            {
              JSONArray groups = JSONArray.parseArray(data);
              this.activity.contentItems.clear();
              for (int i = 0; i < groups.size(); i++)
              {
                JSONArray group = groups.getJSONArray(i);
                for (int j = 0; j < group.size(); j++)
                {
                  BaoliaoContentVO contentVO = new BaoliaoContentVO();
                  JSONObject item = group.getJSONObject(j);
                  contentVO.setContent(item.getString("content"));
                  contentVO.setCreatetime(new Date(item.getLong("createtime").longValue()));
                  contentVO.setFlag(item.getString("flag"));
                  contentVO.setHeadurl(item.getString("headurl"));
                  contentVO.setId(item.getInteger("id"));
                  contentVO.setInfotype(item.getString("infotype"));
                  contentVO.setNickname(item.getString("nickname"));
                  contentVO.setRoadconditionid(item.getInteger("roadconditionid"));
                  contentVO.setSeconds(item.getString("seconds"));
                  contentVO.setSoundUrl(item.getString("soundUrl"));
                  contentVO.setSoundid(item.getString("soundid"));
                  contentVO.setType(item.getInteger("type"));
                  contentVO.setUserid(item.getString("userid"));
                  this.activity.contentItems.add(contentVO);
                }
              }
              BaoliaoContentAdapter contentAdapter = new BaoliaoContentAdapter(this.activity, this.activity.contentItems);
              String count = response.getString("count");
              this.activity.messageView.setText("留言(" + count + ")");
              this.activity.contentList.setAdapter(contentAdapter);
              this.activity.tanmuItems = new String[this.activity.contentItems.size()];
              for (int i = 0; i < this.activity.contentItems.size(); i++)
              {
                this.activity.tanmuItems[i] = ((BaoliaoContentVO)this.activity.contentItems.get(i)).getContent();
              }
              this.activity.startTanmu();
              this.activity.speakAllItems();
              break;
            }
            Toast.makeText(this.activity, msg, 0).show();
          }
          break;
        case ROADCONDITIONMSG_SEMD:
          if (!"".equals(paramString))
          {
            JSONObject response = JsonParser.parseObject(paramString);
            String status = response.getString("status");
            response.getString("msg");
            if ((status != null) && (!status.equals("")) && (status.equals("1")))
            {
              Toast.makeText(this.activity, "发送成功", 0).show();
              this.activity.contentInput.setText("");
              this.activity.loadMessages(this.activity.baoliaoId);
              break;
            }
            Toast.makeText(this.activity, "发送失败", 0).show();
          }
          break;
        case ROADCONDITION_GETROADCONDTION:
          if (!"".equals(paramString))
          {
            JSONObject response = JsonParser.parseObject(paramString);
            String status = response.getString("status");
            response.getString("msg");
            if ((status != null) && (!status.equals("")) && (status.equals("1")))
            {
              JSONArray infoArray = response.getJSONArray("info");
              if (infoArray.size() > 0)
              {
                JSONObject info = (JSONObject)infoArray.get(0);
                this.activity.areaName = info.getString("address");
                this.activity.comment = info.getString("area");
                this.activity.sourceText = info.getString("city");
                this.activity.address = info.getString("street");
                this.activity.createTime = info.getDate("createtime");
                this.activity.extraInfo = info.getString("province");
                this.activity.statusText = info.getString("comment");
                this.activity.infoText = info.getString("info");
                this.activity.pictureUrl = info.getString("picUrl");
                this.activity.voiceUrl = info.getString("soundUrl");
                this.activity.voiceSeconds = info.getString("seconds");
                this.activity.headUrl = info.getString("userUrl");
                this.activity.latitude = info.getString("lat");
                this.activity.longitude = info.getString("lng");
                this.activity.eventType = info.getString("type");
                this.activity.reporterCount = info.getString("vesitCount");
                this.activity.tanmuTexts = new ArrayList<>();
                this.activity.tanmuTexts.add(ServerConfig.imgUrl + this.activity.voiceUrl);
                MusicService.playlist = this.activity.tanmuTexts;
              }
              this.activity.totalFlow = response.getString("totalrewardnum");
              this.activity.addedFlow = response.getString("rewardnum");
              JSONObject userInfo = response.getJSONObject("userinfo");
              this.activity.pointName = userInfo.getString("age");
              this.activity.userNickname = userInfo.getString("nickname");
              this.activity.gender = userInfo.getInteger("sex");
              this.activity.otherUserId = userInfo.getInteger("userid");
              this.activity.carBrand = userInfo.getString("defaultCarName");
              this.activity.carModel = userInfo.getString("defaultbrandName");
              this.activity.carLogoUrl = userInfo.getString("defaultCarUrl");
              this.activity.requestTraffic(this.activity.latitude, this.activity.longitude);
              this.activity.refreshDetails();
              break;
            }
            Toast.makeText(this.activity, "请求失败", 0).show();
          }
          break;
        case GAODE_RESTAPI:
          if (!"".equals(paramString))
          {
            JSONObject response = JsonParser.parseObject(paramString);
            if (response.getString("status").equals("1"))
            {
              JSONObject trafficInfo = response.getJSONObject("trafficinfo");
              String description = trafficInfo.getString("description");
              JSONArray roads = trafficInfo.getJSONArray("roads");
              if (roads.size() > 0)
              {
                JSONObject road = (JSONObject)roads.get(0);
                this.activity.sharePath = road.getString("speed");
                this.activity.speedView.setText(this.activity.sharePath);
                this.activity.shareSpeedView.setText(this.activity.sharePath);
                road.getString("name");
              }
              description.substring(0, description.indexOf("；"));
            }
          }
          break;
        default:
          break;
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
  }
}
