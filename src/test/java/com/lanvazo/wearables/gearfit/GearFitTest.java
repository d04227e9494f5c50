/*
 * Drives the watch app's screens end to end under Robolectric: the activity starts GearFitService,
 * GPS fixes arrive as broadcasts, and each test taps, flicks and presses Scup dialogs, then checks
 * their labels, the round manager's state and Database rows. A StubServer answers the server
 * calls, which run off the main thread and post their screens back, so waitFor polls while idling
 * the main looper. Every service, dialog and container keeps a static instance, so setUp clears
 * them all before each test. The helpers build on one another: start, then clubs, then game give a
 * running round on the distance screen, and play walks one hole from tee to green.
 */
package com.lanvazo.wearables.gearfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lanvazo.course.Course9Container;
import com.lanvazo.database.Database;
import com.lanvazo.database.Hole;
import com.lanvazo.navilib.R;
import com.lanvazo.stubserver.StubServer;
import com.lanvazo.wearables.GolfclubContainer2;
import com.lanvazo.wearables.RoundManager4Wearables;
import com.samsung.android.sdk.cup.ScupButton;
import com.samsung.android.sdk.cup.ScupDialog;
import com.samsung.android.sdk.cup.ScupLabel;
import com.samsung.android.sdk.cup.ScupListBox;
import com.samsung.android.sdk.cup.ScupProgressBar;
import com.samsung.android.sdk.cup.ScupWidgetBase;

