/*
 * Shows map information for a chosen golf club (a title, the club name, the advisor and the map
 * date) and offers to start a round there. The five-argument constructor stores these values, and
 * onCreate builds the labels, registers the dialog in GearFitService.dialogList and calls the
 * create callback if one is set. The action button starts the game for the stored sequence number
 * and club through GearFitService. Back finishes this dialog and any open DistanceDialog,
 * IntroDialog and ClublistDialog, clears their static instances and stops GearFitService.
 */
package com.lanvazo.wearables.gearfit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import com.samsung.android.sdk.cup.ScupDialog;
import com.samsung.android.sdk.cup.ScupLabel;

public class MapAdvisorDialog extends ScupDialog {

	private onCreateListener callback;
	
	public boolean isShowPopup;
	public static final String TAG = "MapAdvisorDialog";

	ScupLabel advisorLabel;			//map advisor
	ScupLabel titleLabel;			//title
	ScupLabel clubLabel;			//club name
	ScupLabel redateLabel;			//map re-date
	public static MapAdvisorDialog instance;
	private boolean finish = false;
	int selected_seq = 0;
	String selected_club = "";
	
	String map_advisor = "";
	String map_update = "";
	
	public MapAdvisorDialog(Context conext) {
		super(conext);

	}
	
	/**
	 * An empty map_adv replaces both the advisor and the date with fixed defaults, and map_redate
	 * is then ignored. A null map_adv makes equalsIgnoreCase throw.
	 */
	public MapAdvisorDialog(Context conext, int _seq, String _club, String map_adv, String map_redate) {
		super(conext);
		selected_seq = _seq;
		selected_club = _club;
		
		if(map_adv.equalsIgnoreCase("")){
			map_advisor = "phi";
			map_update = "2014-01-01";
		} else {
			map_advisor = map_adv;
			map_update = map_redate;
		}
		Log.d("MapAdvisorDialog" ,"@>> MapAdvisorDialog : onCreate().... map_advisor = " + map_advisor + " map_update = " + map_update);
	}

	@Override
	protected void onCreate() {
		super.onCreate();

		instance = this;
		isShowPopup = true;
		
		GearFitActivity.exchangePacket();

		setWidgetAlignment(2);
		
		titleLabel = new ScupLabel(this);
		titleLabel.setBorderColor(Color.rgb(175, 139, 83));
		titleLabel.setBorderType(4);
		titleLabel.setText("MAP INFORMATION");
		titleLabel.setTextSize(7);
		titleLabel.setTextColor(Color.rgb(175, 139, 83));
		titleLabel.setWidth(-1);
		titleLabel.setHeight(15);
		titleLabel.setAlignment(240);

		titleLabel.show();
		
		clubLabel = new ScupLabel(this);
		clubLabel.setText(selected_club);
		clubLabel.setTextSize(5);
		clubLabel.setTextColor(Color.GRAY);
		clubLabel.setWidth(-1);
		clubLabel.setHeight(10);
		clubLabel.setAlignment(240);
		clubLabel.show();
		
		advisorLabel = new ScupLabel(this);
		advisorLabel.setText("Advisor: " + map_advisor);
		advisorLabel.setTextSize(7);
		advisorLabel.setWidth(-1);
		advisorLabel.setBackgroundColor(Color.TRANSPARENT);
		advisorLabel.setHeight(-2);
		advisorLabel.setAlignment(240);

		advisorLabel.show();
		
		redateLabel = new ScupLabel(this);
		redateLabel.setText(map_update);
		redateLabel.setTextSize(5);
		redateLabel.setTextColor(Color.GRAY);
		redateLabel.setWidth(-1);
		redateLabel.setHeight(10);
		redateLabel.setAlignment(240);
		redateLabel.show();
		
		this.setActionButtonClickListener(new ActionButtonClickListener(){
			@Override
			public void onClick(ScupDialog dialog) {
				GearFitService.dialogList.clear();
				// instance refers to the most recently created MapAdvisorDialog, so a later one
				// would be finished instead of this one.
				if(instance != null)instance.finish();
				// Values come from the five-argument constructor; with the one-argument
				// constructor they stay 0 and "".
				GearFitService.instance.process_START_GAME_WITH_GOLFCLUB_REQ(selected_seq, selected_club);
			}
		});

		GearFitService.dialogList.add(this);
		
		setBackPressedListener(new BackPressedListener(){
			@Override
			public void onBackPressed(ScupDialog dialog) {
				MapAdvisorDialog.this.finish();
				GearFitService.dialogList.clear();
				
				if(DistanceDialog.instance != null ){
					DistanceDialog.instance.finish();
					DistanceDialog.instance =null;
				}
				if(IntroDialog.instance != null ){
					IntroDialog.instance.finish();
					IntroDialog.instance =null;
				}
				if(ClublistDialog.instance != null){
					ClublistDialog.instance.finish();
					ClublistDialog.instance =null;
				}
		        // The Intent names the service action and is limited to this app's package, so
		        // stopService stops only this app's GearFitService.
		        Intent intent = new Intent("com.lanvazo.wearables.gearfit.GearFitService").setPackage(getContext().getPackageName());
		        getContext().stopService(intent);
			}
		});

		// Only a callback set before onCreate runs is notified; setting it later has no effect.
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
	public interface onCreateListener {
		void onCreated();
	}
}
