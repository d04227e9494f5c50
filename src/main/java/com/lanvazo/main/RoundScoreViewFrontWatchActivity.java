/*
 * Shows the front-nine page of a stored round's scorecard. onCreate reads the round number from
 * the launching intent and loads that round's hole scores and club and course names from
 * Database.instance. It writes par and score for each of the first nine holes into cells and sums
 * them into OUT and TOT totals. The back button hands the same round number to the back-nine page
 * and closes this one, so the two pages swap rather than stack.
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

public class RoundScoreViewFrontWatchActivity extends Activity {
	
	Button btn_close;
	Button btn_back;
	boolean isFront = true;
	boolean[] isChanged = new boolean[18];
	int frontPar = 0;
	int frontScore = 0;
	int totalPar = 0;
	int totalScore = 0;
	int mround_seq = -1;
	public static ArrayList<HoleScore>[] scoreList;
	public static String[] nameList;
	boolean is_pro;
	Context mContext; 
	
	public void onCreate(Bundle savedInstanceStata) {
	
		super.onCreate(savedInstanceStata);
		setContentView(R.layout.layout_scoreboard_frontwatch);

		Intent intent = getIntent();
		// -1 is both the default and the guard value: with no ROUND_SEQ extra the database block
		// is skipped, both score totals show 0 and the header reads "[ / ]".
		mround_seq = intent.getIntExtra("ROUND_SEQ", -1);
		String clubName = "";
		String course9NameFirst = "";

		if(mround_seq != -1){
			// DB에서 이정보를 가져온다. 
			List<HoleScore> holeScores = Database.instance.getScore(mround_seq, 1);
			// The names come from scanning every round returned by selectRound for a matching
			// round_seq; if none matches or the list is null, both names stay empty.
			ArrayList<RoundListContainer>list = Database.instance.selectRound();
			RoundListContainer round = null;

			if(list != null) for(RoundListContainer rc : list){
				if(rc.round_seq == mround_seq){
					round = rc;
					break;
				}
			}

			if(round!=null){
				if(round.clubName!= null){
					clubName = round.clubName;
				}
				else{
					clubName = "";	
				}
				
				if(round.firstCourseName != null){
					course9NameFirst = round.firstCourseName;
				}
				else{
					course9NameFirst = "";
				}
			}
			
			
			// Cell order must follow hole order, since frontPars[h] receives hole h.
			TextView[] frontPars = {(TextView)findViewById(R.id.FrontPar01_watch),
					(TextView)findViewById(R.id.FrontPar02_watch),
					(TextView)findViewById(R.id.FrontPar03_watch),
					(TextView)findViewById(R.id.FrontPar04_watch),
					(TextView)findViewById(R.id.FrontPar05_watch),
					(TextView)findViewById(R.id.FrontPar06_watch),
					(TextView)findViewById(R.id.FrontPar07_watch),
					(TextView)findViewById(R.id.FrontPar08_watch),
					(TextView)findViewById(R.id.FrontPar09_watch),
					};
			
			// Holes 0 to 8 fill the front (OUT) column, and all stored holes (up to 18) go into TOT.
			for (int h = 0; h < 18 && h < holeScores.size(); h++){
				HoleScore holeScore = holeScores.get(h);
				if (h < 9) {
					frontPar += holeScore.par;
					frontPars[h].setText(String.valueOf(holeScore.par));
				}
				totalPar += holeScore.par;
			}
			// OUT sums holes 0 to 8 only and TOT sums up to 18 holes; if fewer than nine holes are
			// stored, the unused cells keep their layout text.
			TextView frontParOUT = (TextView)findViewById(R.id.FrontParOUT_watch);
			frontParOUT.setText(String.valueOf(frontPar));
			TextView parTOT = (TextView)findViewById(R.id.FrontParTOT_watch);
			parTOT.setText(String.valueOf(totalPar));
			TextView[] frontScores = {(TextView)findViewById(R.id.Frontscore01_watch)
					,(TextView)findViewById(R.id.Frontscore02_watch)
					,(TextView)findViewById(R.id.Frontscore03_watch)
					,(TextView)findViewById(R.id.Frontscore04_watch)
					,(TextView)findViewById(R.id.Frontscore05_watch)
					,(TextView)findViewById(R.id.Frontscore06_watch)
					,(TextView)findViewById(R.id.Frontscore07_watch)
					,(TextView)findViewById(R.id.Frontscore08_watch)
					,(TextView)findViewById(R.id.Frontscore09_watch)
					};
			 // A score of -99 marks an unplayed hole: it shows as "-" and is left out of both
			 // sums. For scores 5, -99, 4 on holes 0 to 2, the cells read 5, -, 4 and OUT is 9.
			 totalScore = 0;
			for(int h = 0; h < 18 && h < holeScores.size(); h++){
				HoleScore holeScore = holeScores.get(h);
				if (h < 9) {
					String sScore = String.valueOf(holeScore.score);
					if (holeScore.score == -99){
						sScore = "-";
					}
					else{
						frontScore += holeScore.score;
					}
					frontScores[h].setText(sScore);
				}
				if (holeScore.score != -99){
					totalScore += holeScore.score;
				}
			}
		}

		// These two totals are set outside the round block, so they read 0 even when no round
		// number was given.
		TextView frontscoreOUT = (TextView)findViewById(R.id.FrontscoreOUT_watch);
		frontscoreOUT.setText(String.valueOf(frontScore));
		TextView scoreTOT = (TextView)findViewById(R.id.FrontScoreTOT_watch);
		scoreTOT.setText(String.valueOf(totalScore));
		
		// 홀인포 정보 출력
		TextView hole_info = (TextView)findViewById(R.id.TextViewHoleInfo_watch);

		hole_info.setText("["+course9NameFirst+" / "+clubName+"]");

		// back
		btn_back = (Button)findViewById(R.id.FrontToBack_watch);
		// Passing the same ROUND_SEQ lets the back-nine page load the same round, and finish()
		// keeps the back stack from growing as the user switches pages.
		btn_back.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Intent intent = new Intent(getApplicationContext(), RoundScoreViewBackWatchActivity.class);
				intent.putExtra("ROUND_SEQ",mround_seq);
				startActivity(intent);
				finish();
			}
		});

		// close
		btn_close = (Button)findViewById(R.id.ButtonExit_watch);
		btn_close.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				finish();
			}
		});
	}

}
