/*
 * Shows the distance-to-green screen on the watch. onCreate builds arrow icons, a hole/par label,
 * a center-distance label, a back/fore label and an 18-step progress bar, then refreshDialog fills
 * them from GolfclubContainer2.instance.replyTargetDistanceForGearFit(); onResume refreshes them
 * again. Horizontal flicks open HoleListDialog or OptionDialog, back opens EndDialog, and tapping
 * the center label puts the elevation text from GearFitService into the "..." slot. resetElevation
 * puts "..." back on a Timer after 5 s. The static instance and GearFitService.dialogList are
 * shared with the other dialogs and the service.
 */
package com.lanvazo.wearables.gearfit;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.lanvazo.main.LogService;
import com.lanvazo.navilib.R;
import com.lanvazo.wearables.GolfclubContainer2;
import com.lanvazo.wearables.gear.GolfDataFetchModelImpl;
import com.samsung.android.sdk.cup.ScupDialog;
import com.samsung.android.sdk.cup.ScupLabel;
import com.samsung.android.sdk.cup.ScupProgressBar;

import java.util.Timer;
import java.util.TimerTask;

public class DistanceDialog extends ScupDialog {

	public static final String TAG = "DistanceDialog";

	EndDialog endDialog;
	OptionDialog optionDialog;
	HoleListDialog holeDialog;

	ScupLabel centerDistanceLabel;
	ScupLabel edgeDistance;
	ScupLabel HoleInfoLabel;
	ScupLabel ElevationBtn;
	ScupLabel ElevationLabel;
	ScupProgressBar progressBar;
	int process = 5;
	public static int front_dis;
	public static int center_dis;
	public static int back_dis;
	public static int distance; // 숫자
	public static String unit; // 단위
	public static String courseInfo;// Course 이름
	public static String hole;// hole NO
	public static String par;// par 수
	public static String reply_info;

	ScupLabel arrow_next, arrow_prev;

	/**
	 * Assigned in onCreate; EndDialog sets it back to null when the game is paused or exited.
	 */
	public static DistanceDialog instance;

	@Override
	protected void onDestroy() {
		Log.d(TAG, ">>> DistanceDialog > onDestroy()...");
		// Cancels a pending elevation reset so its TimerTask does not write to labels of a
		// destroyed dialog.
		if (mTimer != null) mTimer.cancel();
		super.onDestroy();
	}

	public DistanceDialog(Context conext, int key) {
		super(conext, key);
	}

	@Override
	protected void onResume() {
		// Reloads distances each time the screen comes back, before the base class resumes.
		refreshDialog();
		super.onResume();
	}

