/*
 * Shows a CustomDialog whose message is the static strDialogNotifyMsg, read once in onCreate, so
 * the caller must set it before starting the activity; the left-click handler closes both the
 * dialog and the activity.
 */
package com.lanvazo.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;

import com.lanvazo.naviplus.R;
import com.lanvazo.util.CustomDialog;

public class DialogActivity extends Activity {

	CustomDialog mCustomDialog;
	public static String strDialogNotifyMsg = "";
	public static DialogActivity instance;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("DialogActivity", "@>> strDialogNotifyMsg = " + strDialogNotifyMsg);
		mCustomDialog = new CustomDialog(this, "Title", strDialogNotifyMsg, leftClickListener, null);
		mCustomDialog.show();
		// Assigned only after show(), so instance is still null while the dialog is being built.
		instance = this;
		
	}
	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog from outliving the activity when it is destroyed
		// without a button press.
		if(mCustomDialog != null)	{
			mCustomDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.dialog, menu);
		return true;
	}

	private View.OnClickListener leftClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(mCustomDialog != null)	{
				mCustomDialog.dismiss();
			}
			finish();
		}		
	};
}
