/*
 * is_connection reports whether an active network is connected; a missing service or no active
 * network counts as offline. convert_UTF8 only delegates to Utils.
 */
package com.lanvazo.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network state check. */
public class Common {
	public boolean is_connection(Activity activity) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}

	public String convert_UTF8(String o_data) {
		return Utils.convert_UTF8(o_data);
	}
}
