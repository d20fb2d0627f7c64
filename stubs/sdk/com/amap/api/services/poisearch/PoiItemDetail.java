// 高德搜索 SDK（com.amap.api.services.poisearch.PoiItemDetail）的替身：POI 详情；代码从不查详情，所以为空。
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