	@Override
	protected void onCreate() {
		super.onCreate();

		instance = this;

		GearFitActivity.exchangePacket();
		setBackgroundImage(R.drawable.bg_fit);

		setGestureListener(new GestureListener() {
			@Override
			public void onSingleTap(ScupDialog dialog, float x, float y) {
			}

			@Override
			public void onFlick(ScupDialog dialog, int dx, int dy) {
				Log.d("SWIPE", ">>> X = " + dx + "Y=" + dy);
				// A flick counts as horizontal when |dx| > 5 and |dy| ≤ 2/3 of |dx|, using integer
				// division. Example: dx=30, dy=20 gives 30*2/3=20, so it is a right flick. dx=30,
				// dy=21 is ignored.
				if (dx > 5 && Math.abs(dy) <= Math.abs(dx) * 2 / 3) {
					Log.d("SWIPE", ">>> right");

					GearFitService.dialogList.clear();// 이전 화면들을 안보이게 만듬
					// A new hole list is created only when none exists. Because dialogList was
					// just cleared, the new dialog can add itself as the only visible entry.
					if (HoleListDialog.instance == null) {
						holeDialog = new HoleListDialog(getContext(),4);
					}

				} else if (dx < -5 && Math.abs(dy) <= Math.abs(dx) * 2 / 3) {
					Log.d("SWIPE", ">>> left");
					GearFitService.dialogList.clear();// 이전 화면들을 안보이게 만듬
					if (OptionDialog.instance == null) {
						optionDialog = new OptionDialog(getContext(),1);
					}
				}
			}

			@Override
			public void onDoubleTap(ScupDialog dialog, float x, float y) {

			}
		});

		setWidgetAlignment(3);
		arrow_prev = new ScupLabel(this);
		arrow_prev.setBackgroundImage(R.drawable.prev);
		arrow_prev.setMargin(0, 0, 0, 0);
		arrow_prev.setPadding(0, 0, 0, 0);
		arrow_prev.setWidth(1);
		arrow_prev.show();

		/*
		 * 중간에 hole 정보
		 */
		HoleInfoLabel = new ScupLabel(this);
		HoleInfoLabel.setTapListener(new ScupLabel.TapListener() {

			@Override
			public void onSingleTap(ScupLabel label, float x, float y) {
				GearFitService.instance.ViewToChangeHoleDialog();
			}
		});
		/*
		 * 중간 하단에 있는 길이
		 */
		centerDistanceLabel = new ScupLabel(this);
		centerDistanceLabel.setBackgroundImage(R.drawable.center_distance);

		centerDistanceLabel.setTapListener(new ScupLabel.TapListener() {
			@Override
			public void onSingleTap(ScupLabel label, float x, float y) {
				// Taps are ignored while the label shows a placeholder or a status text such as
				// "Go to Teeing Ground" or "Green Side", because there is no "..." slot to fill
				// with elevation.
				if (label.getText().contains("---")
						|| label.getText().contains("Green")
						|| label.getText().contains("Go")) {

					LogService
							.getInstance()
							.loggingFile(
									"DistanceDialog",
									"@>> centerDistanceLabel > onSingleTap()...arg0.getText()= "
											+ label.getText());

					return;
				}

				// The service call returns the elevation text, which refreshElevation swaps into
				// the label and later resets.
				refreshElevation(GearFitService.instance.process_ELEVATION_REQ());
			}
		});
		/*
		 * 중간 상단에 있는 길이
		 */
		edgeDistance = new ScupLabel(this);

		/*
		 * 오른쪽에 > 모양의 아이콘
		 */

		arrow_next = new ScupLabel(this);
		arrow_next.setBackgroundImage(R.drawable.next);
		arrow_next.setMargin(0, 0, 0, 0);
		arrow_next.setPadding(0, 0, 0, 0);
		arrow_next.setWidth(1);
		arrow_next.show();

		/*
		 * progress bar
		 */

		progressBar = new ScupProgressBar(this, 0);
		progressBar.setWidth(-1);
		progressBar.setHeight(-2);
		progressBar.setBackgroundColor(Color.DKGRAY);
		progressBar.setProgressColor(Color.rgb(175, 139, 83));
		progressBar.setMargin(0, 3, 0, 0);
		progressBar.setMax(18);
		progressBar.setMin(0);
		progressBar.show();

		// Must run after every label and the progress bar exist, since refreshDialog dereferences
		// each of them.
		refreshDialog();

		GearFitService.dialogList.clear();// 이전 화면들을 안보이게 만듬
		GearFitService.dialogList.add(this);// 방금 만들어진 화면을 맨 위로 올 리는 효과..list는 z-order와
											// 같음

		setBackPressedListener(new BackPressedListener() {
			@Override
			public void onBackPressed(ScupDialog dialog) {
				// Closes any EndDialog opened by an earlier back press so repeated presses do not
				// stack end screens.
				if(endDialog != null){
					endDialog.finish();
				}
				endDialog = new EndDialog(getContext(), "EndDialog");// 게임 종료 화면으로 전환
			}
		});

		instance = this;

	}

	public void foundCourse9() {
		vibrate(8);
	}

