// 高德搜索 SDK（com.amap.api.services.route.WalkRouteResult）的替身：步行路线结果；代码只算驾车路线，所以为空。
package com.amap.api.services.route;

public class WalkRouteResult {
}
