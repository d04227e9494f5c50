/*
 * Builds a settings dialog with two pairs of buttons, one for the distance unit (Meter or Yard)
 * and one for the target green (Left or Right). Both pairs start from
 * GearFitService.instance.roundManager. A tap only changes which button is highlighted and the
 * selectedUnit or selectedGreen string. Nothing is sent until the dialog is left with the action
 * button, a right flick or the back key, each of which calls setOptions first. A left flick goes
 * to HoleListDialog without saving. A 20-second Timer also closes the dialog.
 */
package com.lanvazo.wearables.gearfit;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.lanvazo.navilib.R;
import com.lanvazo.wearables.RoundManager4Wearables;
import com.samsung.android.sdk.cup.ScupButton;
import com.samsung.android.sdk.cup.ScupDialog;
import com.samsung.android.sdk.cup.ScupLabel;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Dialog for choosing the distance unit and the target green.
 */
public class OptionDialog extends ScupDialog {

	public static final String TAG = "OptionDialog";

	/**
	 * Set in onCreate and cleared on every path that closes it. Other dialogs check
	 * it for null before creating another OptionDialog, and PopupDialog uses it to close this one.
	 */
	public static OptionDialog instance  = null;


	private ScupLabel greenLabel;
	private ScupButton leftBtn;
	private ScupButton rightBtn;

	private ScupLabel unitLabel;
	private ScupButton meterBtn;
	private ScupButton yardBtn;
	/**
	 * These defaults are always replaced in onCreate by the round manager's current values, so
	 * they only matter before onCreate runs.
	 */
	String selectedUnit = "Yard";
	String selectedGreen = "Left";
	HoleListDialog holelistDialog;
	RoundManager4Wearables roundManager = null;
	/**
	 * One Timer per dialog, used for the single auto-close task and cancelled in onDestroy.
	 */
	Timer timer = new Timer();

    /**
     * Called once at the end of onCreate, after every widget has been built and shown.
     */
    public interface onCreateLintener {
        void onCreated();
    }
    private onCreateLintener callback;
	
    public OptionDialog(Context conext, int key){
        super(conext, key);
    }
    
	@Override
	protected void onResume(){
		super.onResume();
		
	}

	@Override
	protected void onDestroy(){
		// Cancelling drops the pending 20-second task if it has not run yet, so it cannot call
		// finish on a dialog that is already destroyed.
		timer.cancel();
		super.onDestroy();
	}

