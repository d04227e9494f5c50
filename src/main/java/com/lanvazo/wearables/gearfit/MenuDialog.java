/*
 * Shows the in-game menu as three image buttons for score, options and end/pause. refreshMenu sets
 * the images and tap listeners and shows the labels; onCreate calls it, and so does every
 * onResume. Each tap finishes the dialog of the same kind that this menu opened last, if any, then
 * opens a new one: HoleListDialog with key 3, OptionDialog with key 1 or EndDialog. The menu adds
 * itself to GearFitService.dialogList, and back removes it and finishes.
 */
package com.lanvazo.wearables.gearfit;

import android.content.Context;

import com.lanvazo.navilib.R;
import com.samsung.android.sdk.cup.ScupDialog;
import com.samsung.android.sdk.cup.ScupLabel;

public class MenuDialog extends ScupDialog {

	private onCreateLintener callback;

	public static MenuDialog instance;
	private ScupLabel scoreLabel;
	private ScupLabel optionLabel;
	private ScupLabel endLabel;

	public int selectedUnit;

	HoleListDialog holeDialog;
	OptionDialog optionDialog;
	EndDialog endDialog;

	@Override
	protected void onResume() {
		// Relies on onCreate having already built the three labels that refreshMenu uses.
		refreshMenu();
		super.onResume();
	}

	public MenuDialog(Context conext, int key) {
		super(conext);
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		instance = this;
		GearFitActivity.exchangePacket();

		setWidgetAlignment(3);

		scoreLabel = new ScupLabel(this);
		optionLabel = new ScupLabel(this);
		endLabel = new ScupLabel(this);

		refreshMenu();

		GearFitService.dialogList.add(this);
		setBackPressedListener(new BackPressedListener(){
			@Override
			public void onBackPressed(ScupDialog dialog) {
				GearFitService.dialogList.remove(MenuDialog.this);	
				finish();
			}
		});

	}

	/**
	 * Setting the listeners again on every call is harmless, because each set replaces the earlier
	 * listener on the label.
	 */
	public void refreshMenu() {

		scoreLabel.setBackgroundImage(R.drawable.score_btn);
		scoreLabel.setTapListener(new ScupLabel.TapListener() {

			@Override
			public void onSingleTap(ScupLabel scoreLabel, float x, float y) {
				// Keeps at most one hole list opened from this menu; the field holds the last one
				// this menu built.
				if(holeDialog!=null){
					holeDialog.finish();
				}
				holeDialog = new HoleListDialog(getContext(),3);
			}
		});

		optionLabel.setBackgroundImage(R.drawable.option_btn);
		optionLabel.setTapListener(new ScupLabel.TapListener() {

			@Override
			public void onSingleTap(ScupLabel optionLabel, float x, float y) {
				if(optionDialog!=null){
					optionDialog.finish();
				}
				optionDialog = new OptionDialog(getContext(),1);
			}
		});

		endLabel.setBackgroundImage(R.drawable.endpause_btn);
		endLabel.setTapListener(new ScupLabel.TapListener() {

			@Override
			public void onSingleTap(ScupLabel endLabel, float x, float y) {
				if(endDialog!=null){
					endDialog.finish();
				}
				
				// The EndDialog constructor takes a String key, unlike the int keys used for the
				// other two.
				endDialog = new EndDialog(getContext(),"EndDialog");
			}
		});




		scoreLabel.show();
		optionLabel.show();
		endLabel.show();


	}

	public void setOnCreateCallback(onCreateLintener callback) {
		this.callback = callback;
	}

	public static interface onCreateLintener {
		void onCreated();
	}
}
