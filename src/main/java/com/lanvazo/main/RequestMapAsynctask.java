/*
 * Runs the request off the UI thread. The progress view appears before the call, doInBackground
 * calls the server, and onPostExecute hides the progress, toasts the outcome and closes the
 * activity only on success.
 */
package com.lanvazo.main;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.lanvazo.navilib.R;
import com.lanvazo.wearables.json.JsonAPI;

/**
 * Sends a club map request to the course server. Arguments: "0", name, address, url, email, message.
 */
public class RequestMapAsynctask extends AsyncTask<String, Void, String> {
	Activity mActivity;
	View mProgress;

	public RequestMapAsynctask(Activity activity, View progress) {
		mActivity = activity;
		mProgress = progress;
	}

	@Override
	protected void onPreExecute() {
		mProgress.setVisibility(View.VISIBLE);
	}

	@Override
	protected String doInBackground(String... params) {
		// params[0] is ignored and the other five are passed in order, so fewer than six arguments
		// throws.
		return JsonAPI.requestNewCourse(params[1], params[2], params[3], params[4], params[5]);
	}

	@Override
	protected void onPostExecute(String result) {
		mProgress.setVisibility(View.GONE);
		// Only the exact reply "OK" counts as sent. Null or any other text shows the failure toast
		// and leaves the screen open.
		boolean sent = "OK".equals(result);
		Toast.makeText(mActivity, sent ? R.string.request_map_sent : R.string.request_map_failed, Toast.LENGTH_SHORT).show();
		if (sent) mActivity.finish();
	}
}
