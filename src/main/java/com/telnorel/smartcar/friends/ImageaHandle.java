/*
 * Declares an activity whose creation only defers to the shared base activity setup.
 */
package com.telnorel.smartcar.friends;

import android.os.Bundle;

import com.telnorel.smartcar.BaseActivity;

public class ImageaHandle extends BaseActivity
{
  private static float ratioX = 10.0F;
  private static float ratioY = 10.0F;
  private static int columnCount = 7;

  @Override
  protected void onCreate(Bundle bundle)
  {
    // Android throws an exception if an onCreate override skips this superclass call.
    super.onCreate(bundle);
  }
}
