/*
 * Lists every hole's score and the round total, both drawn from DistanceActivity's running
 * instance. onCreate asks that instance to rebuild its hole score list. onResume then rebuilds the
 * total and the adapter each time the screen returns, so a score changed in ScoringActivity shows
 * on return. Closing the screen requests a new target distance through JsonAPI.
 */
package com.lanvazo.scorecard;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvazo.json.JsonAPI;
import com.lanvazo.main.DistanceActivity;
import com.lanvazo.naviplus.R;

public class ScorecardActivity extends Activity
{
	public TextView txtScoreSum;
	public static HoleScoreListAdapter adapter;
	ListView list;
	public static final String TAG = "ScorecardActivity";
	/**
	 * True only while this screen is in the foreground, between onResume and onPause.
	 */
	public static boolean ScorecardActivityTop = false;
	public static ScorecardActivity instance;
	
	@Override
	protected void onPause() {
		super.onPause();
		
		ScorecardActivityTop = false;
	}

	@Override
	protected void onResume() {
		
		ScorecardActivityTop = true;
		
		txtScoreSum = (TextView)findViewById(R.id.scoreSum);
		String sTotalScore;
		// -99 means no total yet and shows "-". Negative totals keep their own sign, and zero or
		// positive totals get "+", so 3 shows "+3".
		if(DistanceActivity.instance.iTotalScore==-99)
			sTotalScore="-";
		else
			if(DistanceActivity.instance.iTotalScore<0)
			{
				sTotalScore=String.format("%d", DistanceActivity.instance.iTotalScore);
			}
			else
				sTotalScore=String.format("+%d", DistanceActivity.instance.iTotalScore);
			
		txtScoreSum.setText(sTotalScore);

		adapter = new HoleScoreListAdapter(this);
		list = (ListView)findViewById(R.id.scorecardList);
		list.setAdapter(adapter);
				
		// With no hole in play (null or -1), the screen shows a notice and closes itself.
		if (DistanceActivity.instance.current_hole18_no == null || DistanceActivity.instance.current_hole18_no.intValue() == -1) {
    		Toast.makeText(this, R.string.game_not_started, Toast.LENGTH_SHORT).show();
    		finish();
		} else {
			// Selects the row one before the current hole, so hole 5 selects position 3. For hole
			// 1, 1 - 2 gives -1, so position 0 is used instead.
			list.setSelection( DistanceActivity.instance.current_hole18_no.intValue() - 2 == -1 ? DistanceActivity.instance.current_hole18_no.intValue() - 1 : DistanceActivity.instance.current_hole18_no.intValue() - 2);
		}

		super.onResume();
	}

	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
    	Log.e("ScorecardActivity", "@>> onCreate() >>>>>>> ScorecardActivity");

		setContentView(R.layout.activity_scorecard);
		// Must run before onResume builds the adapter, which reads this list.
		DistanceActivity.instance.setHoleScoreList();
		
		instance = this;
    }
	
	
	@Override
	public void onBackPressed() {
    	finish();
	}
	
	
	@Override
	protected void onDestroy() {
		Log.e("ScorecardActivity", "@>> onDestroy() >>>>>>> ScorecardActivity");

		JsonAPI.getInstance().requestTargetDistance();
		instance = null;
		super.onDestroy();
	}
}
