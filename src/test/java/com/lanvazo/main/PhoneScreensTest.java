/*
 * Covers several phone screens against a stub server and a fresh copy of the bundled database.
 * startRound clears the round and club singletons, starts GPS and gives a fix on River 1's tee. It
 * then searches nearby clubs, starts the round on club 1203 and gives the same fix again. Each
 * test drives a screen by clicks, idling the main looper after each so posted work runs, and uses
 * RoundFixture.waitFor where answers come from worker threads. Server requests and stored posts
 * are read back from the stub to check what was sent.
 */
package com.lanvazo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvazo.database.Database;
import com.lanvazo.database.Hole;
import com.lanvazo.menu.MenuMoreActivity;
import com.lanvazo.navilib.R;
import com.lanvazo.setting.SettingActivity;
import com.lanvazo.stubserver.StubServer;
import com.lanvazo.wearables.GolfclubContainer2;
import com.lanvazo.wearables.RoundManager4Wearables;
import com.lanvazo.wearables.androidwear.WearListenerService;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneScreensTest {
	Application app;
	StubServer server;

	@Before
	public void setUp() throws Exception {
		// The stub is reset per test, so request counts and stored posts start empty.
		server = StubServer.start();
		server.reset();
		app = RuntimeEnvironment.getApplication();
		RoundFixture.freshDatabase();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling after each click runs the handlers the click posted before the next assertion
		// reads the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A round on Hanam Riverside CC, the phone's GPS standing on River 1's tee. */
	RoundManager4Wearables startRound() {
		RoundManager4Wearables.instance = null;
		GolfclubContainer2.instance = null;
		RoundManager4Wearables rm = RoundManager4Wearables.getInstance();
		rm.setContext(app);
		rm.startGps();
		fix(rm, 37.5414, 127.206322);
		// The nearby club search runs on the first fix, before the round is started.
		rm.getNearByClubList(1, 10);
		assertTrue(rm.startRound(1203, "Hanam Riverside CC"));
		// The same point is sent again once the round is running, so the started round itself
		// receives a position.
		fix(rm, 37.5414, 127.206322);
		shadowOf(Looper.getMainLooper()).idle();
		return rm;
	}

	static void fix(RoundManager4Wearables rm, double lat, double lon) {
		Location l = new Location("gps");
		l.setLatitude(lat);
		l.setLongitude(lon);
		rm.onLocationChanged(l);
	}

	@Test
	public void gpsSimulatorWalksTheRound() throws Exception {
		RoundManager4Wearables rm = startRound();
		final GpsSimulatorActivity sim = Robolectric.buildActivity(GpsSimulatorActivity.class,
				new Intent(app, GpsSimulatorActivity.class).putExtra(GpsSimulatorActivity.EXTRA_KEY_CLUB_SEQ, 1203)).setup().get();
		click(sim, R.id.startTrackingBtn);
		// The track loads off the main thread; the remarks label reports 47 points when it is
		// done, so valid indices are 0 to 46.
		RoundFixture.waitFor(() -> text(sim, R.id.txt_reamrks).equals("TrackingList Count= 47"));
		assertEquals(1, GolfclubContainer2.getInstance().current_hole18_no);
		// River 1 tee to River 2 tee (track points 0-20)
		for (int n = 0; n <= 20; n++) click(sim, R.id.nextTrackingBtn);
		assertEquals("21", text(sim, R.id.txt_tracking_seq));
		assertEquals(sim.GpsTrackingList.get(20).getLatitude(), rm.mLocation.getLatitude(), 1e-9);
		assertEquals(2, GolfclubContainer2.getInstance().current_hole18_no);
		// an index typed past the end of the track is refused
		((EditText) sim.findViewById(R.id.txt_tracking_seq)).setText("47");
		click(sim, R.id.nextTrackingBtn);
		assertEquals("End of Tracking!!!!", text(sim, R.id.txt_reamrks));
		((EditText) sim.findViewById(R.id.txt_tracking_seq)).setText("-1");
		click(sim, R.id.nextTrackingBtn);
		assertEquals("End of Tracking!!!!", text(sim, R.id.txt_reamrks));
		// a cleared field goes on from the last point given; Prev steps back from it
		((EditText) sim.findViewById(R.id.txt_tracking_seq)).setText("");
		// With the field empty, Next sends point 21, one past the last point sent (20), and the
		// field shows 22; Prev then steps back and shows 21.
		click(sim, R.id.nextTrackingBtn);
		assertEquals("22", text(sim, R.id.txt_tracking_seq));
		click(sim, R.id.prevTrackingBtn);
		assertEquals("21", text(sim, R.id.txt_tracking_seq));
	}

	MyHandicap handicap(int m_seq) throws Exception {
		// Registers user 9 in the local database so the handicap screen has a member to look up;
		// the progress bar going GONE marks the end of its load.
		Database.instance.insertUsers(String.valueOf(m_seq), "minjun.kim@mail.example", "pw");
		final MyHandicap h = Robolectric.buildActivity(MyHandicap.class).setup().get();
		RoundFixture.waitFor(() -> h.findViewById(R.id.activity_handi_progress).getVisibility() == View.GONE);
		return h;
	}

	int handiRequests() {
		int n = 0;
		// Counts only requests for user 9, so the online and offline tests can tell whether the
		// handicap request was sent at all.
		for (String r : server.requests()) if (r.contains("get_handi.aspx?m_seq=9")) n++;
		return n;
	}

	@Test
	public void handicapShowsTheUsersIndex() throws Exception {
		MyHandicap h = handicap(9);
		// The index, the best round and the five scores come from the stub's data for user 9; the
		// best of 81, 79, 84, 80 and 77 is 77.
		assertEquals("+5.8\r\nSingle", text(h, R.id.TextView_handi));
		assertEquals("Kim Minjun(minjun.kim@mail.example)", text(h, R.id.TextView_name));
		assertTrue(text(h, R.id.TextView_best).startsWith("77(+5) 2026/11/14\nGolfClub : Hanam Riverside CC"));
		assertEquals("2026/09/05 ~ 2026/11/14", text(h, R.id.TextView_date));
		assertEquals("81, 79, 84, 80, 77", text(h, R.id.TextView_score));
		assertEquals(1, handiRequests());
	}

	@Test
	public void handicapSaysWhenOffline() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the screen report offline by toast and skip the request,
		// leaving the index blank.
		shadowOf(cm).setActiveNetworkInfo(null);
		MyHandicap h = handicap(9);
		assertEquals("@NAVI_PHONE >>> Check your network connection.", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(h, R.id.TextView_handi));
		assertEquals(0, handiRequests());
	}

	@Test
	public void mapRequestIsSentAndStored() throws Exception {
		final RequestMapActivity r = Robolectric.buildActivity(RequestMapActivity.class).setup().get();
		// The e-mail field starts as guest, and that value is what the request carries.
		assertEquals("guest", text(r, R.id.EditText_email));
		click(r, R.id.Button_request);
		// Validation runs in order, club name first and then address, and nothing reaches the
		// server until both are filled.
		assertEquals("Unknown Clubname", ShadowToast.getTextOfLatestToast());
		((EditText) r.findViewById(R.id.EditText_name)).setText("Seoul Hills CC");
		click(r, R.id.Button_request);
		assertEquals("Unknown Address", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.stored("newcourse").size());
		((EditText) r.findViewById(R.id.EditText_addr)).setText("12 Golf-ro, Seoul");
		((EditText) r.findViewById(R.id.EditText_msg)).setText("Please map it & soon");
		// No idle here, so the progress bar can be seen while the post is in flight; the screen
		// finishes once the post completes.
		r.findViewById(R.id.Button_request).performClick();
		assertEquals(View.VISIBLE, r.findViewById(R.id.search_progress).getVisibility());
		RoundFixture.waitFor(() -> r.isFinishing());
		assertEquals(app.getString(R.string.request_map_sent), ShadowToast.getTextOfLatestToast());
		List<Map<String, String>> stored = server.stored("newcourse");
		assertEquals(1, stored.size());
		String content = stored.get(0).get("strContent");
		// The content joins labelled fields with br tags, and the & in the message is expected to
		// arrive unchanged.
		assertTrue(content, content.contains("CLUB NAME : Seoul Hills CC<br>CLUB ADDR : 12 Golf-ro, Seoul"));
		assertTrue(content, content.contains("USER MAIL : guest<br>MESSAGE : Please map it & soon"));
	}

	@Test
	public void moreMenuOpensNewsSettingsAndGuide() throws Exception {
		// The default locale is restored in finally because the help button picks its guide by
		// locale and the JVM default is shared with other tests.
		Locale before = Locale.getDefault();
		try {
			MenuMoreActivity m = Robolectric.buildActivity(MenuMoreActivity.class).setup().get();
			click(m, R.id.Button_menu_more_notification);
			Intent news = shadowOf(app).getNextStartedActivity();
			assertEquals("http://www.golfvendor.example/webservice/mobile/golf_life_news.htm", news.getDataString());
			// With a Japanese locale the help button is expected to open the viewer URL of the
			// Japanese guide.
			Locale.setDefault(Locale.JAPAN);
			click(m, R.id.Button_menu_more_help);
			assertEquals("http://docs.google.com/gview?embedded=true&url=http://www.golfvendor.example/mobile/navi_UsersGuide_japan.pdf",
					shadowOf(app).getNextStartedActivity().getDataString());
			click(m, R.id.Button_menu_more_setting);
			Intent setting = shadowOf(app).getNextStartedActivity();
			assertEquals(SettingActivity.class.getName(), setting.getComponent().getClassName());
			// the phone end that LanvaZoApplication started holds the round's options
			Robolectric.buildService(WearListenerService.class, shadowOf(app).getNextStartedService()).create();
			SettingActivity s = Robolectric.buildActivity(SettingActivity.class, setting).setup().get();
			// Yard is expected as the starting unit. Choosing Meter must write both the database
			// setting and the round manager's unit.
			assertTrue(((android.widget.RadioButton) s.findViewById(R.id.RadioButton_yard)).isChecked());
			click(s, R.id.RadioButton_meter);
			// what the LG cover's distance screen reads
			assertEquals("Meter", Database.instance.selectProgramSetting(Database.SETTING_KEY_DISTANCE));
			// what the watch and Gear Fit distance replies carry
			assertEquals("Meter", RoundManager4Wearables.getInstance().distance_unit);
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	public void scoreboardsShowAPlayedRound() throws Exception {
		RoundManager4Wearables rm = startRound();
		GolfclubContainer2 gc = GolfclubContainer2.getInstance();
		// Plays all nine River holes: for each hole a tee fix, then four fixes on the green
		// centre.
		for (int n = 1; n <= 9; n++) {
			Hole h = gc.getCourse9(301).getHole9(n);
			fix(rm, h.bluex, h.bluey);
			for (int k = 0; k < 4; k++) fix(rm, h.lgreencenterx, h.lgreencentery);
		}
		Hole g9 = gc.getCourse9(301).getHole9(9), t10 = gc.getCourse9(302).getHole9(1);
		// A point halfway between River 9's green and Hill 1's tee is given before the tee itself,
		// moving the round on to hole 10.
		fix(rm, (g9.lgreencenterx + t10.bluex) / 2, (g9.lgreencentery + t10.bluey) / 2);
		fix(rm, t10.bluex, t10.bluey);
		// Scores are relative to par: +1 on hole 1, 0 on hole 2 and -1 on hole 10. So front OUT is
		// 1, back OUT is -1 and the total is 0, while hole 3 has no score and shows a dash.
		rm.modifyScore(1, 1);
		rm.modifyScore(2, 0);
		rm.modifyScore(10, -1);
		RoundScoreViewFrontWatchActivity f = Robolectric.buildActivity(RoundScoreViewFrontWatchActivity.class,
				new Intent(app, RoundScoreViewFrontWatchActivity.class).putExtra("ROUND_SEQ", rm.round_seq)).setup().get();
		assertEquals("4", text(f, R.id.FrontPar01_watch));
		assertEquals("36", text(f, R.id.FrontParOUT_watch));
		assertEquals("72", text(f, R.id.FrontParTOT_watch));
		assertEquals("1", text(f, R.id.Frontscore01_watch));
		assertEquals("-", text(f, R.id.Frontscore03_watch));
		assertEquals("1", text(f, R.id.FrontscoreOUT_watch));
		assertEquals("0", text(f, R.id.FrontScoreTOT_watch));
		assertEquals("[River / Hanam Riverside CC]", text(f, R.id.TextViewHoleInfo_watch));
		// Switching halves finishes the front card and starts the back card with the round number;
		// the back card's switch starts the front again with the same ROUND_SEQ.
		click(f, R.id.FrontToBack_watch);
		assertTrue(f.isFinishing());
		Intent back = shadowOf(app).getNextStartedActivity();
		RoundScoreViewBackWatchActivity b = Robolectric.buildActivity(RoundScoreViewBackWatchActivity.class, back).setup().get();
		assertEquals("36", text(b, R.id.BackParOUT_watch));
		assertEquals("-1", text(b, R.id.Backscore01_watch));
		assertEquals("-1", text(b, R.id.BackscoreOUT_watch));
		assertEquals("[Hill / Hanam Riverside CC]", text(b, R.id.TextViewHoleInfo_watch));
		assertEquals("0", text(b, R.id.BackScoreTOT_watch));
		click(b, R.id.BackToFront_watch);
		assertEquals(rm.round_seq, shadowOf(app).getNextStartedActivity().getIntExtra("ROUND_SEQ", -1));
	}

	@Test
	public void scoreboardsWithoutAStoredRoundShowAnEmptyCard() {
		// ROUND_SEQ 5 has no stored round in a fresh database, so both halves show zero totals and
		// empty course and club names.
		RoundScoreViewFrontWatchActivity f = Robolectric.buildActivity(RoundScoreViewFrontWatchActivity.class,
				new Intent(app, RoundScoreViewFrontWatchActivity.class).putExtra("ROUND_SEQ", 5)).setup().get();
		assertEquals("0", text(f, R.id.FrontScoreTOT_watch));
		assertEquals("[ / ]", text(f, R.id.TextViewHoleInfo_watch));
		RoundScoreViewBackWatchActivity b = Robolectric.buildActivity(RoundScoreViewBackWatchActivity.class,
				new Intent(app, RoundScoreViewBackWatchActivity.class).putExtra("ROUND_SEQ", 5)).setup().get();
		assertEquals("0", text(b, R.id.BackScoreTOT_watch));
		assertEquals("[ / ]", text(b, R.id.TextViewHoleInfo_watch));
	}
}
