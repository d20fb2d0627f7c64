/*
 * Shows a live camera preview in a fragment: creating the view opens the default camera with its
 * display turned 90 degrees, wraps it in a CameraPreview and adds that to the layout's
 * camera_preview container.
 */
package com.telnorel.smartcar.video.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telnorel.smartcar.BaseFragment;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.view.CameraPreview;

@SuppressLint({"ValidFragment"})
public class SunintheskyFragment extends BaseFragment {
    private Activity activity2;
    private Camera camera;
    private CameraPreview cameraPreview;

    /** Opens the default camera for -1, otherwise the camera with the given id; null on failure. */
    @SuppressLint({"NewApi"})
    public static Camera openCamera(int type) {
        Camera frontCamera = null;
        try {
            // The -1 sentinel calls the no-argument Camera.open(); any other value is passed on as
            // the camera id.
            frontCamera = type == -1 ? Camera.open() : Camera.open(type);
            // Display orientation only affects the preview, not captured image data.
            frontCamera.setDisplayOrientation(90);
        } catch (Exception e) {
        }
        return frontCamera;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container does not supply layout parameters for the
        // root view.
        View view = inflater.inflate(R.layout.activity_suninthesky, null);
        this.camera = openCamera(-1);
        this.activity2 = getActivity();
        // The preview is built with the hosting activity as its context.
        this.cameraPreview = new CameraPreview(this.activity2, this.camera);
        ((RelativeLayout) view.findViewById(R.id.camera_preview)).addView(this.cameraPreview);
        return view;
    }
}
