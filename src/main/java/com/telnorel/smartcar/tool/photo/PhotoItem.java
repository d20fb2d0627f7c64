/*
 * Serializable photo record holding the MediaStore image id, the file path and a selection flag
 * that starts false and is flipped by the grid screens.
 */
package com.telnorel.smartcar.tool.photo;

import java.io.Serializable;

/**
 * 图片实体
 * 
 *
 */
public class PhotoItem implements Serializable {

	private int photoId;
	private String path;
	private boolean selected;

	public PhotoItem(int photoId, String path) {
		this.photoId = photoId;
		this.path = path;
		this.selected = false;
	}

	public String getPath() {
		return path;
	}

	public void setSelected(boolean isSelected) {
		this.selected = isSelected;
	}

	public int getPhotoId() {
		return photoId;
	}

	public boolean isSelected() {
		return selected;
	}

	@Override
	public String toString() {
		return "PhotoItem [photoID=" + photoId + ", select=" + selected + "]";
	}

}
