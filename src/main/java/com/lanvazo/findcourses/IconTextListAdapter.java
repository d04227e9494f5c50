/*
 * Adapts the static FindCoursesActivity.clublistdata to list rows. Count, items and row text all
 * come straight from that list, so the rows follow whatever the activity has stored. Tapping a row
 * asks JsonAPI to start a game at that club and shows the shared progress view.
 */
package com.lanvazo.findcourses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvazo.json.JsonAPI;
import com.lanvazo.loading.ProView;
import com.lanvazo.naviplus.R;

public class IconTextListAdapter extends BaseAdapter {
	private Context mContext = null;
	private LayoutInflater inflater = null;
	
	// 셀레이아웃을 포함하는 레이아웃변수(RelativeLayout타입)
	private RelativeLayout courseLayout;
	/**
	 * 생성자
	 * @param context - 해당 Activity가 넘어옴
	 */
	
	public IconTextListAdapter(Context context) {
		super();

		mContext = context;		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return FindCoursesActivity.clublistdata.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns only the club name, not the whole entry; the id below is just the position.
		return FindCoursesActivity.clublistdata.get(position).club_name;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView( final int position, View convertView, ViewGroup parent) {

		// 리스트 한항목을 얻는다.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.course_list, parent, false);
	
		
		// idx is captured by the click listener, which re-reads the list when tapped, so it uses
		// whatever entry is at that position at that moment.
		final int idx = position;
		TextView name = (TextView)convertView.findViewById(R.id.dataItem);		
		
		try	{
			// For hole_scale 18, club_name "A" and distance 5 the text is "(18H) A(5K)". With a
			// reused convertView, a failure here leaves the row showing the text of its earlier
			// item.
			name.setText("(" + FindCoursesActivity.clublistdata.get(position).hole_scale + "H) " +
					FindCoursesActivity.clublistdata.get(position).club_name
					+ "("  
					+ FindCoursesActivity.clublistdata.get(position).distance + "K)");
		}catch(IndexOutOfBoundsException e)	{
			e.printStackTrace();
			// A failure while building the row returns the row without its text.
			return 	convertView;
		}catch(Exception e)	{
			e.printStackTrace();
			return 	convertView;
		}
		courseLayout = (RelativeLayout) convertView.findViewById(R.id.courceLayout);
		courseLayout.setOnClickListener(new View.OnClickListener() {
		    /**
		     * Called when a view has been clicked.
		     * 선택된 골프장으로 게임 시작을 요청한다.
		     * @param v The view that was clicked.
		     */
		    @Override
		    public void onClick(View v) {
		    	int club_seq = FindCoursesActivity.clublistdata.get(idx).club_seq;
		    	String club_name = FindCoursesActivity.clublistdata.get(idx).club_name;
		    	JsonAPI.getInstance().requestStartGameWithGolfclub(club_seq, club_name);
		    	
		    	// Creates the shared progress view with the adapter's context when the activity
		    	// holds none; FindCoursesActivity hides it in onPause.
		    	if(FindCoursesActivity.mProView == null)	{
				    FindCoursesActivity.mProView = new ProView(mContext);
				}
		    	FindCoursesActivity.mProView.show();
		    }
		});
		return convertView;
	}
}
