// 高德搜索 SDK（com.amap.api.services.geocoder.RegeocodeResult）的替身：逆地理编码结果；代码从不发逆地理编码，所以为空。
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
