/*
 * Shows a push message's text. Recive_msg.alert extracts the alert from a JSON payload, or returns
 * the raw text when the message is not one.
 */
package com.lanvazo.menu;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.lanvazo.message.Recive_msg;
import com.lanvazo.naviplus.R;

/**
 * Opened by a push message (action "push", extra "msg"): shows that message.
 */
public class MenuActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		((TextView) findViewById(R.id.menu_push_msg)).setText(Recive_msg.alert(getIntent().getStringExtra("msg")));
	}
}