	public void refreshDialog() {

		GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.TARGET_DISTANCE_RSP replyTargetDistance;
		replyTargetDistance = GolfclubContainer2.instance
				.replyTargetDistanceForGearFit();

		int center_distance = 0;
		int fore_distance = 0;
		int back_distance = 0;

		// Empty strings become 0. A parse failure stops the remaining parses, so with a bad center
		// value all three distances stay 0 and the teeing-ground hint is shown.
		try {
			if (replyTargetDistance.to_green_center.equals("")) {
				center_distance = 0;
			} else {
				center_distance = Integer
						.parseInt(replyTargetDistance.to_green_center);
			}

			if (replyTargetDistance.to_green_fore.equals("")) {
				fore_distance = 0;
			} else {
				fore_distance = Integer
						.parseInt(replyTargetDistance.to_green_fore);
			}

			if (replyTargetDistance.to_green_back.equals("")) {
				back_distance = 0;
			} else {
				back_distance = Integer
						.parseInt(replyTargetDistance.to_green_back);
			}

		} catch (Exception ex) {
			ex.printStackTrace();

		}

		// 시작 직후 Tee ground에 있어 거리가 0이면 Teeing ground로 이동하도록 안내
		if (center_distance == 0)
		{
			centerDistanceLabel.setText("Go to Teeing Ground");
			centerDistanceLabel.setTextSize(10);
			centerDistanceLabel.setAlignment(160);
			centerDistanceLabel.setBackgroundColor(Color.TRANSPARENT);// 투명
			centerDistanceLabel.setTextColor(Color.WHITE);
			centerDistanceLabel.setWidth(60);
			edgeDistance.setText("");
			centerDistanceLabel.setHeight(-2);
			centerDistanceLabel.show();
		}

		else {

			String sBack_distance, sFore_distance, sCenterDistance;

			// Raw values are metres. Yard mode multiplies by 1.093613: 200 m shows "218y". Above
			// 914 m (914 m ≈ 999y) it switches to thousands, so 1500 m shows "1k". Meter mode
			// switches above 999 m: 250 shows "250m" and 1500 shows "1k". Anything over 100000 m
			// shows "100k+".
			if (center_distance > 100000) {
				sBack_distance = "100k+";
				sFore_distance = "100k+";
				sCenterDistance = "100k+";

			} else if ("Yard".equals(replyTargetDistance.distance_unit)) {
				if (center_distance > 914) {
					sBack_distance = String.format("%d",
							(int) (back_distance * 1.093613 / 1000));
					sFore_distance = String.format("%d",
							(int) (fore_distance * 1.093613 / 1000));
					sCenterDistance = String.format("%d",
							(int) (center_distance * 1.093613 / 1000));
					sCenterDistance += "k";
				} else {
					sBack_distance = String.format("%d",
							(int) (back_distance * 1.093613));
					sFore_distance = String.format("%d",
							(int) (fore_distance * 1.093613));
					sCenterDistance = String.format("%d",
							(int) (center_distance * 1.093613));
					sCenterDistance += "y";
				}

			} else // Meter
			{
				if (center_distance > 999) {
					sBack_distance = String.format("%d", back_distance / 1000);
					sFore_distance = String.format("%d", fore_distance / 1000);
					sCenterDistance = String
							.format("%d", center_distance / 1000);
					sCenterDistance += "k";
				} else {
					sBack_distance = String.format("%d", back_distance);
					sFore_distance = String.format("%d", fore_distance);
					sCenterDistance = String.format("%d", center_distance);
					sCenterDistance += "m";
				}

			}

			// Only 1–19 m reaches here, because 0 was handled above. The formatted strings are not
			// shown, and the back/fore label is blanked.
			if (center_distance < 20) {
				centerDistanceLabel.setText("Green Side");
				centerDistanceLabel.setTextSize(11);
				centerDistanceLabel.setBackgroundColor(Color.TRANSPARENT);// 투명
				centerDistanceLabel.setAlignment(160);
				centerDistanceLabel.setTextColor(Color.WHITE);
				centerDistanceLabel.setWidth(45);
				centerDistanceLabel.setHeight(-2);
				centerDistanceLabel.show();
				edgeDistance.setText("");
				edgeDistance.setBackgroundColor(Color.TRANSPARENT);// 투명
				edgeDistance.setAlignment(240);
				edgeDistance.setWidth(5);
				edgeDistance.setHeight(-2);
				edgeDistance.show();

			} else {
				// The "..." line is the placeholder that refreshElevation later replaces with
				// elevation text.
				centerDistanceLabel.setText(sCenterDistance + "\n  ...");

				// The text size depends on the raw metre string, not the displayed one. "150" gets
				// size 14 and "85" gets size 15.
				if (replyTargetDistance.to_green_center.length() > 2)
				{
					centerDistanceLabel.setTextSize(14);
				} else {
					centerDistanceLabel.setTextSize(15);
				}
				centerDistanceLabel.setTextColor(Color.WHITE);
				centerDistanceLabel.setBackgroundColor(Color.TRANSPARENT);// 투명
				centerDistanceLabel.setAlignment(160);
				centerDistanceLabel.setWidth(41);
				centerDistanceLabel.setHeight(-2);
				centerDistanceLabel.show();

				// edge distance(back fore) 중간 상단 부에 있는 거리
				edgeDistance
						.setPadding(0, 0, 0, 0);
				edgeDistance
						.setText(sBack_distance + "\n" + sFore_distance);
				edgeDistance.setTextSize(10);
				edgeDistance.setBackgroundColor(Color.TRANSPARENT);// 투명
				edgeDistance.setAlignment(240);
				edgeDistance.setWidth(19);
				edgeDistance.setHeight(-2);
				edgeDistance.show();
			}

		}

		// Checked after the distance branches, so a finished or half-finished game message
		// replaces whatever distance was just set.
		if (replyTargetDistance.course9_name.equalsIgnoreCase(getContext().getResources().getString(R.string.finished_game)) || replyTargetDistance.course9_name.equalsIgnoreCase(getContext().getResources().getString(R.string.half_finished_game)))

		{
			LogService.getInstance().loggingFile("DistanceDialog", "DistanceDialog>>>>>"+replyTargetDistance.course9_name);
			centerDistanceLabel.setText(replyTargetDistance.course9_name);
			centerDistanceLabel.setTextSize(11);
			centerDistanceLabel.setBackgroundColor(Color.TRANSPARENT);// 투명
			centerDistanceLabel.setAlignment(160);
			centerDistanceLabel.setTextColor(Color.WHITE);
			centerDistanceLabel.setWidth(45);
			centerDistanceLabel.setHeight(-2);
			centerDistanceLabel.show();
			edgeDistance.setText("");
			edgeDistance.setBackgroundColor(Color.TRANSPARENT);// 투명
			edgeDistance.setAlignment(240);
			edgeDistance.setWidth(5);
			edgeDistance.setHeight(-2);
			edgeDistance.show();
			
		}


		HoleInfoLabel.setPadding(0, 0, 0, 0);
		HoleInfoLabel.setAlignment(240);
		// An empty hole number shows "H...\nP..."; otherwise hole 5, par 4 shows "H5\nP4".
		if ("".equals(replyTargetDistance.hole9_no)) {
			HoleInfoLabel.setText("H...\nP...");
		} else {
			HoleInfoLabel.setText("H" + replyTargetDistance.hole9_no + "\nP"
					+ replyTargetDistance.par);
		}
		HoleInfoLabel.setTextSize(8);
		HoleInfoLabel.setBackgroundImage(R.drawable.btn_vertical_bg);
		HoleInfoLabel.setTextColor(Color.WHITE);
		HoleInfoLabel.setWidth(15);
		HoleInfoLabel.setHeight(-2);
		HoleInfoLabel.show();

		// The progress bar runs from 0 to 18 and follows the 18-hole number. Non-numeric text
		// throws NumberFormatException, which is not caught here.
		if ("".equals(replyTargetDistance.hole18_no)) {
			progressBar.setProgress(0);
		} else {
			progressBar.setProgress(Integer.parseInt(replyTargetDistance.hole18_no));
			Log.d(TAG, ">>> DistanceDialog > progressBar..."+Integer.parseInt(replyTargetDistance.hole18_no));
		}


		// Pushes all the label and progress changes made above to the dialog in one step.
		update();

	}

