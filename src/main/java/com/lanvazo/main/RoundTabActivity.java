/*
 * Builds a two-tab screen, score and green map, whose hosted activities read the public static
 * fields. RoundManager4Wearables.publishRoundState writes those fields on every round change, so
 * they hold values even while this screen is closed.
 */
package com.lanvazo.main;

import android.app.TabActivity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.widget.TabHost;

import com.lanvazo.database.Hole;
import com.lanvazo.navilib.R;
import com.lanvazo.wearables.RoundManager4Wearables;

import java.util.List;

/** The phone's round screen: tabs of the running round; its static round state is kept current by RoundManager4Wearables. */
public class RoundTabActivity extends TabActivity {
	public static final String TAG = "RoundTabActivity";
	public static RoundTabActivity instance;
	public static TabHost tabHost;
	/**
	 * Starts at 1, and publishRoundState never sets it below 1.
	 */
	public static int current_hole18_no = 1;
	public static Hole current_hole18;
	public static List<Hole> holeList;
	public static Location mLocation;
	public static Location holeLocation;
	public static String club_name = "";
	public static int m_seq;
	public static String user_name = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> onCreate()");
		tabHost = getTabHost();
		Intent score = new Intent(this, RoundScoreViewFrontWatchActivity.class);
		// The round number is passed once, at creation, so the score tab does not follow a round
		// started later.
		score.putExtra("ROUND_SEQ", RoundManager4Wearables.getInstance().round_seq);
		tabHost.addTab(tabHost.newTabSpec("score").setIndicator(getString(R.string.tab_score)).setContent(score));
		tabHost.addTab(tabHost.newTabSpec("green").setIndicator(getString(R.string.tab_green))
				.setContent(new Intent(this, GreenMapImageViewActivity.class)));
		tabHost.setCurrentTab(0);
	}

	@Override
	protected void onDestroy() {
		// Cleared only if it still points to this screen, so a newer instance created before this
		// one is destroyed stays reachable.
		if (instance == this) instance = null;
		super.onDestroy();
	}
}
