/*
 * Shows a screen whose two rows open other screens with an integer extra each, while the back
 * image closes it.
 */
package com.telnorel.smartcar.check;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.friends.BaoLiaoActivity;

public class TrafficListActivity extends BaseActivity implements View.OnClickListener
{
	private ImageView backImage;
	private LinearLayout sotrafficLayout;
	private LinearLayout mytrafficLayout;
	
	/**
	 * Each view is looked up by id and given this activity as its click handler, so every tap ends
	 * in onClick.
	 */
	private void initViews()
	{
		sotrafficLayout=(LinearLayout)findViewById(R.id.ll_sotraffic);
		sotrafficLayout.setOnClickListener(this);
		mytrafficLayout=(LinearLayout)findViewById(R.id.ll_mytraffic);
		mytrafficLayout.setOnClickListener(this);
		
		backImage=(ImageView)findViewById(R.id.iv_back);
		backImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) 
	{
		Intent intent;
		switch (v.getId()) 
		{
		case R.id.ll_sotraffic:
		     intent=new Intent(TrafficListActivity.this,AddVehicleAreaActivity.class);
			 // The area screen gets the integer under key "type"; key and value must match what
			 // that screen reads.
			 intent.putExtra("type", 3);
			 startActivity(intent);
			break;
		case R.id.ll_mytraffic:
			 intent=new Intent(TrafficListActivity.this,BaoLiaoActivity.class);
			 intent.putExtra("mark", 5);
			 startActivity(intent);
			break;
		case R.id.iv_back:
			 // Finishing returns the user to whatever screen opened this one.
			 finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trafficlist);
		// Runs after setContentView, because the id lookups need the inflated layout.
		initViews();
	}

}