	/**
	 * Replaces the "..." placeholder, or "n/a", with the elevation text. For example, "150m\n
	 * ..." with text X becomes "150m\n  X". It then schedules the reset back to "...".
	 */
	private void refreshElevation(String elevation_text) {

		String text = centerDistanceLabel.getText().replace("...", elevation_text);
		text = text.replace("n/a", elevation_text);

		updateCenterDistance(text);

		resetElevation(elevation_text);

	}

	/**
	 * Called both from the tap listener and from the Timer thread in resetElevation.
	 */
	private void updateCenterDistance(String newText) {

		centerDistanceLabel.setText(newText);

		update();

	}

	/**
	 * After 5000 ms the elevation text is swapped back to "..." on a Timer thread. Each call
	 * cancels the previous Timer, then makes a new one and overwrites mTimer and mTask.
	 */
	private void resetElevation(final String elevation_text)
	{
		// The reset replaces exactly this text. If refreshDialog has rewritten the label in the
		// meantime and the text is gone, the replace leaves the label unchanged.
		final String orgElevation = elevation_text;
		mTask = new TimerTask() 
		{
			  @Override
			  public void run() {
			    Log.d(TAG,"@>> resetElevation() > run()...");
			   
			 		try {
			 			String text = centerDistanceLabel.getText();							
						text = text.replace(orgElevation, "...");

						updateCenterDistance(text);
			 			
			 		} catch (Exception e) {
					 
						e.printStackTrace();
					}
			  }
		};		
		if (mTimer != null) mTimer.cancel();
		mTimer = new Timer();
		mTimer.schedule(mTask, 5000);
	}
	
	/**
	 * Written only by resetElevation; onDestroy cancels mTimer.
	 */
	public TimerTask mTask;
	public Timer mTimer;
	
	private onCreateListener callback;
	
	public interface onCreateListener {
		public abstract void onCreated();
	}
	
	public void setOnCreateCallback(onCreateListener callback)
	{
		this.callback = callback;
	}

}
