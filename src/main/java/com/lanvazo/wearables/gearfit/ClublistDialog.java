/*
 * Lists nearby golf courses from GearFitService; a tap shows a looping eight-frame loading
 * animation and creates a MapAdvisorDialog for the chosen course. onCreate builds the title label
 * and list box and fills items keyed by club_seq. It then makes this dialog the only entry in
 * GearFitService.dialogList and calls the optional creation callback last. The back handler
 * finishes this dialog and IntroDialog.instance and stops the service. The static fields
 * selectedSeq, selectedClub and instance expose the latest choice and dialog to other classes.
 */
package com.lanvazo.wearables.gearfit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import com.lanvazo.navilib.R;
import com.lanvazo.wearables.gear.GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.ClubModelJson;
import com.samsung.android.sdk.cup.ScupDialog;
import com.samsung.android.sdk.cup.ScupLabel;
import com.samsung.android.sdk.cup.ScupListBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ClublistDialog extends ScupDialog {
	public final static String TAG = "ClublistDialog";
	public static int selectedSeq;
	public static String selectedClub;
	public static int selectedClubDis;
	private ScupListBox clubListBox;
	ScupLabel label;
	private onCreateLintener callback;
	public static ClublistDialog instance;
	public TimerTask mTask;
	public Timer mTimer;
	/**
	 * This list is static; each tap refills it with this dialog's eight labels (indices 0 to 7).
	 */
	static ArrayList<ScupLabel>animationImageList = new ArrayList<ScupLabel>();
	int[] imgRes = {R.drawable.probar0, R.drawable.probar1, 
					R.drawable.probar2, R.drawable.probar3,
					R.drawable.probar4, R.drawable.probar5,
					R.drawable.probar6, R.drawable.probar7};
	/**
	 * Index of the frame now shown; the timer task steps it through 0 to 7 and wraps back to 0.
	 */
	int img_no = 0;
	
	public ClublistDialog(Context conext, int key) {
		super(conext, key);
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		instance = this;
		
		Log.d(TAG, ">>> ClublistDialog > onCreate()...");
		GearFitActivity.exchangePacket();
		
		setWidgetAlignment(3);

		// Read once; the click listener captures this same list, so its club_seq lookup matches
		// the items added below.
		List<ClubModelJson> clubList = GearFitService.instance.getNearbyClubList();
		label = new ScupLabel(this);
		label.setTextSize(7.0f);
		label.setText("Select Course");
		label.setTextColor(Color.rgb(175, 139, 83));
		label.setBorderType(4);
		label.setBorderColor(Color.rgb(175, 139, 83));
		label.setWidth(-1);
		label.setHeight(-2);
		label.setAlignment(240);
		
		
		// The click listener is attached only when the list box is first created.
		if (clubListBox == null) {
			clubListBox = new ScupListBox(this);
			clubListBox.setItemClickListener(new ScupListBox.ItemClickListener() {
				@Override
				public void onClick(ScupListBox list, int nID, int pID, boolean checked) {
					selectedClub = clubListBox.getItemMainText(nID);
					// nID is the item id, which is the club_seq passed to addItem, so it can be
					// compared with club_seq below.
					selectedSeq = nID;

					label.hide();
					clubListBox.hide();
					// The frames must exist before the timer starts, because the task indexes
					// animationImageList by img_no.
					pre_loadingImages();
					mTask = new TimerTask() {
						@Override
						public void run(){
							//background image Update
							try{
								// Both steps catch and print exceptions, so a failed get, hide or
								// show does not end the Timer thread.
								ScupLabel prev_logo = animationImageList.get(img_no);
								Log.d(TAG, ">>>Go to Distance > TimerTask()  >>>>  prev_logo = " + prev_logo);
								prev_logo.hide();
							}catch(Exception e){
								e.printStackTrace();
							}
							img_no++;
							// After frame 7 the index reaches 8 and resets to 0, so at the 50 ms
							// period the eight frames loop every 400 ms.
							if(img_no == 8)
								img_no = 0;
							
							try{
								ScupLabel logo = animationImageList.get(img_no);
								logo.show();
							}catch(Exception e){
								e.printStackTrace();
							}
							update();
						}
					};
					mTimer = new Timer();
					// The first tick comes after 10 ms and then repeats every 50 ms.
					mTimer.schedule(mTask, 10, 50);
					for(int i = 0; i < clubList.size(); i++){
						ClubModelJson club = clubList.get(i);
						// On a match, the animation timer is cancelled and a MapAdvisorDialog is
						// built from the club's seq, name, map_advisor and map_redate, then stored
						// in that class's static instance.
						if(club.club_seq == selectedSeq){
							mTimer.cancel();
							MapAdvisorDialog.instance = new MapAdvisorDialog(ClublistDialog.instance.getContext(), 
									club.club_seq, club.club_name, club.map_advisor, club.map_redate);
						}
					}
					Log.d(TAG, "@>> selectedSeq = " + selectedSeq);
				}
			});
		}
		for(int i = 0; i < clubList.size(); i++){
			ClubModelJson club = clubList.get(i);
			// The item id is club_seq, and the placeholder text is replaced by the club name on
			// the next line. The sub text reads like "18holes, 3.2Km", built from hole_scale and
			// distance.
			clubListBox.addItem(club.club_seq, "Golf Course");
			clubListBox.setItemMainText(club.club_seq, club.club_name);
			clubListBox.setItemSubText(club.club_seq, club.hole_scale + "holes, " + club.distance + "Km");
			clubListBox.setItemIcon(club.club_seq, R.drawable.golf_icon_50);
			Log.d(TAG, "@>> clubList = " + "(" + club.hole_scale + "H)" + club.club_name + "(" + club.club_seq + ")");
		}

		clubListBox.setWidth(-1);
		clubListBox.setHeight(-2);
		clubListBox.setItemMainTextSize(9.0f);

		label.show();
		clubListBox.show();

		// Clearing before adding leaves this dialog as the only tracked entry.
		GearFitService.dialogList.clear();
		GearFitService.dialogList.add(ClublistDialog.this);
		
		setBackPressedListener(new ScupDialog.BackPressedListener() {
			@Override
			public void onBackPressed(ScupDialog dialog) {
				GearFitService.dialogList.remove(ClublistDialog.this);
				// IntroDialog.instance must be set here, because finish is called on it directly.
				GearFitService.dialogList.remove(IntroDialog.instance);
				IntroDialog.instance.finish();
				GearFitService.dialogList.clear();
				finish();
				// Stops the service with an action intent limited to this app's package.
				Intent intent = new Intent("com.lanvazo.wearables.gearfit.GearFitService").setPackage(getContext().getPackageName());
				getContext().stopService(intent);
			}
		});

		// The callback is optional and runs only after the list is shown and the back handler is
		// set.
		if (callback != null) {
			callback.onCreated();
		}
	}
	
	/**
	 * Replaces the static frame list with eight new labels in imgRes order, 0 to 7, matching the
	 * indices the timer task reads.
	 */
	public void pre_loadingImages(){
		Log.d("IntroDialog", ">>> animationImageList");
		animationImageList.clear();
		for(int i = 0; i < 8; i++){
			ScupLabel logo = new ScupLabel(this);
			logo.setIcon(imgRes[i]);
			animationImageList.add(logo);
		}
	}
	
	public interface onCreateLintener {
		public void onCreated();
	}

	public void setOnCreateCallback(onCreateLintener _callback) {
		this.callback = _callback;
	}
}
