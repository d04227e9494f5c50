/*
 * Routes incoming message ids to the matching BranchProcess handler and opens the screen that
 * handler returns, while a progress view stays up until a screen opens. onCreate has to run before
 * branchActivity, because it sets the static instance and fetches the BranchProcess singleton that
 * branchActivity calls into. The ProView is held in a static field, so it outlives any single
 * BranchActivity. It is dismissed and cleared only after a handler returns a screen class.
 */
package com.lanvazo.bluetooth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;

import com.lanvazo.golfnaviconsumer.ui.GolfNaviMainActivity;
import com.lanvazo.loading.ProView;
import com.lanvazo.main.DistanceActivity;
import com.lanvazo.main.HoleSkipActivity;
import com.lanvazo.naviplus.R;

public class BranchActivity extends Activity {
	public static final String TAG = "BranchActivity";

	public static BranchActivity instance = null;
	public static ProView mProView = null;
	private BranchProcess branchProcess = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_branch);

		instance = BranchActivity.this;
		// The handlers run on the running BranchProcess service.
		branchProcess = BranchProcess.getInstance();

		// A ProView is created only when none is left from an earlier instance; branchActivity
		// clears the field after dismissing it, so the next onCreate makes a fresh one.
		if (mProView == null) mProView = new ProView(BranchActivity.this);
		mProView.show();
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.branch, menu);
		return true;
	}

	@Override
	public void onBackPressed()
	{
		// in BranchActivity, no Back Press
	}	


	public void branchActivity(String msgId, String replyMessage) {
		
		// Only a non-null reply that is blank after trimming is skipped; a null reply still goes
		// on to the handlers.
		if (replyMessage != null && replyMessage.trim().equals("")) return;	// Skip
		
		try
		{
			// Stays null for unknown ids and for the GET_OPTIONS_RSP and POPUP_MESSAGE_RSP
			// branches, which call no handler, so no screen opens for those.
			Class startActivityClass = null;
			
			if (msgId.equalsIgnoreCase("TARGET_DISTANCE_RSP"))	{
			
				if (DistanceActivity.instance == null) {
				}				
				startActivityClass = branchProcess.processTARGET_DISTANCE_RSP(replyMessage);
			}
			else if (msgId.equalsIgnoreCase("SKIP_CURRENT_HOLE_REQ")) {
				// When no HoleSkipActivity exists, it is started here, and the class the handler
				// returns starts it again below.
				if (HoleSkipActivity.instance == null) {
					Intent intent = new Intent(BranchActivity.this, HoleSkipActivity.class);
					startActivity(intent);
				}
				startActivityClass = branchProcess.processSKIP_CURRENT_HOLE_REQ(replyMessage);
			}
			else if (msgId.equalsIgnoreCase("GET_OPTIONS_RSP")) {
			}
			else if (msgId.equalsIgnoreCase("SCORE_CARD_RSP")) {
				startActivityClass = branchProcess.processSCORE_CARD_RSP(replyMessage);
			}
			else if (msgId.equalsIgnoreCase("CURRENT_HOLE9_LIST_RSP")) {
				startActivityClass = branchProcess.processCURRENT_HOLE9_LIST_RSP(replyMessage);
			}
			else if (msgId.equalsIgnoreCase("FOUND_NEW_COURSE9_RSP")) {
				startActivityClass = branchProcess.processFOUND_NEW_COURSE9_RSP(replyMessage);
			}
			else if (msgId.equalsIgnoreCase("POPUP_MESSAGE_RSP")) {
			}
			else if (msgId.equalsIgnoreCase("NEARBY_CLUBLIST_RSP")) {
				startActivityClass = branchProcess.processNEARBY_CLUBLIST_RSP(replyMessage);
			}

			if (startActivityClass != null) {
				Intent intent = new Intent(BranchActivity.this, startActivityClass);
				// CLEAR_TOP with SINGLE_TOP brings an existing instance of the screen forward and
				// finishes the activities above it, delivering the intent to that instance instead
				// of creating a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				Log.i(TAG, "@WEAR >>> startActivity " + startActivityClass.getName());
				
				
				// Diss Prossview
				try	 {  	
					// The progress view is dismissed only after a screen has opened; a handler
					// that returns null leaves it showing.
					if (mProView != null) mProView.diss();
					mProView = null;
				}
				catch(Exception e) { e.printStackTrace(); }
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	public void onBtn_goMain(View v) {
		// If the main screen is already in the task, CLEAR_TOP finishes every activity stacked
		// above it.
		Intent intent = new Intent(BranchActivity.this, GolfNaviMainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
