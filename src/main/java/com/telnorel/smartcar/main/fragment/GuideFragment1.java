/*
 * Shows one guide page: an icon picked by its position and, on the last of five pages, a start
 * button. Clicking that button zeroes five static fields on SmApplication, saves a true "start"
 * flag in private preferences, opens SmartcarMainActivity and finishes the host activity.
 */
package com.telnorel.smartcar.main.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnorel.smartcar.BaseFragment;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.main.SmartcarMainActivity;

/**
 * One page of the guide; the last page shows the start button.
 */
@SuppressLint("ValidFragment")
public class GuideFragment1 extends BaseFragment implements OnClickListener {
    private TextView startButton;
    private TextView titleText;
    private TextView subtitleText;
    private ImageView imageView;
    /**
     * Name of the private preference file that receives the "start" flag on click.
     */
    private final String prefsName = "helloworld";
    private int position = 0;
    private int[] iconIds = {
            R.drawable.guide_content_icon1,
            R.drawable.guide_content_icon2,
            R.drawable.guide_content_icon3,
            R.drawable.guide_content_icon4,
            R.drawable.guide_content_icon5
    };

    public GuideFragment1() {
    }

    /**
     * The position is kept only in this field, not in the fragment's arguments.
     */
    public GuideFragment1(int position) {
        this.position = position;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.guide_fragment1, null);
        imageView = (ImageView) view.findViewById(R.id.imageview);
        titleText = (TextView) view.findViewById(R.id.textview1);
        subtitleText = (TextView) view.findViewById(R.id.textview2);
        // For example, position 2 shows guide_content_icon3.
        imageView.setImageResource(iconIds[position]);
        startButton = (TextView) view.findViewById(R.id.textview_button);
        // Index 4 is the last of the five icons, so only that page makes the button visible; other
        // pages keep the layout's own visibility.
        if (position == 4) {
            startButton.setVisibility(View.VISIBLE);
        }
        startButton = (TextView) view.findViewById(R.id.textview_button);
        startButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textview_button:
                // Resets the application-wide static state before the main screen starts.
                SmApplication.mode = 0;
                SmApplication.count = 0;
                SmApplication.level = 0;
                SmApplication.status = 0;
                SmApplication.version = 0;

                // remember that the guide has been seen
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("start", true);
                // commit writes synchronously, so the flag is stored before the activity switch
                // below.
                editor.commit();

                startActivity(new Intent(getActivity(), SmartcarMainActivity.class));
                // Finishing the guide's activity means the back key from the main screen does not
                // return here.
                getActivity().finish();
                break;
        }
    }

}
