/*
 * Background service that turns incoming message ids and their JSON payloads into screen updates.
 * Branching picks a handler by id. Each handler parses the payload into a GolfDataFetchModelImpl
 * model, then stores the values in static fields of the target activity or refreshes a live one,
 * and mostly returns the activity class to show. Activities are started from here with
 * FLAG_ACTIVITY_NEW_TASK, which a service context requires. onStartCommand starts
 * DataListenerService, which requestMessage forwards requests to, and registers a screen receiver.
 * Every handler except process_ELEVATION_RSP is synchronized on this object, so those handlers
 * never run concurrently.
 */
package com.lanvazo.bluetooth;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

import com.lanvazo.dialog.DialogActivity;
import com.lanvazo.dialog.DialogAlertActivity;
import com.lanvazo.findcourses.FindCoursesActivity;
import com.lanvazo.findcourses.IconTextListData;
import com.lanvazo.golfnaviconsumer.backend.DataListenerService;
import com.lanvazo.json.JsonAPI;
import com.lanvazo.loading.ProView;
import com.lanvazo.main.DistanceActivity;
import com.lanvazo.main.HoleSkipActivity;
import com.lanvazo.naviplus.R;
import com.lanvazo.option.OptionActivity;
import com.lanvazo.option.OptionChangeHoleActivity;
import com.lanvazo.scorecard.ScorecardActivity;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BranchProcess extends Service {
	public static final String TAG = "BranchProcess";

	public static BranchProcess instance = null;
	
	private JsonAPI jsonAPI = null;
	/**
	 * Used by the score-card and hole-list handlers to read string resources; it is either the
	 * service itself or the context given to the second constructor.
	 */
	private Context mContext = null;
	
	public static List<Activity> activityMng = new LinkedList<Activity>();
	public static ProView mProView = null;
	public static String beforeMsg = "";

	public static int back_distance;
	public static int center_distance;
	public static int fore_distance;

	public Handler mHandler = new Handler();

	public static final int OnTheTeesDistance  = 20;
	public static final int GreenSideDistance = 30;
	public static final int GreenSideDistance50 = 50;

	public BranchProcess() {
		// Only this constructor registers the singleton; the context constructor leaves instance
		// untouched. The running service is its own context.
		instance = this;
		mContext = this;
	}

	/**
	 * jsonAPI is filled only by this constructor; the context comes from the caller instead of
	 * from the service.
	 */
	public BranchProcess(Context context) {
		jsonAPI = JsonAPI.getInstance();
		mContext = context;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}


	/**
	 * Registered in onStartCommand and unregistered in onDestroy.
	 */
	BroadcastReceiver mReceiver = new ScreenReceiver();

	/**
	 * Screen-off events are only logged; a screen-on event calls Notification, which brings
	 * DistanceActivity forward if it exists.
	 */
	public class ScreenReceiver extends BroadcastReceiver {
		@Override
		public void  onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				Log.e(TAG, "Screen is off!!!!!!!!!!!!!!!!!");
			}
			else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				Log.e(TAG, "Screen is on!!!!!!!!!!!!!!!!!!");

				Notification();

			}


		}
	}




	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG, "\r\n---------------------------------------");
		Log.e(TAG, "@>> " + "onStartCommand");

		
			// requestMessage goes through DataListenerService.instance, so that service has to be
			// running before any request is sent.
			Intent intentService = new Intent();
			intentService.setClass(BranchProcess.this, DataListenerService.class);
			startService(intentService);
		
		
			// Screen On/Off BroadcastReceiver
			IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			registerReceiver(mReceiver, filter);
			Log.v(TAG, "@>> mReceiver is registered");



		return super.onStartCommand(intent, flags, startId);
	}

	public static BranchProcess getInstance() {
		// When no instance exists yet, one is made with new, which, unlike one Android creates, is
		// not attached to a context.
		if(instance == null) {
			instance = new BranchProcess();
			Log.v(TAG, "@>> NAVI_PHONE >>> " + TAG + " > getInstance()");
		}
		return instance;
	}

	@Override
	public void onDestroy() {
		Log.v(TAG, "@>> " + TAG + " > onDestroy()");

		// Unregister Screen ON/OFF
		try { unregisterReceiver(mReceiver); }
		catch(Exception e) {}
		
		super.onDestroy();
	}


	public void requestMessage(final String requestMessage) {
		// Null becomes an empty string before forwarding; DataListenerService.instance is
		// dereferenced without a check.
		DataListenerService.instance.requestMessage(requestMessage == null ? "" : requestMessage);
	}

	/**
	 * Unknown ids are ignored; the score card and hole list open the screen their handler returns.
	 * Any exception is printed and not rethrown.
	 */
	public void Branching(String msgId, String replyMessage) {
		Log.e(TAG, "@>> Branching >>> msgId = " + msgId);
		
		// Only a non-null reply that is blank after trimming is skipped; a null reply still
		// reaches the handlers.
		if (replyMessage != null && replyMessage.trim().equals("")) return;	// Skip
		
		try
		{
			if (msgId.equalsIgnoreCase("TARGET_DISTANCE_RSP"))	{
				
				if (DistanceActivity.instance == null) {
					// The distance screen is started before the refresh below, and that refresh
					// reaches DistanceActivity only if its instance is already set.
					Intent intent = new Intent(BranchProcess.this, DistanceActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
					startActivity(intent);
				}				

				processTARGET_DISTANCE_RSP(replyMessage);
			}
			else if (msgId.equalsIgnoreCase("SKIP_CURRENT_HOLE_REQ")) {
				// In this branch the handler fills HoleSkipActivity's static fields before the
				// screen is started, which is the reverse of the order in the distance branch.
				processSKIP_CURRENT_HOLE_REQ(replyMessage);

				if (HoleSkipActivity.instance == null) {
					Intent intent = new Intent(BranchProcess.this, HoleSkipActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
					startActivity(intent);
				}
			}
			else if (msgId.equalsIgnoreCase("GET_OPTIONS_RSP")) {
				// The options handler starts OptionActivity itself, so its return value is not
				// used here.
				processGET_OPTIONS_RSP(replyMessage);
			}

			else if (msgId.equalsIgnoreCase("ELEVATION_RSP")) {
				process_ELEVATION_RSP(replyMessage);
			}

			else if (msgId.equalsIgnoreCase("SCORE_CARD_RSP")) {
				// The ScorecardActivity instance check applies even when the handler returns
				// DialogActivity for a course that has not started.
				Class screen = processSCORE_CARD_RSP(replyMessage);

				if (screen != null && ScorecardActivity.instance == null) {
					Intent intent = new Intent(BranchProcess.this, screen);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
					startActivity(intent);
				}				
			}
			else if (msgId.equalsIgnoreCase("CURRENT_HOLE9_LIST_RSP")) {
				// As with the score card, the check is on OptionChangeHoleActivity even when the
				// returned screen is DialogActivity.
				Class screen = processCURRENT_HOLE9_LIST_RSP(replyMessage);
				
				if (screen != null && OptionChangeHoleActivity.instance == null) {
					Intent intent = new Intent(BranchProcess.this, screen);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
					startActivity(intent);
				}
			}
			else if (msgId.equalsIgnoreCase("FOUND_NEW_COURSE9_RSP")) {
				// This handler only vibrates; no screen is opened for this id.
				processFOUND_NEW_COURSE9_RSP(replyMessage);
			}

			else if (msgId.equalsIgnoreCase("POPUP_MESSAGE_RSP")) {
				// The popup handler opens DialogAlertActivity on its own.
				processPOPUP_MESSAGE_RSP(replyMessage);
			}
			else if (msgId.equalsIgnoreCase("NEARBY_CLUBLIST_RSP")) {
				// The club list is refilled before FindCoursesActivity is started, which happens
				// only if no instance exists.
				processNEARBY_CLUBLIST_RSP(replyMessage);
				
				if (FindCoursesActivity.instance == null) {
					Intent intent = new Intent(BranchProcess.this, FindCoursesActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
					startActivity(intent);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return;
	}
	
	
	/**
	 * Target distance received: refreshes the distance screen.
	 */
	synchronized public  Class processTARGET_DISTANCE_RSP(String replyMessage) {
		JSONObject messageJsonObj = null;
		try {
			// A parse failure is logged and leaves messageJsonObj null, which is still passed to
			// fromJSON; every handler below that parses JSON follows the same pattern.
			messageJsonObj = new JSONObject(replyMessage);
		}
		catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "@>> " + "handleFile() > step 1 : Cannot Convert to Json");
		}
		
		GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.TARGET_DISTANCE_RSP replyMessageObj = new GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.TARGET_DISTANCE_RSP();
		try {
			replyMessageObj.fromJSON(messageJsonObj);		
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		if (DistanceActivity.instance != null) {
			DistanceActivity.instance.refreshDistance(replyMessageObj);
		}

		// This class is returned even when no DistanceActivity was running to refresh, so
		// BranchActivity still opens it.
		return DistanceActivity.class;
	}

	public void process_ELEVATION_RSP(String replyMessage) {
		Log.e(TAG, "@>> process_ELEVATION_RSP === " + replyMessage);

		JSONObject messageJsonObj = null;
		try {
			messageJsonObj = new JSONObject(replyMessage);
		}
		catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "@>> " + "handleFile() > step 1 : Cannot Convert to Json");
		}

		GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.ELEVATION_RSP replyMessageObj = new GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.ELEVATION_RSP();
		try {
			replyMessageObj.fromJSON(messageJsonObj);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		String elevation = replyMessageObj.elevation;

		// DistanceActivity must be running when an ELEVATION_RSP arrives, because its instance is
		// used here without a check.
		DistanceActivity.instance.refresh_elevation(elevation);

	}

	
	
	synchronized public  Class processGET_OPTIONS_RSP(String replyMessage) {
		// DistanceActivity.instance must be set, because its ProView is reached without a check.
		if(DistanceActivity.instance.mProView != null)
			DistanceActivity.instance.mProView.diss();

		JSONObject messageJsonObj = null;
		try {
			messageJsonObj = new JSONObject(replyMessage);
		}
		catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "@>> " + "handleFile() > step 1 : Cannot Convert to Json");
		}
		
		GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.GET_OPTIONS_RSP replyMessageObj = new GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.GET_OPTIONS_RSP();
		try {
			replyMessageObj.fromJSON(messageJsonObj);		
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		Class result = null;
		try {	
			// The instance is cleared, and the unit and green choices are stored as static fields,
			// before OptionActivity is started.
			OptionActivity.instance = null;
			OptionActivity.selectedUnit = replyMessageObj.distance_unit;
			OptionActivity.selectedGreen = replyMessageObj.selected_green;

			Intent intent = new Intent(BranchProcess.this, OptionActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			startActivity(intent);

			result = OptionActivity.class;		
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		// OptionActivity.class on success, or null if setting the fields or starting the activity
		// threw.
		return result;
	}

	synchronized public  Class processSCORE_CARD_RSP(String replyMessage) {
		// Returning null while the scorecard is already on top means neither dispatcher opens a
		// screen.
		if (ScorecardActivity.ScorecardActivityTop) return null;	// scorecard is already on top
		
		JSONObject messageJsonObj = null;
		try {
			messageJsonObj = new JSONObject(replyMessage);
		}
		catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "@>> " + "handleFile() > step 1 : Cannot Convert to Json");
		}
		
		GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.SCORE_CARD_RSP replyMessageObj = new GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.SCORE_CARD_RSP();
		try {
			replyMessageObj.fromJSON(messageJsonObj);		
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		Class result = null;
		try {	
			String par_list = replyMessageObj.par_list;
			String overstroke_list = replyMessageObj.overstroke_list;
			String totalScore = replyMessageObj.totalScore;
			// This is parsed before the empty-list test, so a null or non-numeric hole number
			// jumps to the catch and the method returns null, even for a course that has not
			// started.
			int current_hole18_no = Integer.parseInt(replyMessageObj.current_hole18_no);

			// no scores registered
			if ("".equals(overstroke_list)) {
				DialogActivity.strDialogNotifyMsg = mContext.getResources().getString(R.string.dialog_no_started_course);
				result = DialogActivity.class;
			} else {
				DistanceActivity.instance.iTotalScore = Integer.parseInt(totalScore);
				DistanceActivity.instance.parAsHole18 = par_list;
				DistanceActivity.instance.scoreAsHole18 = overstroke_list;
				DistanceActivity.instance.current_hole18_no = current_hole18_no;

				result = ScorecardActivity.class;
			}

		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	synchronized public  Class processCURRENT_HOLE9_LIST_RSP(String replyMessage) {
		// Returning null while the hole-change screen is on top means neither dispatcher opens a
		// screen.
		if (OptionChangeHoleActivity.OptionChangeHoleActivityTop) return null;	// hole change screen is already on top

		JSONObject messageJsonObj = null;
		try {
			messageJsonObj = new JSONObject(replyMessage);
		}
		catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "@>> " + "handleFile() > step 1 : Cannot Convert to Json");
		}
		
		GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.CURRENT_HOLE9_LIST_RSP replyMessageObj = new GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.CURRENT_HOLE9_LIST_RSP();
		try {
			replyMessageObj.fromJSON(messageJsonObj);		
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		Class result = null;
		try {	
			// The fields are written in order, so a non-numeric current_hole9_no leaves the par
			// list and course name already updated and the method returns null.
			OptionChangeHoleActivity.parAsHole9 = replyMessageObj.par_list;
			OptionChangeHoleActivity.current_course9_name = replyMessageObj.current_course9_name;
			OptionChangeHoleActivity.current_hole9_no = Integer.parseInt(replyMessageObj.current_hole9_no);

			// A reply with current_hole9_no "-1" yields DialogActivity with the no-started-course
			// text, while the par list and course name are still stored.
			if (OptionChangeHoleActivity.current_hole9_no == -1) {
				DialogActivity.strDialogNotifyMsg = mContext.getResources().getString(R.string.dialog_no_started_course);
				result = DialogActivity.class;
			} else {
				result = OptionChangeHoleActivity.class;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	synchronized public  Class processPOPUP_MESSAGE_RSP(String replyMessage) {
		JSONObject messageJsonObj = null;
		try {
			messageJsonObj = new JSONObject(replyMessage);
		}
		catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "@>> " + "handleFile() > step 1 : Cannot Convert to Json");
		}

		GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.POPUP_MESSAGE_RSP replyMessageObj = new GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.POPUP_MESSAGE_RSP();
		try {
			replyMessageObj.fromJSON(messageJsonObj);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		Class result = null;
		try {
			String msgNotify = replyMessageObj.message;
			DialogAlertActivity.error_level = replyMessageObj.error_level;
			DialogAlertActivity.strDialogNotifyMsg = msgNotify;

			result = DialogAlertActivity.class;
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		// This runs whether or not the block above threw; a dialog that is already open is not
		// started again.
		if ( DialogAlertActivity.instance == null) {
			Intent intent = new Intent(BranchProcess.this, DialogAlertActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		
		return result;
	}
	
	synchronized public  Class processSKIP_CURRENT_HOLE_REQ(String requestMessage) {
		JSONObject messageJsonObj = null;
		try {
			messageJsonObj = new JSONObject(requestMessage);
		}
		catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "@>> " + "handleFile() > step 1 : Cannot Convert to Json");
		}
		
		GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.SKIP_CURRENT_HOLE_REQ requestMessageObj = new GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.SKIP_CURRENT_HOLE_REQ();
		try {
			requestMessageObj.fromJSON(messageJsonObj);		
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		Class result = null;
		try {	
			HoleSkipActivity.mCurrent_hole9_no = requestMessageObj.mCurrent_hole9_no;
			HoleSkipActivity.mNew_hole9_no = requestMessageObj.mNew_hole9_no;

			// With mCurrent_hole9_no 3 and mNew_hole9_no 5, the text is "Found new hole 5."
			// followed by "Skip the hole 3?" on the next line.
			HoleSkipActivity.mQuestionMessage = "Found new hole " + requestMessageObj.mNew_hole9_no + ".\r\nSkip the hole " + requestMessageObj.mCurrent_hole9_no + "?";
			
			result = HoleSkipActivity.class;
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	synchronized public  Class processNEARBY_CLUBLIST_RSP(String replyMessage) {
		JSONObject messageJsonObj = null;
		try {
			messageJsonObj = new JSONObject(replyMessage);
		}
		catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "@>> " + "handleFile() > step 1 : Cannot Convert to Json");
		}
		
		GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP replyMessageObj = new GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP();
		try {
			replyMessageObj.fromJSON(messageJsonObj);		
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		// The shared list is cleared before refilling, and this part has no try, so an exception
		// while refilling reaches the caller and can leave the list partly filled.
		FindCoursesActivity.clublistdata.clear();
		for (GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.ClubModelJson club : replyMessageObj.club_list) {
			FindCoursesActivity.clublistdata.add(new IconTextListData(club.club_seq, club.club_name, club.distance, club.hole_scale));
		}
		// Only a live adapter is told to redraw; without one, the list is simply stored.
		if (FindCoursesActivity.adapter != null) FindCoursesActivity.adapter.notifyDataSetChanged();
		
		return FindCoursesActivity.class;
	}

	
	synchronized public  Class processFOUND_NEW_COURSE9_RSP(String replyMessage) {
		// new course found: vibrate to notify
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// Vibrates for 300 milliseconds; returning null makes BranchActivity open no screen.
		vibrator.vibrate(300);
		return null;
	}

	public void Notification() {

		if (DistanceActivity.instance != null) {
			Log.e(TAG, "DistanceActivity Recalling!!!!!!!!!!!!!!!!");
			// Reuses the intent DistanceActivity was started with; setFlags replaces all of that
			// intent's flags with NEW_TASK, which a service needs in order to start an activity.
			Intent it = DistanceActivity.instance.getIntent();
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(it);
		}
	}


}
