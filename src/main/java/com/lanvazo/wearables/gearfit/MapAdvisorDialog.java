package com.lanvazo.wearables.gearfit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import com.samsung.android.sdk.cup.ScupDialog;
import com.samsung.android.sdk.cup.ScupLabel;

/**
 * Shows map information for a selected club. The action button starts a game for that club.
 */
public class MapAdvisorDialog extends ScupDialog {

	private onCreateListener callback;
	
	public boolean isShowPopup;
	public static final String TAG = "MapAdvisorDialog";

	ScupLabel label1;			//map advisor
	ScupLabel label2;			//title
	ScupLabel label3;			//club name
	ScupLabel label4;			//map re-date
	public static MapAdvisorDialog instance;
	private boolean finish = false;
	int selected_seq = 0;
	String selected_club = "";
	
	String map_advisor = "";
	String map_update = "";
	
	public MapAdvisorDialog(Context conext) {
		super(conext);

	}
	
	public MapAdvisorDialog(Context conext, int _seq, String _club, String map_adv, String map_redate) {
		super(conext);
		selected_seq = _seq;
		selected_club = _club;
		
		// An empty advisor falls back to fixed default text, and map_redate is then ignored. A
		// null map_adv throws NullPointerException here.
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
		
		label2 = new ScupLabel(this);
		label2.setBorderColor(Color.rgb(175, 139, 83));
		label2.setBorderType(4);
		label2.setText("MAP INFORMATION");
		label2.setTextSize(7);
		label2.setTextColor(Color.rgb(175, 139, 83));
		label2.setWidth(-1);
		label2.setHeight(15);
		label2.setAlignment(240);

		label2.show();
		
		label3 = new ScupLabel(this);
		label3.setText(selected_club);
		label3.setTextSize(5);
		label3.setTextColor(Color.GRAY);
		label3.setWidth(-1);
		label3.setHeight(10);
		label3.setAlignment(240);
		label3.show();
		
		label1 = new ScupLabel(this);
		label1.setText("Advisor: " + map_advisor);
		label1.setTextSize(7);
		label1.setWidth(-1);
		// Fully transparent background (alpha 0).
		label1.setBackgroundColor(Color.TRANSPARENT);
		label1.setHeight(-2);
		label1.setAlignment(240);

		label1.show();
		
		label4 = new ScupLabel(this);
		label4.setText(map_update);
		label4.setTextSize(5);
		label4.setTextColor(Color.GRAY);
		label4.setWidth(-1);
		label4.setHeight(10);
		label4.setAlignment(240);
		label4.show();
		
		this.setActionButtonClickListener(new ActionButtonClickListener(){
			@Override
			public void onClick(ScupDialog dialog) {
				// The tracked list is emptied and this dialog closed before the game-start request
				// is made.
				GearFitService.dialogList.clear();
				if(instance != null)instance.finish();
				GearFitService.instance.process_START_GAME_WITH_GOLFCLUB_REQ(selected_seq, selected_club);
			}
		});

		// Tracked only after the action listener is set. Back and action both clear the whole
		// list.
		GearFitService.dialogList.add(this);
		
		setBackPressedListener(new BackPressedListener(){
			@Override
			public void onBackPressed(ScupDialog dialog) {
				// Back closes this dialog and any open Distance, Intro and Clublist dialogs and
				// nulls their instance fields. It then stops the service through an Intent with
				// that action name.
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
		        Intent intent = new Intent("com.lanvazo.wearables.gearfit.GearFitService").setPackage(getContext().getPackageName());
		        getContext().stopService(intent);
			}
		});

		// Fires only if setOnCreateCallback was called before onCreate ran.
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
