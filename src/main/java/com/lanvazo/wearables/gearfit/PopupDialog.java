/*
 * Shows a popup with an "INFORMATION" title over a message. The message and an error level come
 * from the two-argument constructor. In onCreate the popup vibrates, sets the static instance and
 * makes itself the only entry in GearFitService.dialogList. Its action button and back key behave
 * according to the level. With "ERROR", they close the open game dialogs, send
 * process_EXIT_GAME_REQ(1), finish and stop GearFitService. With "SKIP", they only finish. Any
 * other level leaves the popup open.
 */
package com.lanvazo.wearables.gearfit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import com.samsung.android.sdk.cup.ScupDialog;
import com.samsung.android.sdk.cup.ScupLabel;

/**
 * Popup that shows an information or error message.
 */
public class PopupDialog extends ScupDialog {

	public static final String TAG = "Popup2Dialog";

	/**
	 * Assigned in onCreate, which lets other code find the popup that is currently showing.
	 */
	public static PopupDialog instance;

	
	private boolean finish = false;
	
	ScupLabel messageLabel;
	ScupLabel titleLabel;
	
	/**
	 * Set to true in onCreate. Only the action-button handler resets it to false, on both its
	 * ERROR and SKIP paths.
	 */
	public boolean isShowPopup;
	/**
	 * The one-argument constructor leaves these fields empty. A popup built that way matches
	 * neither "ERROR" nor "SKIP", so neither handler closes it.
	 */
	String error_level = "";
	String message = "";

	public PopupDialog(Context conext) {
		super(conext);
	}

	public PopupDialog(Context conext, String _message, String _error_level) {
		super(conext);
		
		message = _message;
		error_level = _error_level;

	}
	
	public interface onCreateListener {
		void onCreated();
	}
	
	private onCreateListener callback;
	
    @Override
    protected void onCreate() {

		
		super.onCreate();
        instance =this;
        isShowPopup = true;

    	GearFitActivity.exchangePacket();

		setWidgetAlignment(2);
    	
		vibrate(8);
    	
    	Log.d(TAG, "@>> Popup2Dialog : onCreate()....");
    	
       titleLabel = new ScupLabel(this);
       
       titleLabel.setBorderColor(Color.rgb(175, 139, 83));
       titleLabel.setBorderType(4);
       titleLabel.setText("INFORMATION");
       titleLabel.setTextColor(Color.rgb(175, 139, 83));
       titleLabel.setWidth(-1);
       titleLabel.setHeight(15);
       titleLabel.setAlignment(240);
       titleLabel.show();

       messageLabel = new ScupLabel(this);
       messageLabel.setText(message);
       messageLabel.setTextSize(9);
       messageLabel.setWidth(-1);
       messageLabel.setBackgroundColor(Color.TRANSPARENT);
       messageLabel.setHeight(-2);
       messageLabel.setAlignment(240);
		messageLabel.show();
    	


		setActionButtonClickListener(new ActionButtonClickListener() {
			@Override
			public void onClick(ScupDialog scupDialog) {
				
				// Putting the literal first keeps a null error_level from throwing. Such a level
				// simply matches nothing.
				if ("ERROR".equals(error_level)) {
					GearFitService.dialogList.clear();
					
					if (IntroDialog.instance != null) 
		               IntroDialog.instance.finish();
	            	if (DistanceDialog.instance != null) 
	            	   DistanceDialog.instance.finish();
	            	if (HoleListDialog.instance != null) 
	            	   HoleListDialog.instance.finish();
	            	if (ScoreDialog.instance != null) 
	            	   ScoreDialog.instance.finish();
	            	if (OptionDialog.instance != null) 
	            	   OptionDialog.instance.finish();
	            	if (ClublistDialog.instance != null) 
	            	   ClublistDialog.instance.finish();


	            	// The exit request is sent before finish and before the service is stopped,
	            	// while GearFitService.instance is still in place.
	            	GearFitService.instance.process_EXIT_GAME_REQ(1);
	               
	            	finish();
					
	            	isShowPopup = false;
	            	
	               // Setting the package ties the service intent to this app's own package.
	               // Android requires this for stopService to accept an intent that is not
	               // addressed to a specific component.
	               final Intent intent = new Intent("com.lanvazo.wearables.gearfit.GearFitService").setPackage(getContext().getPackageName());
	               getContext().stopService(intent);
					
				} else if ("SKIP".equals(error_level)) {
					finish();
					isShowPopup = false;
				}
				
			}
		});

		// Clearing the list before adding this popup leaves it as the only tracked dialog.
		GearFitService.dialogList.clear();
        GearFitService.dialogList.add(this);
    	
		setBackPressedListener(new BackPressedListener() {

			@Override
			public void onBackPressed(ScupDialog dialog) {
				
				if ("ERROR".equals(error_level)) {
					GearFitService.dialogList.clear();
					
					// On the back key only these three dialogs are closed, compared with six in
					// the action-button handler.
					if (IntroDialog.instance != null) 
		               IntroDialog.instance.finish();
	            	if (DistanceDialog.instance != null) 
	            	   DistanceDialog.instance.finish();
	            	if (ClublistDialog.instance != null) 
	            	   ClublistDialog.instance.finish();

	            	GearFitService.instance.process_EXIT_GAME_REQ(1);
	            	finish();
					
	            	final Intent intent = new Intent("com.lanvazo.wearables.gearfit.GearFitService").setPackage(getContext().getPackageName());
	            	getContext().stopService(intent);
					
				} else if ("SKIP".equals(error_level)) {
					finish();
				}

			}
		});

		if (callback != null) {
	        callback.onCreated();
	    } 
    }

     public void setOnCreateCallback(onCreateListener callback) {
        this.callback = callback;
    }

    @Override
    protected void onDestroy() {
    	finish = true;
        super.onDestroy();
    }
    
}
