/*
 * Exercises RoundManager4Wearables directly against a fresh copy of the bundled database and the
 * stub server. setUp copies the asset database over the app's file and opens it, then restart
 * builds a new manager, as a new process would, and starts its GPS listening. GPS fixes go in as
 * the simulator's broadcast through fix, which returns the first ON_DISTANCE_CHANGED reply parsed
 * from its target-distance extra, or null when the manager sent none. Hole positions come from
 * GolfclubContainer2's loaded course data, so the tests stand the player on the real tees and
 * greens of the round.
 */
package com.lanvazo.wearables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.lanvazo.course.Course9Container;
import com.lanvazo.database.Database;
import com.lanvazo.database.HoleScore;
import com.lanvazo.database.Hole;
import com.lanvazo.main.RoundTabActivity;
import com.lanvazo.roundlist.RoundListContainer;
import com.lanvazo.stubserver.StubServer;
import com.lanvazo.util.Webservice;
import com.lanvazo.wearables.gear.GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.ClubModelJson;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RoundManager4WearablesTest {
	/**
	 * The club every started round uses; rows and uploads are checked against it.
	 */
	static final int CLUB = 1203;
	Application app;
	StubServer server;
	RoundManager4Wearables rm;
	/**
	 * Every ON_DISTANCE_CHANGED broadcast received. fix clears the list first, so replies.get(0)
	 * is the reply to that fix.
	 */
	final List<Intent> replies = new ArrayList<Intent>();

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		server.reset();
		app = RuntimeEnvironment.getApplication();
		// Closes the previous test's database before its file is overwritten.
		if (Database.instance != null) Database.instance.close();
		Database db = new Database(app.getPackageName());
		File f = new File(Database.DB_PATH + Database.DB_NAME);
		f.getParentFile().mkdirs();
		try (InputStream in = app.getAssets().open(Database.DB_NAME)) {
			// REPLACE_EXISTING overwrites the file, so rounds and scores written by earlier tests
			// are gone.
			Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		db.open();
		RoundManager4Wearables.instance = null;
		restart();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				replies.add(intent);
			}
		}, new IntentFilter(RoundManager4Wearables.ON_DISTANCE_CHANGED), Context.RECEIVER_EXPORTED);
	}

	/** What a new process sees: no round objects in memory, only the preferences and the database. */
	void restart() {
		// Stops the old manager's GPS listening before it is dropped.
		if (RoundManager4Wearables.instance != null) RoundManager4Wearables.instance.stopGps();
		RoundManager4Wearables.instance = null;
		GolfclubContainer2.instance = null;
		Course9Container.skip_hole_question_flag = Course9Container.SKIP_HOLE_SHOULD_ASK;
		Course9Container.last_new_found_hole9_no = "";
		rm = RoundManager4Wearables.getInstance();
		rm.setContext(app);
		rm.startGps();
	}

	/** The GPS simulator's broadcast; returns the round's TARGET_DISTANCE_RSP for it. */
	JSONObject fix(double lat, double lon) throws Exception {
		replies.clear();
		Intent i = new Intent(RoundManager4Wearables.GPS_LOCATION_CHANGED);
		i.putExtra("LATITUDE", lat);
		i.putExtra("LONGITUDE", lon);
		app.sendBroadcast(i);
		shadowOf(Looper.getMainLooper()).idle();
		// Null when the manager did not answer, for example after a paused exit.
		if (replies.isEmpty()) return null;
		return new JSONObject(replies.get(0).getStringExtra(RoundManager4Wearables.EXTRA_TARGET_DISTANCE));
	}

	Hole hole(int course9UID, int hole9_no) {
		return GolfclubContainer2.getInstance().getCourse9(course9UID).getHole9(hole9_no);
	}

	JSONObject play(int course9UID, int hole9_no) throws Exception {
		Hole h = hole(course9UID, hole9_no);
		fix(h.bluex, h.bluey);
		// Playing a hole takes one tee fix and then four fixes on the left green centre: three
		// here and the returned one. That is why a played hole later shows
		// gps_located_onGreen_count 4.
		for (int n = 0; n < 3; n++) fix(h.lgreencenterx, h.lgreencentery);
		return fix(h.lgreencenterx, h.lgreencentery);
	}

	JSONObject start() throws Exception {
		// The round starts as the watch starts it: a position, then the nearby list, then the
		// club. Nine 301 is the first nine played.
		rm.onLocationChanged(location(37.5405, 127.2060));
		rm.getNearByClubList(1, 10);
		assertTrue(rm.startRound(CLUB, "Hanam Riverside CC"));
		Hole h = hole(301, 1);
		return fix(h.bluex, h.bluey);
	}

	static android.location.Location location(double lat, double lon) {
		android.location.Location l = new android.location.Location("gps");
		l.setLatitude(lat);
		l.setLongitude(lon);
		return l;
	}

	@Test
	public void nearbyClubsComeFromTheServerNearestFirst() {
		// Before any position the nearby list is empty.
		assertTrue(rm.getNearByClubList(1, 10).isEmpty());
		rm.onLocationChanged(location(37.2412, 127.1783));
		List<ClubModelJson> clubs = rm.getNearByClubList(1, 10);
		assertEquals(1388, clubs.get(0).club_seq);
		// Each club is no farther away than the one after it.
		for (int i = 1; i < clubs.size(); i++) assertTrue(clubs.get(i - 1).distance <= clubs.get(i).distance);
		assertEquals("Yongin Pine Hills GC", rm.cached_nearByClubList.get(0).club_name);
	}

	@Test
	public void startRoundStoresCoursesRoundAndScoreRows() throws Exception {
		// An unknown club and an offline server both fail, and the failed start writes no round.
		assertFalse(rm.startRound(9999, "Nowhere"));
		server.setOffline(true);
		assertFalse(rm.startRound(CLUB, "Hanam Riverside CC"));
		assertNull(Database.instance.selectLastRoundData("LanvaZo"));
		server.setOffline(false);
		start();
		// The club has three nines of nine holes each, and 18 score rows start at -99, which marks
		// a hole with no score.
		assertEquals(3, Database.instance.selectCourse9List(CLUB).size());
		assertEquals(9, Database.instance.selectHoleList(CLUB, 302).size());
		assertEquals("Hanam Riverside CC", Database.instance.selectRoundData(rm.round_seq).clubName);
		assertEquals("Hanam Riverside CC", Database.instance.selectClubHouse(CLUB).club_name);
		List<HoleScore> scores = Database.instance.getScore(rm.round_seq, 1);
		assertEquals(18, scores.size());
		assertEquals(-99, scores.get(17).score);
	}

	@Test
	public void fixOnTeeFindsNineAndHoleAndRepliesDistance() throws Exception {
		JSONObject r = start();
		// The first tee fix reports a newly found nine along with the distances.
		assertTrue(replies.get(0).getBooleanExtra(RoundManager4Wearables.EXTRA_FOUND_NEW_COURSE9, false));
		assertEquals("River < Hanam Riverside CC", r.getString("course9_name"));
		assertEquals("1", r.getString("hole9_no"));
		assertEquals("1", r.getString("hole18_no"));
		assertEquals("4", r.getString("par"));
		assertEquals("Yard", r.getString("distance_unit"));
		int center = r.getInt("to_green_center");
		// The centre distance lies between 318 and 334 yards, and fore and back are exactly 12
		// below and above it in the reply.
		assertTrue("" + center, center > 318 && center < 334);
		assertEquals(center - 12, r.getInt("to_green_fore"));
		assertEquals(center + 12, r.getInt("to_green_back"));
		double deg = r.getDouble("green_deg");
		assertTrue("" + deg, deg > 0 && deg < 20);
		assertEquals(301, Database.instance.selectRoundData(rm.round_seq).firstCoursekey);
		assertEquals(1, RoundTabActivity.current_hole18.hole9_no);
		assertEquals("River", RoundTabActivity.current_hole18.course9_name);

		// Metre and right green take effect on the next fix. The unit is kept as program setting
		// 1, and holeLocation moves to the right green.
		rm.setOptions("Meter", "Right");
		Hole h = hole(301, 1);
		r = fix(h.bluex, h.bluey);
		assertEquals("Meter", r.getString("distance_unit"));
		assertEquals(com.lanvazo.util.Utils.calcDegree(h.bluex, h.bluey, h.rgreencenterx, h.rgreencentery), r.getDouble("green_deg"), 1e-9);
		assertEquals("Meter", Database.instance.selectProgramSetting(1));
		assertEquals(h.rgreencentery, RoundTabActivity.holeLocation.getLongitude(), 1e-9);
	}

	@Test
	public void holeScoresAddUpToTheTotal() throws Exception {
		assertEquals("-99", start().getString("total_score"));
		// Scores are set per hole, so 1 on hole 1 and 2 on hole 2 give a total of 3, and hole 2's
		// row is at index 1.
		rm.modifyScore(1, 1);
		rm.modifyScore(2, 2);
		assertEquals(3, rm.getTotalScore());
		assertEquals(2, Database.instance.getScore(rm.round_seq, 1).get(1).score);
		assertEquals(3, fix(hole(301, 1).bluex, hole(301, 1).bluey).getInt("total_score"));
	}

	@Test
	public void standingOnAnotherTeeAsksOnceThenSkipMovesOn() throws Exception {
		start();
		// On hole 3's tee while hole 1 is current, the current hole stays 1 and the reply names
		// both holes as skip extras. The same fix again brings no second question.
		JSONObject r = fix(hole(301, 3).bluex, hole(301, 3).bluey);
		assertEquals("1", r.getString("hole9_no"));
		assertEquals("1", replies.get(0).getStringExtra(RoundManager4Wearables.EXTRA_SKIP_CURRENT_HOLE9_NO));
		assertEquals("3", replies.get(0).getStringExtra(RoundManager4Wearables.EXTRA_SKIP_NEW_HOLE9_NO));
		fix(hole(301, 3).bluex, hole(301, 3).bluey);
		assertNull(replies.get(0).getStringExtra(RoundManager4Wearables.EXTRA_SKIP_NEW_HOLE9_NO));

		GolfclubContainer2.getInstance().first_half.setSkipHole(10);	// a hole this nine lacks: nothing to mark
		// Skipping from 1 to 3 marks hole 1 holed out "Y" and sets the current hole to 3 in the
		// database.
		GolfclubContainer2.getInstance().setSkipHole(1, 3);
		assertEquals("Y", Database.instance.getScore(rm.round_seq, 1).get(0).holeout);
		assertEquals(3, Database.instance.selectRoundData(rm.round_seq).currentHole18_no);
		// the round state that the elevation, the LG cover and the green images read moves before the next fix
		assertEquals(3, RoundTabActivity.current_hole18.hole9_no);
		assertEquals(hole(301, 3).lgreencenterx, RoundTabActivity.holeLocation.getLatitude(), 1e-9);
		assertEquals("3", fix(hole(301, 3).bluex, hole(301, 3).bluey).getString("hole9_no"));
	}

	@Test
	public void holeCorridorEndsThirtyMetresToEachSide() throws Exception {
		start();
		Hole h = hole(301, 1);
		// At the midpoint of tee and green, k is the east-west scale of a degree at this latitude,
		// about 0.79 at 37.54. (n, e) is the tee-to-green direction, and m makes its length one
		// metre at 111000 m per degree. So (−e, n) × 29.5 × m is a step of 29.5 m across the line,
		// divided by k to turn it back into longitude.
		double lat = (h.bluex + h.lgreencenterx) / 2, lon = (h.bluey + h.lgreencentery) / 2, k = Math.cos(Math.toRadians(lat));
		double n = h.lgreencenterx - h.bluex, e = (h.lgreencentery - h.bluey) * k, m = 1 / 111000.0 / Math.hypot(n, e);
		// half way from tee to green, 29.5 m and 30.5 m to the side of the line
		assertTrue(h.is_gps_in_rectangle(lat - e * 29.5 * m, lon + n * 29.5 * m / k));
		// Just past 30 m to the side the fix is outside the hole's corridor.
		assertFalse(h.is_gps_in_rectangle(lat - e * 30.5 * m, lon + n * 30.5 * m / k));
	}

	@Test
	public void leavingTheLastGreenFinishesEachHalf() throws Exception {
		start();
		for (int n = 1; n <= 9; n++) assertEquals("" + n, play(301, n).getString("hole9_no"));
		Hole g9 = hole(301, 9), t1 = hole(302, 1);
		// Halfway between the ninth green and the second nine's first tee, the first half is
		// reported finished, and the course name becomes the half-finished message.
		JSONObject r = fix((g9.lgreencenterx + t1.bluex) / 2, (g9.lgreencentery + t1.bluey) / 2);
		assertEquals("FIRST", r.getString("half_finished"));
		assertEquals(app.getString(com.lanvazo.navilib.R.string.half_finished_game), r.getString("course9_name"));

		r = fix(t1.bluex, t1.bluey);
		assertTrue(replies.get(0).getBooleanExtra(RoundManager4Wearables.EXTRA_FOUND_NEW_COURSE9, false));
		assertEquals("10", r.getString("hole18_no"));
		// Holes of the second nine count on as 10 to 18.
		for (int n = 2; n <= 9; n++) assertEquals("" + (9 + n), play(302, n).getString("hole18_no"));
		Hole h9 = hole(302, 9);
		// About 111 m north of the last green, the second half finishes and second_half_finished
		// is stored as "1".
		r = fix(h9.lgreencenterx + 0.001, h9.lgreencentery);
		assertEquals("SECOND", r.getString("half_finished"));
		assertEquals(app.getString(com.lanvazo.navilib.R.string.finished_game), r.getString("course9_name"));
		assertEquals("1", rm.savedPreferences.getString("second_half_finished", ""));
	}

	@Test
	public void restartRestoresTheRound() throws Exception {
		// There is nothing to restore before any round has been played.
		assertFalse(rm.restoreRound());
		start();
		play(301, 1);
		play(301, 2);
		// After holes 1 and 2 have been played, a fix on hole 3's tee moves the round straight to
		// hole 3.
		fix(hole(301, 3).bluex, hole(301, 3).bluey);
		rm.modifyScore(1, 1);
		int round = rm.round_seq;

		restart();
		assertTrue(rm.restoreRound());
		GolfclubContainer2 gc = GolfclubContainer2.getInstance();
		assertEquals(round, rm.round_seq);
		assertEquals("River", gc.current_half.course9unit_name);
		assertEquals(3, gc.current_half.currentHole.hole9_no);
		// Hole 1 got four green fixes from play, and the restored round keeps that count.
		assertEquals(4, gc.first_half.getHole9(1).gps_located_onGreen_count);
		assertEquals(1, rm.getTotalScore());
		assertEquals("3", fix(hole(301, 3).bluex, hole(301, 3).bluey).getString("hole9_no"));
	}

	@Test
	public void elevationBetweenPlayerAndGreen() throws Exception {
		// With no round there is no elevation to give.
		assertEquals("n/a", rm.getElevation());
		start();
		play(301, 1);
		Hole h = hole(301, 2);
		fix(h.bluex, h.bluey);
		assertEquals("+5", rm.getElevation());
	}

	@Test
	public void lastRoundWithoutCreatorIsTheNewest() {
		RoundListContainer round = new RoundListContainer();
		Database.instance.insertRound(round);
		// Both inserts use the same container. With no creator given, the newest round_seq is
		// returned.
		long newest = Database.instance.insertRound(round);
		assertEquals(newest, Database.instance.selectLastRoundData().round_seq);
	}

	@Test
	public void serverRepliesKeepCharactersAcrossReadChunks() throws Exception {
		StringBuilder name = new StringBuilder();
		// A two-character Korean string repeated 1000 times is 6000 bytes in UTF-8. A read that
		// splits a multi-byte character between chunks would change the name.
		for (int i = 0; i < 1000; i++) name.append("하남");
		File f = File.createTempFile("reply", ".json");
		Files.write(f.toPath(), ("{\"resultSet\":[{\"club_name\":\"" + name + "\"}]}").getBytes("UTF-8"));
		// A file URI lets Webservice read the reply locally, both as a resultSet object and as a
		// plain array.
		assertEquals(name.toString(), new Webservice(f.toURI().toString()).getJSONArray_resultSet().getJSONObject(0).getString("club_name"));
		Files.write(f.toPath(), ("[\"" + name + "\"]").getBytes("UTF-8"));
		assertEquals(name.toString(), new Webservice(f.toURI().toString()).getJSONArray().getString(0));
	}

	@Test
	public void pauseKeepsTheRoundAndExitEndsIt() throws Exception {
		start();
		rm.exitRound(1);
		// exitRound(1) pauses: the manager stops answering fixes, yet the round can still be
		// restored.
		assertNull(fix(hole(301, 1).bluex, hole(301, 1).bluey));
		restart();
		assertTrue(rm.restoreRound());
		assertEquals("1", fix(hole(301, 1).bluex, hole(301, 1).bluey).getString("hole9_no"));
		int round = rm.round_seq;
		rm.modifyScore(1, 1);
		Database.instance.insertUsers("101", "player@mail.example", "pw");
		// exitRound(2) ends the round. It marks it finished, logs one GPS log summary, and uploads
		// the log and the score, whose total is 5 while the only over-stroke set is 1 on the par-4
		// first hole.
		rm.exitRound(2);
		assertEquals(1, Database.instance.selectRoundData(round).isFinished);
		assertEquals("1", Database.instance.selectGpsLogSummary().get(0).log_count);
		assertEquals("" + CLUB, server.stored("gpslog").get(0).get("club_seq"));
		assertEquals("5", server.stored("score").get(0).get("total_score"));
		restart();
		// A finished round cannot be restored.
		assertFalse(rm.restoreRound());
	}
}
