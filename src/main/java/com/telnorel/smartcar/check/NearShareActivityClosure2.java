package com.telnorel.smartcar.check;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.check.vo.WeatherGetPO;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.weather.WeatherIcons;

class NearShareActivityClosure2 implements ResponseListener {

    final NearShareActivity activity;

    NearShareActivityClosure2(NearShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(int i, ServiceUrl serviceurl, String s) {
        if (serviceurl instanceof ServiceUrl.ApiUrl && i == 1) {
            try {
                ServiceUrl.ApiUrl apiurl = (ServiceUrl.ApiUrl) serviceurl;
                switch (apiurl) {
                    case WEATHER_GET:
                        if (!"".equals(s)) {
                            JSONObject jsonobject = JsonParser.parseObject(s);
                            if ("1".equals(jsonobject.getString("status"))) {
                                String data = jsonobject.getString("data");
                                JsonParser parser = new JsonParser<>(WeatherGetPO.class);
                                activity.weatherData = (WeatherGetPO) parser.parseBean(data);
                                String low = activity.weatherData.getLow();
                                String high = activity.weatherData.getHigh();
                                if (low.endsWith("\u00b0")) {
                                    activity.lowTempText.setText(low);
                                } else {
                                    activity.lowTempText.setText(new StringBuilder(String.valueOf(low)).append("\u00b0").toString());
                                }
                                if (high.endsWith("\u00b0")) {
                                    activity.highTempText.setText(high);
                                } else {
                                    activity.highTempText.setText(new StringBuilder(String.valueOf(high)).append("\u00b0").toString());
                                }
                                // Long descriptions are reduced to a short weather label
                                if (activity.weatherData.getWeather().length() > 3) {
                                    if (activity.weatherData.getWeather().indexOf("\u9634") != -1) {
                                        activity.weatherText.setText("\u9634\u5929");
                                    } else if (activity.weatherData.getWeather().indexOf("\u6674") != -1) {
                                        activity.weatherText.setText("\u6674\u5929");
                                    } else if (activity.weatherData.getWeather().indexOf("\u96e8") != -1) {
                                        activity.weatherText.setText("\u96e8\u5929");
                                    }
                                } else {
                                    activity.weatherText.setText(activity.weatherData.getWeather());
                                }
                                activity.weatherIcon.setImageResource(WeatherIcons.getWeatherIcon(activity.weatherData.getWeather()));
                                activity.pm25Text.setText(new StringBuilder(String.valueOf(activity.weatherData.getPm25())).toString());
                                break;
                            }
                            Toast.makeText(activity, "\u5929\u6c14\u67e5\u8be2\u5931\u8d25\uff01", 1).show();
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
