/*
 * Shows the back nine of a stored round's scoreboard on the watch layout. onCreate takes the round
 * sequence from the intent and loads that round's hole scores and the round list from the shared
 * Database. It fills the par and score cells for holes 10 to 18 with back-nine and whole-round
 * sums, and writes a course and club header. The front button opens
 * RoundScoreViewFrontWatchActivity for the same round and finishes this one; the close button just
 * finishes.
 */
package com.lanvazo.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvazo.database.Database;
import com.lanvazo.database.HoleScore;
import com.lanvazo.navilib.R;
import com.lanvazo.roundlist.RoundListContainer;

import java.util.ArrayList;
import java.util.List;

public class RoundScoreViewBackWatchActivity extends Activity {
	
	public static String[] nameList; 
	public static ArrayList<HoleScore>[] scoreList;
	
	Context mContext;
	int mround_seq;
	boolean is_pro;

	boolean isFront = true;
	boolean[] isChanged = new boolean[18];

	/**
	 * Running sums filled once in onCreate; each new activity instance starts them at zero.
	 */
	int backPar=0, backScore=0;
	int totalPar=0, totalScore=0;
	
	Button btn_front, btn_close;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_scoreboard_backwatch);

		Intent intent = getIntent();

		// -1 marks a missing extra, in which case no data is loaded and the header shows "[ / ]".
		mround_seq = intent.getIntExtra("ROUND_SEQ", -1);

		String clubName = "", course9NameSecond = "";

		if (mround_seq != -1) {
			Database db = Database.instance;

			// Entries in hole order; with fewer than 18 only the stored holes are shown.
			List<HoleScore> hsList = db.getScore(mround_seq, 1);
			ArrayList<RoundListContainer> rounds = db.selectRound();
			RoundListContainer round = null;

			// Linear search for the first round with a matching sequence; a null list or no match
			// leaves both names empty.
			if (rounds != null) for (RoundListContainer rc : rounds) {
				if (rc.round_seq == mround_seq) {
					round = rc;
					break;
				}
			}
			if (round != null) {
				if (round.clubName != null)
					clubName = round.clubName;
				else
					clubName = "";

				if (round.secondCourseName != null)
					course9NameSecond = round.secondCourseName;
				else
					course9NameSecond = "";
			}

			// Nine cells for holes 10 to 18; list index h maps to cell h-9.
			TextView par_CT[] = { (TextView) findViewById(R.id.BackPar01_watch),
					(TextView) findViewById(R.id.BackPar02_watch),
					(TextView) findViewById(R.id.BackPar03_watch),
					(TextView) findViewById(R.id.BackPar04_watch),
					(TextView) findViewById(R.id.BackPar05_watch),
					(TextView) findViewById(R.id.BackPar06_watch),
					(TextView) findViewById(R.id.BackPar07_watch),
					(TextView) findViewById(R.id.BackPar08_watch),
					(TextView) findViewById(R.id.BackPar09_watch) };

			HoleScore hs;

			// par
			for (int h = 0; h < 18 && h < hsList.size(); h++) {
				hs = hsList.get(h);

				// True only for indexes 9 to 17, while every hole adds to totalPar; eighteen par-4
				// holes give 36 here and 72 in total.
				if (8 < h
						&& h < 18) {
					backPar = backPar + hs.par;
					par_CT[h-9].setText(String.valueOf(hs.par));
					
				}
				totalPar = totalPar + hs.par;
			}
			TextView par_OUT = (TextView) findViewById(R.id.BackParOUT_watch);
			par_OUT.setText(String.valueOf(backPar));
			TextView par_TOT = (TextView) findViewById(R.id.BackParTOT_watch);
			par_TOT.setText(String.valueOf(totalPar));

			// score
			TextView score_CT[] = { (TextView) findViewById(R.id.Backscore01_watch),
					(TextView) findViewById(R.id.Backscore02_watch),
					(TextView) findViewById(R.id.Backscore03_watch),
					(TextView) findViewById(R.id.Backscore04_watch),
					(TextView) findViewById(R.id.Backscore05_watch),
					(TextView) findViewById(R.id.Backscore06_watch),
					(TextView) findViewById(R.id.Backscore07_watch),
					(TextView) findViewById(R.id.Backscore08_watch),
					(TextView) findViewById(R.id.Backscore09_watch) };

			for (int h = 0; h < 18 && h < hsList.size(); h++) {
				hs = hsList.get(h);

				if (8 < h
						&& h < 18) {

					String sScore = String.valueOf(hs.score);
					// -99 marks a hole without a score: it shows "-" and is left out of both sums,
					// so back scores 5, -99 and 4 make 9.
					if (hs.score != -99)
						backScore = backScore + hs.score;
					if (hs.score == -99)
						sScore = "-";

					score_CT[h-9].setText(sScore);

				}
				if (hs.score != -99)
					totalScore = totalScore + hs.score;
			}
			
			TextView score_OUT = (TextView) findViewById(R.id.BackscoreOUT_watch);
			score_OUT.setText(String.valueOf(backScore));
			TextView score_TOT = (TextView) findViewById(R.id.BackScoreTOT_watch);
			score_TOT.setText(String.valueOf(totalScore));
		}

		TextView hole = (TextView) findViewById(R.id.TextViewHoleInfo_watch);
		// Both names stay empty strings when the round was not found.
		hole.setText(new StringBuilder().append("[")
				.append(course9NameSecond).append(" / ")
				.append(clubName).append("]").toString());
		
		
		btn_front = (Button) findViewById(R.id.BackToFront_watch);
		btn_front.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the same ROUND_SEQ and finishes, so only one of the two score views stays
				// open.
				Intent intent = new Intent(getApplicationContext(), RoundScoreViewFrontWatchActivity.class);
				intent.putExtra("ROUND_SEQ", mround_seq);
				startActivity(intent);
				finish();
			}
		});
		
		btn_close = (Button) findViewById(R.id.ButtonExit_watch);
		btn_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					finish();
			}
		});

	}
}
