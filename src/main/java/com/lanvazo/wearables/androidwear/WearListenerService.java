/*
 * Connects a paired watch to the phone's round engine. Each incoming message carries its JSON in
 * the message path. onMessageReceived records the sender, parses the JSON and passes it to
 * handleMessage, which dispatches on the message id and usually replies with the current target
 * distance or a typed response. Separately, distanceReceiver gets the engine's ON_DISTANCE_CHANGED
 * broadcasts, which follow from the GPS started in onCreate, and pushes new-nine notices, skip
 * questions and distances to the watch. Every outgoing message goes to watchNodeId, so nothing
 * leaves the phone until the watch has sent at least one message.
 */
package com.lanvazo.wearables.androidwear;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.lanvazo.bluetooth.GolfProfileModel;
import com.lanvazo.course.Course9Container;
import com.lanvazo.database.Hole;
import com.lanvazo.main.LogService;
import com.lanvazo.naviplus.R;
import com.lanvazo.util.Utils;
import com.lanvazo.wearables.GolfclubContainer2;
import com.lanvazo.wearables.RoundManager4Wearables;
import com.lanvazo.wearables.gear.GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The phone end of the watch link: answers each watch message (JSON in the message path) with the
 * round engine, and forwards what each GPS fix of a round brings (distance, new nine, skip question).
 */
public class WearListenerService extends WearableListenerService {
	public static final String TAG = "WearListenerService";
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no service is running.
	 */
	public static WearListenerService instance = null;

	private GoogleApiClient mGoogleApiClient;
	private RoundManager4Wearables roundManager;
	/**
	 * Node of the watch that sent the latest message; it is the only destination of sendMessage
	 * and stays null until a first message arrives.
	 */
	private String watchNodeId = null;
	/** While the watch screen is off, GPS fixes send it no distance. */
	private boolean watchScreenOn = true;

