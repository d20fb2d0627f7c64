/*
 * Shows live accelerometer readings in three text views. The listener is registered in onResume
 * and removed in onPause, so readings arrive only while the activity is in front. Each event
 * stores the three axis values in fields. It then posts message 1 to the handler from a new
 * thread, and the handler writes the current field values into the views on the main thread.
 */
package com.telnorel.smartcar.video;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.tool.log.Logger;

public class CeShiActivity extends BaseActivity {

	private SensorManager sensorManager;
	/**
	 * These hold event.values[0], [1] and [2] of the latest accelerometer event, shared between
	 * the listener and the handler.
	 */
	private float heading;
	private float pitch;
	private float roll;
	private TextView headingView;
	private TextView pitchView;
	private TextView rollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ceshi);
		sensorManager = (SensorManager) getSystemService(Activity.SENSOR_SERVICE);
		headingView = (TextView) findViewById(R.id.tv_x);
		pitchView = (TextView) findViewById(R.id.tv_y);
		rollView = (TextView) findViewById(R.id.tv_z);
	}

	final SensorEventListener sensorListener = new SensorEventListener() {

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			Logger.i("sensor", "onAccuracyChanged");
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			// Only accelerometer events are handled; that is the single sensor registered in
			// onResume.
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				Logger.i("sensor", "onSensorChanged");
				heading = event.values[0];
				pitch = event.values[1];
				roll = event.values[2];
				Logger.i("sensor", "\n heading " + heading);
				Logger.i("sensor", "\n pitch " + pitch);
				Logger.i("sensor", "\n roll " + roll);
				// The handler reads the fields when it runs, so the shown values may come from a
				// later event than the one that posted the message.
				new Thread() {
					@Override
					public void run() {
						Message msg = handler.obtainMessage();
						msg.what = 1;
						handler.sendMessage(msg);
					}
				}.start();
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	public void onPause() {
		sensorManager.unregisterListener(sensorListener);
		super.onPause();
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Each value gets a text prefix, so 9.81 on the first axis shows as "xxx9.81".
				headingView.setText("xxx" + heading);
				pitchView.setText("yyy" + pitch);
				rollView.setText("zzz" + roll);
				break;

			default:
				break;
			}
		}

	};

}
