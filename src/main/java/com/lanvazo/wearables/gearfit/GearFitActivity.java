/*
 * An entry activity with no screen of its own: it starts GearFitService, which builds the band's
 * screens.
 */
package com.lanvazo.wearables.gearfit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanvazo.main.LogService;

/**
 * Started on the phone when the Gear Fit opens the app: starts GearFitService, which shows the
 * band's screens.
 */
public class GearFitActivity extends Activity {

	public static final String TAG = "GearFitActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> GearFitActivity > onCreate()");
		startService(new Intent(this, GearFitService.class));
		// Finishes right after starting the service, so no phone window stays open.
		finish();
	}

	// each Gear Fit screen calls this as it is built on the band
	public static void exchangePacket() {
		// Only writes a log line.
		LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> exchangePacket()");
	}
}
