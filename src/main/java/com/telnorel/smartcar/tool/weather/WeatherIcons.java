/*
 * Picks a weather drawable from a free-text description by keyword, and turns a PM2.5 reading into
 * a Chinese air-quality label using fixed inclusive thresholds.
 */
package com.telnorel.smartcar.tool.weather;

import com.telnorel.smartcar.R;

/**
 * 天气描述对应的图标，PM2.5 对应的污染等级
 */
public class WeatherIcons {

	/**
	 * 按天气描述（如“多云转阴”“小雨”）取图标，先匹配雪、雨、雾霾等较差的天气
	 */
	public static int getWeatherIcon(String weather) {
		if (weather == null) {
			return R.drawable.weather_qing;
		}
		// Test order settles mixed text: "雨夹雪" contains both 雪 and 雨 and gets the snow icon, and
		// "多云转阴" gets the overcast icon because 阴 is tested before 云.
		if (weather.contains("雪")) {
			return R.drawable.weather_xue;
		} else if (weather.contains("雨")) {
			return R.drawable.weather_yu;
		} else if (weather.contains("雾") || weather.contains("霾") || weather.contains("沙") || weather.contains("尘")) {
			return R.drawable.weather_wu;
		} else if (weather.contains("阴")) {
			return R.drawable.weather_yin;
		} else if (weather.contains("云")) {
			return R.drawable.weather_duoyun;
		}
		return R.drawable.weather_qing;
	}

	/**
	 * PM2.5 浓度对应的空气质量等级
	 */
	public static String getPollutionLevel(int pm) {
		// Bounds are inclusive: 35 gives 优 and 36 gives 良. Values above 250 fall through to 严重污染,
		// and with no lower bound, negatives give 优.
		if (pm <= 35) {
			return "优";
		} else if (pm <= 75) {
			return "良";
		} else if (pm <= 115) {
			return "轻度污染";
		} else if (pm <= 150) {
			return "中度污染";
		} else if (pm <= 250) {
			return "重度污染";
		}
		return "严重污染";
	}
}
