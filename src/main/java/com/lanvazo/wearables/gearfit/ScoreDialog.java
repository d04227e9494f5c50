/*
 * Lets the player set one hole's score on the band. The constructor takes the hole and its title
 * from HoleListDialog's current selection, so that dialog must exist and hold a selection.
 * onCreate loads the saved score, lays out a title above a minus, score and plus row, and wires
 * the buttons. The action button hands the count to GolfclubContainer2.modifyScore, and back
 * leaves without saving; both clear the static instance.
 */
package com.lanvazo.wearables.gearfit;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.lanvazo.database.Hole;
import com.lanvazo.navilib.R;
import com.lanvazo.wearables.GolfclubContainer2;
import com.samsung.android.sdk.cup.ScupButton;
import com.samsung.android.sdk.cup.ScupDialog;
import com.samsung.android.sdk.cup.ScupLabel;

/**
 * Score of the hole picked in HoleListDialog (id = hole9_no, +9 in the second half), in strokes
 * over par: "-" and "+" change it, the action button saves it through the round.
 */
public class ScoreDialog extends ScupDialog {

	public static final String TAG = "ScoreDialog";

	public static ScoreDialog instance;

	/**
	 * Numbered 1 to 18; 10 to 18 map to the second half, so 12 becomes hole 3 there.
	 */
	int hole18_no;
	String holeText;
	/**
	 * Starts at 0 and is only overwritten by a found stored score.
	 */
	int overstroke = 0;

	private ScupLabel scoreLabel;

	public ScoreDialog(Context conext, int key) {
		super(conext, key);
		hole18_no = HoleListDialog.instance.selectedHole;
		holeText = HoleListDialog.instance.selectedHoleText;
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		instance = this;
		GearFitActivity.exchangePacket();

		// A number above 9 reads the second half at hole18_no - 9; otherwise the first half is
		// read at the same number.
		Hole h = (hole18_no > 9) ? GolfclubContainer2.instance.second_half.getHole9(hole18_no - 9)
				: GolfclubContainer2.instance.first_half.getHole9(hole18_no);
		// With no hole found, or a stored score of -99, the count stays at 0.
		if (h != null && h.score != -99) overstroke = h.score;

		setWidgetAlignment(3);

		ScupLabel titleLabel = new ScupLabel(this);
		titleLabel.setText(holeText);
		titleLabel.setTextSize(7);
		titleLabel.setTextColor(Color.rgb(175, 139, 83));
		titleLabel.setWidth(-1);
		titleLabel.setAlignment(240);
		titleLabel.show();

		ScupButton minusBtn = new ScupButton(this);
		minusBtn.setBackgroundImage(R.drawable.small_btn1);
		minusBtn.setText("-");
		minusBtn.setClickListener(new ScupButton.ClickListener() {
			@Override
			public void onClick(ScupButton scupButton) {
				// The count has no bound in either direction.
				overstroke--;
				showScore();
			}
		});
		minusBtn.show();

		scoreLabel = new ScupLabel(this);
		scoreLabel.setTextSize(14);
		scoreLabel.setTextColor(Color.WHITE);
		scoreLabel.setWidth(30);
		scoreLabel.setAlignment(240);
		scoreLabel.show();

		ScupButton plusBtn = new ScupButton(this);
		plusBtn.setBackgroundImage(R.drawable.small_btn1);
		plusBtn.setText("+");
		plusBtn.setClickListener(new ScupButton.ClickListener() {
			@Override
			public void onClick(ScupButton scupButton) {
				overstroke++;
				showScore();
			}
		});
		plusBtn.show();
		showScore();

		setActionButtonClickListener(new ActionButtonClickListener() {
			@Override
			public void onClick(ScupDialog dialog) {
				Log.d(TAG, "@NAVI_PHONE >>> modifyScore hole18_no = " + hole18_no + ", overstroke = " + overstroke);
				GolfclubContainer2.instance.modifyScore(hole18_no, overstroke);
				// The instance is cleared before the dialog closes, on this exit and on back.
				instance = null;
				finish();
			}
		});

		setBackPressedListener(new BackPressedListener() {
			@Override
			public void onBackPressed(ScupDialog dialog) {
				instance = null;
				finish();
			}
		});
	}

	private void showScore() {
		// Zero and above get an explicit sign: 2 shows "+2", 0 shows "+0" and -1 shows "-1".
		scoreLabel.setText((overstroke >= 0) ? "+" + overstroke : "" + overstroke);
		update();
	}
}
