/*
 * A single radio group picks the distance unit. onCreate checks the button matching the stored
 * setting, and each change goes through RoundManager4Wearables.setOptions, keeping the current
 * target green.
 */
package com.lanvazo.setting;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.lanvazo.database.Database;
import com.lanvazo.main.LogService;
import com.lanvazo.navilib.R;
import com.lanvazo.wearables.RoundManager4Wearables;

/**
 * Program setting: the distance unit (Yard/Meter) that the distance screens read.
 */
public class SettingActivity extends Activity {
	public static final String TAG = "SettingActivity";

	RadioGroup RadioGroup_distance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		final Database db = Database.instance;
		RadioGroup_distance = (RadioGroup) findViewById(R.id.RadioGroup_distance);
		// Any stored value other than "Meter", including none, shows Yard. Database.instance must
		// already exist here.
		RadioGroup_distance.check("Meter".equals(db.selectProgramSetting(Database.SETTING_KEY_DISTANCE)) ? R.id.RadioButton_meter : R.id.RadioButton_yard);
		RadioGroup_distance.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				String distance_unit = (checkedId == R.id.RadioButton_meter) ? "Meter" : "Yard";
				// stored through Database.updateProgramSetting, and taken by the round the watch and Gear Fit show
				RoundManager4Wearables rm = RoundManager4Wearables.getInstance();
				// Passing rm.target_green back keeps the green choice unchanged while only the
				// unit changes.
				rm.setOptions(distance_unit, rm.target_green);
				LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> distance_unit = " + distance_unit);
			}
		});
	}
}
