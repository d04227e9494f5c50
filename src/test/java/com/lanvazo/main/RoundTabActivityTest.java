/*
 * Checks that the round tab registers itself as the static instance and opens on the score tab,
 * whose intent carries the running round's sequence. The green image screen must be the second
 * tab, and the instance must be cleared once the tab is destroyed. The score intent is also used
 * to build the scoreboard, so its header can be checked against the round's course.
 */
package com.lanvazo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lanvazo.navilib.R;
import com.lanvazo.wearables.RoundManager4Wearables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class RoundTabActivityTest {
	@Test
	public void showsTheRunningRoundsScoreboardThenItsGreenImages() throws Exception {
		RoundManager4Wearables rm = RoundFixture.startRound();
		RoundFixture.fix(RoundFixture.RIVER1_TEE);
		ActivityController<RoundTabActivity> c = Robolectric.buildActivity(RoundTabActivity.class).setup();
		// The static instance must be this very activity while it lives.
		assertSame(c.get(), RoundTabActivity.instance);
		ShadowTabHost tabs = shadowOf(RoundTabActivity.tabHost);
		assertEquals(0, RoundTabActivity.tabHost.getCurrentTab());
		assertEquals("score", tabs.getCurrentTabSpec().getTag());
		// The tab contents are read as intents rather than started activities, so the scoreboard
		// is built from that intent here.
		Intent score = shadowOf(tabs.getSpecByTag("score")).getContentAsIntent();
		assertEquals(rm.round_seq, score.getIntExtra("ROUND_SEQ", -1));
		assertEquals(GreenMapImageViewActivity.class.getName(),
				shadowOf(tabs.getSpecByTag("green")).getContentAsIntent().getComponent().getClassName());
		// the scoreboard tab shows this round
		RoundScoreViewFrontWatchActivity board = Robolectric.buildActivity(RoundScoreViewFrontWatchActivity.class, score).setup().get();
		assertEquals("[River / Hanam Riverside CC]", ((TextView) board.findViewById(R.id.TextViewHoleInfo_watch)).getText().toString());
		// The full pause, stop and destroy sequence is run before checking that the static
		// instance was cleared.
		c.pause().stop().destroy();
		assertNull(RoundTabActivity.instance);
	}
}
