/*
 * Video service endpoints, joined to HOST once when the class loads, so changing HOST later does
 * not change them.
 */
package hsc.cellcom.com.cn.http;

/**
 * 畅行视界接口地址（可改指向）
 */
public class ApiUrls {
	public static String HOST = "http://video.cellcom.example/";
	/** 根据路口编号获取视频信息 */
	public static String VIDEO_INFO = HOST + "hsc/videoInfo";
	/** 流量统计 */
	public static String FLOW_STAT = HOST + "hsc/flowStat";
}
