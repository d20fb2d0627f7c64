// 高德搜索 SDK（com.amap.api.services.core.SuggestionCity）的替身：建议城市；本地地点表按城市精确查，从不给出建议城市。
package com.amap.api.services.core;

public class SuggestionCity {
}
