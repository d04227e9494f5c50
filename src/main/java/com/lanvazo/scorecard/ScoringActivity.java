/*
 * Lets the player pick the over-par strokes for one hole. It reads par, hole number and current
 * overstroke from the launching intent and builds the choice list for that par. It then shows a
 * course and hole header and scrolls to the current choice. ScoringListAdapter handles the tap and
 * closes this screen.
 */
package com.lanvazo.scorecard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvazo.bluetooth.BranchProcess;
import com.lanvazo.naviplus.R;

import java.util.ArrayList;

public class ScoringActivity extends Activity{
	
	public static ScoringActivity instance;
	public static boolean ScoreInfoActivityTop = false;
	
	ListView list;
	public ArrayList<Scoring> scoringList = new ArrayList<Scoring>();
	public ScoringListAdapter adapter;

	/**
	 * Filled from intent extras, each -1 if absent; hole18_no is a copy of iHole.
	 */
	int iPar, iHole, overstroke, hole18_no;
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		instance = this;
		
    	setContentView(R.layout.activity_holescoreinfo);
    	
		Intent intent = getIntent();
		iPar = intent.getIntExtra("iPar", -1);
		iHole = intent.getIntExtra("iHole", -1);
		overstroke = intent.getIntExtra("overstroke", -1);
		
		// Must run before the adapter is built, because setData replaces scoringList with a new
		// list and the adapter keeps the list it is given.
		setData();
		
		hole18_no = iHole;
		
		adapter = new ScoringListAdapter(this, scoringList, hole18_no, overstroke);

		TextView textView = (TextView)findViewById(R.id.holeScoreInfo);
		// Holes above 9 are shown as second-course holes numbered from 1, so hole 12 at par 4
		// reads "2nd Course/ 3H (Par 4)".
		if (hole18_no > 9) {
			textView.setText("2nd Course/ " + (hole18_no-9) + "H (Par " + iPar + ")");
		} else {
			textView.setText("1st Course/ " + hole18_no + "H (Par " + iPar + ")");
		}
		
		list = (ListView)findViewById(R.id.overStrokesList);
		list.setAdapter(adapter);
		// Row i holds score i - 2 because the list starts at -2, so overstroke 1 selects row 3,
		// "+1 (Bogey)".
		list.setSelection(overstroke+2);
		
		BranchProcess.activityMng.add(this);

    }
	
	@Override
	protected void onPause() {
		super.onPause();
		ScoreInfoActivityTop = false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();		
		ScoreInfoActivityTop = true;
	}
	
	private void setData() {
		scoringList = new ArrayList<Scoring>();
		scoringList.add(new Scoring("  -2 (hole in one)", -2));
		scoringList.add(new Scoring("  -1 (birdie)", -1));
		scoringList.add(new Scoring("  +0 (par)", 0));
		scoringList.add(new Scoring("  +1 (Bogey)", 1));
		scoringList.add(new Scoring("  +2 (D. Bogey)", 2));
		scoringList.add(new Scoring("  +3 (T. Bogey)", 3));
		// Six choices, -2 to +3, are always present, and each par step above 3 adds one more. Par
		// 4 gives 7 rows ending at +4, and par 5 gives 8 rows ending at +5.
		if(iPar>3)
		{
			scoringList.add(new Scoring("  +4 (Q. Bogey)", 4));
		}
		if(iPar>4)
		{
			scoringList.add(new Scoring("  +5 (P. Bogey)", 5));
		}
		if(iPar>5)
		{
			scoringList.add(new Scoring("  +6 (Q. Bogey)", 6));
		}
		if(iPar>6)
		{
			scoringList.add(new Scoring("  +7 (S. Bogey)", 7));
		}
	}
	
	@Override
	public void onBackPressed() {
    	finish();

	}
	
	@Override
	protected void onDestroy() {
		instance = null;
		super.onDestroy();
	}

}
