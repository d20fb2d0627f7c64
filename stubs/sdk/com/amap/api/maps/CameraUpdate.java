// 高德地图 SDK（com.amap.api.maps.CameraUpdate）的替身：一次镜头变化，作用在地图当前的 CameraPosition 上。
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {

	abstract CameraPosition apply(CameraPosition current, AMap map);
}
