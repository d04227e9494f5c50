/*
 * Shows an alert layout with the static error_level as its title and strDialogNotifyMsg as its
 * text, both set by the caller before launch. Pressing the button finishes the activity. onDestroy
 * then finishes the other screens, stops both background services and ends the app's process.
 */
package com.lanvazo.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lanvazo.bluetooth.BranchProcess;
import com.lanvazo.findcourses.FindCoursesActivity;
import com.lanvazo.golfnaviconsumer.backend.DataListenerService;
import com.lanvazo.golfnaviconsumer.ui.GolfNaviMainActivity;
import com.lanvazo.main.DistanceActivity;
import com.lanvazo.naviplus.R;

public class DialogAlertActivity extends Activity {

	public static DialogAlertActivity instance;
	public static String strDialogNotifyMsg = "";
	public static String error_level = "";

	public static final String TAG = "DialogAlertActivity";
	public TextView title;
	public TextView msg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alert_dialog);

		instance = this;
		Log.i(TAG, "@WEAR >>> DialogAlertActivity > onCreate()");
		
		// An empty message falls back to the check-bluetooth text, which is written into the
		// static field, so later launches keep it until a caller replaces it.
		if (strDialogNotifyMsg.equalsIgnoreCase("")) {
			strDialogNotifyMsg = this.getResources().getString(
					R.string.check_bluetooth);
		}

		// 레이아웃을 사용하여 만든 경우에는 아래 부분이 필요합니다.
		title = (TextView)findViewById(R.id.title);
		title.setText(error_level);
		msg = (TextView)findViewById(R.id.message);
		msg.setText(strDialogNotifyMsg);
		instance = this;
	}
	public void onBtn_Yes(View view) {
			finish();
	}
	@Override
	protected void onDestroy() {
		end();
		// end() runs first, so the screens and services are shut down before the process is
		// killed.
		android.os.Process.killProcess(android.os.Process.myPid());
		super.onDestroy();
	}
	/**
	 * Each step re-reads the static instance. DataListenerService gets a direct onDestroy() call,
	 * then stopService(), then its static reference is cleared. BranchProcess is only stopped and
	 * cleared.
	 */
	public void end(){
		if (GolfNaviMainActivity.instance != null) {
			GolfNaviMainActivity.instance.finish();
		}

		if (FindCoursesActivity.instance != null) {
			FindCoursesActivity.instance.finish();
		}
		if (DistanceActivity.instance != null) {
			DistanceActivity.instance.finish();
		}
		if (BranchProcess.instance != null) {
				stopService(new Intent(this, BranchProcess.class));
		}
		if (BranchProcess.instance != null) {
			BranchProcess.instance = null;
		}
		if (DataListenerService.instance != null) {
			DataListenerService.instance.onDestroy();
		}
		if (DataListenerService.instance != null) {
			stopService(new Intent(this, DataListenerService.class));
		}
		if (DataListenerService.instance != null) {
			DataListenerService.instance = null;
		}
	}
}
