/*
 * Shows a hole picker that lists the holes of the current nine and asks GearFitService to change
 * to the tapped hole. onCreate builds the title and list, registers the tap and back handlers,
 * schedules a 20-second auto-close and fills the list through getHoleList. The list and the tap
 * handler both use the back nine when GolfclubContainer2.instance.second_half is set, and
 * otherwise the front nine. Item ids are therefore hole9_no values, which the tap handler matches
 * against the same half. If neither half exists, a label says the game has not started.
 */
package com.lanvazo.wearables.gearfit;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.lanvazo.database.Hole;
import com.lanvazo.navilib.R;
import com.lanvazo.wearables.GolfclubContainer2;
import com.samsung.android.sdk.cup.ScupDialog;
import com.samsung.android.sdk.cup.ScupLabel;
import com.samsung.android.sdk.cup.ScupListBox;

import java.util.Timer;
import java.util.TimerTask;

public class ChangeHoleDialog extends ScupDialog {
	public int selectedHole;
	public String selectedHoleText;
	public int scoreHole;
	
	ScoreDialog scoreDialog;
	OptionDialog optionDialog;

	private ScupLabel titleLabel;
	private ScupLabel Msg;
	public static ChangeHoleDialog instance;
	public ScupListBox holeList;
	private DistanceDialog.onCreateListener callback;
	/**
	 * Runs only the auto-close task; onDestroy cancels it so the task cannot fire after the dialog
	 * has been destroyed.
	 */
	Timer timer = new Timer();

	public ChangeHoleDialog(Context conext, int key) {
		super(conext, key);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}
	
	@Override
	protected void onCreate() {
		super.onCreate();
		// Only the most recently created dialog is reachable through this static field; the
		// timeout task below sets it back to null, unless onDestroy cancelled it first.
		instance = this;
		
		if(this != null){
			// close the dialog automatically after 20 seconds
			TimerTask task = new TimerTask() {
				@Override
	            public void run() {
					finish();
					instance = null;
	            }
			};
			// The 20000 ms delay runs once, on the Timer's own thread rather than the UI thread.
			timer.schedule(task, 20000);
		}
		
		GearFitActivity.exchangePacket();
		
		titleLabel = new ScupLabel(this);
		holeList = new ScupListBox(this);
		holeList.setWidth(-1);
		holeList.setItemMainTextSize(10.0f);
		holeList.setMargin(5.0f, 0.0f, 0.0f, 0.0f);
		holeList.setItemClickListener(new ScupListBox.ItemClickListener() {
			@Override
			public void onClick(ScupListBox list, int nID, int pID, boolean checked) {
				// nID is the item id given to addItem, which is a hole9_no and not a position in
				// the list.
				selectedHole = nID;
				selectedHoleText = holeList.getItemMainText(nID);
				// This makes the same half choice as getHoleList, so the id is looked up in the
				// list it came from; for example, with second_half set, tapping item 3 sends that
				// half's course9unit_name and hole 3.
				if(GolfclubContainer2.instance.second_half !=null){	//back nine
				    for(Hole h : GolfclubContainer2.instance.second_half.holeList){
				    	if(h.hole9_no == nID){
				    		Log.e("CHANGEHOLEDIALOG", "@NAVI_PHONE >>> onClick() second_half > course9_name = " + GolfclubContainer2.instance.current_half.course9unit_name + 
				    				" hole9_no = " + h.hole9_no);
				    		GearFitService.instance.process_ChangeHole(GolfclubContainer2.instance.second_half.course9unit_name, h.hole9_no);
				    	}
				    }
				}else{	//front nine
					if(GolfclubContainer2.instance.first_half !=null){
						for(Hole h : GolfclubContainer2.instance.first_half.holeList){
							Log.e("CHANGEHOLEDIALOG", "@NAVI_PHONE >>> onClick() > course9_name = " + GolfclubContainer2.instance.current_half.course9unit_name + 
				    				" hole9_no = " + h.hole9_no);
							if(h.hole9_no == nID){
								GearFitService.instance.process_ChangeHole(GolfclubContainer2.instance.first_half.course9unit_name, h.hole9_no);
							}
						}
					}
				}
				// The dialog closes whether or not any hole matched the tapped id.
				finish();
			}
		});
		
		// getHoleList styles titleLabel and fills holeList, so it must run after both are created
		// above.
		getHoleList();
		
		setBackPressedListener(new ScupDialog.BackPressedListener() {
		@Override
		public void onBackPressed(ScupDialog dialog) {
				finish();
			}
		});
		update();
	}
	
	//Course 홀리스트
	public void getHoleList(){
		titleLabel.setTextSize(8.0f);
		titleLabel.setText("Change Hole");
		titleLabel.setTextColor(Color.rgb(175, 139, 83));
		titleLabel.setBorderType(4);
		titleLabel.setBorderColor(Color.rgb(175, 139, 83));
		titleLabel.setWidth(-1);
		titleLabel.setHeight(-2);
		titleLabel.setAlignment(240);
		titleLabel.show();
		
		// Clearing first lets this method be called again without stacking duplicate items.
		holeList.removeItemAll();
		if(GolfclubContainer2.instance.second_half !=null){	//back nine
		    for(Hole h : GolfclubContainer2.instance.second_half.holeList){
		    	holeList.addItem(h.hole9_no, "H #"  +h.hole9_no + ", P" + h.even +"/ "+GolfclubContainer2.instance.current_half.course9unit_name);
		    	holeList.setItemIcon(h.hole9_no, R.drawable.fit_arrow_r_35);
		    }
		}else{	//front nine
			if(GolfclubContainer2.instance.first_half !=null){
				for(Hole h : GolfclubContainer2.instance.first_half.holeList){
			    	holeList.addItem(h.hole9_no, "H #"  +h.hole9_no + ", P" + h.even +"/"+GolfclubContainer2.instance.current_half.course9unit_name);
			    	holeList.setItemIcon(h.hole9_no, R.drawable.fit_arrow_r_35);
			    }
			}else{
				holeList.removeItemAll();
				Msg = new ScupLabel(this);
				Msg.setText("Game not started Yet!!!");
				Msg.setWidth(-1);
				Msg.setTextSize(10.0f);
				Msg.show();
			}
		}
		holeList.show();
		
		update();
	}
	
	public interface onCreateLintener{
		public void onCreated();
	}
	public void setOnCreateCallback(DistanceDialog.onCreateListener _callback) {
		this.callback = _callback;
	}
}