    @Override
    protected void onCreate() {  	
		super.onCreate();

		// Set before any listener is attached, so the navigation handlers below and PopupDialog
		// can reach this dialog as soon as it exists.
		OptionDialog.instance = this;
		
		// Close the dialog automatically after 20 seconds
    	if (instance != null) {
			// Runs once on the Timer's own thread after 20000 ms (20 s), unless the dialog is left
			// sooner: onDestroy cancels the timer.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					Log.d(TAG, ">>> finish() by timer...");
					finish();
					
					instance = null;
				}
			}, 20000);
		} 


    	GearFitActivity.exchangePacket();
    	
		setActionButtonClickListener(new ActionButtonClickListener() {
			@Override
			public void onClick(ScupDialog scupDialog) {

				setOptions();
				// Cleared on each exit path before finish, so the service's dialog list never
				// keeps a dialog that is closing.
				GearFitService.dialogList.clear();

            	instance = null;
				finish();

			}
		});
    	
		setGestureListener(new GestureListener() {
		
			@Override
			public void onSingleTap(ScupDialog dialog, float x, float y) {
			}
			
			@Override
			public void onFlick(ScupDialog dialog, int deltaX, int deltaY) {
				// This counts as a horizontal flick only if it moves more than 5 sideways and the
				// vertical part is at most two thirds of the horizontal one, using integer math.
				// For example, deltaX 30 allows |deltaY| up to 20, and deltaX 6 allows up to 4.
				if (deltaX > 5 && Math.abs(deltaY) <= (Math.abs(deltaX) * 2/3) ){
					setOptions();
					GearFitService.dialogList.clear();
	            	
	            	// A DistanceDialog is created only when none is open, which avoids stacking
	            	// two copies.
	            	if (DistanceDialog.instance == null) {
		    			new DistanceDialog(getContext(), 4);		
	            	}
	            	
	            	instance = null;
	            	finish();
					
				} else if (deltaX < -5 && Math.abs(deltaY) <= (Math.abs(deltaX) * 2/3) ) {
					Log.d("SWIPE", ">>> left" );

					GearFitService.dialogList.clear();

					// Unlike the right flick, this path does not call setOptions, so unsaved
					// selections are dropped.
					if (HoleListDialog.instance == null) {
						holelistDialog = new HoleListDialog(getContext(), 1);
					}
					
	            	instance = null;
	            	finish();

				}
			}
			
			@Override
			public void onDoubleTap(ScupDialog dialog, float x, float y) {
			}
		});


		setWidgetAlignment(3);
	       
	       unitLabel = new ScupLabel(this);
			unitLabel.setText("Unit:");
			unitLabel.setTextSize(8);
			unitLabel.setWidth(30);
			unitLabel.show();

			meterBtn = new ScupButton(this);
			yardBtn = new ScupButton(this);
			meterBtn.setBackgroundColor(Color.TRANSPARENT);
			yardBtn.setBackgroundColor(Color.TRANSPARENT);
			
			// The literal is compared first, so a null unit safely falls to the else branch. Any
			// value other than exactly "Yard" shows Meter as selected.
			if("Yard".equals(GearFitService.instance.roundManager.distance_unit)){
				selectedUnit = "Yard";
				// small_btn3 marks the selected button and small_btn1 the other one. The click
				// listeners below keep to this pairing.
				meterBtn.setBackgroundImage(R.drawable.small_btn1);
				meterBtn.setText("Meter");
				yardBtn.setBackgroundImage(R.drawable.small_btn3);
				yardBtn.setText("Yard");
			} else {
				selectedUnit = "Meter";
				meterBtn.setBackgroundImage(R.drawable.small_btn3);
				meterBtn.setText("Meter");
				yardBtn.setBackgroundImage(R.drawable.small_btn1);
				yardBtn.setText("Yard");
			}
			
			yardBtn.setClickListener(new ScupButton.ClickListener() {
				@Override
				public void onClick(ScupButton scupButton) {
					meterBtn.setBackgroundImage(R.drawable.small_btn1);
					yardBtn.setBackgroundImage(R.drawable.small_btn3);
					selectedUnit = "Yard";
					// update() redraws the dialog so the swapped background images become visible.
					update();
				}
			});
			meterBtn.setClickListener(new ScupButton.ClickListener() {
				@Override
				public void onClick(ScupButton scupButton) {
					meterBtn.setBackgroundImage(R.drawable.small_btn3);
					yardBtn.setBackgroundImage(R.drawable.small_btn1);
					selectedUnit = "Meter";
					update();
				}
			});
			meterBtn.show();
			yardBtn.show();

	       //---- Green     
	       greenLabel = new ScupLabel(this);
			greenLabel.setText("Green:");
			greenLabel.setTextSize(8);
			greenLabel.setWidth(30);
			greenLabel.show();

			leftBtn = new ScupButton(this);
			rightBtn = new ScupButton(this);
			rightBtn.setBackgroundColor(Color.TRANSPARENT);
			leftBtn.setBackgroundColor(Color.TRANSPARENT);
			
			// As with the unit, any target_green other than exactly "Left", null included, selects
			// Right.
			if("Left".equals(GearFitService.instance.roundManager.target_green)){
				selectedGreen = "Left";
				leftBtn.setBackgroundImage(R.drawable.small_btn3);
				rightBtn.setBackgroundImage(R.drawable.small_btn1);
			} else {
				selectedGreen = "Right";
				rightBtn.setBackgroundImage(R.drawable.small_btn3);
				leftBtn.setBackgroundImage(R.drawable.small_btn1);
			}
			leftBtn.setText("Left");
			leftBtn.setClickListener(new ScupButton.ClickListener() {
				@Override
				public void onClick(ScupButton scupButton) {
						leftBtn.setBackgroundImage(R.drawable.small_btn3);
						rightBtn.setBackgroundImage(R.drawable.small_btn1);
					selectedGreen = "Left";
					update();
				}
			});
	        Log.d(TAG, "@>>> selectedUnit  = " + selectedUnit + ", selectedGreen  = " + selectedGreen);
	        
			rightBtn.setText("Right");
			rightBtn.setClickListener(new ScupButton.ClickListener() {
				@Override
				public void onClick(ScupButton scupButton) {
						leftBtn.setBackgroundImage(R.drawable.small_btn1);
						rightBtn.setBackgroundImage(R.drawable.small_btn3);
					selectedGreen = "Right";
					update();
				}
			});
			leftBtn.show();
			rightBtn.show();
			

			
			setBackPressedListener(new BackPressedListener() {

				@Override
				public void onBackPressed(ScupDialog dialog) {
					setOptions();
					GearFitService.dialogList.clear();
					
					if (DistanceDialog.instance == null) {
		    			new DistanceDialog(getContext(), 4);		
					}

					instance = null;
	            	finish();
				}
			});			
			
			// This fires only if setOnCreateCallback was called before onCreate runs.
			if (callback != null) {
	            callback.onCreated();
	        }
	}

	
    /**
     * Sends whatever the two fields hold at that moment, meaning the initial values if the user
     * tapped nothing.
     */
    private void setOptions() {
    	GearFitService.instance.process_SET_OPTIONS_REQ(selectedUnit, selectedGreen);
    }
    
    public void setOnCreateCallback(onCreateLintener callback) {
        this.callback = callback;
    }
    

}
