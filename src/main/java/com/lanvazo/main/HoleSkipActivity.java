/*
 * The caller sets the three static strings before starting the screen. onCreate shows the
 * question. The tapped button's tag is sent with both hole numbers, then the screen closes.
 * instance lets other code reach the open screen and is cleared on destroy.
 */
package com.lanvazo.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvazo.json.JsonAPI;
import com.lanvazo.naviplus.R;

/**
 * The phone found the player on a new hole before the current one was scored: asks whether to skip
 * the current hole and answers the phone with "Y" or "N".
 */
public class HoleSkipActivity extends Activity {
	public static final String TAG = "HoleSkipActivity";
	public static HoleSkipActivity instance;
	public static String mCurrent_hole9_no = "";
	public static String mNew_hole9_no = "";
	public static String mQuestionMessage = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hole_skip);
		instance = this;
		((TextView) findViewById(R.id.question)).setText(mQuestionMessage);
	}

	public void onBtn_skip(View view) {
		// The answer is the button's view tag, so each button in the layout must carry its tag.
		JsonAPI.getInstance().reply_SKIP_CURRENT_HOLE_RSP(mCurrent_hole9_no, mNew_hole9_no, (String) view.getTag());
		finish();
	}

	@Override
	protected void onDestroy() {
		instance = null;
		super.onDestroy();
	}
}
