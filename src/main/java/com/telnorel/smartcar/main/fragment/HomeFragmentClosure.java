package com.telnorel.smartcar.main.fragment;

import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.check.vo.WeatherGetPO;
import com.telnorel.smartcar.main.adapter.HomeGridAdapter;
import com.telnorel.smartcar.main.adapter.HomeListAdapter;
import com.telnorel.smartcar.main.vo.AdverListVO;
import com.telnorel.smartcar.main.vo.RoadListVO;
import com.telnorel.smartcar.main.vo.UserListVO;
import com.telnorel.smartcar.tool.ImageUtils;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.tool.weather.WeatherIcons;

import java.util.ArrayList;
import java.util.List;

class HomeFragmentClosure
  implements ResponseListener
{
  final HomeFragment homeFragment;

  HomeFragmentClosure(HomeFragment fragment)
  {
    this.homeFragment = fragment;
  }

  @Override
  public void onResponse(int resultCode, ServiceUrl serviceUrl, String response)
  {
    if ((serviceUrl instanceof ServiceUrl.ApiUrl) && (resultCode == 1))
    {
      try
      {
        switch ((ServiceUrl.ApiUrl)serviceUrl)
        {
        case WEATHER_GET:
          if (!"".equals(response))
          {
            JSONObject weatherJson = JsonParser.parseObject(response);
            if ("1".equals(weatherJson.getString("status")))
            {
              String data = weatherJson.getString("data");
              JsonParser weatherParser = new JsonParser(WeatherGetPO.class);
              this.homeFragment.weather = ((WeatherGetPO)weatherParser.parseBean(data));
              String low = this.homeFragment.weather.getLow();
              String high = this.homeFragment.weather.getHigh();
              if (low.endsWith("°"))
              {
                this.homeFragment.lowTempText.setText(low);
              }
              else
              {
                this.homeFragment.lowTempText.setText(low + "°");
              }
              if (high.endsWith("°"))
              {
                this.homeFragment.highTempText.setText(high);
              }
              else
              {
                this.homeFragment.highTempText.setText(high + "°");
              }
              // Long weather descriptions are shortened to a single keyword
              if (this.homeFragment.weather.getWeather().length() > 3)
              {
                if (this.homeFragment.weather.getWeather().indexOf("阴") != -1)
                {
                  this.homeFragment.weatherText.setText("阴天");
                }
                else if (this.homeFragment.weather.getWeather().indexOf("晴") != -1)
                {
                  this.homeFragment.weatherText.setText("晴天");
                }
                else if (this.homeFragment.weather.getWeather().indexOf("雨") != -1)
                {
                  this.homeFragment.weatherText.setText("雨天");
                }
              }
              else
              {
                this.homeFragment.weatherText.setText(this.homeFragment.weather.getWeather());
              }
              this.homeFragment.weatherIcon.setImageResource(WeatherIcons.getWeatherIcon(this.homeFragment.weather.getWeather()));
              this.homeFragment.pm25Text.setText(String.valueOf(this.homeFragment.weather.getPm25()));
              break;
            }
            Toast.makeText(this.homeFragment.getActivity(), "天气查询失败！", 1).show();
          }
          break;
        case MOST_FIRST:
          this.homeFragment.loadingView.setVisibility(8);
          if (!"".equals(response))
          {
            JSONObject homeJson = JsonParser.parseObject(response);
            String status = homeJson.getString("status");
            String userListCount = homeJson.getString("userListCount");
            if ("1".equals(status))
            {
              String userId = homeJson.getString("userId");
              if ((userId != null) && (this.homeFragment.app.userId != null))
              {
                this.homeFragment.app.userId = userId;
              }
              String userType = homeJson.getString("userType");
              this.homeFragment.app.userType = userType;
              this.homeFragment.userCountText.setText(String.valueOf(userListCount));
              String roadListJson = homeJson.getString("roadList");
              JsonParser roadParser = new JsonParser(RoadListVO.class);
              new ArrayList<RoadListVO>();
              for (RoadListVO road : (List<RoadListVO>)roadParser.parseList(roadListJson))
              {
                this.homeFragment.roadList.add(road);
              }
              if (this.homeFragment.page == 1)
              {
                this.homeFragment.roadAdapter = new HomeListAdapter(this.homeFragment.getActivity(), this.homeFragment.roadList);
                this.homeFragment.roadListView.setAdapter(this.homeFragment.roadAdapter);
                this.homeFragment.refreshText.setText("刷新完成");
                this.homeFragment.refreshText.setVisibility(8);
                this.homeFragment.refreshTimer.cancel();
              }
              else
              {
                this.homeFragment.roadAdapter.notifyDataSetChanged();
              }
              String userListJson = homeJson.getString("userList");
              JsonParser userParser = new JsonParser(UserListVO.class);
              this.homeFragment.userList = userParser.parseList(userListJson);
              this.homeFragment.userAdapter = new HomeGridAdapter(this.homeFragment.getActivity(), this.homeFragment.userList);
              this.homeFragment.userGridView.setAdapter(this.homeFragment.userAdapter);
              // Adverts are only read on the first load
              if (this.homeFragment.loadCount == 0)
              {
                String adverListJson = homeJson.getString("adverList");
                JsonParser adverParser = new JsonParser(AdverListVO.class);
                this.homeFragment.adverList = adverParser.parseList(adverListJson);
              }
              this.homeFragment.loadCount = (1 + this.homeFragment.loadCount);
              JSONArray bannerArray = homeJson.getJSONArray("adverList1");
              if (bannerArray.size() > 0)
              {
                JSONObject banner = (JSONObject)bannerArray.get(0);
                String picUrl = banner.getString("picurl");
                String height = banner.getString("height");
                if (("".equals(height)) && (height.equals("")))
                {
                  this.homeFragment.adverImage.setVisibility(8);
                  break;
                }
                ViewGroup.LayoutParams layoutParams = this.homeFragment.adverImage.getLayoutParams();
                layoutParams.height = Integer.parseInt(height);
                this.homeFragment.adverImage.setLayoutParams(layoutParams);
                ImageUtils.loadImage(this.homeFragment.context, picUrl, this.homeFragment.adverImage);
              }
            }
            break;
          }
          Toast.makeText(this.homeFragment.getActivity(), "数据请求失败！", 1).show();
          break;
        case RONGYUN_TOKEN:
          if (!"".equals(response))
          {
            JSONObject tokenJson = JsonParser.parseObject(response);
            String status = tokenJson.getString("status");
            String msg = tokenJson.getString("msg");
            if ("1".equals(status))
            {
              String token = tokenJson.getString("token");
              this.homeFragment.app.setRongyunToken2(token);
              System.out.println("token received");
              break;
            }
            System.out.println("msg" + msg);
          }
          break;
        case RONGYUN_CREATECHATROOM:
          if (!"".equals(response))
          {
            JSONObject chatRoomJson = JsonParser.parseObject(response);
            String status = chatRoomJson.getString("status");
            chatRoomJson.getString("msg");
            if ("1".equals(status))
            {
              this.homeFragment.chatRoomId = chatRoomJson.getString("chatroomid");
              if ((this.homeFragment.app.getPhoneNumber() != null) && (!"".equals(this.homeFragment.app.getPhoneNumber())))
              {
                this.homeFragment.enterChatRoom(this.homeFragment.app.getPhoneNumber());
              }
              else
              {
                Toast.makeText(this.homeFragment.getActivity(), "您还没有登录，登录后即可进入堵聊", 0).show();
              }
              System.out.println("chatroomid：：" + this.homeFragment.chatRoomId);
              break;
            }
            Toast.makeText(this.homeFragment.getActivity(), "您还没有登录，登录后试试看..", 0).show();
          }
          break;
        case GAODE_RESTAPI:
          if (!"".equals(response))
          {
            JSONObject trafficJson = JsonParser.parseObject(response);
            if (trafficJson.getString("status").equals("1"))
            {
              JSONObject trafficInfo = trafficJson.getJSONObject("trafficinfo");
              this.homeFragment.trafficDescription = trafficInfo.getString("description");
            }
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
}
