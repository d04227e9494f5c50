/*
 * Launch screen that shows a loading view and starts the BranchProcess service. It exposes itself
 * and the loader through static fields, which other code can reach and which are cleared when the
 * activity is destroyed.
 */
package com.lanvazo.golfnaviconsumer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lanvazo.bluetooth.BranchProcess;
import com.lanvazo.loading.ProView;
import com.lanvazo.naviplus.R;

public class GolfNaviMainActivity extends Activity {

	public static final String TAG = "GolfNaviMainActivity";
	public static GolfNaviMainActivity instance;
	/**
	 * Static, so one loader survives activity recreation. It is built with the context of the
	 * activity that first creates it.
	 */
	public static ProView mProView;
	/** : 거리 정보 전송 context */
	public static Context distanceContext = null;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Log.i(TAG, "@WEAR >>> onCreate");

		setContentView(R.layout.golfnavi_consumer_main);
		
		if (mProView == null) {
			mProView = new ProView(this);
		}
		mProView.show();
		// Assigned after the loader is shown, so other code can reach this activity through the
		// static field.
		instance = this;
		
		// Start Branch process
		Intent intent = new Intent();
		intent.setClass(this, BranchProcess.class);
		// The service is started on every onCreate. A repeated start delivers a new start command
		// to the service that is already running.
		startService(intent);
	}

	@Override
	public void onBackPressed() {

		Log.d(TAG, "@>> GolfNaviMainActivity >> onBackPressed()");

		// Finishing only closes this screen. The started service is not stopped here.
		finish();

	}

	@Override
	protected void onDestroy() {
		Log.e(TAG, "GolfNaviMainActivity is Destroyed..........");
		try {
			// The static references are cleared so they do not keep the destroyed activity or its
			// loader alive, and the next onCreate builds a fresh ProView.
			instance = null;
			mProView = null;
		} catch (Exception e) {
			Log.e(TAG, "onDestroy() > exception = " + e.getMessage());
			e.printStackTrace();
		}
		super.onDestroy();

	}

}
