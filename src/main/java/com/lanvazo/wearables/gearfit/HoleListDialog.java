/*
 * Shows the scorecard for the current round as a list with one row per hole, under a title that
 * shows the total score. getHoleScore reads both halves from GolfclubContainer2.instance and
 * rebuilds the title and rows; onCreate calls it, and so does every onResume. Tapping a row fills
 * the public fields selectedHole and selectedHoleText before a ScoreDialog is built. A horizontal
 * flick or back press empties GearFitService.dialogList, opens DistanceDialog or OptionDialog,
 * clears the static instance and finishes. A 20-second timer also finishes the dialog unless
 * onDestroy cancels it first.
 */
package com.lanvazo.wearables.gearfit;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.lanvazo.database.Hole;
import com.lanvazo.navilib.R;
import com.lanvazo.wearables.GolfclubContainer2;
import com.lanvazo.wearables.gear.GolfDataFetchModelImpl;
import com.samsung.android.sdk.cup.ScupDialog;
import com.samsung.android.sdk.cup.ScupLabel;
import com.samsung.android.sdk.cup.ScupListBox;

import java.util.Timer;
import java.util.TimerTask;

public class HoleListDialog extends ScupDialog {

	private DistanceDialog.onCreateListener callback;

	private ScupLabel titleLabel;
	public ScupListBox holeList;
	private ScupLabel Msg;

	/**
	 * Set in onCreate and set back to null by the timer, by either flick and by back press, so
	 * other dialogs can test whether a hole list is open.
	 */
	public static HoleListDialog instance;

	ScoreDialog scoreDialog;
	OptionDialog optionDialog;

	public int selectedHole;
	public String selectedHoleText;
	public int scoreHole;

	Timer timer = new Timer();

	@Override
	protected void onResume() {

		// Rebuilds the title and rows on every resume, so hole data changed while this dialog was
		// covered is shown when it returns.
		getHoleScore();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops the pending 20-second finish from firing after the dialog is
		// already gone.
		timer.cancel();
		super.onDestroy();
	}

	public HoleListDialog(Context conext, int key) {
		super(conext, key);
	}

	@Override
	protected void onCreate() {
		super.onCreate();

		instance = this;
		if(instance != null){
			// close the dialog automatically after 20 seconds, unless it is closed sooner (onDestroy)
			timer.schedule(new TimerTask() {
				@Override
				public void run() {

					Log.d("HoleListDialog" ,">>> finish() by timer...");
					// This runs on the Timer's own thread, not the thread that built the dialog.
					finish();
					instance = null;
				}
			}, 20000);
		}

		GearFitActivity.exchangePacket();
		// custom gesture dir
		setGestureListener(new GestureListener() {

			@Override
			public void onSingleTap(ScupDialog dialog, float x, float y) {
			}

			@Override
			public void onFlick(ScupDialog dialog, int deltaX, int deltaY) {
				// Only a mostly horizontal flick counts, because |deltaY| may be at most two
				// thirds of |deltaX| in integer math. For example, deltaX = -30 gives -60 / 3 =
				// -20, so deltaY up to 20 switches to DistanceDialog and deltaY = 21 does nothing.
				// Positive deltaX above 5 switches to OptionDialog under the same rule.
				if (deltaX < -5) {
					if (Math.abs(deltaY) <= Math.abs(deltaX * 2 / 3)) {
						GearFitService.dialogList.clear();
						// A DistanceDialog is built only when none is open, so the flick never
						// stacks a second one.
						if(DistanceDialog.instance == null){
							new DistanceDialog(getContext(), 1);
						}
						instance = null;
						finish();
					}
				} else if (deltaX > 5) {
					if (Math.abs(deltaY) <= Math.abs(deltaX * 2 / 3)) {
						GearFitService.dialogList.clear();
						if(OptionDialog.instance == null) {
							optionDialog = new OptionDialog(getContext(), 4);
						}
						instance = null;
						finish();

					}
				}
			}

			@Override
			public void onDoubleTap(ScupDialog dialog, float x, float y) {
			}

		});

		titleLabel = new ScupLabel(this);

		holeList = new ScupListBox(this);
		holeList.setWidth(-1);
		holeList.setItemMainTextSize(10);
		holeList.setMargin(5, 0, 0, 0);
		holeList.setItemClickListener(new ScupListBox.ItemClickListener() {
			@Override
			public void onClick(ScupListBox listControl, int id, int groupId, boolean isChecked) {
				// id is the item id given to addItem: hole9_no for first-half rows and hole9_no +
				// 9 for second-half rows. Tapping "2nd H3" gives id 12, which only the second loop
				// matches (12 > 9 and 12 - 9 = 3), and the text becomes "2nd Course/ H3(Par..)".
				// The loops do not break, so a later match overwrites an earlier one.
				selectedHole = id;
				// This branch reads first_half without a check, so it relies on first_half being
				// set whenever second_half is.
				if((GolfclubContainer2.instance.second_half != null)){

					for(Hole h : GolfclubContainer2.instance.first_half.holeList){
						if(h.hole9_no == id)selectedHoleText = "1st Course/ H" + h.hole9_no+ "(Par" + h.even + ")";
					}

					// second-half items use ids offset by 9
					for(Hole h : GolfclubContainer2.instance.second_half.holeList){
						if(id > 9 && h.hole9_no == id-9)selectedHoleText = "2nd Course/ H" + h.hole9_no+ "(Par" + h.even + ")";
					}
				}else if(GolfclubContainer2.instance.first_half != null){
					for(Hole h : GolfclubContainer2.instance.first_half.holeList){
						if(h.hole9_no == id)selectedHoleText = "1st Course/ H" + h.hole9_no+ "(Par" + h.even + ")";
					}
				}

				// If no hole matched, selectedHoleText keeps whatever it held before this tap.
				scoreDialog = new ScoreDialog(getContext(), 4);

			}
		});

		getHoleScore();

		setBackPressedListener(new BackPressedListener(){
			@Override
			public void onBackPressed(ScupDialog dialog) {
				GearFitService.dialogList.remove(HoleListDialog.this);	


				GearFitService.dialogList.clear();
				if(DistanceDialog.instance == null){
					new DistanceDialog(getContext(), 1);
				}


				instance = null;
				finish();
			}
		});

		update();
	}


