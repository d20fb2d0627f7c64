/*
 * Serializable album record holding a display name, a photo count kept as a decimal string, the
 * MediaStore id used for its thumbnail, and its PhotoItem list; it can travel between screens as
 * an Intent extra.
 */
package com.telnorel.smartcar.tool.photo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册实体
 *
 */
public class AlbumInfo implements Serializable {

    private String name;
    private String count;
    private int thumbnailId;
    /**
     * Created once and returned by reference, so callers add photos and change selection through
     * getPhotos().
     */
    private List<PhotoItem> photos = new ArrayList<PhotoItem>();

    public List<PhotoItem> getPhotos() {
        return photos;
    }

    public void setThumbnailId(int thumbnailId) {
        this.thumbnailId = thumbnailId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCount() {
        return count;
    }

    public int getThumbnailId() {
        return thumbnailId;
    }

    @Override
    public String toString() {
        return "PhotoAibum [name=" + name + ", count=" + count + ", bitmap="
                + thumbnailId + ", bitList=" + photos + "]";
    }
}
