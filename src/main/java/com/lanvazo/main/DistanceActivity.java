/*
 * Runs a watch screen that shows the distance to the green for the current hole, a compass arrow
 * pointing at the green, the running total score and an elevation readout. Replies come in through
 * refreshDistance, refresh_elevation and setHoleScoreList, which store display strings in fields
 * and post view updates to the UI thread. The views exist only after the WatchViewStub callback
 * runs init, so most updaters check for null first. A horizontal fling opens the scorecard or the
 * options request, and a long press or back opens the exit screen. Lifecycle methods report the
 * screen state through JsonAPI and pair the orientation sensor register and unregister.
 */
package com.lanvazo.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.support.wearable.view.DismissOverlayView;
import android.support.wearable.view.WatchViewStub;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvazo.bluetooth.GolfDataFetchModelImpl;
import com.lanvazo.exit.ExitToDistanceActivity;
import com.lanvazo.findcourses.FindCoursesActivity;
import com.lanvazo.golfnaviconsumer.ui.GolfNaviMainActivity;
import com.lanvazo.json.JsonAPI;
import com.lanvazo.loading.ProView;
import com.lanvazo.naviplus.R;
import com.lanvazo.scorecard.ScorecardActivity;
import com.lanvazo.vo.HoleScore;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class DistanceActivity extends Activity implements SensorEventListener {
	public static final String TAG = "DistanceActivity";
	/**
	 * Set in onCreate; the static refreshTotalScore and calculateTotalScore reach the views only
	 * through it, so they need a created activity.
	 */
	public static DistanceActivity instance = null;
    private  static Context mContext;
	//Layout 배치....
	public boolean DistanceActivityTop=false;
	public LayoutInflater inflater;

	public ImageView arrow;
	public ImageView compass;
    public FrameLayout DistanceActivityView;
    public LinearLayout compass_view;
	public LinearLayout distance_view;
    public FrameLayout d_view;
	public TextView textHoleInfoView;
	public TextView textCourse9InfoView;
	public Button btnScoreButton=null;
	public boolean bOptionPress = false;
	public boolean bScorePress = false;
	public LinearLayout distance_etc_message;
    public LinearLayout distance_numbers;
	public TextView greenDistance;
	public TextView bgreenDistance;
	public TextView fgreenDistance;
	public TextView greenMsg;

    public TextView elevation_btn;
	public String sHoleInfoView;
	public String sGreenDistance;
	public String sGreenMsg;
	public String sFGreenMsg;
	public String sBGreenMsg;
	public String sCourse9InfoView;
	public Integer iTotalScore;
	public String inflatSort="";
	
	public Handler mDistanceHandler=null;
	
	public static boolean bMessageRunning = false;
	public boolean isGameStarted = false;
	public static final int DISTANCE_OPTION_PRESSED = 1;
	public static final int DISTANCE_SCORE_PRESSED = 2;
	public static final int TARGET_DISTANCE_REQUEST = 9;
    /**
     * Center distances below this value, compared in the received units before any yard
     * conversion, show "Green Side" instead of numbers: 29 gives the message and 30 gives the
     * numbers.
     */
    public static final int GreenSideDistance = 30;
    /**
     * End angle of the last arrow animation; the next animation starts from it, so the arrow turns
     * on from where it stopped.
     */
    private float currentDegree = 0f;
    /**
     * Bearing of the green in degrees, parsed from each reply that carries a hole number and
     * subtracted from the compass heading in onSensorChanged.
     */
    public double green_deg=0;

    public String current_hole9_no;
    public Integer current_hole18_no;

	/**
	 * Semicolon-separated per-hole lists read by setHoleScoreList; the score at position i belongs
	 * with the par at position i.
	 */
	public String parAsHole18;
	public String scoreAsHole18;
	/**
	 * Static and ordered by hole, so index i holds hole i+1; an overstroke of -99 marks a hole
	 * with no score yet.
	 */
	public static ArrayList<HoleScore> holeScoreList = new ArrayList<HoleScore>();

    private int swipe_Min_Distance = 50;
    private int swipe_Max_Distance = 150;
    private int swipe_Min_Velocity = 50;

    /**
     * One timer runs all delayed tasks of this screen; it is created on demand because onPause
     * cancels it and sets it to null.
     */
    private Timer mTimer;
    /**
     * Holds only the most recently scheduled task; earlier tasks still run because the timer keeps
     * them.
     */
    private TimerTask mTask;
    public ProView mProView;

    private SensorManager mSensorManager;
    private DismissOverlayView mDismissOverlayView;

    public GestureDetectorCompat mGestureDetector;

    /**
     * The instance is assigned before DistanceActivityTop is set through it, and the previous
     * screens are finished once this one exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			instance=this;
			mContext=this;
			setContentView(R.layout.activity_distance);

            mDismissOverlayView = (DismissOverlayView) findViewById(R.id.dismiss_overlay);

        mGestureDetector = new GestureDetectorCompat(this, new LongPressListener());

			Log.i(TAG, "@>> onCreate");
			DistanceActivity.instance.DistanceActivityTop=true;

            JsonAPI.getInstance().request_WATCH_SCREEN_STATE_REQ(true);

        // The stub inflates its layout later, so the view fields stay null until the callback
        // runs.
        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.main_stub);
			stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
				@Override
				public void onLayoutInflated(WatchViewStub stub) {
                    DistanceActivityView = (FrameLayout)findViewById(R.id.DistanceActivityView);
                    arrow = (ImageView) findViewById(R.id.arrow);
                    compass = (ImageView) findViewById(R.id.compass);
                    compass_view = (LinearLayout) findViewById(R.id.main_view);
					textHoleInfoView = (TextView) findViewById(R.id.textHoleInfoView);
                    Log.i(TAG, "@>> textHoleInfoView = " + textHoleInfoView);
					textCourse9InfoView = (TextView) findViewById(R.id.textCourse9InfoView);
					distance_view = (LinearLayout) findViewById(R.id.distance_view);
                    Log.i(TAG, "@>> distance_view = " + distance_view);
					// init has to run here because the views it looks up belong to the same
					// inflated layout.
					init();
				}
			});

			// The ProView of each earlier screen is dismissed before that screen is finished.
			if (GolfNaviMainActivity.instance != null) {
                if (GolfNaviMainActivity.mProView != null) {
                    GolfNaviMainActivity.mProView.diss();
                }
                GolfNaviMainActivity.instance.finish();
			}

			if (FindCoursesActivity.instance != null)
			{
				FindCoursesActivity.instance.finish();
			}

            if (FindCoursesActivity.mProView != null) {
                FindCoursesActivity.mProView.diss();
            }

        // Fetched here so that onResume can register the orientation listener.
        mSensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * The gesture detector sees every touch before the child views; when it reports the event
     * handled, as on the up event of an accepted fling, super is skipped and buttons don't receive
     * it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean result = mGestureDetector.onTouchEvent(event);
        if (!result) {
            result = super.dispatchTouchEvent(event);
        }
            return result;
    }

	/**
	 * Distances are in pixels and the velocity threshold in pixels per second; the swipe_ fields
	 * of the activity are not read here.
	 */
	private class LongPressListener extends GestureDetector.SimpleOnGestureListener {
		private static final int SWIPE_MIN_DISTANCE = 150;
		private static final int SWIPE_MAX_OFF_PATH = 100;
        private static final int SWIPE_THRESHOLD_VELOCITY = 100;

		/**
		 * A long press leads to the same exit screen as the back key; the container view is passed
		 * only to fill the parameter.
		 */
		@Override
		public void onLongPress(MotionEvent event) {
			Log.e(TAG,"@>> GESTURE > Hello");
            onBtn_distanceExit(DistanceActivityView);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
			boolean result = false;

			float diffX = e2.getX() - e1.getX();
			// Sign flipped so a positive diffY means the finger moved upward.
			float diffY = e1.getY() - e2.getY();

			// Horizontal is tested first: a swipe 200 px to the right with 40 px of vertical drift
			// at 300 px/s passes all three checks and opens the scorecard.
			if (( Math.abs(diffY) < SWIPE_MAX_OFF_PATH) && ( Math.abs(vx) >= SWIPE_THRESHOLD_VELOCITY)
					&& ( Math.abs(diffX) >= SWIPE_MIN_DISTANCE)) {
				// 좌우 Swipe
				if (diffX > 0){
                    Log.e(TAG,"@>> GESTURE > Right");
					ScoreCard();
				} else {
                    Log.e(TAG,"@>> GESTURE > Left");
					onBtn_menu();
				}
				result = true;
			}
			else if (Math.abs(diffX) < SWIPE_MAX_OFF_PATH && Math.abs(vy) >= SWIPE_THRESHOLD_VELOCITY && 
							Math.abs(diffY) >= SWIPE_MIN_DISTANCE) {
				// 상하 Swipe
				if (diffY > 0) {
                    Log.e(TAG,"@>> GESTURE > Up");
				} else {
                    Log.e(TAG,"@>> GESTURE > Down");
				}
				// Vertical swipes only log, yet they still return true, so dispatchTouchEvent
				// keeps them from the child views.
				result = true;
			}
			return result;
		}
	}


	/**
	 * Turns a distance reply into display strings, picks which layout to show and posts the view
	 * updates to the UI thread.
	 */
	public void refreshDistance( GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.TARGET_DISTANCE_RSP replyMessageObj  ){
		Log.i(TAG,"@>> refreshDistance > replyMessageObj = "+replyMessageObj);
		String sCenterDistance="";
		String sFore_distance="";
		String sBack_distance="";

		// An empty string counts as 0, so a reply with no center distance falls into the Green
		// Side branch; text that is not a number throws NumberFormatException.
		int center_distance=replyMessageObj.to_green_center.equals("")?0:Integer.parseInt(replyMessageObj.to_green_center);
		int fore_distance=replyMessageObj.to_green_fore.equals("")?0:Integer.parseInt(replyMessageObj.to_green_fore);
		int back_distance=replyMessageObj.to_green_back.equals("")?0:Integer.parseInt(replyMessageObj.to_green_back);
	
		// An empty hole number means no hole is active yet: the header reads "H ...", the message
		// layout is shown, and neither isGameStarted nor green_deg changes.
		if(replyMessageObj.hole9_no.equalsIgnoreCase("")) {
			instance.sHoleInfoView = "H ...";
			instance.sCourse9InfoView = replyMessageObj.course9_name;
			instance.sGreenMsg="Goto teeing ground";
			instance.iTotalScore=replyMessageObj.total_score.equals("")?0:Integer.parseInt(replyMessageObj.total_score);
                instance.refreshBodyGreenSideMsg();
                showLayout(1);
			return;
		}else{
            isGameStarted = true;
			// In this branch sCenterDistance stays empty, and that empty string is later stored as
			// sGreenDistance.
			if ( center_distance < GreenSideDistance  ) {
				//Green Side
				instance.sGreenMsg = "Green Side";
                refreshBodyGreenSideMsg();
                showLayout(1);
			}else{

				// Received values are converted by the meters-to-yards factor: 150 becomes 164 and
				// shows "164y", while 1200 becomes 1312 / 1000 = 1 and shows "1K". Units other
				// than Yard and Meter leave all three strings empty.
				if (replyMessageObj.distance_unit.equals("Yard")) {
						if( center_distance > 999 ){
                            sBack_distance = String.format("%d", (int)(back_distance * 1.093613 / 1000));
                            sFore_distance = String.format("%d", (int)(fore_distance * 1.093613 / 1000));
							sCenterDistance = String.format("%d", (int)(center_distance * 1.093613 / 1000));
							sCenterDistance = sCenterDistance +"K";
							} else {
                            sBack_distance = String.format("%d", (int)(back_distance * 1.093613));
                            sFore_distance = String.format("%d", (int)(fore_distance * 1.093613));
								sCenterDistance = String.format("%d", (int)(center_distance * 1.093613));
								sCenterDistance = sCenterDistance +"y";
							}
				} else if( replyMessageObj.distance_unit.equals("Meter")){
					// Integer division truncates, so 1999 shows "1K" and 450 shows "450m".
					if( center_distance > 999 ){
                        sBack_distance= String.format("%d", back_distance / 1000);
                        sFore_distance= String.format("%d", fore_distance / 1000);
                        sCenterDistance= String.format("%d", center_distance / 1000);
							sCenterDistance = sCenterDistance + "K";
							} else {
                            sBack_distance = String.format("%d", back_distance);
                            sFore_distance = String.format("%d", fore_distance);
								sCenterDistance = String.format("%d", center_distance);
								sCenterDistance = sCenterDistance + "m";
							}
					}
                // The new thread only hands the work to runOnUiThread, so the view updates run on
                // the UI thread whichever thread called refreshDistance.
                new Thread(new Runnable() {
                    public void run(){

                        runOnUiThread(new Runnable() {
                            public void run() {
                                Log.i(TAG, "@>> refreshBodyGreenDistance > changed....");
							refreshBodyGreenDistance();
                            refreshHeader();
                            }
                        });
                    }
                }
                ).start();


            showLayout(2);



			}
            // Read by onSensorChanged on the next heading event to aim the arrow.
            green_deg = Double.parseDouble(replyMessageObj.green_deg);


			instance.current_hole9_no=replyMessageObj.hole9_no;
            // Hole "3" with par "4" gives "H3/P4".
            instance.sHoleInfoView = "H" + replyMessageObj.hole9_no + "/P" + replyMessageObj.par;
			instance.sCourse9InfoView = replyMessageObj.course9_name;
			instance.sGreenDistance = sCenterDistance;
            instance.sFGreenMsg=sFore_distance;
            instance.sBGreenMsg=sBack_distance;
			instance.iTotalScore=replyMessageObj.total_score.equals("")?0:Integer.parseInt(replyMessageObj.total_score);

			// The button is null until init runs, so no score update is posted before the layout
			// is inflated.
			if(instance.btnScoreButton != null )
				{
                    new Thread(new Runnable() {
                        public void run() {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    refreshTotalScore(instance.iTotalScore);
                                }
                            });
                        }
                    }
                    ).start();
                }
			}
	}


	/**
	 * Sums overstroke over scored holes only, and -99 stays as the result when no hole is scored.
	 * For overstrokes 1, -99, -1, 2 the total starts at -99, becomes 0 at the first scored hole
	 * and ends at 2, shown as "+2".
	 */
	public static void calculateTotalScore(){
		Integer total_score=-99;
		for (HoleScore holeScoreObj:holeScoreList) {
			if (holeScoreObj.overstroke != -99) {
				if (total_score==-99)
					total_score=0;
				total_score = total_score + holeScoreObj.overstroke;
			}
		}
		refreshTotalScore(total_score);
	}
	
	/**
	 * Expects the score button to exist. null or -99 shows the plain score label, 0 or more gets a
	 * plus sign ("+0", "+3"), and a negative value keeps its own sign ("-2").
	 */
	public static void refreshTotalScore(Integer totalScore){
		instance.iTotalScore=totalScore;

		if(instance.iTotalScore==null || instance.iTotalScore==-99)
		{
			instance.btnScoreButton.setText(instance.getString(R.string.btn_score_label));
			instance.btnScoreButton.invalidate();
			return;
		}

		if(instance.iTotalScore>=0)
		{
			instance.btnScoreButton.setText("+"+instance.iTotalScore);
			instance.btnScoreButton.invalidate();
		}
		else if(instance.iTotalScore==-99)
		{
			instance.btnScoreButton.setText(instance.getString(R.string.btn_score_label));
			instance.btnScoreButton.invalidate();
		}
		else
		{
			instance.btnScoreButton.setText(String.valueOf(instance.iTotalScore));
			instance.btnScoreButton.invalidate();
		}
	}

	/**
	 * onStart clears the flag, and onResume, which follows, sets it again.
	 */
	@Override
	protected void onStart() {
		Log.i(TAG, "@>> onStart > instance.DistanceActivityTop");
		instance.DistanceActivityTop=false;

        JsonAPI.getInstance().request_WATCH_SCREEN_STATE_REQ(true);

		super.onStart();
	}

	/**
	 * Reports the screen as not shown once the activity is no longer visible.
	 */
	@Override
	protected void onStop() {
		Log.i(TAG, "@>> onStop > instance.DistanceActivityTop");
        JsonAPI.getInstance().request_WATCH_SCREEN_STATE_REQ(false);
		super.onStop();
	}
	
	/**
	 * hole18_no counts from 1, so hole 1 updates index 0; a number outside the list throws
	 * IndexOutOfBoundsException.
	 */
	public void changeHoleScore( int hole18_no, int newScore ){
		holeScoreList.get(hole18_no-1).overstroke=newScore;

		calculateTotalScore();
	}

	/**
	 * Rebuilds the static hole list from parAsHole18 and scoreAsHole18, then refreshes the total
	 * on the score button.
	 */
	public void setHoleScoreList() {
		if (holeScoreList != null) {
				holeScoreList.clear();

		String[] pars=null;
		String[] scores=null;

		if(parAsHole18!=null) {
			// A list is split only when it contains ";", so a single value with no separator
			// leaves the array null and no holes are added.
			if (parAsHole18.indexOf(";") != -1) {
				pars = parAsHole18.split(";");
			}
			if (scoreAsHole18.indexOf(";") != -1) {
				scores = scoreAsHole18.split(";");
			}

			if (pars != null && scores != null) {
				// Runs once per score entry, so pars needs at least as many entries: "4;3;5" with
				// "1;0;-99" gives holes 1 to 3 with overstrokes 1, 0 and -99.
				for (int h = 1; h < scores.length + 1; h++) {
					HoleScore holeScoreObj = new HoleScore();
					holeScoreObj.overstroke = Integer.parseInt(scores[h - 1]);
					holeScoreObj.par = Integer.parseInt(pars[h - 1]);
					holeScoreObj.hole18_no = h;
					holeScoreList.add(holeScoreObj);
				}
			}
			// Also runs when no holes were added; the total then stays -99 and the button shows
			// its label.
			calculateTotalScore();
		}
		else{
			// With no par list, the toast reports that no game has started and any open scorecard
			// screen is closed.
			Toast.makeText(DistanceActivity.this, R.string.game_not_started, Toast.LENGTH_SHORT).show();

            if(ScorecardActivity.instance!=null)
                ScorecardActivity.instance.finish();
        }
		}
	}

	
	/**
	 * Reads fields that refreshDistance filled; onResume calls it to show the stored strings
	 * again. The three views are looked up together in init, so the outer check stands for all of
	 * them.
	 */
	public void refreshBodyGreenDistance(){
		if( greenDistance !=null){
			if( greenDistance != null){
				greenDistance.setText(sGreenDistance);
				greenDistance.invalidate();
			}
            if( bgreenDistance != null){
                bgreenDistance.setText(sBGreenMsg);
                bgreenDistance.invalidate();
            }
            if( fgreenDistance != null){
                fgreenDistance.setText(sFGreenMsg);
                fgreenDistance.invalidate();
            }
		}
	}
	
	/**
	 * The null check makes calls made before init do nothing; the update is posted to the UI
	 * thread together with the header.
	 */
	public void refreshBodyGreenSideMsg(){
		if( greenMsg != null){
            new Thread(new Runnable() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {

                            greenMsg.setText(sGreenMsg);
                            greenMsg.invalidate();
                            refreshHeader();
                        }
                    });
                }
            }
            ).start();
        }
	}
	
	/**
	 * Only textHoleInfoView is checked because textCourse9InfoView is looked up in the same
	 * callback. setSelected(true) is what a TextView needs for marquee scrolling of a long course
	 * name.
	 */
	public void refreshHeader(){
		if(textHoleInfoView !=null)
			{
				textHoleInfoView.setText(sHoleInfoView);
				textHoleInfoView.invalidate();
                textCourse9InfoView.setText(sCourse9InfoView);
                textCourse9InfoView.setSelected(true);
				textCourse9InfoView.invalidate();
			}
	}

	/**
	 * Looks up the score button, both distance layouts and the text views; until it runs these
	 * fields are null.
	 */
	public void init(){

		instance.btnScoreButton= (Button) findViewById(R.id.score);
        distance_numbers = (LinearLayout) findViewById(R.id.change_Distance_Green);
		distance_etc_message= (LinearLayout) findViewById(R.id.DistanceEtcMsgLayout);
		//Layout...
		greenDistance = (TextView) findViewById(R.id.GreenDistance);
		bgreenDistance = (TextView) findViewById(R.id.BgreenDistance);
		fgreenDistance = (TextView) findViewById(R.id.FgreenDistance);
        greenMsg = (TextView) findViewById(R.id.DistanceEtcMsg);
        elevation_btn = (TextView) findViewById(R.id.elevation);
    }

	/**
	 * Every view named here must already be found, or the call throws NullPointerException.
	 */
	public void invalidateViews(){

        textCourse9InfoView.invalidate();
		textHoleInfoView.invalidate();
        btnScoreButton.invalidate();

        greenDistance.invalidate();
        bgreenDistance.invalidate();
        fgreenDistance.invalidate();

        greenMsg.invalidate();
        compass_view.invalidate();
        DistanceActivityView.invalidate();
        d_view.postInvalidate();

    }

    /**
     * 1 shows the message layout and hides the numbers; any other value does the reverse. The
     * change is posted to the UI thread, so any thread may call it.
     */
    public void showLayout(int layout_num){
                if(layout_num == 1) {
                                new Thread(new Runnable() {
                                    public void run() {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                Log.e(TAG, "@>>> showLayout() : distance_etc_message.setVisibility(View.GONE) == NO");
                                                // Both layouts are found together in init, so one
                                                // null check covers both.
                                                if(distance_numbers != null) {
                                                    distance_numbers.setVisibility(View.GONE);
                                                    distance_etc_message.setVisibility(View.VISIBLE);
                                                }

                                            }
                                        });
                                    }
                                }
                        ).start();

                    } else {
                    new Thread(new Runnable() {
                        public void run() {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Log.e(TAG, "@>>> showLayout() : distance_etc_message.setVisibility(View.GONE) == YES");
                                    if(distance_etc_message != null) {
                                    distance_etc_message.setVisibility(View.GONE);
                                        distance_numbers.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }
                    }
                    ).start();
                    }

    }

	/**
	 * The flag is set again, the screen is reported as shown, and the stored distances are redrawn
	 * before the heading listener starts.
	 */
	@Override
	protected void onResume() {
		
		Log.i(TAG, "@>> onResume > instance.DistanceActivityTop");
		instance.DistanceActivityTop=true;

        JsonAPI.getInstance().request_WATCH_SCREEN_STATE_REQ(true);
		refreshBodyGreenDistance();
	
		super.onResume();
		// SENSOR_DELAY_GAME gives frequent heading events for a smooth arrow.
		mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "@>> onPause");

        super.onPause();

        // Cancelling drops every pending task, including a scheduled elevation reset; a cancelled
        // Timer rejects new tasks, so the field is cleared and the next schedule creates a new
        // one.
        if(mTimer!=null)
        {
            mTimer.cancel();
            mTimer = null;
        }

        // Dismisses a ProView still shown by the menu, scorecard or hole change, so it does not
        // outlive the screen.
        if(mProView!=null){
            if(mProView.isShow) {
                try{
                    mProView.diss();
                    mProView = null;
                }catch(Exception e){}
            }
        }

        // onResume registers the heading listener again.
        mSensorManager.unregisterListener(this);

        JsonAPI.getInstance().request_WATCH_SCREEN_STATE_REQ(false);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] of the orientation sensor is the heading in degrees. Subtracting the green
        // bearing and rotating by its negative points the arrow at the green; heading 90 with
        // green_deg 30 rotates the arrow to -60. The end angle is taken within 180 degrees of the
        // current one, so a heading from 359 to 1 turns the arrow 2 degrees, not 358.
        float degree = Math.round(event.values[0]);
        degree = degree - (float) green_deg;
        degree = -currentDegree - ((-degree - currentDegree) % 360 + 540) % 360 + 180;
        RotateAnimation ra = new RotateAnimation(
                currentDegree,
                -degree,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        // The 210 ms turn is short enough to finish between frequent heading events, and fillAfter
        // keeps the arrow at its end angle afterwards.
        ra.setDuration(210);
        ra.setFillAfter(true);
        // The arrow is null before inflation, but currentDegree is still updated so later
        // animations start from the right angle.
        if (arrow != null) {
            arrow.startAnimation(ra);
        }
        currentDegree = -degree;
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

	/**
	 * Reports the screen as not shown and clears the flag as the activity ends.
	 */
	@Override
	protected void onDestroy() {
        JsonAPI.getInstance().request_WATCH_SCREEN_STATE_REQ(false);

        Log.i(TAG, "@>> onDestroy");
		instance.DistanceActivityTop=false;
		super.onDestroy();
	}


    /**
     * The view parameter is not read; the long press passes the container only to fill it.
     */
    public void onBtn_distanceExit(View view){
        JsonAPI.getInstance().request_WATCH_SCREEN_STATE_REQ(false);

        instance.DistanceActivityTop=false;
        Log.i(TAG, "@>> onBtn_distanceExit > pressed");

        Intent intent = new Intent(getApplicationContext(), ExitToDistanceActivity.class);
        startActivity(intent);
    }

    /**
     * Shows the ProView and requests the options; no timeout is scheduled here, so it stays until
     * it is dismissed elsewhere or by onPause.
     */
    public void onBtn_menu() {
        JsonAPI.getInstance().request_WATCH_SCREEN_STATE_REQ(false);

        instance.DistanceActivityTop=false;
        if(mProView == null)
        {
            mProView = new ProView(this);
        }

        mProView.show();
        JsonAPI.getInstance().request_GET_OPTIONS_REQ();
    }
	
	public void onBtn_score(View view) {
        ScoreCard();
	}

	/**
	 * Shows the ProView, schedules its removal after 3 seconds, then requests the scorecard data.
	 */
	public void ScoreCard(){
        if(instance==null){
            Toast.makeText(DistanceActivity.this, R.string.check_bluetooth, Toast.LENGTH_LONG).show();
            return;
        }
        Log.i(TAG, "@>> onBtn_score > pressed");

        JsonAPI.getInstance().request_WATCH_SCREEN_STATE_REQ(false);

        instance.DistanceActivityTop = false;
        if (mProView == null)
            mProView = new ProView(this);

        mProView.show();
        // The task runs on the Timer thread after 3000 ms unless onPause cancels it first;
        // exceptions from diss are caught and ignored.
        mTask = new TimerTask() {

            @Override
            public void run() {
                Log.d("crane", "Task End");
                if (mProView != null) {
                    try{
                        mProView.diss();
                        mProView = null;
                    }catch(Exception e){}
                }
            }
        };
        // One timer runs every pending task of this screen, so onPause cancels them all.
        if (mTimer == null) mTimer = new Timer();
        mTimer.schedule(mTask, 3000);

        JsonAPI.getInstance().request_SCORE_CARD_REQ();

    }

	/**
	 * Requests the hole list only once isGameStarted is set, which happens when refreshDistance
	 * receives a hole number; before that a toast says no game has started.
	 */
	public void onChangeHole( View view ){

        Log.i(TAG, "@>> onChangeHole > pressed");
		if(instance==null){
            Toast.makeText(DistanceActivity.this, R.string.check_bluetooth, Toast.LENGTH_LONG).show();
            return;
        }
		else if(isGameStarted)
        {
            if(mProView == null)
            {
                mProView = new ProView(this);
            }

            mProView.show();
            // Same 3 second removal of the ProView as in ScoreCard, on the shared timer.
            mTask = new TimerTask() {

                @Override
                public void run() {
                    Log.d("crane", "Task End");
                    if (mProView != null) {
                        try{
                            mProView.diss();
                            mProView = null;
                        }catch(Exception e){}
                    }
                }
            };
            if (mTimer == null) mTimer = new Timer();
            mTimer.schedule(mTask, 3000);

            JsonAPI.getInstance().request_CURRENT_HOLE9_LIST_REQ();
            return;
		}
		else{
			Toast.makeText(DistanceActivity.this, R.string.game_not_started, Toast.LENGTH_SHORT).show();
			return;
		}
	}

    /**
     * Only sends the request; the text changes when refresh_elevation is called.
     */
    public void onElevation(View view){
        JsonAPI.getInstance().request_ELEVATION_REQ();
    }


    /**
     * A null value leaves the display unchanged; otherwise the value is shown on the UI thread and
     * a reset is scheduled.
     */
    public void refresh_elevation(final String elevation){
        try {

            new Thread(new Runnable() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {

                            if(elevation != null )
                            {
                                elevation_btn.setText(elevation);
                                elevation_btn.invalidate();
                                // Clear the shown elevation again after a few seconds
                                mTask = new TimerTask() {

                                    @Override
                                    public void run() {
                                        resetElevation();
                                    }
                                };
                                if (mTimer == null) mTimer = new Timer();
                                // After 5000 ms the reset shows "---"; if onPause cancels the
                                // timer first, the value stays on screen.
                                mTimer.schedule(mTask, 5000);
                            }

                        }
                    });
                }
            }
            ).start();
        } catch(Exception e){
        }

    }

    /**
     * Called from the Timer thread, so the text change is posted to the UI thread.
     */
    public void resetElevation() {
        new Thread(new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        elevation_btn.setText("---");
                        elevation_btn.invalidate();

                    }
                });
            }
        }
        ).start();
    }
	/**
	 * super is not called, so back does not finish this activity; it opens the exit screen, as a
	 * long press does.
	 */
	@Override
	public void onBackPressed() {
        JsonAPI.getInstance().request_WATCH_SCREEN_STATE_REQ(false);

        instance.DistanceActivityTop=false;
		Log.i(TAG, "@>> onBtn_distanceExit > pressed");
        Intent intent = new Intent(getApplicationContext(), ExitToDistanceActivity.class);
        startActivity(intent);
	}
}
