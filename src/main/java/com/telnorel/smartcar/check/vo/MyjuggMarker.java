/*
 * Pairs AMap MarkerOptions with an arbitrary payload Object. The fields are public and also have
 * accessors, and both routes reach the same values. The no-arg constructor leaves both fields
 * null, and readers must cast the payload.
 */
package com.telnorel.smartcar.check.vo;

import com.amap.api.maps.model.MarkerOptions;

public class MyjuggMarker
{
  public Object object;
  public MarkerOptions markerOptions;

  public MyjuggMarker()
  {
  }

  public MyjuggMarker(MarkerOptions paramMarkerOptions, Object paramObject)
  {
    this.markerOptions = paramMarkerOptions;
    this.object = paramObject;
  }

  public MarkerOptions getMarkerOptions()
  {
    return this.markerOptions;
  }

  public Object getObject()
  {
    return this.object;
  }

  public void setMarkerOptions(MarkerOptions paramMarkerOptions)
  {
    this.markerOptions = paramMarkerOptions;
  }

  public void setObject(Object paramObject)
  {
    this.object = paramObject;
  }
}
