/*
 * Holds a picture of current road conditions with its place, coordinates, id, image link and
 * timestamp, all in public fields.
 */
package com.telnorel.smartcar.model;

import java.io.Serializable;

/**
 * 实时路况图片.
 *
 */
public class RoadRealtimePic implements Serializable {

    private static final long serialVersionUID = -3717630622571589783L;

    public String city;

    public String address;

    public double lat;

    public double lng;

    public String id;

    public String picUrl;

    /**
     * A boxed Long, so it can be null, while lat and lng default to 0.0.
     */
    public Long time;

}
