/*
 * Base fragment that, in onCreate, caches its host activity and that activity's application cast
 * to SmApplication for subclasses to use.
 */
package com.telnorel.smartcar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class BaseFragment extends Fragment {
    protected FragmentActivity activity;
    protected SmApplication app;
    @Override    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        app = (SmApplication) activity.getApplication();
    }
}
