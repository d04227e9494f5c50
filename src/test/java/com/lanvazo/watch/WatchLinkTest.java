/*
 * Runs the watch app from its launcher, with the stub server standing in for the network.
 * Robolectric starts neither activities nor services by itself, so startServices and open play the
 * system by taking started intents off the shadow application and building the components. open
 * and until poll the main looper with short sleeps until a reply from a background thread lands.
 * setUp clears every static instance and flag the app keeps across screens, so each test begins at
 * the main screen with the player at the club. Tests then drive the screens with clicks, swipes
 * and GPS broadcasts and read back the text shown.
 */
package com.lanvazo.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Process;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvazo.bluetooth.BranchProcess;
import com.lanvazo.course.Course9Container;
import com.lanvazo.dialog.DialogAlertActivity;
import com.lanvazo.findcourses.FindCoursesActivity;
import com.lanvazo.golfnaviconsumer.backend.DataListenerService;
import com.lanvazo.golfnaviconsumer.ui.GolfNaviMainActivity;
import com.lanvazo.json.JsonAPI;
import com.lanvazo.main.DistanceActivity;
import com.lanvazo.main.HoleSkipActivity;
import com.lanvazo.bluetooth.BranchActivity;
import com.lanvazo.database.Database;
import com.lanvazo.dialog.DialogActivity;
import com.lanvazo.exit.ExitToDistanceActivity;
import com.lanvazo.option.OptionActivity;
import com.lanvazo.scorecard.ScoringActivity;
import com.lanvazo.wearables.androidwear.WearListenerService;
import com.lanvazo.option.OptionChangeHoleActivity;
import com.lanvazo.naviplus.R;
import com.lanvazo.scorecard.ScorecardActivity;
import com.lanvazo.stubserver.StubServer;
import com.lanvazo.util.Utils;
import com.lanvazo.wearables.GolfclubContainer2;
import com.lanvazo.wearables.RoundManager4Wearables;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.concurrent.Callable;

