/*
 * Serializable result of the intersection video lookup: status and message, the camera's rtsp
 * stream address, the intersection name, an app address and the adverts.
 */
package hsc.cellcom.com.cn.model;

import java.io.Serializable;
import java.util.List;

/**
 * 路口视频信息：播放地址为摄像头 rtsp 地址，内容为路口名称
 */
public class VideoInfo implements Serializable {
	private String state;
	private String msg;
	private String cameraRtsp;
	private String videoName;
	private String appUrl;
	private List<AdInfo> adList;

	public void setState(String state) {
		this.state = state;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setCameraRtsp(String cameraRtsp) {
		this.cameraRtsp = cameraRtsp;
	}

	/**
	 * Returns the cameraRtsp field, so the address set by setCameraRtsp comes back under this
	 * name.
	 */
	public String getPlayUrl() {
		return cameraRtsp;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	/**
	 * Returns videoName, the value set by setVideoName.
	 */
	public String getContent() {
		return videoName;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public List<AdInfo> getAdList() {
		return adList;
	}

	public void setAdList(List<AdInfo> adList) {
		this.adList = adList;
	}
}
