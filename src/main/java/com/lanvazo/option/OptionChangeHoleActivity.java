/*
 * The caller sets static fields before starting: the nine's name, its pars and the current hole.
 * onCreate builds one row per par and checks the current hole. A tap sends the nine name and the
 * 1-based hole number, then closes.
 */
package com.lanvazo.option;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvazo.json.JsonAPI;
import com.lanvazo.naviplus.R;

/**
 * The holes of the current nine with their par (';'-separated parAsHole9); the picked hole is sent to
 * the phone as the new current hole.
 */
public class OptionChangeHoleActivity extends Activity {
	public static final String TAG = "OptionChangeHoleActivity";
	public static OptionChangeHoleActivity instance;
	/**
	 * True only while the screen is resumed, so other code can tell whether it is in front.
	 */
	public static boolean OptionChangeHoleActivityTop = false;
	public static String parAsHole9 = "";
	public static String current_course9_name = "";
	public static int current_hole9_no = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_option_change_hole);
		instance = this;

		((TextView) findViewById(R.id.course9Name)).setText(current_course9_name);
		// For example, "4;3;5" gives rows "H1   P4", "H2   P3", "H3   P5". An empty string splits
		// into one empty entry, giving the single row "H1   P".
		String[] pars = parAsHole9.split(";");
		String[] holes = new String[pars.length];
		for (int h = 1; h <= pars.length; h++) {
			holes[h - 1] = "H" + h + "   P" + pars[h - 1];
		}
		ListView list = (ListView) findViewById(R.id.holeList);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, holes));
		// Hole numbers are 1-based and list rows 0-based, hence the minus 1.
		list.setItemChecked(current_hole9_no - 1, true);
		list.setSelection(current_hole9_no - 1);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is 0-based, so row 0 is sent as hole "1".
				JsonAPI.getInstance().requestChangeHole(current_course9_name, String.valueOf(position + 1));
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		OptionChangeHoleActivityTop = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		OptionChangeHoleActivityTop = false;
	}

	@Override
	protected void onDestroy() {
		instance = null;
		super.onDestroy();
	}
}
