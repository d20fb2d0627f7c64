package com.telnorel.smartcar.main.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.check.vo.WeatherGetPO;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.tool.weather.WeatherIcons;

class CheckViolationActivityClosure3
  implements ResponseListener
{
  final CheckViolationActivity activity;

  CheckViolationActivityClosure3(CheckViolationActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onResponse(int resultCode, ServiceUrl url, String response)
  {
    if ((url instanceof ServiceUrl.ApiUrl) && resultCode == 1)
    {
      try
      {
        ServiceUrl.ApiUrl apiUrl = (ServiceUrl.ApiUrl)url;
        switch (apiUrl)
        {
        case WEATHER_GET:
          if (!"".equals(response))
          {
            JSONObject json = JsonParser.parseObject(response);
            if ("1".equals(json.getString("status")))
            {
              String data = json.getString("data");
              JsonParser parser = new JsonParser(WeatherGetPO.class);
              this.activity.weatherInfo = ((WeatherGetPO)parser.parseBean(data));
              String low = this.activity.weatherInfo.getLow();
              String high = this.activity.weatherInfo.getHigh();
              if (low.endsWith("°"))
                this.activity.tempLow.setText(low);
              else
                this.activity.tempLow.setText(low + "°");
              if (high.endsWith("°"))
                this.activity.tempHigh.setText(high);
              else
                this.activity.tempHigh.setText(high + "°");
              // Long descriptions are shortened to a simple weather word
              if (this.activity.weatherInfo.getWeather().length() > 3)
              {
                if (this.activity.weatherInfo.getWeather().indexOf("阴") != -1)
                  this.activity.weatherText.setText("阴天");
                else if (this.activity.weatherInfo.getWeather().indexOf("晴") != -1)
                  this.activity.weatherText.setText("晴天");
                else if (this.activity.weatherInfo.getWeather().indexOf("雨") != -1)
                  this.activity.weatherText.setText("雨天");
              }
              else
              {
                this.activity.weatherText.setText(this.activity.weatherInfo.getWeather());
              }
              this.activity.weatherIcon.setImageResource(WeatherIcons.getWeatherIcon(this.activity.weatherInfo.getWeather()));
              this.activity.pm25Text.setText(String.valueOf(this.activity.weatherInfo.getPm25()));
              break;
            }
            Toast.makeText(this.activity, "天气查询失败！", 1).show();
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
