/*
 * Serializable holder for one advert, its image address and its link, as kept in VideoInfo's ad
 * list.
 */
package hsc.cellcom.com.cn.model;

import java.io.Serializable;

/**
 * 广告：图片地址与链接
 */
public class AdInfo implements Serializable {
	private String imageUrl;
	private String linkUrl;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
}
