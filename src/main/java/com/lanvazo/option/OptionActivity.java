/*
 * The static selectedUnit and selectedGreen hold the picks. Each button carries its value as its
 * tag. A tap stores that tag and refreshOptions marks the matching buttons; Save sends both values
 * and closes.
 */
package com.lanvazo.option;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lanvazo.bluetooth.GolfProfileModel;
import com.lanvazo.json.JsonAPI;
import com.lanvazo.naviplus.R;

/**
 * Options of the round: distance unit (Yard/Meter) and target green (Left/Right). BranchProcess sets
 * the phone's current values before starting this screen; Save sends the picks to the phone.
 */
public class OptionActivity extends Activity {
	public static final String TAG = "OptionActivity";
	public static OptionActivity instance;
	public static String selectedUnit = GolfProfileModel.YARD;
	public static String selectedGreen = GolfProfileModel.LEFT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_option);
		instance = this;
		refreshOptions();
	}

	public void onBtn_unit(View view) {
		selectedUnit = (String) view.getTag();
		refreshOptions();
	}

	public void onBtn_green(View view) {
		selectedGreen = (String) view.getTag();
		refreshOptions();
	}

	public void onBtn_save(View view) {
		JsonAPI.getInstance().request_SET_OPTIONS_REQ(selectedUnit, selectedGreen);
		finish();
	}

	private void refreshOptions() {
		for (int id : new int[] {R.id.unit_yard, R.id.unit_meter, R.id.green_left, R.id.green_right}) {
			View button = findViewById(id);
			// A button counts as selected when its tag equals either pick, so the four tags must
			// differ across both groups. A button with a null tag throws here.
			button.setSelected(button.getTag().equals(selectedUnit) || button.getTag().equals(selectedGreen));
		}
	}

	@Override
	protected void onDestroy() {
		instance = null;
		super.onDestroy();
	}
}
