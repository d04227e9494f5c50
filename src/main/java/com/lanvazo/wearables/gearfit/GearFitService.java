/*
 * Runs the band's screen flow on the phone. onCreate starts the shared engine's GPS, registers for
 * its distance broadcasts and opens IntroDialog. loadingIntro decides what follows the intro: a
 * resumed round in DistanceDialog, or a nearby-club lookup that leads to ClublistDialog. Screens
 * call the process_ methods, which pass straight to the engine. The two slow calls, club lookup
 * and round start, run on a worker thread through inBackground and build their next screen on the
 * main thread.
 */
package com.lanvazo.wearables.gearfit;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.lanvazo.main.LogService;
import com.lanvazo.wearables.GolfclubContainer2;
import com.lanvazo.wearables.RoundManager4Wearables;
import com.lanvazo.wearables.gear.GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.ClubModelJson;
import com.samsung.android.sdk.cup.ScupDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone end of the Gear Fit, the twin of the watch's WearListenerService: builds the band's
 * screens and answers them through the round engine, refreshing DistanceDialog on each GPS fix.
 */
public class GearFitService extends Service {

	public static final String TAG = "GearFitService";

	/**
	 * Set in onCreate and cleared in onDestroy.
	 */
	public static GearFitService instance;
	// z-order of the band's screens
	public static List<ScupDialog> dialogList = new ArrayList<ScupDialog>();

	public RoundManager4Wearables roundManager;
	/**
	 * Replaced as a whole by loadingIntro once a lookup ends; it is empty until then and is handed
	 * out by getNearbyClubList.
	 */
	List<ClubModelJson> nearbyClubList = new ArrayList<ClubModelJson>();
	private Handler handler;

	private BroadcastReceiver distanceReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// With no distance screen open, the whole broadcast is ignored, including any skip it
			// carries.
			if (DistanceDialog.instance == null) return;
			if (intent.getBooleanExtra(RoundManager4Wearables.EXTRA_FOUND_NEW_COURSE9, false)) {
				DistanceDialog.instance.foundCourse9();
			}
			String skip_hole9_no = intent.getStringExtra(RoundManager4Wearables.EXTRA_SKIP_CURRENT_HOLE9_NO);
			String new_hole9_no = intent.getStringExtra(RoundManager4Wearables.EXTRA_SKIP_NEW_HOLE9_NO);
			// The skip is applied at once and reported; for hole 3 replaced by hole 5 the popup
			// reads "Found new hole 5.\nHole 3 skipped."
			if (skip_hole9_no != null && new_hole9_no != null) {
				// the band can only acknowledge: the skip is made and told
				GolfclubContainer2.instance.setSkipHole(Integer.parseInt(skip_hole9_no), Integer.parseInt(new_hole9_no));
				new PopupDialog(GearFitService.this, "Found new hole " + new_hole9_no + ".\nHole " + skip_hole9_no + " skipped.", "SKIP");
			}
			// Refreshed last, so the screen shows any new nine or hole set above.
			DistanceDialog.instance.refreshDialog();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> GearFitService > onCreate()");
		instance = this;
		// Bound to the main looper, so the follow-up steps posted by inBackground always run on
		// the main thread, whatever thread called it.
		handler = new Handler(Looper.getMainLooper());
		roundManager = RoundManager4Wearables.getInstance();
		roundManager.setContext(this);
		roundManager.startGps();
		registerReceiver(distanceReceiver, new IntentFilter(RoundManager4Wearables.ON_DISTANCE_CHANGED), Context.RECEIVER_NOT_EXPORTED);
		new IntroDialog(this, "IntroDialog");
	}

	@Override
	public void onDestroy() {
		LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> GearFitService > onDestroy()");
		unregisterReceiver(distanceReceiver);
		instance = null;
		super.onDestroy();
	}

	// server calls leave the main thread; the screens are built back on it
	private void inBackground(final Runnable work, final Runnable then) {
		// Each call starts a new thread; then is posted only after work returns, so an exception
		// in work ends the thread and then never runs.
		new Thread(new Runnable() {
			@Override
			public void run() {
				work.run();
				handler.post(then);
			}
		}).start();
	}

	/** After the intro: a paused round goes on, else the nearby clubs are listed. */
	public void loadingIntro() {
		// restoreRound is tried only when no round is already running.
		if (roundManager.isRoundStarted || roundManager.restoreRound()) {
			new DistanceDialog(this, 1);
			return;
		}
		// Held in a static field so the main-thread step can close it.
		LoadingDialog.instance = new LoadingDialog(this, "LoadingDialog");
		// Filled on the worker and read on the main thread only after the worker's post; a null
		// lookup result leaves it empty, which gives the no-course popup.
		final List<ClubModelJson> found = new ArrayList<ClubModelJson>();
		inBackground(new Runnable() {
			@Override
			public void run() {
				List<ClubModelJson> list = roundManager.getNearByClubList(1, 10);
				if (list != null) found.addAll(list);
			}
		}, new Runnable() {
			@Override
			public void run() {
				if (LoadingDialog.instance != null) LoadingDialog.instance.finish();
				nearbyClubList = found;
				if (found.isEmpty()) {
					new PopupDialog(GearFitService.this, "No golf course found nearby", "ERROR");
				} else {
					new ClublistDialog(GearFitService.this, 1);
				}
			}
		});
	}

	public List<ClubModelJson> getNearbyClubList() {
		return nearbyClubList;
	}

	public void process_START_GAME_WITH_GOLFCLUB_REQ(final int club_seq, final String club_name) {
		LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> START_GAME_WITH_GOLFCLUB_REQ club_seq = " + club_seq);
		// A one-element array carries the result out of the worker, because a captured local
		// cannot be assigned inside the Runnable.
		final boolean[] started = new boolean[1];
		inBackground(new Runnable() {
			@Override
			public void run() {
				started[0] = roundManager.startRound(club_seq, club_name);
			}
		}, new Runnable() {
			@Override
			public void run() {
				if (started[0]) {
					new DistanceDialog(GearFitService.this, 1);
				} else {
					new PopupDialog(GearFitService.this, "Course data of " + club_name + " not available", "ERROR");
				}
			}
		});
	}

	public String process_ELEVATION_REQ() {
		return roundManager.getElevation();
	}

	public void process_SET_OPTIONS_REQ(String distance_unit, String selected_green) {
		roundManager.setOptions(distance_unit, selected_green);
	}

	public void ViewToChangeHoleDialog() {
		new ChangeHoleDialog(this, 1);
	}

	public void process_ChangeHole(String course9unit_name, int hole9_no) {
		roundManager.changeHole(course9unit_name, hole9_no);
	}

	// 1 pause, 2 exit
	public void process_EXIT_GAME_REQ(int pause_exit_type) {
		roundManager.exitRound(pause_exit_type);
	}
}
