/*
 * Runs the phone's single round for the wearables. setContext must run first, because it sets the
 * context and preferences every other method uses. A round begins through startRound, from server
 * data, or restoreRound, from the database; both fill GolfclubContainer2. startGps then feeds each
 * fix to onLocationChanged, which advances the current half and hole and broadcasts distances. The
 * round's keys are stored in SharedPreferences as strings. publishRoundState copies the state into
 * RoundTabActivity's static fields after every change, and exitRound pauses or ends the round.
 */
package com.lanvazo.wearables;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.lanvazo.course.Course9Container;
import com.lanvazo.database.Database;
import com.lanvazo.database.GolfclubContainer;
import com.lanvazo.database.Hole;
import com.lanvazo.database.UsersContainer;
import com.lanvazo.main.LogService;
import com.lanvazo.main.RoundTabActivity;
import com.lanvazo.util.Utils;
import com.lanvazo.wearables.gear.GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.ClubModelJson;
import com.lanvazo.wearables.json.JsonAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the phone's round for the wearables: starts it at a club, feeds each GPS fix to
 * GolfclubContainer2, keeps the options and restores the round after a restart.
 */
public class RoundManager4Wearables implements LocationListener {
	public static final String TAG = "RoundManager4Wearables";
	public static final String PREF_NAME = "RoundManager4Wearables";
	/**
	 * Broadcast after every fix during a round. Its extras carry the target distance, the new-nine
	 * flag and, once per question, the skip-question hole numbers.
	 */
	public static final String ON_DISTANCE_CHANGED = "ON_DISTANCE.CHANGED";
	/**
	 * The simulator sends this action with LATITUDE and LONGITUDE doubles, and the fix then takes
	 * the same path as a real one.
	 */
	public static final String GPS_LOCATION_CHANGED = "GPS_LOCATION.CHANGED";
	public static final String EXTRA_TARGET_DISTANCE = "TARGET_DISTANCE_RSP";
	public static final String EXTRA_FOUND_NEW_COURSE9 = "FOUND_NEW_COURSE9";
	/**
	 * Both skip extras hold hole9_no values as strings.
	 */
	public static final String EXTRA_SKIP_CURRENT_HOLE9_NO = "mCurrent_hole9_no";
	public static final String EXTRA_SKIP_NEW_HOLE9_NO = "mNew_hole9_no";

	public static RoundManager4Wearables instance;

	/**
	 * Application context, set by setContext and null until then, so startGps or a broadcast
	 * before it throws.
	 */
	public Context context;
	public SharedPreferences savedPreferences;
	public int club_seq;
	public String club_name = "";
	public int round_seq;
	public int first_half_course9uid;
	public int second_half_course9uid;
	public int current_hole18_no;
	public int first_half_finished;
	public int second_half_finished;
	public String distance_unit = "Yard";
	public String target_green = "Left";
	/**
	 * Gates the round work in onLocationChanged and in exitRound. Set by startRound and
	 * restoreRound.
	 */
	public boolean isRoundStarted = false;
	public Location mLocation;
	/**
	 * Set by callers. startRound copies the matching club from it into the database.
	 */
	public ArrayList<GolfclubContainer> cached_nearByClubList;
	/**
	 * Every fix of the running round, in arrival order. Uploaded and cleared when the round ends.
	 */
	public List<Location> gpsLogList = new ArrayList<Location>();
	/**
	 * Guards start and stop so the receiver and listener are registered at most once.
	 */
	private boolean gpsStarted = false;

