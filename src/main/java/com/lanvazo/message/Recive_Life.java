/*
 * Extends the plain message popup, so the layout and text come from Recive_msg.onCreate. The
 * window flag lets the popup appear above the lock screen, and the message is handed on to
 * check_lock_Service.
 */
package com.lanvazo.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * Popup of a push message shown over the lock screen; check_lock_Service opens the message once
 * the phone is unlocked.
 */
public class Recive_Life extends Recive_msg {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		startService(new Intent(this, check_lock_Service.class).putExtra("msg", getIntent().getStringExtra("msg")));
	}
}