	/**
	 * One broadcast can carry several items, and each is checked on its own, so a single fix may
	 * send a new-nine notice, a skip question and the distance, in that order.
	 */
	private BroadcastReceiver distanceReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getBooleanExtra(RoundManager4Wearables.EXTRA_FOUND_NEW_COURSE9, false)) {
				send(new NEARBY_CLUBLIST_RSP.FOUND_NEW_COURSE9_RSP());
			}
			// The current-hole extra alone decides whether the question is sent; the watch's
			// answer comes back as SKIP_CURRENT_HOLE_RSP in handleMessage.
			if (intent.hasExtra(RoundManager4Wearables.EXTRA_SKIP_CURRENT_HOLE9_NO)) {
				NEARBY_CLUBLIST_RSP.SKIP_CURRENT_HOLE_REQ request = new NEARBY_CLUBLIST_RSP.SKIP_CURRENT_HOLE_REQ();
				request.mCurrent_hole9_no = intent.getStringExtra(RoundManager4Wearables.EXTRA_SKIP_CURRENT_HOLE9_NO);
				request.mNew_hole9_no = intent.getStringExtra(RoundManager4Wearables.EXTRA_SKIP_NEW_HOLE9_NO);
				send(request);
			}
			// Only the distance depends on the screen state; new-nine notices and skip questions
			// still go out while the screen is off.
			if (watchScreenOn) {
				// The extra is already JSON text; a missing extra gives null, which sendMessage
				// drops.
				sendMessage(intent.getStringExtra(RoundManager4Wearables.EXTRA_TARGET_DISTANCE));
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		roundManager = RoundManager4Wearables.getInstance();
		// The engine is a singleton shared with GearFitService; this service gives it a context
		// and starts its GPS, which produces the broadcasts registered for next.
		roundManager.setContext(this);
		roundManager.startGps();
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
		registerReceiver(distanceReceiver, new IntentFilter(RoundManager4Wearables.ON_DISTANCE_CHANGED), Context.RECEIVER_NOT_EXPORTED);
		mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
		// connect() returns at once and the connection completes asynchronously.
		mGoogleApiClient.connect();
	}

	@Override
	public void onMessageReceived(MessageEvent messageEvent) {
		LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> [IN] " + messageEvent.getPath());
		// The sender is recorded before parsing, so even an unreadable message makes its node the
		// target of the error reply.
		watchNodeId = messageEvent.getSourceNodeId();
		try {
			JSONObject json = new JSONObject(messageEvent.getPath());
			handleMessage(json.getString(GolfProfileModel.MSG_ID), json);
		} catch (Exception e) {
			LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> onMessageReceived() Exception : " + e);
			sendMessage(Utils.getJsonErrorMessage(getString(R.string.wear_phone_error), "ERROR"));
		}
	}

	/**
	 * Ids are compared exactly, one branch after another; an id that matches no branch gets no
	 * reply at all.
	 */
	private void handleMessage(String msgId, JSONObject json) throws JSONException {
		GolfclubContainer2 gc = GolfclubContainer2.getInstance();
		if (msgId.equals(GolfProfileModel.ACCESS_REQ)) {
			NEARBY_CLUBLIST_RSP.ACCESS_REQ request = new NEARBY_CLUBLIST_RSP.ACCESS_REQ();
			request.fromJSON(json);
			NEARBY_CLUBLIST_RSP.ACCESS_RSP reply = new NEARBY_CLUBLIST_RSP.ACCESS_RSP();
			// Access is "Y" only for the one fixed id; either way the screen is taken to be on for
			// the new session.
			reply.mAccessResult = "IAMGEAR".equals(request.mAccessId) ? "Y" : "N";
			watchScreenOn = true;
			send(reply);
		} else if (msgId.equals(GolfProfileModel.START_GOLFNAVI_REQ)) {
			// A round running or saved on the phone is resumed; otherwise the player picks a club.
			if (roundManager.isRoundStarted || roundManager.restoreRound()) sendMessage(gc.replyTargetDistance());
			else sendClubList();
		} else if (msgId.equals(GolfProfileModel.NEARBY_CLUBLIST_REQ)) {
			sendClubList();
		} else if (msgId.equals(GolfProfileModel.START_GAME_WITH_GOLFCLUB_REQ)) {
			NEARBY_CLUBLIST_RSP.START_GAME_WITH_GOLFCLUB_REQ request = new NEARBY_CLUBLIST_RSP.START_GAME_WITH_GOLFCLUB_REQ();
			request.fromJSON(json);
			// A club_seq that is not a number throws NumberFormatException, which becomes the
			// generic error; if startRound returns false, the course error is sent instead.
			if (roundManager.startRound(Integer.parseInt(request.club_seq), request.club_name)) sendMessage(gc.replyTargetDistance());
			else sendMessage(Utils.getJsonErrorMessage(getString(R.string.wear_course_error), "ERROR"));
		} else if (msgId.equals(GolfProfileModel.TARGET_DISTANCE_REQ)) {
			sendMessage(gc.replyTargetDistance());
		} else if (msgId.equals(GolfProfileModel.GET_OPTIONS_REQ)) {
			NEARBY_CLUBLIST_RSP.GET_OPTIONS_RSP reply = new NEARBY_CLUBLIST_RSP.GET_OPTIONS_RSP();
			reply.distance_unit = roundManager.distance_unit;
			reply.selected_green = roundManager.target_green;
			send(reply);
		} else if (msgId.equals(GolfProfileModel.SET_OPTIONS_REQ)) {
			NEARBY_CLUBLIST_RSP.SET_OPTIONS_REQ request = new NEARBY_CLUBLIST_RSP.SET_OPTIONS_REQ();
			request.fromJSON(json);
			// The reply is the distance itself, so the watch sees the new unit and green at once.
			roundManager.setOptions(request.distance_unit, request.selected_green);
			sendMessage(gc.replyTargetDistance());
		} else if (msgId.equals(GolfProfileModel.SCORE_CARD_REQ)) {
			NEARBY_CLUBLIST_RSP.SCORE_CARD_RSP reply = new NEARBY_CLUBLIST_RSP.SCORE_CARD_RSP();
			StringBuilder pars = new StringBuilder();
			StringBuilder scores = new StringBuilder();
			// The first half comes before the second, and a missing half is skipped, so a
			// nine-hole round gives nine entries; two holes with par 4 and 3 and scores 1 and 0
			// give "4;3;" and "1;0;", each with a trailing separator.
			for (Course9Container half : new Course9Container[] {gc.first_half, gc.second_half}) {
				if (half == null) continue;
				for (Hole hole : half.holeList) {
					pars.append(hole.even).append(";");
					scores.append(hole.score).append(";");
				}
			}
			reply.par_list = pars.toString();
			reply.overstroke_list = scores.toString();
			reply.totalScore = String.valueOf(gc.getTotalScore());
			// With no first half, meaning no course is loaded, the hole number is -1.
			reply.current_hole18_no = String.valueOf(gc.first_half == null ? -1 : gc.current_hole18_no);
			send(reply);
		} else if (msgId.equals(GolfProfileModel.SET_HOLESCORE_REQ)) {
			NEARBY_CLUBLIST_RSP.SET_HOLESCORE_REQ request = new NEARBY_CLUBLIST_RSP.SET_HOLESCORE_REQ();
			request.fromJSON(json);
			// A score change sends no reply.
			roundManager.modifyScore(Integer.parseInt(request.hole18_no), Integer.parseInt(request.overstroke));
		} else if (msgId.equals(GolfProfileModel.CURRENT_HOLE9_LIST_REQ)) {
			NEARBY_CLUBLIST_RSP.CURRENT_HOLE9_LIST_RSP reply = new NEARBY_CLUBLIST_RSP.CURRENT_HOLE9_LIST_RSP();
			// "-1" stays when there is no current half or no current hole; with no half, par_list
			// and the course name are also left unset.
			reply.current_hole9_no = "-1";
			Course9Container half = gc.current_half;
			if (half != null) {
				StringBuilder pars = new StringBuilder();
				for (Hole hole : half.holeList) pars.append(hole.even).append(";");
				reply.par_list = pars.toString();
				reply.current_course9_name = half.course9unit_name;
				if (half.currentHole != null) reply.current_hole9_no = String.valueOf(half.currentHole.hole9_no);
			}
			send(reply);
		} else if (msgId.equals(GolfProfileModel.CHANGE_HOLE_REQ)) {
			NEARBY_CLUBLIST_RSP.CHANGE_HOLE_REQ request = new NEARBY_CLUBLIST_RSP.CHANGE_HOLE_REQ();
			request.fromJSON(json);
			roundManager.changeHole(request.course9_name, Integer.parseInt(request.hole9_no));
			sendMessage(gc.replyTargetDistance());
		} else if (msgId.equals(GolfProfileModel.SKIP_CURRENT_HOLE_RSP)) {
			NEARBY_CLUBLIST_RSP.SKIP_CURRENT_HOLE_RSP reply = new NEARBY_CLUBLIST_RSP.SKIP_CURRENT_HOLE_RSP();
			reply.fromJSON(json);
			if ("Y".equalsIgnoreCase(reply.mSkip_current_hole)) {
				gc.setSkipHole(Integer.parseInt(reply.mCurrent_hole9_no), Integer.parseInt(reply.mNew_hole9_no));
			}
			sendMessage(gc.replyTargetDistance());
		} else if (msgId.equals(GolfProfileModel.ELEVATION_REQ)) {
			sendMessage(new NEARBY_CLUBLIST_RSP.ELEVATION_RSP().ElevationToJSON(roundManager.getElevation()).toString());
		} else if (msgId.equals(GolfProfileModel.EXIT_GAME_REQ)) {
			NEARBY_CLUBLIST_RSP.EXIT_GAME_REQ request = new NEARBY_CLUBLIST_RSP.EXIT_GAME_REQ();
			request.fromJSON(json);
			// No reply is sent.
			roundManager.exitRound(Integer.parseInt(request.pause_exit_type));
		} else if (msgId.equals(GolfProfileModel.WATCH_SCREEN_STATE_REQ)) {
			NEARBY_CLUBLIST_RSP.WATCH_SCREEN_STATE_REQ request = new NEARBY_CLUBLIST_RSP.WATCH_SCREEN_STATE_REQ();
			request.fromJSON(json);
			// A screen coming on gets the current distance at once.
			watchScreenOn = "ON".equals(request.mState);
			// Any state other than "ON" counts as off; the immediate distance is sent only while a
			// round is running.
			if (watchScreenOn && roundManager.isRoundStarted) sendMessage(gc.replyTargetDistance());
		}
	}

	private void sendClubList() {
		NEARBY_CLUBLIST_RSP reply = new NEARBY_CLUBLIST_RSP();
		// Runs on the thread that delivered the message, so the reply waits for the lookup.
		reply.club_list = roundManager.getNearByClubList(1, 10);
		send(reply);
	}

	/**
	 * If serialization fails, the failure is logged and nothing is sent, so the watch gets no
	 * reply to that request.
	 */
	private void send(GolfProfileModel.JsonSerializable message) {
		try {
			sendMessage(message.toJSON().toString());
		} catch (JSONException e) {
			LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> Cannot convert json to string : " + e.getMessage());
		}
	}

	/** Sends a JSON message, carried in the message path as the watch reads it, to the watch. */
	public void sendMessage(String message) {
		LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> [OUT] " + message);
		// A null or empty message, or no known watch, is logged as [OUT] and then dropped; the
		// payload is always empty because the whole message travels in the path.
		if (watchNodeId != null && message != null && !message.equals("")) {
			Wearable.MessageApi.sendMessage(mGoogleApiClient, watchNodeId, message, new byte[0]);
		}
	}

	@Override
	public void onDestroy() {
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered, and any exception here is ignored.
			unregisterReceiver(distanceReceiver);
		} catch (Exception e) {
		}
		// Stops the GPS of the shared engine that onCreate started.
		roundManager.stopGps();
		mGoogleApiClient.disconnect();
		instance = null;
		super.onDestroy();
	}
}