	private BroadcastReceiver simulatorReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra gives coordinate 0.
			Location loc = new Location("SIMULATED_GPS");
			loc.setLatitude(intent.getDoubleExtra("LATITUDE", 0));
			loc.setLongitude(intent.getDoubleExtra("LONGITUDE", 0));
			onLocationChanged(loc);
		}
	};

	private RoundManager4Wearables() {
		LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> RoundManager4Wearables()");
	}

	public static RoundManager4Wearables getInstance() {
		if (instance == null) instance = new RoundManager4Wearables();
		return instance;
	}

	/** Takes the application context, reads the options and the saved round state. */
	public void setContext(Context _context) {
		// Keeps the application context, so the singleton holds no activity.
		context = _context.getApplicationContext();
		savedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// The options survive round resets because startRound and exitRound write them back after
		// clearing.
		distance_unit = savedPreferences.getString("distance_unit", "Yard");
		target_green = savedPreferences.getString("target_green", "Left");
		LoadPreferences();
		GolfclubContainer2.getInstance().setContext(context);
	}

	private void LoadPreferences() {
		// Every value is stored as a string and parsed here. A missing key reads "0", so after a
		// clear all round fields become 0.
		club_seq = Integer.parseInt(savedPreferences.getString("club_seq", "0"));
		club_name = savedPreferences.getString("club_name", "");
		round_seq = Integer.parseInt(savedPreferences.getString("round_seq", "0"));
		first_half_course9uid = Integer.parseInt(savedPreferences.getString("first_half_course9uid", "0"));
		second_half_course9uid = Integer.parseInt(savedPreferences.getString("second_half_course9uid", "0"));
		current_hole18_no = Integer.parseInt(savedPreferences.getString("current_hole18_no", "0"));
		first_half_finished = Integer.parseInt(savedPreferences.getString("first_half_finished", "0"));
		second_half_finished = Integer.parseInt(savedPreferences.getString("second_half_finished", "0"));
	}

	public void SavePreference(String key, String value) {
		// commit writes synchronously, so the value is stored before the next line runs.
		savedPreferences.edit().putString(key, value).commit();
	}

	/** Listens to the phone's GPS and to the simulator's GPS_LOCATION.CHANGED broadcast. */
	public void startGps() {
		if (gpsStarted) return;
		gpsStarted = true;
		// Registered before the GPS request, so simulated fixes still arrive when the permission
		// check below fails.
		context.registerReceiver(simulatorReceiver, new IntentFilter(GPS_LOCATION_CHANGED), Context.RECEIVER_EXPORTED);
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// Updates at least 1000 ms apart, with no minimum distance.
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
			Location last = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			// The last known fix seeds mLocation only if no fix has arrived yet.
			if (last != null && mLocation == null) mLocation = last;
		} catch (SecurityException e) {
			LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> no GPS permission : " + e.getMessage());
		}
	}

	public void stopGps() {
		if (!gpsStarted) return;
		gpsStarted = false;
		context.unregisterReceiver(simulatorReceiver);
		((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
	}

	/** Nearby clubs from the course server around the last fix (blocking). */
	public List<ClubModelJson> getNearByClubList(int curPage, int pageSize) {
		// With no fix yet, returns an empty list without a server call.
		if (mLocation == null) return new ArrayList<ClubModelJson>();
		return JsonAPI.getNearByClubList(mLocation.getLatitude(), mLocation.getLongitude(), curPage, pageSize);
	}

	/** Starts a round at a club: its nines and holes from the server, a round row and 18 score rows (blocking). */
	public boolean startRound(int _club_seq, String _club_name) {
		LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> startRound() club_seq = " + _club_seq);
		if (cached_nearByClubList != null) {
			for (GolfclubContainer club : cached_nearByClubList) {
				if (club.club_seq == _club_seq) Database.instance.updateOrInsertClubHouse(club);
			}
		}
		ArrayList<Course9Container> course9s = JsonAPI.getCourse9sFromServer(_club_seq);
		// With no nines from the server it returns before anything local is deleted, so the old
		// holes and round state stay as they were.
		if (course9s == null || course9s.size() == 0) return false;
		// This club's stored holes are replaced: deleted first, then each server hole is inserted
		// with its nine's name.
		Database.instance.deleteHoleList(_club_seq);
		GolfclubContainer2 gc = GolfclubContainer2.getInstance();
		gc.clearData();
		for (Course9Container course9 : course9s) {
			for (Hole h : JsonAPI.getHoleList(_club_seq, course9.course9UID)) {
				h.course9_name = course9.course9unit_name;
				Database.instance.insertHole(h);
				course9.addHoleNew_wVO(h);
			}
			gc.addCourse9(course9);
		}
		Database.instance.updateClubHouse(_club_seq, System.currentTimeMillis());

		// Clearing drops the previous round's keys, such as the current hole and the finished
		// flags, so they reload as 0. The two options are written back in the same commit.
		savedPreferences.edit().clear().putString("distance_unit", distance_unit).putString("target_green", target_green).commit();
		// insertRound's long id is narrowed to int for the field and the preferences.
		round_seq = (int) Database.instance.insertRound(_club_name, _club_seq, "LanvaZo");
		for (int n = 1; n <= 18; n++) {
			// One empty row per hole, where -99 marks no score yet. The 9-hole number wraps, so
			// hole 10 gets 1 and hole 18 gets 9.
			Database.instance.insertScore(round_seq, n, 1, "", -99, 0, 0, (n - 1) % 9 + 1, 0, false, "", 0, 0, 0, 0, "N");
		}
		SavePreference("club_seq", String.valueOf(_club_seq));
		SavePreference("club_name", _club_name);
		SavePreference("round_seq", String.valueOf(round_seq));
		// Reloads so every round field matches what was just saved, with the rest at 0.
		LoadPreferences();
		gc.club_seq = _club_seq;
		gc.club_name = _club_name;
		gc.current_hole18_no = 1;
		gpsLogList.clear();
		isRoundStarted = true;
		publishRoundState();
		return true;
	}

	/** Restores the saved round after a restart, from the preferences and the database. */
	public boolean restoreRound() {
		// A cleared preference set, with no club or round, means there is nothing to restore.
		LoadPreferences();
		if (club_seq == 0 || round_seq == 0) return false;
		GolfclubContainer2 gc = GolfclubContainer2.getInstance();
		gc.clearData();
		gc.club_seq = club_seq;
		gc.club_name = club_name;
		ArrayList<Course9Container> course9s = Database.instance.selectCourse9List(club_seq);
		// Uses only stored nines and holes, with no server call. A club with no stored nines
		// cannot be restored.
		if (course9s == null || course9s.size() == 0) return false;
		for (Course9Container course9 : course9s) {
			for (Hole h : Database.instance.selectHoleList(club_seq, course9.course9UID)) course9.addHoleNew_wVO(h);
			gc.addCourse9(course9);
		}
		gc.LoadRecoveryStatus();
		gc.LoadScore(round_seq);
		isRoundStarted = true;
		publishRoundState();
		return true;
	}

	@Override
	public void onLocationChanged(Location location) {
		// Stored before the round check, so nearby-club lookups and elevation always use the
		// latest fix.
		mLocation = location;
		if (!isRoundStarted) return;
		double lat = location.getLatitude();
		double lon = location.getLongitude();
		gpsLogList.add(location);
		GolfclubContainer2 gc = GolfclubContainer2.getInstance();
		gc.setLocation(lat, lon);
		Intent intent = new Intent(ON_DISTANCE_CHANGED);
		// The new-nine extra is added only when findCourse9_setNewCourse9 reports a change;
		// otherwise it is absent.
		if (gc.findCourse9_setNewCourse9(lat, lon)) intent.putExtra(EXTRA_FOUND_NEW_COURSE9, true);
		Course9Container half = gc.current_half;
		// With no half, or a finished one, hole tracking is skipped, but the distance broadcast
		// still goes out.
		if (half != null && !half.finished) {
			half.setTrackingCountByHole(lat, lon);
			Hole before = half.currentHole;
			// past the last green there is no next hole: the last one stays current (its finish is shown)
			Hole found = half.findCurrentHole(before, lat, lon);
			if (found != null) half.currentHole = found;
			// The skip question is raised once. The shared flag moves from SHOULD_ASK to
			// ALREADY_ASKED, so later fixes with the same mismatch add no skip extras until the
			// flag is set back elsewhere.
			if (half.currentHole != null && half.newFoundHole != null && half.newFoundHole != half.currentHole
					&& Course9Container.skip_hole_question_flag == Course9Container.SKIP_HOLE_SHOULD_ASK) {
				Course9Container.skip_hole_question_flag = Course9Container.SKIP_HOLE_ALREADY_ASKED;
				intent.putExtra(EXTRA_SKIP_CURRENT_HOLE9_NO, String.valueOf(half.currentHole.hole9_no));
				intent.putExtra(EXTRA_SKIP_NEW_HOLE9_NO, String.valueOf(half.newFoundHole.hole9_no));
			}
			// The new 18-hole number is written to the round only when the current hole object
			// changed, not on every fix.
			if (half.currentHole != before) gc.updateRoundSetCurrent18Hole(gc.define_current_hole18_no());
		}
		intent.putExtra(EXTRA_TARGET_DISTANCE, gc.replyTargetDistance());
		// State is published before the broadcast, so receivers reading RoundTabActivity's fields
		// see this fix.
		publishRoundState();
		context.sendBroadcast(intent);
	}

	/** Keeps RoundTabActivity's static round state current. */
	private void publishRoundState() {
		GolfclubContainer2 gc = GolfclubContainer2.getInstance();
		RoundTabActivity.club_name = gc.club_name;
		RoundTabActivity.mLocation = mLocation;
		// A fresh list, first half then second, replaces the old one instead of altering it.
		List<Hole> holes = new ArrayList<Hole>();
		if (gc.first_half != null) holes.addAll(gc.first_half.holeList);
		if (gc.second_half != null) holes.addAll(gc.second_half.holeList);
		RoundTabActivity.holeList = holes;
		// A current hole of 0, as when no round is running, is shown as 1.
		RoundTabActivity.current_hole18_no = Math.max(1, gc.current_hole18_no);
		Hole h = gc.current_half == null ? null : gc.current_half.currentHole;
		RoundTabActivity.current_hole18 = h;
		// Cleared first, so no current hole leaves no stale target.
		RoundTabActivity.holeLocation = null;
		if (h != null) {
			h.course9_name = gc.current_half.course9unit_name;
			// The right green is used only when the option contains "R" and the hole's right green
			// x is nonzero; otherwise the left green's center is used. The x value goes into
			// latitude and y into longitude.
			boolean right = target_green.contains("R") && h.rgreencenterx != 0;
			Location green = new Location("GREEN");
			green.setLatitude(right ? h.rgreencenterx : h.lgreencenterx);
			green.setLongitude(right ? h.rgreencentery : h.lgreencentery);
			RoundTabActivity.holeLocation = green;
		}
		// The user is read from the database on every publish, which includes every fix.
		UsersContainer user = Database.instance.selectUsers();
		if (user != null) {
			RoundTabActivity.m_seq = user.m_seq;
			RoundTabActivity.user_name = user.email;
		}
	}

	/** Options: unit "Yard"/"Meter", target green "Left"/"Right". */
	public void setOptions(String unit, String green) {
		distance_unit = unit;
		target_green = green;
		SavePreference("distance_unit", unit);
		SavePreference("target_green", green);
		Database.instance.updateProgramSetting("", unit);
		publishRoundState();
	}

	public void modifyScore(int hole18_no, int overstroke) {
		GolfclubContainer2.getInstance().modifyScore(hole18_no, overstroke);
	}

	public int getTotalScore() {
		return GolfclubContainer2.getInstance().getTotalScore();
	}

	public void setSkipHole(int hole18_no) {
		Database.instance.setSkipHole(round_seq, hole18_no);
	}

	public void updateRoundSetCurrent18Hole(int hole18_no) {
		Database.instance.updateRound(round_seq, hole18_no);
		publishRoundState();
	}

	/** Makes hole hole9_no of the named nine (or of the current half) the current hole. */
	public boolean changeHole(String course9_name, int hole9_no) {
		GolfclubContainer2 gc = GolfclubContainer2.getInstance();
		Course9Container half = gc.current_half;
		// The name picks the half, checking the second half first. A null or unmatched name keeps
		// the current half.
		if (gc.second_half != null && course9_name != null && course9_name.equals(gc.second_half.course9unit_name)) half = gc.second_half;
		else if (gc.first_half != null && course9_name != null && course9_name.equals(gc.first_half.course9unit_name)) half = gc.first_half;
		// With no half, or no such hole in it, the state stays unchanged and false is returned.
		if (half == null || half.getHole9(hole9_no) == null) return false;
		gc.current_half = half;
		half.currentHole = half.getHole9(hole9_no);
		updateRoundSetCurrent18Hole(gc.define_current_hole18_no());
		return true;
	}

	/** Height difference between the player and the target green of the current hole (blocking). */
	public String getElevation() {
		Hole h = RoundTabActivity.current_hole18;
		// Any missing piece (round, fix, target or hole) gives "n/a" without a server call.
		if (!isRoundStarted || mLocation == null || RoundTabActivity.holeLocation == null || h == null) return "n/a";
		return JsonAPI.getElevation(mLocation.getLatitude(), mLocation.getLongitude(),
				RoundTabActivity.holeLocation.getLatitude(), RoundTabActivity.holeLocation.getLongitude());
	}

	/** type 1 pauses (the round stays restorable), 2 ends it: stored finished, GPS log and score uploaded. */
	public void exitRound(int type) {
		LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> exitRound() type = " + type);
		// With no round running nothing happens, even for type 2.
		if (!isRoundStarted) return;
		isRoundStarted = false;
		// Any type but 2 stops here. The preferences and database keep the round, so restoreRound
		// can bring it back.
		if (type != 2) return;
		GolfclubContainer2 gc = GolfclubContainer2.getInstance();
		Database.instance.updateRound(round_seq, true);
		String play_date = Utils.dateFormat_YYYYMMDD(System.currentTimeMillis());
		if (gpsLogList.size() > 0) {
			Database.instance.saveGpsLog(play_date, club_seq, gpsLogList);
			StringBuilder log = new StringBuilder();
			// Each fix is encoded as "lat,lon|", so two fixes give "a,b|c,d|".
			for (Location l : gpsLogList) log.append(l.getLatitude()).append(",").append(l.getLongitude()).append("|");
			JsonAPI.UploadGpsLog(String.valueOf(club_seq), play_date, log.toString());
		}
		UsersContainer user = Database.instance.selectUsers();
		if (user != null && user.email != null) {
			StringBuilder score = new StringBuilder();
			// Each hole adds its strokes (score plus par) followed by "-". A score of 1 on a par 4
			// adds "5-", and an unscored hole adds "-99-".
			for (com.lanvazo.database.HoleScore hs : Database.instance.getScore(round_seq, 1)) score.append(hs.score == -99 ? -99 : hs.score + hs.par).append("-");
			JsonAPI.uploadScoreToServer(user.email, user.m_seq, club_seq, String.valueOf(round_seq), score.toString(), "");
		}
		gpsLogList.clear();
		// Clears the round keys but keeps the options, then reloads so the fields drop to 0. After
		// this, restoreRound finds nothing.
		savedPreferences.edit().clear().putString("distance_unit", distance_unit).putString("target_green", target_green).commit();
		LoadPreferences();
		gc.clearData();
		publishRoundState();
	}

	/**
	 * Provider callbacks are empty; only fixes drive the round.
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
