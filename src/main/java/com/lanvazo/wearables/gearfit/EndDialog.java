/*
 * Confirmation screen with pause and exit buttons, opened by a back press on DistanceDialog. Each
 * button closes this dialog and DistanceDialog, sends process_EXIT_GAME_REQ with 1 for pause or 2
 * for exit, closes the remaining dialogs through clearScreen and stops GearFitService. Back only
 * removes this dialog from dialogList and closes it. A timer also closes it 20 s after creation.
 */
package com.lanvazo.wearables.gearfit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.lanvazo.navilib.R;
import com.samsung.android.sdk.cup.ScupButton;
import com.samsung.android.sdk.cup.ScupDialog;

import java.util.Timer;
import java.util.TimerTask;

public class EndDialog extends ScupDialog {

	/**
	 * One timer per dialog: scheduled in onCreate and cancelled in onDestroy.
	 */
	Timer timer = new Timer();
	private boolean finish = false;
	private onCreateLintener callback;

	public static EndDialog instance;

	/**
	 * The key argument is not passed on; the base dialog is built from the context alone.
	 */
	public EndDialog(Context conext, String key) {
		super(conext);
	}

	@Override
	protected void onCreate() {
		super.onCreate();

		instance = this;

		// The dialog closes itself 20000 ms (20 s) after creation and clears the static instance,
		// unless it is closed sooner: onDestroy cancels the timer.
		if (this != null) {
			
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					finish();
						instance =  null;
				}
			}, 20000);
		}

		GearFitActivity.exchangePacket();
		setBackgroundImage(R.drawable.bg_fit);

		setWidgetAlignment(3);

		final ScupButton pauseBtn = new ScupButton(this);
		pauseBtn.setPadding(0, 0, 0, 0);
		pauseBtn.setBackgroundColor(Color.TRANSPARENT);// 투명하게
		pauseBtn.setBackgroundImage(R.drawable.pause_btn);
		pauseBtn.setWidth(-2);
		pauseBtn.setClickListener(new ScupButton.ClickListener() {
			@Override
			public void onClick(ScupButton button) {
				finish();
				// Clearing the static reference lets later null checks, such as the one in
				// clearScreen, skip the distance screen.
				if(DistanceDialog.instance != null){
					DistanceDialog.instance.finish();
					DistanceDialog.instance = null;
				}

				int PAUSE = 1;
				// The service receives 1 for pause here and 2 for exit in the other button.
				GearFitService.instance.process_EXIT_GAME_REQ(PAUSE);

				clearScreen();

				// setPackage makes the service intent explicit to this app, which newer Android
				// versions require for stopService.
				Intent intent = new Intent("com.lanvazo.wearables.gearfit.GearFitService").setPackage(getContext().getPackageName());
			 	getContext().stopService(intent);
				
			}
		});
		pauseBtn.show();

		final ScupButton exitBtn = new ScupButton(this);
		exitBtn.setPadding(0, 0, 0, 0);
		exitBtn.setBackgroundColor(Color.TRANSPARENT);// 투명하게
		exitBtn.setBackgroundImage(R.drawable.end_btn);
		exitBtn.setWidth(-2);
		exitBtn.setClickListener(new ScupButton.ClickListener() {
			@Override
			public void onClick(ScupButton button) {
				finish();

				if(DistanceDialog.instance != null){
					DistanceDialog.instance.finish();
					DistanceDialog.instance = null;
				}

				int EXIT = 2;
				GearFitService.instance.process_EXIT_GAME_REQ(EXIT);

				clearScreen();

				Intent intent = new Intent("com.lanvazo.wearables.gearfit.GearFitService").setPackage(getContext().getPackageName());
			 	getContext().stopService(intent);
			 	
			}
		});
		exitBtn.show();

		GearFitService.dialogList.add(this);

		setBackPressedListener(new BackPressedListener() {
			@Override
			public void onBackPressed(ScupDialog dialog) {
				// Dropped from dialogList so the list no longer holds this closed screen.
				GearFitService.dialogList.remove(EndDialog.this);
				EndDialog.this.finish();
			}
		});

		if(callback != null)
			callback.onCreated();
	}

	/**
	 * Finishes this dialog and the intro dialog, then the distance and club-list dialogs when they
	 * exist, and empties dialogList.
	 */
	public void clearScreen(){
		instance.finish();
		IntroDialog.instance.finish();
		if (DistanceDialog.instance != null) {
			DistanceDialog.instance.finish();
		}
		if (ClublistDialog.instance != null) {
			ClublistDialog.instance.finish();
		}
		GearFitService.dialogList.clear();
	}

	@Override
	protected void onDestroy() {

		finish = true;
		// Stops the 20 s auto-close so it cannot fire after the dialog is gone.
		timer.cancel();

		super.onDestroy();
	}

	public interface onCreateLintener {
		public abstract void onCreated();
	}
}
