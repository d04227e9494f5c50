/*
 * Drives the cover distance screen with the cover simulated as closed. Each test sets up round
 * state through RoundFixture and opens the round tab so the cover screen has a round to read. It
 * then builds the cover activity and closes the cover, idling the main looper so queued cover
 * events run. Distance expectations are recomputed with the same Utils.calcDistance call, so they
 * follow the course data instead of fixed numbers.
 */
package com.lanvazo.lgquick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanvazo.main.RoundFixture;
import com.lanvazo.main.RoundTabActivity;
import com.lanvazo.navilib.R;
import com.lanvazo.util.Utils;
import com.lanvazo.wearables.GolfclubContainer2;
import com.lanvazo.wearables.RoundManager4Wearables;
import com.lge.internal.QuickCircleCover;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The LG cover screen on a phone with the Quick Circle cover. */
@RunWith(RobolectricTestRunner.class)
public class QCircleDistanceActivityTest {
	Application app;
	/**
	 * Set by closeCover; the text and shown helpers read from it, so they work only after
	 * closeCover has run.
	 */
	QCircleDistanceActivity cover;

	@Before
	public void lgPhone() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Runs before each test, so every activity built afterwards sees a phone with the cover
		// present.
		QuickCircleCover.install(app);
	}

	void closeCover() {
		cover = Robolectric.buildActivity(QCircleDistanceActivity.class).setup().get();
		// The screen is built first and the cover closed afterwards; idling the looper delivers
		// the close to the already running activity.
		QuickCircleCover.setClosed(app, true);
		shadowOf(Looper.getMainLooper()).idle();
	}

	String text(int id) {
		return ((TextView) cover.findViewById(id)).getText().toString();
	}

	boolean shown(int id) {
		return cover.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Truncates to whole metres, matching the integer readouts the screen shows.
	 */
	int metres(double[] from, double[] to) {
		return (int) Utils.calcDistance(from[0], from[1], to[0], to[1]);
	}

	@Test
	public void showsTheCurrentHolesDistancesAndFollowsEachFix() throws Exception {
		RoundManager4Wearables rm = RoundFixture.startRound();
		RoundFixture.fix(RoundFixture.RIVER1_TEE);
		Robolectric.buildActivity(RoundTabActivity.class).setup();
		closeCover();
		assertEquals("H1 (P4)", text(R.id.textHoleInfoView));
		assertEquals("River /Hanam Riverside CC", text(R.id.textCourse9InfoView));
		// The yardages convert these whole metres with 1.093613 and truncate again. For m = 100
		// that gives 109y at the centre, 96 for the front (88 m) and 122 for the back (112 m), the
		// front and back being expected 12 m either side of the centre.
		int m = metres(RoundFixture.RIVER1_TEE, RoundFixture.RIVER1_GREEN);
		assertEquals((int) (m * 1.093613) + "y", text(R.id.GreenDistance));
		assertEquals((int) ((m - 12) * 1.093613) + "", text(R.id.FgreenDistance));
		assertEquals((int) ((m + 12) * 1.093613) + "", text(R.id.BgreenDistance));
		assertTrue(shown(R.id.change_Distance_Green));

		// After the switch to metres, the next fix must redraw the centre distance with an m
		// suffix and no conversion.
		rm.setOptions("Meter", "Left");
		double[] fairway = { 37.543000, 127.206600 };
		RoundFixture.fix(fairway);
		assertEquals(metres(fairway, RoundFixture.RIVER1_GREEN) + "m", text(R.id.GreenDistance));

		// This point lies just past the green's centre; the expected result swaps the distance
		// panel for the message layout.
		RoundFixture.fix(new double[] { 37.544350, 127.206819 });
		assertTrue(shown(R.id.DistanceEtcMsgLayout));
		assertFalse(shown(R.id.change_Distance_Green));
		assertEquals("Green Side", text(R.id.DistanceEtcMsg));
	}

	@Test
	public void restoredRoundShowsNoGreenSideMessageBeforeTheFirstFix() throws Exception {
		RoundFixture.startRound();
		RoundFixture.fix(RoundFixture.RIVER1_TEE);
		// Clearing both singletons and restoring makes the round come back from storage with no
		// position yet received.
		RoundManager4Wearables.instance = null;
		GolfclubContainer2.instance = null;
		RoundManager4Wearables rm = RoundManager4Wearables.getInstance();
		rm.setContext(app);
		assertTrue(rm.restoreRound());
		Robolectric.buildActivity(RoundTabActivity.class).setup();
		closeCover();
		assertEquals("H1 (P4)", text(R.id.textHoleInfoView));
		assertTrue(shown(R.id.change_Distance_Green));
		// Until a new fix arrives the centre distance stays empty, while the distance panel itself
		// is still shown.
		assertEquals("", text(R.id.GreenDistance));
	}

	@Test
	public void showsTheStartMessageWithoutARound() {
		// With no round tab alive the screen is expected to fall back to its start message.
		RoundTabActivity.instance = null;
		closeCover();
		assertEquals("Golf NAVI+", text(R.id.textCourse9InfoView));
		assertEquals(app.getString(R.string.start_msg), text(R.id.DistanceEtcMsg));
		assertTrue(shown(R.id.DistanceEtcMsgLayout));
	}

	@Test
	public void closesWhenTheCoverOpens() {
		RoundTabActivity.instance = null;
		closeCover();
		assertFalse(cover.isFinishing());
		// Opening the cover must finish the screen once the looper has delivered the event.
		QuickCircleCover.setClosed(app, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(cover.isFinishing());
	}
}
