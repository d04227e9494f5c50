/*
 * Shows a fixed "Searching Golf Courses..." and "Loading..." screen with no interaction of its
 * own. After building its two labels, onCreate empties GearFitService.dialogList and adds itself,
 * which leaves it as the only dialog the service tracks.
 */
package com.lanvazo.wearables.gearfit;

import android.content.Context;

import com.lanvazo.navilib.R;
import com.samsung.android.sdk.cup.ScupDialog;
import com.samsung.android.sdk.cup.ScupLabel;

public class LoadingDialog extends ScupDialog {

	private onCreateLintener callback;

	public static LoadingDialog instance;

	@Override
	protected void onCreate() {

		super.onCreate();
		GearFitActivity.exchangePacket();

		setBackgroundImage(R.drawable.bg_fit);
		setWidgetAlignment(3);

		ScupLabel searchingLabel = new ScupLabel(this);
		searchingLabel.setText("Searching Golf Courses...");
		searchingLabel.setBackgroundImage(R.drawable.probar);
		
		searchingLabel.setTextSize(9);
		searchingLabel.setWidth(50);
		searchingLabel.setAlignment(240);
		searchingLabel.show();

		ScupLabel loadingLabel = new ScupLabel(this);
		loadingLabel.setText("Loading...");
		loadingLabel.setTextSize(13);
		loadingLabel.setWidth(50);
		loadingLabel.setAlignment(240);
		loadingLabel.show();
		
		// Clearing before adding makes this the single entry, whatever dialogs were tracked
		// before.
		GearFitService.dialogList.clear();
		GearFitService.dialogList.add(this);
		
	}

	public LoadingDialog(Context conext, String key) {
		super(conext);
	}

	public void setOnCreateCallback(onCreateLintener callback) {
		this.callback = callback;
	}

	public static interface onCreateLintener {
		void onCreated();
	}
}
