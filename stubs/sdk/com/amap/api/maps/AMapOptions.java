// 高德地图 SDK（com.amap.api.maps.AMapOptions）的替身：只有代码用到的 logo 位置常量。
package com.amap.api.maps;

public class AMapOptions {

	public static final int LOGO_POSITION_BOTTOM_CENTER = 1;
}
