/*
 * Describes one video point: city, road and video identifiers, name, status and coordinates, each
 * read and written directly through plain accessors with no checks.
 */
package com.telnorel.smartcar.carkeeper.vo;

import java.io.Serializable;

/**
 * Describe:视频路况信息
 *
 */

public class VideoListVO implements Serializable {

    /**
     * cityid, roadid, videoid and videostatus are ints that read 0 until set, so an unset value
     * looks the same as a real 0.
     */
    private int cityid;
    private String cityname;
    /**
     * Each entry has its own roadname, and nothing ties it to the roadname of an enclosing
     * VideoVO, so the two are set separately.
     */
    private int roadid;
    private String roadname;
    private int videoid;
    private int videostatus;
    private String videoname;
    /**
     * videolng and videolat are text that nothing parses, so an empty or malformed value passes
     * through unchanged.
     */
    private String videolng;
    private String videolat;

    public int getCityid() {
        return cityid;
    }

    public String getCityname() {
        return cityname;
    }

    public int getRoadid() {
        return roadid;
    }

    public String getRoadname() {
        return roadname;
    }

    public int getVideoid() {
        return videoid;
    }

    public String getVideolat() {
        return videolat;
    }

    public String getVideolng() {
        return videolng;
    }

    public String getVideoname() {
        return videoname;
    }

    public int getVideostatus() {
        return videostatus;
    }

    public void setCityid(int cityid) {
        this.cityid = cityid;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public void setRoadid(int roadid) {
        this.roadid = roadid;
    }

    public void setRoadname(String roadname) {
        this.roadname = roadname;
    }

    public void setVideoid(int videoid) {
        this.videoid = videoid;
    }

    public void setVideolat(String videolat) {
        this.videolat = videolat;
    }

    public void setVideolng(String videolng) {
        this.videolng = videolng;
    }

    public void setVideoname(String videoname) {
        this.videoname = videoname;
    }

    public void setVideostatus(int videostatus) {
        this.videostatus = videostatus;
    }
}
