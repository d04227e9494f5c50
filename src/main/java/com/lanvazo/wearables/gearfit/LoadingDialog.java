package com.lanvazo.wearables.gearfit;

import android.content.Context;

import com.lanvazo.navilib.R;
import com.samsung.android.sdk.cup.ScupDialog;
import com.samsung.android.sdk.cup.ScupLabel;

/**
 * Waiting screen with "Searching" and "Loading" labels.
 */
public class LoadingDialog extends ScupDialog {

	private onCreateLintener callback;

	public static LoadingDialog instance;

	@Override
	protected void onCreate() {

		super.onCreate();
		GearFitActivity.exchangePacket();

		setBackgroundImage(R.drawable.bg_fit);
		setWidgetAlignment(3);

		ScupLabel label1 = new ScupLabel(this);
		label1.setText("Searching Golf Courses...");
		label1.setBackgroundImage(R.drawable.probar);
		
		label1.setTextSize(9);
		label1.setWidth(50);
		label1.setAlignment(240);
		label1.show();

		ScupLabel label2 = new ScupLabel(this);
		label2.setText("Loading...");
		label2.setTextSize(13);
		label2.setWidth(50);
		label2.setAlignment(240);
		label2.show();
		
		// Clearing first leaves this dialog as the only entry in the tracked dialog list.
		GearFitService.dialogList.clear();
		GearFitService.dialogList.add(this);
		
	}

	public LoadingDialog(Context conext, String string) {
		super(conext);
	}

	public void setOnCreateCallback(onCreateLintener callback) {
		this.callback = callback;
	}

	public static interface onCreateLintener {
		void onCreated();
	}
}
