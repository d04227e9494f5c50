/*
 * Shows one row per hole from the hole score list held by DistanceActivity's running instance.
 * Each row is labelled with its half, par, hole number and over-par strokes. Tapping a row opens
 * ScoringActivity with that hole's par, number and current overstroke, so the player can choose a
 * new value. The list is read once, at construction, so a fresh adapter is needed to pick up a
 * replaced list.
 */
package com.lanvazo.scorecard;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvazo.main.DistanceActivity;
import com.lanvazo.naviplus.R;
import com.lanvazo.vo.HoleScore;

import java.util.ArrayList;

public class HoleScoreListAdapter extends BaseAdapter {
	
	
	/**
	 * Taken by reference from DistanceActivity.instance at construction, so that instance must
	 * already exist and its list must already be filled.
	 */
	private ArrayList<HoleScore> holeScoreList = null;
	private Context context;
	private LayoutInflater inflater;
	private boolean bScorecardDataItemPress = false;
	
	
	private Handler mHandler = null;
	private final static int SCORECARD_ICON_ITEM_PRESS = 1;
	
	
	public HoleScoreListAdapter(Context c) {
		this.context = c;
		holeScoreList = DistanceActivity.instance.holeScoreList;
		inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mHandler = new ScoreCardHandler();
	}

	/**
	 * Runs on the looper of the thread that built the adapter. It clears the press flag when the
	 * delayed message sent by a row tap arrives, 3000 ms later.
	 */
	class ScoreCardHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch(msg.what){
				
				case SCORECARD_ICON_ITEM_PRESS : {
					bScorecardDataItemPress = false;
					break;
				}
			}
		}
	}

	@Override
	public int getCount() {
		return holeScoreList.size();
	}

	@Override
	public Object getItem(int position) {
		return holeScoreList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.scorecard_list, parent,false);
		}
		
		final int idx = position;
		TextView name = (TextView)convertView.findViewById(R.id.scorecardDataItem);
		// -99 marks a hole with no score and is shown as "-". Any other value without a minus sign
		// gets a "+" prefix, so 2 becomes "+2", 0 becomes "+0" and -1 stays "-1".
		String sScore = String.format("%d", holeScoreList.get(position).overstroke);
		if(sScore==null || sScore.equals("-99"))
			sScore="-";
		if(!"-".equals(sScore.trim()))						// .trim() 공백 제거
			if(sScore.indexOf("-")==-1)						//문자열에서 찾지못하는 값이면 = (찾는 문자열의 index값이 -1)
				sScore="+"+sScore;
		
		// Holes 1 to 9 are labelled "1st" and holes 10 upward "2nd", with the hole number left
		// unchanged; par 4 on hole 3 with overstroke 1 reads "1st   P4   H3    +1".
		if(holeScoreList.get(position).hole18_no<10)
			name.setText("1st   P"+holeScoreList.get(position).par+"   H"+holeScoreList.get(position).hole18_no+"    "+sScore);
		else
			name.setText("2nd   P"+holeScoreList.get(position).par+"   H"+holeScoreList.get(position).hole18_no+"    "+sScore);
		
		
		scorecardLayout = (RelativeLayout)convertView.findViewById(R.id.scorecardLayout);
		// A new listener is attached on each bind, replacing the one left from the row's earlier
		// position when a view is recycled, so idx always matches the row shown.
		scorecardLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				{
					Intent intent = new Intent(context, ScoringActivity.class);
					intent.putExtra("iPar", holeScoreList.get(idx).par);
					intent.putExtra("iHole", holeScoreList.get(idx).hole18_no);
					intent.putExtra("overstroke", holeScoreList.get(idx).overstroke);
					context.startActivity(intent);
				}

				bScorecardDataItemPress = true;
				mHandler.sendEmptyMessageDelayed(SCORECARD_ICON_ITEM_PRESS, 3000);
			}
		});
		
		return convertView;
	}
	private RelativeLayout scorecardLayout;

}
