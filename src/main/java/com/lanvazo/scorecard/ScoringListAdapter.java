/*
 * Shows the score choices for one hole and handles the pick. A tap compares the row's score with
 * the hole's score on entry. Only when they differ does it update DistanceActivity's hole score
 * and send a save request through JsonAPI. In every case it then closes the hosting screen.
 */
package com.lanvazo.scorecard;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvazo.json.JsonAPI;
import com.lanvazo.main.DistanceActivity;
import com.lanvazo.naviplus.R;

import java.util.ArrayList;

public class ScoringListAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<Scoring> scoringList = null;
	private int hole18_no = -1;
	/**
	 * The score the hole had when the screen opened, compared with the tapped choice so that an
	 * unchanged pick skips the save.
	 */
	private int org_score = -100;
	private LayoutInflater inflater;
	
	public ScoringListAdapter(Context c, ArrayList<Scoring> scoringList, int hole_id, int overstroke){
		this.context = c;
		this.scoringList = scoringList;
		this.hole18_no = hole_id;
		this.org_score = overstroke;
		inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return scoringList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row's label string rather than the Scoring object.
		return scoringList.get(position).getData();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	
		if(convertView == null){
			convertView = inflater.inflate(R.layout.holescoreinfo_list, parent,false);
		}
		
		final int idx = position;
		TextView name = (TextView)convertView.findViewById(R.id.holescoreinfoDataItem);
		name.setText(scoringList.get(position).getData());
		
		scoreinfoLayout = (RelativeLayout)convertView.findViewById(R.id.scoreinfoLayout);
		scoreinfoLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int new_score = scoringList.get(idx).score;
				
				// Picking the same score only closes the screen. The context must be an Activity,
				// because it is cast in order to finish it.
				if( org_score != new_score ) {
					DistanceActivity.instance.changeHoleScore( hole18_no, new_score );
					
					JsonAPI.getInstance().requestSaveHoleScore( hole18_no, new_score );
				}
				((Activity)context).finish();
			}
		});
		
		return convertView;
	}

	private RelativeLayout scoreinfoLayout;
}
