/*
 * Popup showing a push message. alert() turns the raw payload into display text and is also used
 * by MenuActivity.
 */
package com.lanvazo.message;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvazo.naviplus.R;

import org.json.JSONObject;

/**
 * Popup of a push message (extra "msg") that arrives while the screen is on.
 */
public class Recive_msg extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recive_msg);
		((TextView) findViewById(R.id.recive_msg_text)).setText(alert(getIntent().getStringExtra("msg")));
	}

	// the "alert" text of a push payload {"aps":{"alert":..}}, or the payload as it came
	public static String alert(String msg) {
		try {
			// Any failure returns msg unchanged, including null. Failures cover text that is not
			// JSON, a missing "aps" object and a missing "alert" string.
			return new JSONObject(msg).getJSONObject("aps").getString("alert");
		} catch (Exception e) {
			return msg;
		}
	}

	public void onBtn_close(View v) {
		finish();
	}
}