	/**
	 * Needs titleLabel and holeList, which onCreate builds first. The title comes from the
	 * total_score string, and each row has the form "1st H<n> P<par> <score>". A score of -99 is
	 * shown as "-", zero or more gets a "+", and a negative score is shown as it is.
	 */
	public void getHoleScore(){

		GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.TARGET_DISTANCE_RSP target = GolfclubContainer2.instance.replyTargetDistanceForGearFit();


		titleLabel.setTextSize(8);

		// total_score must parse as an integer, or parseInt throws. -99 means there is no total
		// yet. For example, "3" gives "(+3)", "0" gives "(+0)" and "-2" gives "(-2)".
		if(Integer.parseInt(target.total_score) == -99){
			titleLabel.setText("ScoreCard  (Total)");
		} else {
			if(Integer.parseInt(target.total_score) >= 0){
				titleLabel.setText("ScoreCard  (+" + target.total_score + ")");
			} else {
				titleLabel.setText("ScoreCard  (" + target.total_score + ")");
			}
		}
		titleLabel.setTextColor(Color.rgb(175, 139, 83));
		titleLabel.setBorderType(4);
		titleLabel.setBorderColor(Color.rgb(175, 139, 83));
		titleLabel.setWidth(-1);
		titleLabel.setHeight(-2);
		titleLabel.setAlignment(240);
		titleLabel.show();

		// Clearing first keeps repeated calls from onResume from adding duplicate rows.
		holeList.removeItemAll();

		if((GolfclubContainer2.instance.second_half != null)){

			for(Hole h : GolfclubContainer2.instance.first_half.holeList){
				scoreHole = h.score;
				if(scoreHole == -99){
					scoreHole = 0;

					holeList.addItem(h.hole9_no, "  1st   H" + h.hole9_no + "   P" + h.even + "     -");
					holeList.setItemIcon(h.hole9_no, R.drawable.fit_arrow_r_35);

				} else if(scoreHole >= 0){

					// Example: hole 5, par 4, score 1 gives "  1st   H5   P4     +1" with item id
					// 5.
					holeList.addItem(h.hole9_no, "  1st   H" + h.hole9_no + "   P" + h.even + "     +" +scoreHole);
					holeList.setItemIcon(h.hole9_no, R.drawable.fit_arrow_r_35);

				} else{

					holeList.addItem(h.hole9_no, "  1st   H" + h.hole9_no + "   P" + h.even + "     " +scoreHole);
					holeList.setItemIcon(h.hole9_no, R.drawable.fit_arrow_r_35);
				}
			}

			for(Hole h : GolfclubContainer2.instance.second_half.holeList){
				scoreHole = h.score;

				if(scoreHole == -99){

					// Adding 9 to the id keeps second-half rows from clashing with first-half ids
					// in the same list; "2nd H5" gets id 14, which the click handler maps back.
					holeList.addItem(h.hole9_no + 9 , "  2nd   H" + h.hole9_no + "   P" + h.even + "     -");
					holeList.setItemIcon(h.hole9_no + 9 , R.drawable.fit_arrow_r_35);

				} else if(scoreHole >= 0){

					holeList.addItem(h.hole9_no + 9 , "  2nd   H" + h.hole9_no + "   P" + h.even + "    +" + scoreHole);
					holeList.setItemIcon(h.hole9_no + 9 , R.drawable.fit_arrow_r_35);

				} else{

					holeList.addItem(h.hole9_no + 9 , "  2nd   H" + h.hole9_no + "   P" + h.even + "     " + scoreHole);
					holeList.setItemIcon(h.hole9_no + 9, R.drawable.fit_arrow_r_35);
				}
			}
		}else if(GolfclubContainer2.instance.first_half != null){

			for(Hole h : GolfclubContainer2.instance.first_half.holeList){
				scoreHole = h.score;
				if(scoreHole == -99){
					scoreHole = 0;

					holeList.addItem(h.hole9_no, "  1st   H" + h.hole9_no + "   P" + h.even + "    -");
					holeList.setItemIcon(h.hole9_no, R.drawable.fit_arrow_r_35);

				} else if(scoreHole >= 0){

					holeList.addItem(h.hole9_no, "  1st   H" + h.hole9_no + "   P" + h.even + "     +" +scoreHole);
					holeList.setItemIcon(h.hole9_no, R.drawable.fit_arrow_r_35);

				} else{

					holeList.addItem(h.hole9_no, "  1st   H" + h.hole9_no + "   P" + h.even + "     " +scoreHole);
					holeList.setItemIcon(h.hole9_no, R.drawable.fit_arrow_r_35);
				}
			}
		}else{
			// There is no game...
			holeList.removeItemAll();

			// Neither half is loaded, so a message label is shown instead of rows; one label serves
			// every call.
			if(Msg == null) Msg = new ScupLabel(this);
			Msg.setText("Game not started Yet!!!");
			Msg.setWidth(-1);
			Msg.setTextSize(10);
			Msg.show();
		}
		holeList.show();
		update();
	}


	public void setOnCreateCallback(DistanceDialog.onCreateListener callback) {
		this.callback = callback;
	}

	public interface onCreateLintener {
		void onCreated();
	}
}