import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class GearFitTest {
	Application app;
	StubServer server;
	/**
	 * The started service's round manager, reassigned by every start(), so after a restart it
	 * points at the new service's manager.
	 */
	RoundManager4Wearables rm;
	/**
	 * Controller of the current service; assertStopped destroys it, so start() must run again
	 * before the service is used.
	 */
	ServiceController<GearFitService> service;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		server.reset();
		app = RuntimeEnvironment.getApplication();
		// These statics outlive a test in the same JVM; left set, a dialog or round from the
		// previous test would be reused instead of created.
		RoundManager4Wearables.instance = null;
		GolfclubContainer2.instance = null;
		// Skip-hole state is static too: reset it to asking with no hole found, so a hole skipped
		// in one test does not carry over.
		Course9Container.skip_hole_question_flag = Course9Container.SKIP_HOLE_SHOULD_ASK;
		Course9Container.last_new_found_hole9_no = "";
		GearFitService.instance = null;
		GearFitService.dialogList.clear();
		IntroDialog.instance = null;
		LoadingDialog.instance = null;
		ClublistDialog.instance = null;
		MapAdvisorDialog.instance = null;
		DistanceDialog.instance = null;
		HoleListDialog.instance = null;
		OptionDialog.instance = null;
		EndDialog.instance = null;
		ScoreDialog.instance = null;
		ChangeHoleDialog.instance = null;
		PopupDialog.instance = null;
		MenuDialog.instance = null;
		// Finishes dialogs still on screen from an earlier test, so they are not shown in this
		// one.
		for (ScupDialog d : ScupDialog.getShownDialogs()) d.finish();
	}

	void idle() {
		// Runs the main-looper tasks that are due now, without moving the clock, so delayed tasks
		// wait for idleFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// server calls run beside the main thread and post their screens back to it
	void waitFor(Callable<Boolean> done) throws Exception {
		// Up to 1000 polls 10 ms apart, about 10 s, each followed by idle() so screens posted from
		// worker threads get shown; the final assert fails the test if the condition never held.
		for (int i = 0; i < 1000 && !done.call(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(done.call());
	}

	/** The Gear Fit opens the app: the activity starts the service, which shows the intro. */
	void start() {
		Robolectric.buildActivity(GearFitActivity.class).setup();
		Intent intent;
		// Each call pops one recorded start intent, so the loop drops the ones queued before
		// GearFitService's.
		do intent = shadowOf(app).getNextStartedService();	// after the application's WearListenerService
		while (!intent.getComponent().getClassName().equals(GearFitService.class.getName()));
		// Robolectric records the start but runs no service, so the test builds it from that
		// intent; create() runs onCreate and idle() lets it show the intro.
		service = Robolectric.buildService(GearFitService.class, intent).create();
		idle();
		rm = service.get().roundManager;
	}

	/** The dialogs asked to stop the service: the system does. */
	void assertStopped() {
		// Robolectric only records a stop request; the intent must name the service by action and
		// by this package, and destroy() then does what the system would.
		Intent stop = shadowOf(app).getNextStoppedService();
		assertEquals("com.lanvazo.wearables.gearfit.GearFitService", stop.getAction());
		assertEquals(app.getPackageName(), stop.getPackage());
		service.destroy();
	}

	void fix(double lat, double lon) {
		// Coordinates go in as double extras; idle() delivers the broadcast to receivers on the
		// main looper before the test reads any screen.
		Intent i = new Intent(RoundManager4Wearables.GPS_LOCATION_CHANGED);
		i.putExtra("LATITUDE", lat);
		i.putExtra("LONGITUDE", lon);
		app.sendBroadcast(i);
		idle();
	}

	/** Intro at the club house, one second, then the nearby clubs (or a popup). */
	ClublistDialog clubs() throws Exception {
		fix(37.5405, 127.2060);
		// The paused clock must move a full second, or the intro's delayed step never runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Either screen ends the wait: with the server offline the lookup ends in a popup, and the
		// method then returns whatever ClublistDialog.instance holds, null after setUp.
		waitFor(() -> (ClublistDialog.instance != null && ClublistDialog.instance.isShowing())
				|| (PopupDialog.instance != null && PopupDialog.instance.isShowing()));
		return ClublistDialog.instance;
	}

	/** Tap Hanam Riverside CC, start on its map information: the distance screen. */
	DistanceDialog game() throws Exception {
		// A test that already tapped a club (mapInformationThenGameStarts) passes a set service
		// instance and goes straight to the map screen; otherwise game starts the app and taps
		// item 1203 first.
		if (GearFitService.instance == null) {
			start();
			widget(clubs(), ScupListBox.class).clickItem(1203);
			idle();
		}
		// The distance screen appears only after server work, hence waitFor rather than idle().
		MapAdvisorDialog.instance.pressActionButton();
		waitFor(() -> DistanceDialog.instance != null && DistanceDialog.instance.isShowing());
		return DistanceDialog.instance;
	}

	Hole hole(int course9UID, int hole9_no) {
		return GolfclubContainer2.instance.getCourse9(course9UID).getHole9(hole9_no);
	}

	void play(int course9UID, int hole9_no) {
		Hole h = hole(course9UID, hole9_no);
		fix(h.bluex, h.bluey);
		// One fix on the tee, then four at the left green's centre; the tests call this to move a
		// hole through to its green before the next one.
		for (int n = 0; n < 4; n++) fix(h.lgreencenterx, h.lgreencentery);
	}

	static <T extends ScupWidgetBase> T widget(ScupDialog d, Class<T> type) {
		// First widget of that type in the dialog's widget order, or null.
		for (ScupWidgetBase w : d.getWidgets()) if (type.isInstance(w)) return type.cast(w);
		return null;
	}

	static ScupLabel label(ScupDialog d, String text) {
		for (ScupWidgetBase w : d.getWidgets()) {
			// Labels match on a contained substring, while button() below needs the exact text.
			if (w instanceof ScupLabel && ((ScupLabel) w).getText().contains(text)) return (ScupLabel) w;
		}
		return null;
	}

	static ScupButton button(ScupDialog d, String text) {
		for (ScupWidgetBase w : d.getWidgets()) {
			if (w instanceof ScupButton && ((ScupButton) w).getText().equals(text)) return (ScupButton) w;
		}
		return null;
	}

	@Test
	public void introThenNearbyClubs() throws Exception {
		start();
		IntroDialog intro = IntroDialog.instance;
		assertNotNull(label(intro, "Starting Golf NAVI"));
		// Back on the intro must not close it.
		intro.pressBack();
		assertTrue(intro.isShowing());
		ScupListBox list = widget(clubs(), ScupListBox.class);
		// Item 1203, at 0 Km, comes first in the list; 1388 at 33 Km comes after it.
		assertEquals(1203, (int) list.getItemIds().get(0));
		assertEquals("Hanam Riverside CC", list.getItemMainText(1203));
		assertEquals("27holes, 0Km", list.getItemSubText(1203));
		assertEquals("18holes, 33Km", list.getItemSubText(1388));
		assertEquals(R.drawable.golf_icon_50, list.getItemIcon(1203));
		assertFalse(LoadingDialog.instance.isShowing());

		// Back on the club list closes the intro as well and asks for the service to stop.
		ClublistDialog.instance.pressBack();
		idle();
		assertFalse(intro.isShowing());
		assertStopped();
	}

	@Test
	public void mapInformationThenGameStarts() throws Exception {
		start();
		widget(clubs(), ScupListBox.class).clickItem(1203);
		idle();
		MapAdvisorDialog map = MapAdvisorDialog.instance;
		assertNotNull(label(map, "MAP INFORMATION"));
		assertNotNull(label(map, "Hanam Riverside CC"));
		assertNotNull(label(map, "Advisor: Park Jiho"));
		assertNotNull(label(map, "20261120"));
		DistanceDialog distance = game();
		assertFalse(map.isShowing());
		assertTrue(rm.isRoundStarted);
		assertEquals(1203, rm.club_seq);
		// Starting the round creates its score rows at once: 18 come back for argument 1.
		assertEquals(18, Database.instance.getScore(rm.round_seq, 1).size());
		assertNotNull(label(distance, "Go to Teeing Ground"));
		// Placeholders until a fix places the player on a hole.
		assertNotNull(label(distance, "H...\nP..."));
	}

	@Test
	public void distanceFollowsGpsFixes() throws Exception {
		DistanceDialog distance = game();
		Hole h = hole(301, 1);
		fix(h.bluex, h.bluey);
		// Worked example: if m were 300, the label would read 328y (300 × 1.093613 = 328.08, cut
		// to an int), and the next one 341 over 314, from 312 and 288.
		int m = (int) h.getDistanceToGreen(h.bluex, h.bluey);
		assertNotNull(label(distance, (int) (m * 1.093613) + "y\n  ..."));
		assertNotNull(label(distance, (int) ((m + 12) * 1.093613) + "\n" + (int) ((m - 12) * 1.093613)));
		assertNotNull(label(distance, "H1\nP4"));
		// The first fix on hole 1's tee sets progress to 1 and vibrates once.
		assertEquals(1, widget(distance, ScupProgressBar.class).getProgress());
		assertEquals(1, distance.getVibrationCount());

		rm.setOptions("Meter", "Left");
		fix(h.bluex, h.bluey);
		// In meters the same distance is shown without conversion.
		assertNotNull(label(distance, m + "m\n  ..."));
		// A fix 0.0001 off the left green's centre shows Green Side instead of a distance.
		fix(h.lgreencenterx + 0.0001, h.lgreencentery);
		assertNotNull(label(distance, "Green Side"));

		for (int n = 1; n <= 9; n++) play(301, n);
		Hole g9 = hole(301, 9);
		// After all nine holes of 301, a fix just off hole 9's green shows the half-finished text;
		// after 302 as well, progress is 18 and the finished text shows.
		fix(g9.lgreencenterx + 0.001, g9.lgreencentery);
		assertNotNull(label(distance, app.getString(R.string.half_finished_game)));
		for (int n = 1; n <= 9; n++) play(302, n);
		assertEquals(18, widget(distance, ScupProgressBar.class).getProgress());
		g9 = hole(302, 9);
		fix(g9.lgreencenterx + 0.001, g9.lgreencentery);
		assertNotNull(label(distance, app.getString(R.string.finished_game)));
	}

	@Test
	public void scorecardThenEnterScore() throws Exception {
		DistanceDialog distance = game();
		fix(hole(301, 1).bluex, hole(301, 1).bluey);
		// A flick with a positive first argument on the distance screen opens the score card.
		distance.flick(30, 4);
		idle();
		HoleListDialog card = HoleListDialog.instance;
		assertNotNull(label(card, "ScoreCard  (Total)"));
		ScupListBox list = widget(card, ScupListBox.class);
		assertEquals(9, list.getItemIds().size());
		// An unscored hole shows - where the score goes.
		assertEquals("  1st   H3   P3    -", list.getItemMainText(3));
		list.clickItem(3);
		idle();
		ScoreDialog score = ScoreDialog.instance;
		assertNotNull(label(score, "1st Course/ H3(Par3)"));
		button(score, "+").click();
		button(score, "+").click();
		// Two + and one - leave +1 on a par 3.
		button(score, "-").click();
		assertNotNull(label(score, "+1"));
		score.pressActionButton();
		idle();
		// The hole's third row, index 2, holds 1, matching the +1 shown; card title and row text
		// update at once.
		assertEquals(1, Database.instance.getScore(rm.round_seq, 1).get(2).score);
		assertEquals("  1st   H3   P3     +1", list.getItemMainText(3));
		assertNotNull(label(card, "ScoreCard  (+1)"));

		// A negative flick closes the card; a positive flick on the distance screen opens it
		// again.
		card.flick(-30, 0);
		idle();
		assertFalse(card.isShowing());
		distance.flick(30, 0);
		idle();
		assertTrue(HoleListDialog.instance.isShowing());
	}

	@Test
	public void optionsSaved() throws Exception {
		DistanceDialog distance = game();
		Hole h = hole(301, 1);
		fix(h.bluex, h.bluey);
		distance.flick(-30, 0);
		idle();
		OptionDialog options = OptionDialog.instance;
		// small_btn3 marks the chosen button; Yard is chosen at the start.
		assertEquals(R.drawable.small_btn3, button(options, "Yard").getBackgroundImage());
		button(options, "Meter").click();
		button(options, "Right").click();
		// Leaving by flick drops the choices: the unit is still Yard.
		options.flick(-30, 0);
		idle();
		assertEquals("Yard", rm.distance_unit);
		HoleListDialog.instance.flick(30, 0);
		idle();
		options = OptionDialog.instance;
		button(options, "Meter").click();
		button(options, "Right").click();
		// Leaving by back keeps them, in the round manager and in program setting 1, and the
		// distance screen redraws in meters.
		options.pressBack();
		idle();
		assertEquals("Meter", rm.distance_unit);
		assertEquals("Right", rm.target_green);
		assertEquals("Meter", Database.instance.selectProgramSetting(1));
		assertNotNull(label(distance, (int) h.getDistanceToGreen(h.bluex, h.bluey) + "m\n  ..."));

		// Equal to "Yard" but a different object than the literal, so the option screen must
		// compare by content to mark Yard.
		rm.distance_unit = new String("Yard");
		distance.flick(-30, 0);
		idle();
		assertEquals(R.drawable.small_btn3, button(OptionDialog.instance, "Yard").getBackgroundImage());
		assertEquals(R.drawable.small_btn3, button(OptionDialog.instance, "Right").getBackgroundImage());
	}

	@Test
	public void changeHole() throws Exception {
		DistanceDialog distance = game();
		fix(hole(301, 1).bluex, hole(301, 1).bluey);
		// Tapping the hole label opens the change-hole list.
		label(distance, "H1\nP4").tap();
		idle();
		ScupListBox list = widget(ChangeHoleDialog.instance, ScupListBox.class);
		assertEquals("H #5, P4/River", list.getItemMainText(5));
		list.clickItem(5);
		idle();
		// Picking hole 5 closes the list and moves the distance screen and progress to hole 5.
		assertFalse(ChangeHoleDialog.instance.isShowing());
		assertNotNull(label(distance, "H5\nP4"));
		assertEquals(5, widget(distance, ScupProgressBar.class).getProgress());
	}

	@Test
	public void elevationOnTap() throws Exception {
		DistanceDialog distance = game();
		label(distance, "Go to Teeing Ground").tap();
		// A tap before the player reaches a tee must not ask the server for elevation.
		assertTrue(server.requests().toString(), !server.requests().toString().contains("elevation"));
		play(301, 1);
		Hole h = hole(301, 2);
		fix(h.bluex, h.bluey);
		label(distance, "\n  ...").tap();
		// After hole 1 is played and a fix puts the player on hole 2's tee, tapping the distance
		// label shows the stub server's elevation as +5.
		assertNotNull(label(distance, "\n  +5"));
	}

	@Test
	public void pauseThenExit() throws Exception {
		DistanceDialog distance = game();
		fix(hole(301, 1).bluex, hole(301, 1).bluey);
		int round = rm.round_seq;
		distance.pressBack();
		idle();
		ScupDialog end = EndDialog.instance;
		// The first button on the end screen pauses: both screens close, the round stops and the
		// service is asked to stop.
		widget(end, ScupButton.class).click();
		idle();
		assertFalse(distance.isShowing());
		assertFalse(end.isShowing());
		assertFalse(rm.isRoundStarted);
		assertStopped();
		fix(37.5, 127.2);	// the app's GPS goes on for the watch and the phone screens
		// Fixes still reach the round manager after the service is gone.
		assertEquals(37.5, rm.mLocation.getLatitude(), 0);

		// Restarting after the intro's second resumes the same round on the distance screen at
		// hole 1.
		start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		distance = DistanceDialog.instance;
		assertTrue(distance.isShowing());
		assertEquals(round, rm.round_seq);
		assertNotNull(label(distance, "H1\nP4"));

		distance.pressBack();
		idle();
		// The second widget on the end screen ends the round: it is marked finished and cannot be
		// restored.
		ScupButton exit = (ScupButton) EndDialog.instance.getWidgets().get(1);
		exit.click();
		idle();
		assertFalse(rm.isRoundStarted);
		assertEquals(1, Database.instance.selectRoundData(round).isFinished);
		assertFalse(rm.restoreRound());
		assertStopped();
	}

	@Test
	public void pauseWithoutDistanceScreen() throws Exception {
		start();
		clubs();
		// The menu is built directly on the club list's context; its third item opens the end
		// screen even though no round has begun.
		MenuDialog menu = new MenuDialog(ClublistDialog.instance.getContext(), 1);
		idle();
		((ScupLabel) menu.getWidgets().get(2)).tap();
		idle();
		EndDialog end = EndDialog.instance;
		widget(end, ScupButton.class).click();
		idle();
		assertFalse(end.isShowing());
		assertStopped();
	}

	/** A dialog left before its 20 s close must not close later, nor clear the next one's instance. */
	@Test
	public void leftDialogsStopTheirCloseTimers() throws Exception {
		DistanceDialog distance = game();
		distance.pressBack();
		idle();
		EndDialog end = EndDialog.instance;
		end.pressBack();
		idle();
		assertTrue(cancelled(end.timer));
		distance.flick(-30, 0);
		idle();
		OptionDialog options = OptionDialog.instance;
		options.flick(30, 0);
		idle();
		assertTrue(cancelled(options.timer));
	}

	/**
	 * java.util.Timer.schedule throws IllegalStateException once the timer is cancelled; on a live
	 * timer the probe task is scheduled and the timer then cancelled, so the check itself stops
	 * any timer it finds running.
	 */
	static boolean cancelled(Timer timer) {
		try {
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
				}
			}, 60000);
			timer.cancel();
			return false;
		} catch (IllegalStateException e) {
			return true;
		}
	}

	@Test
	public void popupForErrorAndSkip() throws Exception {
		// With the server offline no club is found, and the popup's action button closes it and
		// the intro and stops the service.
		server.setOffline(true);
		start();
		clubs();
		PopupDialog popup = PopupDialog.instance;
		assertNotNull(label(popup, "No golf course found nearby"));
		popup.pressActionButton();
		idle();
		assertFalse(popup.isShowing());
		assertFalse(IntroDialog.instance.isShowing());
		assertStopped();

		server.setOffline(false);
		DistanceDialog distance = game();
		fix(hole(301, 1).bluex, hole(301, 1).bluey);
		// Reaching hole 3's tee with hole 1 unfinished shows the skip popup, moves to hole 3 and
		// marks hole 1's row holed out with Y.
		fix(hole(301, 3).bluex, hole(301, 3).bluey);
		popup = PopupDialog.instance;
		assertNotNull(label(popup, "Found new hole 3.\nHole 1 skipped."));
		assertNotNull(label(distance, "H3\nP3"));
		assertEquals("Y", Database.instance.getScore(rm.round_seq, 1).get(0).holeout);
		// Back closes only the popup; the distance screen stays.
		popup.pressBack();
		idle();
		assertFalse(popup.isShowing());
		assertTrue(distance.isShowing());
	}

	@Test
	public void menuOpensItsScreens() throws Exception {
		DistanceDialog distance = game();
		MenuDialog menu = new MenuDialog(distance.getContext(), 1);
		idle();
		// The menu's labels in order: score card, options, end screen.
		ScupLabel[] buttons = menu.getWidgets().toArray(new ScupLabel[0]);
		buttons[0].tap();
		idle();
		assertTrue(HoleListDialog.instance.isShowing());
		buttons[1].tap();
		idle();
		assertTrue(OptionDialog.instance.isShowing());
		buttons[2].tap();
		idle();
		assertTrue(EndDialog.instance.isShowing());
	}
}