/** The watch app run from its launcher, with the phone end (WearListenerService) answering through the link. */
@RunWith(RobolectricTestRunner.class)
public class WatchLinkTest {
	/**
	 * Points as {latitude, longitude}. CLUB is where the course search starts, TEE1 and GREEN1 are
	 * on the first hole, TEE3 is on hole 3, and RGREEN1 is the green used once the right green is
	 * chosen.
	 */
	static final double[] CLUB = {37.540512, 127.206034}, TEE1 = {37.541400, 127.206322}, GREEN1 = {37.544308, 127.206819};
	static final double[] TEE3 = {37.545953, 127.211418}, RGREEN1 = {37.544267, 127.207109};
	Application app;
	StubServer server;
	/**
	 * Controller of the WearListenerService instance, kept so that a test can destroy it and cut
	 * the link.
	 */
	ServiceController<?> phone;
	/**
	 * Controller of the activity open built last, so that a test can wind down its lifecycle.
	 */
	ActivityController<?> last;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		for (int i = 0; i < 10; i++) { idle(); Thread.sleep(20); }	// messages left over by the previous test
		// Static instances and flags outlive a test in the same class loader, so each one is
		// cleared before the app is launched again.
		DistanceActivity.instance = null;
		FindCoursesActivity.instance = null;
		ScorecardActivity.instance = null;
		HoleSkipActivity.instance = null;
		OptionChangeHoleActivity.instance = null;
		GolfNaviMainActivity.instance = null;
		BranchProcess.instance = null;
		DataListenerService.instance = null;
		DialogAlertActivity.instance = null;
		ScorecardActivity.ScorecardActivityTop = false;
		RoundManager4Wearables.instance = null;
		GolfclubContainer2.instance = null;
		// Resets the skip-hole question to ask again and forgets the last new hole, so a fresh
		// round asks the question once more.
		Course9Container.skip_hole_question_flag = Course9Container.SKIP_HOLE_SHOULD_ASK;
		Course9Container.last_new_found_hole9_no = "";
		server = StubServer.start();
		// Clears the server's stored data so that counts such as stored("gpslog") start from zero.
		server.reset();
		startServices();	// the phone end, started by LanvaZoApplication
		// A fix at the club before launch makes the first course search list that club first, at
		// 0K.
		gps(CLUB);
		Robolectric.buildActivity(GolfNaviMainActivity.class).setup();
		startServices();	// BranchProcess, then DataListenerService
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Plays the system: creates and starts each service started so far. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	void startServices() throws Exception {
		// The queue is read again on every pass, so a service started while another is being
		// created is built by the same loop.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			// The class is only known by name from the intent, hence the raw types. startCommand
			// passes flags 0 and start id 1.
			ServiceController s = Robolectric.buildService((Class) Class.forName(i.getComponent().getClassName()), i).create().startCommand(0, 1);
			if (s.get() instanceof WearListenerService) phone = s;
		}
	}

	/** Plays the system: waits until an activity of the class is started, and creates it. */
	<T extends Activity> T open(Class<T> cls) throws Exception {
		// Each of up to 1000 tries idles the looper and pops one started activity. Activities of
		// other classes are consumed and dropped, so screens must be opened in the order the app
		// starts them. The 10 ms sleep happens only on an empty queue, which gives background
		// replies time to arrive.
		for (int n = 0; n < 1000; n++) {
			idle();
			Intent i = shadowOf(app).getNextStartedActivity();
			if (i != null && i.getComponent().getClassName().equals(cls.getName())) {
				// setup runs create, start, resume and makes the activity visible, so its views
				// can be found at once.
				last = Robolectric.buildActivity(cls, i).setup();
				return cls.cast(last.get());
			}
			if (i == null) Thread.sleep(10);
		}
		fail(cls.getSimpleName() + " not started");
		return null;
	}

	void until(Callable<String> actual, String expected) throws Exception {
		// Up to 1000 retries, about 10 s plus the idles. The final assertEquals reports the last
		// value seen if it never matched.
		for (int n = 0; n < 1000 && !expected.equals(actual.call()); n++) {
			idle();
			Thread.sleep(10);
		}
		assertEquals(expected, actual.call());
	}

	void until(final Activity a, final int id, String text) throws Exception {
		until(() -> text(a, id), text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A GPS fix, as the phone's GPS simulator broadcasts it. */
	void gps(double[] p) {
		// RoundManager4Wearables listens for this action. The idle lets its receiver handle the
		// fix before gps returns.
		Intent fix = new Intent(RoundManager4Wearables.GPS_LOCATION_CHANGED);
		fix.putExtra("LATITUDE", p[0]);
		fix.putExtra("LONGITUDE", p[1]);
		app.sendBroadcast(fix);
		idle();
	}

	static TextView row(ListView list, int position) {
		// The list has no child views until its items are laid out, so getChildAt needs this
		// first.
		shadowOf(list).populateItems();
		return (TextView) list.getChildAt(position).findViewById(R.id.dataItem);
	}

	/** A right (dx > 0) or left swipe across the screen. */
	static void fling(Activity a, float dx) {
		// Three events 20 ms apart along one row. For dx 300 the touch goes 200, 350, 500; a
		// positive dx opens the scorecard and a negative one the options screen.
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200 + dx / 2, 200, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200 + dx, 200, 0));
	}

	/** A round at the nearest club, the player on the first tee. */
	DistanceActivity playHole1() throws Exception {
		DistanceActivity distance = startRound();
		gps(TEE1);
		// The hole is found only after the fix has gone through the link and back, so this waits
		// for "H1/P4".
		until(distance, R.id.textHoleInfoView, "H1/P4");
		return distance;
	}

	DistanceActivity startRound() throws Exception {
		FindCoursesActivity courses = open(FindCoursesActivity.class);
		ListView list = courses.findViewById(R.id.coursesList);
		((android.view.View) row(list, 0).getParent()).performClick();
		DistanceActivity distance = open(DistanceActivity.class);
		// Shown once the round starts and before any fix on a tee.
		until(distance, R.id.DistanceEtcMsg, "Goto teeing ground");
		return distance;
	}

	@Test
	public void lostLinkShowsTheAlertThatEndsTheApp() throws Exception {
		FindCoursesActivity courses = open(FindCoursesActivity.class);
		assertEquals("(27H) Hanam Riverside CC(0K)", row((ListView) courses.findViewById(R.id.coursesList), 0).getText().toString());
		// Destroying the phone-side service cuts the link, and the watch must then start
		// DialogAlertActivity.
		phone.destroy();
		DialogAlertActivity alert = open(DialogAlertActivity.class);
		assertEquals(app.getString(R.string.check_phones_navi), text(alert, R.id.message));
		// Yes on that alert must finish the course list and kill the process, which ShadowProcess
		// records.
		alert.onBtn_Yes(null);
		last.pause().stop().destroy();
		assertTrue(courses.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void refreshListsTheClubsNearTheNewFix() throws Exception {
		FindCoursesActivity courses = open(FindCoursesActivity.class);
		final ListView list = courses.findViewById(R.id.coursesList);
		assertEquals("(27H) Hanam Riverside CC(0K)", row(list, 0).getText().toString());
		// A fix far from the club. After refresh the list is sorted again: a club 31K away comes
		// first and the club that was at 0K drops to the third row at 62K.
		gps(new double[] {37.0, 127.0});
		courses.onBtn_refresh(null);
		// The refresh reply arrives in the background, so the row is polled.
		until(() -> row(list, 0).getText().toString(), "(18H) Yongin Pine Hills GC(31K)");
		assertEquals("(27H) Hanam Riverside CC(62K)", row(list, 2).getText().toString());
	}

	@Test
	public void tappedClubStartsTheRound() throws Exception {
		DistanceActivity distance = startRound();
		assertEquals("H ...", text(distance, R.id.textHoleInfoView));
		// 1203 is the club in the tapped first row. Starting the round wrote 18 score rows, and
		// the main screen is gone or finishing.
		assertEquals(1203, RoundManager4Wearables.instance.club_seq);
		assertEquals(18, Database.instance.getScore(RoundManager4Wearables.instance.round_seq, 1).size());
		assertTrue(GolfNaviMainActivity.instance == null || GolfNaviMainActivity.instance.isFinishing());
	}

	@Test
	public void distanceFollowsGpsFixes() throws Exception {
		DistanceActivity distance = playHole1();
		// m is the tee-to-green distance in metres, truncated, and the screen shows truncated
		// yards. For m = 300 that is 300 × 1.093613 = 328.08, shown as "328y"; fore and back use m
		// − 12 and m + 12 before the conversion.
		int m = (int) Utils.calcDistance(GREEN1[0], GREEN1[1], TEE1[0], TEE1[1]);
		until(distance, R.id.GreenDistance, (int) (m * 1.093613) + "y");
		assertEquals("River < Hanam Riverside CC", text(distance, R.id.textCourse9InfoView));
		assertEquals("" + (int) ((m - 12) * 1.093613), text(distance, R.id.FgreenDistance));
		assertEquals("" + (int) ((m + 12) * 1.093613), text(distance, R.id.BgreenDistance));
		assertEquals(Utils.calcDegree(TEE1[0], TEE1[1], GREEN1[0], GREEN1[1]), distance.green_deg, 1e-9);
		assertEquals(300, shadowOf((Vibrator) app.getSystemService(Application.VIBRATOR_SERVICE)).getMilliseconds());
		gps(GREEN1);
		// A fix on the green centre changes the message to "Green Side".
		until(distance, R.id.DistanceEtcMsg, "Green Side");
	}

	@Test
	public void scorecardSetsAHoleScore() throws Exception {
		DistanceActivity distance = playHole1();
		fling(distance, 300);
		ScorecardActivity card = open(ScorecardActivity.class);
		ListView holes = card.findViewById(R.id.scorecardList);
		shadowOf(holes).populateItems();
		// A row shows the ordinal of the nine, par, hole number and "-" while the hole has no
		// score.
		assertEquals("1st   P4   H1    -", ((TextView) holes.getChildAt(0).findViewById(R.id.scorecardDataItem)).getText().toString());
		holes.getChildAt(0).performClick();
		ScoringActivity scoring = open(ScoringActivity.class);
		assertEquals("1st Course/ 1H (Par 4)", text(scoring, R.id.holeScoreInfo));
		ListView strokes = scoring.findViewById(R.id.overStrokesList);
		shadowOf(strokes).populateItems();
		// The fourth over-strokes entry gives +1 on the par-4 hole. The database keeps the
		// over-stroke value 1, not the stroke count.
		strokes.getChildAt(3).performClick();
		assertEquals("+1", ((Button) distance.findViewById(R.id.score)).getText().toString());
		// The score is saved across the link in the background, so the stored value is polled.
		until(() -> "" + Database.instance.getScore(RoundManager4Wearables.instance.round_seq, 1).get(0).score, "1");
	}

	@Test
	public void optionsChangeUnitAndGreen() throws Exception {
		DistanceActivity distance = playHole1();
		fling(distance, -300);
		OptionActivity options = open(OptionActivity.class);
		assertTrue(options.findViewById(R.id.unit_yard).isSelected());
		options.findViewById(R.id.unit_meter).performClick();
		options.findViewById(R.id.green_right).performClick();
		options.onBtn_save(null);
		// After saving metres and the right green, the distance shows plain metres from the tee to
		// the right green, with no yard conversion.
		until(distance, R.id.GreenDistance, (int) Utils.calcDistance(RGREEN1[0], RGREEN1[1], TEE1[0], TEE1[1]) + "m");
		assertEquals("Right", RoundManager4Wearables.instance.target_green);
	}

	@Test
	public void changeHolePicksAHoleOfTheNine() throws Exception {
		DistanceActivity distance = playHole1();
		distance.findViewById(R.id.textHoleInfoView).performClick();
		OptionChangeHoleActivity change = open(OptionChangeHoleActivity.class);
		assertEquals("River", text(change, R.id.course9Name));
		ListView holes = change.findViewById(R.id.holeList);
		shadowOf(holes).populateItems();
		assertEquals("H3   P3", ((TextView) holes.getChildAt(2)).getText().toString());
		// Position 2 is the third hole of the nine, so the round moves to "H3/P3".
		holes.performItemClick(holes.getChildAt(2), 2, 2);
		until(distance, R.id.textHoleInfoView, "H3/P3");
	}

	@Test
	public void elevationToTheGreen() throws Exception {
		DistanceActivity distance = playHole1();
		distance.findViewById(R.id.elevation).performClick();
		// The elevation arrives as a reply through the link, so the button text is polled.
		until(distance, R.id.elevation, "+10");
	}

	@Test
	public void skipHoleQuestion() throws Exception {
		DistanceActivity distance = playHole1();
		// A fix on hole 3's tee while hole 1 is current brings up the skip question. Its "Y"
		// button moves the round to hole 3.
		gps(TEE3);
		HoleSkipActivity skip = open(HoleSkipActivity.class);
		assertEquals("Found new hole 3.\r\nSkip the hole 1?", text(skip, R.id.question));
		skip.getWindow().getDecorView().findViewWithTag("Y").performClick();
		until(distance, R.id.textHoleInfoView, "H3/P3");
	}

	@Test
	public void pauseKeepsTheRoundAndExitEndsIt() throws Exception {
		DistanceActivity distance = playHole1();
		distance.onBackPressed();
		// Pause ends the process but keeps the round: isRoundStarted turns false while the round
		// stays stored.
		open(ExitToDistanceActivity.class).onBtn_pause_distance(null);
		until(() -> "" + RoundManager4Wearables.instance.isRoundStarted, "false");
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		DistanceActivity.instance = null;	// the watch app starts again
		Robolectric.buildActivity(GolfNaviMainActivity.class).setup();
		// The fresh launch starts its services again. The kept round sends the app straight to the
		// distance screen at hole 1.
		startServices();
		distance = open(DistanceActivity.class);
		until(distance, R.id.textHoleInfoView, "H1/P4");
		distance.onBackPressed();
		open(ExitToDistanceActivity.class).onBtn_exit_distance(null);
		// Exit uploads the GPS log once, in the background, so the server's stored count is
		// polled.
		until(() -> "" + server.stored("gpslog").size(), "1");
		assertEquals("1203", server.stored("gpslog").get(0).get("club_seq"));
	}

	@Test
	public void phonePopupShowsTheAlert() throws Exception {
		FindCoursesActivity courses = open(FindCoursesActivity.class);
		// With the server offline, the phone end cannot fetch the course for the tapped club, and
		// the watch shows an ERROR alert.
		server.setOffline(true);
		((View) row((ListView) courses.findViewById(R.id.coursesList), 0).getParent()).performClick();
		DialogAlertActivity alert = open(DialogAlertActivity.class);
		assertEquals("ERROR", text(alert, R.id.title));
		assertEquals(app.getString(R.string.wear_course_error), text(alert, R.id.message));
	}

	@Test
	public void dialogAndBranchScreensShowWhatTheyHold() throws Exception {
		DistanceActivity distance = startRound();
		// Asked for the score before any tee fix, the app opens a dialog saying no course has been
		// started; its left button finishes it.
		distance.onBtn_score(null);
		DialogActivity dialog = open(DialogActivity.class);
		android.app.Dialog shown = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.dialog_no_started_course), ((TextView) shown.findViewById(R.id.message)).getText().toString());
		shown.findViewById(R.id.btn_left).performClick();
		assertTrue(dialog.isFinishing());
		// Go-main shows the progress view. Dismissing it starts GolfNaviMainActivity.
		Robolectric.buildActivity(BranchActivity.class).setup().get().onBtn_goMain(null);
		idle();
		assertEquals(View.VISIBLE, BranchActivity.mProView.getVisibility());
		BranchActivity.mProView.diss();
		assertEquals(GolfNaviMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void branchScreenOpensTheScreenOfAReply() throws Exception {
		// A score card reply with empty par and over-stroke lists makes the branch screen open the
		// no-started-course dialog and leave no progress view.
		Robolectric.buildActivity(BranchActivity.class).setup().get().branchActivity("SCORE_CARD_RSP",
				"{\"msgId\":\"SCORE_CARD_RSP\",\"current_hole18_no\":\"1\",\"par_list\":\"\",\"overstroke_list\":\"\",\"totalScore\":\"0\"}");
		open(DialogActivity.class);
		assertEquals(app.getString(R.string.dialog_no_started_course), DialogActivity.strDialogNotifyMsg);
		assertNull(BranchActivity.mProView);
	}

	@Test
	public void targetDistanceRequestWithoutTheBranchServiceIsDropped() {
		BranchProcess.instance = null;
		// With no branch service the request must return without throwing; the test has no other
		// check.
		JsonAPI.getInstance().requestTargetDistance();
	}

	@Test
	public void headingListenerStopsWhenPaused() throws Exception {
		DistanceActivity distance = startRound();
		// Pausing the distance screen must unregister it from the sensor manager.
		last.pause();
		assertFalse(shadowOf((SensorManager) distance.getSystemService(Context.SENSOR_SERVICE)).hasListener(distance));
	}
}
