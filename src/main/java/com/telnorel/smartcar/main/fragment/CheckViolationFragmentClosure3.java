package com.telnorel.smartcar.main.fragment;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.check.vo.WeatherGetPO;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.tool.weather.WeatherIcons;

class CheckViolationFragmentClosure3 implements ResponseListener{
    final CheckViolationFragment fragment;

    CheckViolationFragmentClosure3(CheckViolationFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onResponse(int arg0, ServiceUrl arg1, String arg2) {
		if (arg1 instanceof ServiceUrl.ApiUrl && arg0 == 1) {
			try {
				ServiceUrl.ApiUrl method = (ServiceUrl.ApiUrl) arg1;
				switch (method) {
				case WEATHER_GET:
					if(!"".equals(arg2)){
						JSONObject weatherJson=JsonParser.parseObject(arg2);
						if("1".equals(weatherJson.getString("status"))){
							String weatherData=weatherJson.getString("data");
							JsonParser<WeatherGetPO> parser = new JsonParser<WeatherGetPO>(WeatherGetPO.class);
							fragment.weather=parser.parseBean(weatherData);//生成天气对象
							String low=fragment.weather.getLow();
							String high=fragment.weather.getHigh();							
							if(low.endsWith("°")){
								fragment.tempLow.setText(low);
							}else{
								fragment.tempLow.setText(low+"°");
							}
							if(high.endsWith("°")){
								fragment.tempHigh.setText(high);
							}else{
								fragment.tempHigh.setText(high+"°");
							}
							if(fragment.weather.getWeather().length()>3){
								if(fragment.weather.getWeather().indexOf("阴")!=-1){
									fragment.weatherText.setText("阴天");
								}else if(fragment.weather.getWeather().indexOf("晴")!=-1){
									fragment.weatherText.setText("晴天");
								}else if(fragment.weather.getWeather().indexOf("雨")!=-1){
									fragment.weatherText.setText("雨天");
								}
							}else{
								fragment.weatherText.setText(fragment.weather.getWeather());
							}
							int weatherResId=WeatherIcons.getWeatherIcon(fragment.weather.getWeather());
							fragment.weatherIcon.setImageResource(weatherResId);
							
							fragment.pm25Text.setText(fragment.weather.getPm25()+"");
						}else{
							Toast.makeText(fragment.getActivity(), "天气查询失败！", Toast.LENGTH_LONG).show();
						}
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
