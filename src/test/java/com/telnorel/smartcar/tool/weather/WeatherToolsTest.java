package com.telnorel.smartcar.tool.weather;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.telnorel.smartcar.R;

/** City keys for the weather look-up, the weather icon and the PM2.5 level the weather panels show. */
public class WeatherToolsTest {

	@Test
	public void locatedCityNamesFindTheirWeatherCode() {
		assertEquals(101250101, CityCodeCache.getCodes().get(CityCodeUtils.normalize("长沙市")));
		assertEquals("长沙", CityCodeUtils.toCityKey(" 长沙 "));
		assertEquals("市", CityCodeUtils.toKey("市"));
	}

	@Test
	public void worstWeatherWordChoosesTheIcon() {
		assertEquals(R.drawable.weather_yu, WeatherIcons.getWeatherIcon("雷阵雨转多云"));
		assertEquals(R.drawable.weather_xue, WeatherIcons.getIconRes("雨夹雪"));
		assertEquals(R.drawable.weather_wu, WeatherIcons.getIconResource("霾"));
		assertEquals(R.drawable.weather_duoyun, WeatherIcons.getIconResId("多云"));
		assertEquals(R.drawable.weather_qing, WeatherIcons.getWeatherIcon(null));
	}

	@Test
	public void pm25BandsGiveTheLevel() {
		assertEquals("优", WeatherIcons.getPollutionLevel(35));
		assertEquals("良", WeatherIcons.getPollutionLevel(36));
		assertEquals("轻度污染", WeatherIcons.getPollutionLevel(115));
		assertEquals("重度污染", WeatherIcons.getPollutionLevel(250));
		assertEquals("严重污染", WeatherIcons.getPollutionLevel(251));
	}
}
