/*
 * Shows the signed-in member's handicap card. onCreate binds the text views and starts
 * HandiAsyncTask, which reads the member sequence from the shared Database and calls
 * webservice_handi off the UI thread to fetch and parse the handicap record. Back on the UI
 * thread, the task formats the dates, the best round and the name, picks a badge icon and label
 * from the handicap value, and fills the views. The handicap field is written by the background
 * call and is the value handed to onPostExecute.
 */
package com.lanvazo.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvazo.database.Database;
import com.lanvazo.navilib.R;
import com.lanvazo.util.Handicap_Info;
import com.lanvazo.util.Webservice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyHandicap extends Activity{
	TextView 
			TextView_handi,
			TextView_name,
			TextView_best,
			TextView_date,
			TextView_score
			;
	LinearLayout progressLayout;
	/**
	 * Replaced only after a successful connection; otherwise webservice_handi returns whatever it
	 * held before, which is null on the first call.
	 */
	Handicap_Info handicap;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_handicap);
		
		// find view
		TextView_handi = (TextView) findViewById(R.id.TextView_handi);
		TextView_name = (TextView) findViewById(R.id.TextView_name);
		TextView_best = (TextView) findViewById(R.id.TextView_best);
		TextView_date = (TextView) findViewById(R.id.TextView_date);
		TextView_score = (TextView) findViewById(R.id.TextView_score);
		
		// Shown in onPreExecute and hidden first thing in onPostExecute.
		progressLayout = (LinearLayout) findViewById(R.id.activity_handi_progress);

		// The argument 1 is not read; doInBackground uses the task's own m_seq.
		new HandiAsyncTask(getApplicationContext()).execute(1);
	}
	
	@Override
	protected void onResume() {
		TextView_handi.setSelected(true);
		super.onResume();
	}

	/**
	 * Runs on the background thread: builds the request URL from m_seq, asks Webservice for the
	 * JSON and copies the first result entry into a new Handicap_Info.
	 */
	public Handicap_Info webservice_handi(int m_seq) {
		String url = "http://golfservice.example/webservice/mobile/get_handi.aspx?m_seq="
				+ m_seq;

		LogService.getInstance().loggingFile("ERROR",
				"webservice_handi() url = " + url);

		Webservice wbservice = new Webservice(url, this, getApplicationContext());

		if (wbservice.iscon) {
			JSONObject jsonObject = wbservice.getJSONObject();
			handicap = new Handicap_Info();
			try {
				// first entry of the result set holds the handicap data
				JSONArray resultSet = jsonObject.getJSONArray("resultSet");
				// Only element 0 is read; an empty or missing resultSet throws JSONException,
				// which is logged below and leaves a Handicap_Info with no fields set.
				JSONObject rt_json = resultSet.getJSONObject(0);
				{
					// Each field has its own try, so a missing key leaves only that field unset
					// while the rest are still read.
					try {
						handicap.PublishDate = rt_json.getString("PublishDate");
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						handicap.M_SEQ = rt_json.getString("M_SEQ");
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						handicap.datefrom = rt_json.getString("datefrom");
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						handicap.dateto = rt_json.getString("dateto");
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						handicap.status = rt_json.getString("status");
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						handicap.handicap_index = rt_json
								.getString("handicap_index");
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						handicap.best_totalScore = rt_json
								.getString("best_totalScore");
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						handicap.best_overpar = rt_json.getString("best_overpar");
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						handicap.best_date = rt_json.getString("best_date");
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						handicap.best_club_seq = rt_json
								.getString("best_club_seq");
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						handicap.best_club_name = rt_json
								.getString("best_club_name");
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						handicap.best_course_name = rt_json
								.getString("best_course_name");
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						handicap.name = rt_json.getString("name");
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						handicap.hp = rt_json.getString("hp");
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						handicap.email = rt_json.getString("email");
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						handicap.scores = rt_json.getString("scores");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (JSONException e) {
				LogService.getInstance().loggingFile("ERROR",
						"webservice_handi" + e.getMessage());
			}
		}

		return handicap;
	}
	
	private class HandiAsyncTask extends AsyncTask<Object, Object, Object> {
		
		/**
		 * Both initializers run when the task is constructed in onCreate, so the member sequence
		 * is read on the UI thread before execute().
		 */
		private Database mDatabase = Database.instance;
		
		int m_seq = mDatabase.getUser_m_seq();

		public HandiAsyncTask(Context context) {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressLayout.setVisibility(View.VISIBLE);
		}
			
		@Override
		protected Object doInBackground(Object... params) {
			return webservice_handi(m_seq);
		}

		@Override
		protected void onPostExecute(Object result) {

		// Any failure below, such as a null result or a date shorter than eight characters, is
		// only printed; views filled before the failure keep their text.
		try {
			progressLayout.setVisibility(View.GONE);
			
			Handicap_Info handi = (Handicap_Info) result;
			
			TextView_handi.setText(handi.handicap_index);
			TextView_name.setText(handi.name);
			
			String from="", to="", bestDate="", bestclub="", bestcourse="", best="";
			// Each date string is cut into its first four, next two and next two characters joined
			// by slashes, so eight digits become the form YYYY/MM/DD.
			from = handi.datefrom.substring(0,4);
			from += "/";
			from += handi.datefrom.substring(4,6);
			from += "/";
			
			from += handi.datefrom.substring(6,8);
			
			bestDate = handi.best_date.substring(0,4);
			bestDate += "/";
			bestDate += handi.best_date.substring(4,6);
			bestDate += "/";
			
			bestDate += handi.best_date.substring(6,8);
			bestclub = "GolfClub : "+handi.best_club_name;
			bestcourse = "Course : "+handi.best_course_name;
			// With best_totalScore "78" and best_overpar "6" the first line reads "78(+6) "
			// followed by the formatted best date, with club and course on their own lines.
			best = handi.best_totalScore+"(+"+handi.best_overpar+") "+bestDate+
					"\n"+ bestclub+"\n"+bestcourse;
			
			to = handi.dateto.substring(0,4);
			to += "/";
			to += handi.dateto.substring(4,6);
			to += "/";
			to += handi.dateto.substring(6,8);
			
			// Overwrites the name set above: the name "sample golfer", in any letter case, is
			// shown alone, while any other name gets the email in parentheses.
			if(handi.name.equalsIgnoreCase("sample golfer")) {
				TextView_name.setText(handi.name);
			}
			else {
				TextView_name.setText(handi.name+"("+handi.email+")");
			}
			
			Drawable drawableic;
			// Parsed before the "+" is added; a non-numeric value throws here and stops the rest
			// of the display.
			float handicapValue = Float.valueOf(handi.handicap_index);
			
			// Zero and positive values gain a "+", so "12.3" becomes "+12.3"; negative values keep
			// their own minus sign.
			if(handicapValue>=0){
				handi.handicap_index = "+"+handi.handicap_index;
			}	
			
			// Below 10 gives the gold icon and "Single", 10 up to below 19 gives the silver icon
			// and "Bogey", and 19 and above gives the brown icon and "D.Bogey"; for example, 12.3
			// yields "+12.3" over "Bogey".
			if (handicapValue < 10) {
				drawableic = getResources().getDrawable(R.drawable.ic_gold_s);
				handi.handicap_index = handi.handicap_index + "\r\n"+ "Single";
			}
			else if (handicapValue < 19) {
				drawableic = getResources().getDrawable(R.drawable.ic_silver_s);
				handi.handicap_index = handi.handicap_index + "\r\n"+ "Bogey";
				  
			} else {
				drawableic = getResources().getDrawable(R.drawable.ic_brown_s);
				handi.handicap_index = handi.handicap_index + "\r\n"+ "D.Bogey";
			}
			// Replaces the plain index set at the start with the signed value and its label.
			TextView_handi.setText(handi.handicap_index);
			TextView_handi.setCompoundDrawablesWithIntrinsicBounds(drawableic, null,
					null, null);
			
			TextView_best.setText(best);
			TextView_date.setText(from + " ~ " + to);
			TextView_score.setText(handi.scores);
			
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

}
