/*
 * Accelerometer listener that samples readings at most once per 100 ms. It keeps the latest x, y
 * and z values in fields and logs them, and it logs the type of any other sensor that reports.
 */
package com.lanvazo.golfnaviconsumer.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

public class ShakeSensor implements SensorEventListener {

	private final static String TAG = "ShakeSensor";
	private final static int DATA_X = 0;
	private final static int DATA_Y = 1;
	private final static int DATA_Z = 2;

	private float lastX;
	private float lastY;
	private float lastZ;
	private float speed;
	private long lastTime;

	private ShakeSensor instance = null;

	public ShakeSensor() {
		if (instance == null) {
			instance = this;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		Log.i(TAG, "on Accuracy Changed");
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x, y, z;

		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			long currentTime = System.currentTimeMillis();
			// The interval is measured from the last stored sample. lastTime starts at 0, so the
			// first event always passes. With lastTime 1000, an event at 1050 is skipped and one
			// at 1101 is stored.
			if ((currentTime - lastTime) > 100) {
				lastTime = currentTime;
				x = event.values[DATA_X];
				y = event.values[DATA_Y];
				z = event.values[DATA_Z];

				if (speed > 800) {
				}
				lastX = event.values[DATA_X];
				lastY = event.values[DATA_Y];
				lastZ = event.values[DATA_Z];
			}
			// This runs on every accelerometer event, including throttled ones, so it repeats the
			// last stored values between samples.
			Log.i(TAG, "lastX: " + lastX + " lastY: " + lastY + " lastZ: " + lastZ);
			Log.i(TAG, "speed: " + speed);
		} else {
			Log.i(TAG, "check failed..  event.sensor.getType() is not Sensor.TYPE_ACCELEROMETER ");
			Log.i(TAG, "check failed..  event.sensor.getType() is "+ event.sensor.getType());
		}
	}

}
