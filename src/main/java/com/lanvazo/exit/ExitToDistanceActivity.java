/*
 * Asks whether to pause or end the round. Either choice sends an exit-game request through
 * BranchProcess, closes the main screens, stops both services and kills the process. Cancel or
 * back only closes this screen. The pause and exit handlers are the same except for the
 * pause_exit_type value.
 */
package com.lanvazo.exit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanvazo.bluetooth.BranchProcess;
import com.lanvazo.bluetooth.GolfDataFetchModelImpl;
import com.lanvazo.bluetooth.GolfProfileModel;
import com.lanvazo.golfnaviconsumer.backend.DataListenerService;
import com.lanvazo.golfnaviconsumer.ui.GolfNaviMainActivity;
import com.lanvazo.json.JsonAPI;
import com.lanvazo.main.DistanceActivity;
import com.lanvazo.naviplus.R;

import org.json.JSONException;

public class ExitToDistanceActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exit_to_distance);
    }
	
	/**
	 * Sends pause_exit_type PAUSE_MESSAGE. If building the JSON fails, the method returns before
	 * any message is sent or anything is shut down, and the app keeps running.
	 */
	public void onBtn_pause_distance(View view)	{
		GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.EXIT_GAME_REQ uRequest = new GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.EXIT_GAME_REQ();
		uRequest.pause_exit_type = GolfProfileModel.PAUSE_MESSAGE;
		
		String uJsonStringToSend;				
				
		try {
			uJsonStringToSend = uRequest.toJSON().toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		
		// The screen-state request with false goes out both before and after the exit request, so
		// the exit message sits between two identical state updates.
		JsonAPI.getInstance().request_WATCH_SCREEN_STATE_REQ(false);
		BranchProcess.instance.requestMessage(uJsonStringToSend);
		JsonAPI.getInstance().request_WATCH_SCREEN_STATE_REQ(false);

		if (GolfNaviMainActivity.instance != null) {
			GolfNaviMainActivity.instance.finish();
		}

		if (DistanceActivity.instance != null) {
			DistanceActivity.instance.finish();
		}
		// Teardown order for each service: call its onDestroy() directly, ask the system to stop
		// it, then clear its static instance so later null checks see it gone.
		if (BranchProcess.instance != null) {
			BranchProcess.instance.onDestroy();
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
	
		finish();
		// Killing the process ends the app at once; finish() above only asks for this screen to
		// close.
		android.os.Process.killProcess(android.os.Process.myPid() );
	}
	
	public void onBtn_exit_distance(View view)	{

		GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.EXIT_GAME_REQ uRequest = new GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.EXIT_GAME_REQ();
		// Same sequence as the pause handler, but with EXIT_MESSAGE as the type.
		uRequest.pause_exit_type = GolfProfileModel.EXIT_MESSAGE;
		
		String uJsonStringToSend;				
				
		try {
			uJsonStringToSend = uRequest.toJSON().toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		
		JsonAPI.getInstance().request_WATCH_SCREEN_STATE_REQ(false);
		BranchProcess.instance.requestMessage(uJsonStringToSend);
		JsonAPI.getInstance().request_WATCH_SCREEN_STATE_REQ(false);

		if (GolfNaviMainActivity.instance != null) {
			GolfNaviMainActivity.instance.finish();
		}

		if (DistanceActivity.instance != null) {
			DistanceActivity.instance.finish();
		}
		if (BranchProcess.instance != null) {
			BranchProcess.instance.onDestroy();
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
	
		finish();
		android.os.Process.killProcess(android.os.Process.myPid() );
	}
	
	/**
	 * Cancel leaves the round running: no request is sent and no service is touched.
	 */
	public void onBtn_cancel_distance(View view)	{
		finish();
	}
	@Override
	public void onBackPressed() {
		finish();
	}
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
}
