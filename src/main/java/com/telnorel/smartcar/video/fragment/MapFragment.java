/*
 * Embeds an AMap MapView in a fragment: the view is inflated from a layout and the fragment's
 * create, resume, pause and destroy callbacks are passed on to it, as the map SDK's lifecycle
 * requires.
 */
package com.telnorel.smartcar.video.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.MapView;
import com.telnorel.smartcar.BaseFragment;
import com.telnorel.smartcar.R;

public class MapFragment extends BaseFragment
  implements View.OnClickListener
{
  /**
   * Assigned only in onCreateView, so the pause, resume and destroy handlers assume the view was
   * already created.
   */
  private MapView mapView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View mapLayout = inflater.inflate(R.layout.fragment_map, null);

    mapView = ((MapView)mapLayout.findViewById(R.id.map_view));

    // The map view must receive onCreate before it is shown.
    mapView.onCreate(savedInstanceState);
    return mapLayout;
  }

  @Override
  public void onClick(View view)
  {
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    mapView.onDestroy();
  }

  @Override
  public void onPause()
  {
    super.onPause();
    mapView.onPause();
  }

  @Override
  public void onResume()
  {
    super.onResume();
    mapView.onResume();
  }
}
