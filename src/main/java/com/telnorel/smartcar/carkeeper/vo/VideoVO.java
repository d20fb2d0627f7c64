/*
 * Groups a list of VideoListVO entries with a road name. The list is stored and returned by
 * reference, so edits through either side are shared, and null is accepted.
 */
package com.telnorel.smartcar.carkeeper.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Describe:视频路况信息
 *
 */

public class VideoVO implements Serializable {

    private List<VideoListVO> data;
    private String roadname;

    public List<VideoListVO> getData() {
        return data;
    }

    public String getRoadname() {
        return roadname;
    }

    public void setData(List<VideoListVO> data) {
        this.data = data;
    }

    public void setRoadname(String roadname) {
        this.roadname = roadname;
    }
}
