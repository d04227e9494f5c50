/*
 * Shows a subscription expiry date in one of two modes chosen by the static activityOn flag, which
 * the caller sets, along with txtExpiredDate, before starting the screen. With the flag set, the
 * date is read from the "expiredDate" preference and the purchase text is hidden. Otherwise the
 * given text is shown and an expiry alert is broadcast.
 */
package com.iap.google.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvazo.main.LogService;
import com.lanvazo.navilib.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Google Play subscription screen: the expired state when SubscriptionManager's check opened it,
 * the stored expiry read-only when showSubscriptionActivity() did.
 */
public class GoogleSubscriptionActivity extends Activity
{
	public static final String TAG = "GoogleSubscriptionActivity";
	public static boolean activityOn = false;
	public static String txtExpiredDate;
	TextView tv_expiredDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.google_subscription_layout);
		LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> GoogleSubscriptionActivity > onCreate() activityOn = " + activityOn + ", txtExpiredDate = " + txtExpiredDate);

		tv_expiredDate = (TextView)findViewById(R.id.expiredDate);
		if(activityOn == true)
		{
			findViewById(R.id.purchaseDescription).setVisibility(View.GONE);
			// A missing preference reads as 0, which formats as the epoch day in the device time
			// zone.
			long expiredDate = getSharedPreferences("expiredDate", 0).getLong("expiredDate", 0);
			tv_expiredDate.setText("expiredDate: " + new SimpleDateFormat("yyyy-MM-dd").format(new Date(expiredDate)));
		}
		else
		{
			tv_expiredDate.setText("expiredDate: " + txtExpiredDate);
			// Sent on every creation in this branch, so a recreated screen broadcasts the alert
			// again.
			sendBroadcast(new Intent("SubscriptionExipired.ALERT"));
		}
	}
}
