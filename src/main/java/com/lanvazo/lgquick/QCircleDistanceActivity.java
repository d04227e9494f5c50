/*
 * Shows the distance to the green of the current hole in the round window of an LG quick cover. It
 * reads the round state that RoundTabActivity keeps in static fields. onCreate records this window
 * in static fields, sets the layout, binds its text views and registers two receivers: one redraws
 * on the "ON_DISTANCE.CHANGED" broadcast, and one starts or finishes this activity as the cover
 * closes or opens. refreshDialog turns the two locations into centre, front and back distances in
 * yards or metres and stores them as strings on the instance, then the refresh helpers copy those
 * strings into the views. showLayout switches between the numbers layout and the message layout,
 * and onDestroy unregisters both receivers and clears the static references.
 */
package com.lanvazo.lgquick;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvazo.database.Database;
import com.lanvazo.database.Hole;
import com.lanvazo.main.LogService;
import com.lanvazo.main.LanvaZoUtils;
import com.lanvazo.main.RoundTabActivity;
import com.lanvazo.naviplus.R;

/**
 * Activity for the cover window. It must have run onCreate before refreshDialog or the refresh
 * helpers are called, because they write through the static instance and load strings through
 * mContext.
 */
public class QCircleDistanceActivity extends Activity {
    public static final String TAG = "QCircleDistanceActivity";
    /**
     * Distance below which refreshDialog shows the green-side message instead of numbers. It is
     * compared with the centre distance before any yard conversion, so a centre of 19 shows the
     * message and 20 shows the numbers.
     */
    public static final int GreenSideDistance = 20;

    public static QCircleDistanceActivity  instance = null;
    private static Context mContext;

    public boolean QCircleDistanceActivityTop = false;

    Button backBtn = null;

    public Handler mHandler = new Handler();

    static boolean quickCircleEnabled = false;
    static int quickCaseType = 0;
    static boolean quickCircleClosed = true;

    /**
     * Circle window geometry in pixels, read in initializeViewInformationFromDB and used only by
     * setCircleLayoutParam. All of it stays 0 when there is no content resolver.
     */
    int circleWidth = 0;
    int circleHeight = 0;
    int circleXpos = 0;
    int circleYpos = 0;
    int circleDiameter = 0;

    /**
     * Last cover state taken from a cover event by mIntentReceiver. It starts as opened.
     */
    public int mQuickCoverState = EXTRA_ACCESSORY_COVER_OPENED;

    public Window win = null;

    public ContentResolver contentResolver = null;

    /**
     * Views bound in onCreate and init. The refresh helpers skip any that are null, but
     * refreshDialog's start-message path and invalidateViews do not check for null.
     */
    public TextView textHoleInfoView, textCourse9InfoView, greenDistance, bgreenDistance, fgreenDistance, greenMsg;
    /**
     * Display strings filled by refreshDialog and onFoundNewCourse9, then pushed into the views by
     * the refresh helpers.
     */
    public String sHoleInfoView, sCourse9InfoView, sGreenDistance, sBGreenMsg, sFGreenMsg, sGreenMsg , current_hole9_no;
    public LinearLayout distance_view, distance_main_view, distance_numbers, distance_etc_message;
    public RelativeLayout DistanceActivityView;
    public LayoutInflater inflater;

    public final boolean DEBUG = true;

    public QCircleDistanceActivity() {
    }

    String device = Build.DEVICE;
    /**
     * Set to true on devices named "g3" or "tiger6". When it is true, setCircleLayoutParam uses
     * the circle y position as the top margin without centring.
     */
    Boolean isG3 = false;

    public static final int DISTANCE_OPTION_PRESSED = 1;
    public static final int QUICKCOVERSETTINGS_QUICKCIRCLE = 3;
    public static final String QUICKCOVERSETTINGS_QUICKCOVER_ENABLE = "quick_view_enable";
    public static final String EXTRA_ACCESSORY_COVER_STATE = "com.lge.intent.extra.ACCESSORY_COVER_STATE";
    public static final int EXTRA_ACCESSORY_COVER_CLOSED = 1;
    public static final int EXTRA_ACCESSORY_COVER_OPENED = 0;
    public static final String ACTION_ACCESSORY_COVER_EVENT = "com.lge.android.intent.action.ACCESSORY_COVER_EVENT";
    public static boolean bMessageRunning = false;

    /*
     * Refreshes the distance shown in the quick circle window whenever the distance changes.
     */
    public BroadcastReceiver mIntentGPSReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            Log.d(TAG, "@>> Wearables.ON_DISTANCE_CHANGED : action = " + action);
            if ((action != null)) {
                if ("ON_DISTANCE.CHANGED".equals(action)) {
                    Log.d(TAG, "@>> Wearables.ON_DISTANCE_CHANGED");
                    refreshDialog();
                }
            }
        }
    };

    public BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ((action != null)) {
                if (ACTION_ACCESSORY_COVER_EVENT.equals(action)) {
                    LogService.getInstance().loggingFile(TAG, "\r\n========================================");
                    Log.d(TAG, "@>> ACTION_ACCESSORY_COVER_EVENT = " + mQuickCoverState);
                    // If the intent has no state extra, the state defaults to opened, so such an
                    // event finishes the window instead of opening one.
                    mQuickCoverState = intent.getIntExtra(EXTRA_ACCESSORY_COVER_STATE, EXTRA_ACCESSORY_COVER_OPENED);
                    Log.d(TAG, "@>> mQuickCoverState:" + mQuickCoverState);
                    if (mQuickCoverState == EXTRA_ACCESSORY_COVER_CLOSED){
                        Log.d(TAG, "@>> ACTION_ACCESSORY_COVER_EVENT : CLOSED");

                        // Check whether the activity modeless is on or not.
                        //
                        if (instance == null) {
                            // The new window is started from the application context, which needs
                            // FLAG_ACTIVITY_NEW_TASK. That window becomes instance in its own
                            // onCreate.
                            Intent callFullscreen = new Intent(getApplicationContext(),
                                    QCircleDistanceActivity.class);
                            callFullscreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            // startActivityAsUser call requires android.permission.INTERACT_ACROSS_USERS
                            startActivity(callFullscreen);
                        }
                        // If instance is not null, refresh message
                        refreshDialog();
                    }
                    else if (mQuickCoverState == EXTRA_ACCESSORY_COVER_OPENED) {
                        Log.d(TAG, "@>> ACTION_ACCESSORY_COVER_EVENT : OPENED");
                        // Only the window recorded in instance is finished. Its onDestroy then
                        // clears instance and mContext.
                        if (instance != null) {
                            instance.finish();
                        }
                    }
                }
            }
        }
    };

    /**
     * Takes one of two paths. If RoundTabActivity is not running, it shows the app title and the
     * start message in the message layout. Otherwise it computes the distances for
     * RoundTabActivity.current_hole18. Both paths need mContext, the views and distance_view, so
     * it can only run after onCreate.
     */
    public void refreshDialog() {
        if(RoundTabActivity.instance==null  ){
            String title = "Golf NAVI+";
            textCourse9InfoView.setText(title);
            textCourse9InfoView.setTextSize(25);
            textCourse9InfoView.invalidate();
            String msg = mContext.getString(R.string.start_msg);
            greenMsg.setText(msg);
            greenMsg.setTextSize(29);
            greenMsg.invalidate();
            showLayout(1);
        }else{
            // When no hole is set, it only logs, and the views keep their previous text and
            // layout.
            Hole hole = RoundTabActivity.current_hole18;
            if (hole == null) {
                LogService.getInstance().loggingFile(TAG, "@>>> refreshDialog() : hole == null");
            }
            else {
                // Unknown until both locations are known, so no green-side message comes before.
                int center_distance = Integer.MAX_VALUE;
                String sFore_distance = "";
                String sBack_distance = "";
                String sCenterDistance = "";
                // Without both locations, all three strings stay empty and the numbers layout
                // shows them blank.
                if (RoundTabActivity.mLocation != null && RoundTabActivity.holeLocation != null) {
                    // The distance is truncated to an int. The Meter branch prints this value
                    // unchanged with an "m" suffix, so the code treats it as metres.
                    center_distance = (int) LanvaZoUtils.getDistanceByLocation(RoundTabActivity.mLocation,
                            RoundTabActivity.holeLocation);

                    // The front and back edges are the centre minus and plus the green radius,
                    // truncated. For example, a centre of 150 and a radius of 15.4 give a front of
                    // (int)134.6 = 134 and a back of (int)165.4 = 165.
                    int fore_distance = (int) (center_distance - hole.lgreenradius);
                    int back_distance = (int) (center_distance + hole.lgreenradius);

                    // Any unit setting other than "Yard" or "Meter" leaves all three strings
                    // empty.
                    String distance_unit = Database.instance.selectProgramSetting(Database.SETTING_KEY_DISTANCE);
                    if (distance_unit.equals("Yard")) {
                        // At 1000 or more, the values are shown in thousands and only the centre
                        // gets a "K". Truncation drops the remainder: 1200 × 1.093613 / 1000 =
                        // 1.31 gives "1K".
                        if (center_distance > 999) {
                            sBack_distance = String.format("%d", (int) (back_distance * 1.093613 / 1000));
                            sFore_distance = String.format("%d", (int) (fore_distance * 1.093613 / 1000));
                            sCenterDistance = String.format("%d", (int) (center_distance * 1.093613 / 1000));
                            sCenterDistance += "K";
                        } else {
                            // Metres are converted to yards and truncated. For example, 150 ×
                            // 1.093613 = 164.04 gives "164y", and the front and back get no
                            // suffix.
                            sBack_distance = String.format("%d", (int) (back_distance * 1.093613));
                            sFore_distance = String.format("%d", (int) (fore_distance * 1.093613));
                            sCenterDistance = String.format("%d", (int) (center_distance * 1.093613));
                            sCenterDistance += "y";
                        }
                    } else if (distance_unit.equals("Meter")) {
                        if (center_distance > 999) {
                            // Integer division drops the remainder, so 1500 gives "1" and the
                            // centre shows "1K".
                            sBack_distance = String.format("%d", back_distance / 1000);
                            sFore_distance = String.format("%d", fore_distance / 1000);
                            sCenterDistance = String.format("%d", center_distance / 1000);
                            sCenterDistance += "K";
                        } else {
                            sBack_distance = String.format("%d", back_distance);
                            sFore_distance = String.format("%d", fore_distance);
                            sCenterDistance = String.format("%d", center_distance);
                            sCenterDistance += "m";
                        }
                    }
                }

                // These writes go to the static instance, which is this window when the call comes
                // from onResume or from this window's GPS receiver.
                instance.current_hole9_no = String.format("%d", hole.hole9_no);
                instance.sHoleInfoView = "H" + (hole.hole9_no) + " (P" + hole.even + ")";
                instance.sCourse9InfoView = hole.course9_name + " /" + RoundTabActivity.club_name;
                instance.sGreenDistance = sCenterDistance;
                instance.sFGreenMsg = sFore_distance;
                instance.sBGreenMsg = sBack_distance;


                // Without both locations, center_distance stays at Integer.MAX_VALUE, so that case
                // always goes to layout 2.
                if (center_distance < GreenSideDistance) {
                    instance.sGreenMsg = mContext.getString(com.lanvazo.navilib.R.string.green_side);
                    refreshBodyGreenSideMsg();
                    showLayout(1);
                } else {
                    showLayout(2);
                }
                // The header and the distance fields are refreshed in both branches, so the
                // numbers are filled in even while the green-side message is shown.
                refreshCourseInfoHeader();
                refreshBodyGreenDistance();
                refreshHoleInfoHeader();
            }
        }
    }

    /*
     * 1: GreenSide Message
     * 2: Distance Measuring Message
     */
    public void showLayout(int layout_no) {
        // Both layouts are looked up again on each call through distance_view, so distance_view
        // must already be bound by onCreate. Any layout_no other than 1 shows the numbers.
        distance_numbers = (LinearLayout) distance_view.findViewById(R.id.change_Distance_Green);
        distance_etc_message = (LinearLayout) distance_view.findViewById(com.lanvazo.navilib.R.id.DistanceEtcMsgLayout);
        if (layout_no == 1) {
            LogService.getInstance().loggingFile(TAG, "@>>> showLayout() : distance_etc_message.setVisibility(View.GONE) == NO");
            distance_numbers.setVisibility(View.GONE);
            distance_etc_message.setVisibility(View.VISIBLE);
        } else {
            LogService.getInstance().loggingFile(TAG, "@>>> showLayout() : distance_etc_message.setVisibility(View.GONE) == YES");
            distance_etc_message.setVisibility(View.GONE);
            distance_numbers.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Copies the centre, back and front strings into their views. Nothing is written unless the
     * centre view is bound.
     */
    public void refreshBodyGreenDistance() {
        if (greenDistance != null) {
            if (greenDistance != null) {
                greenDistance.setText(sGreenDistance);
                greenDistance.invalidate();
            }

            if (bgreenDistance != null) {
                bgreenDistance.setText(sBGreenMsg);
                bgreenDistance.invalidate();
            }

            if (fgreenDistance != null) {
                fgreenDistance.setText(sFGreenMsg);
                fgreenDistance.invalidate();
            }
        }
    }

    /**
     * The green-side message and the start message share this view. This path sets the text size
     * to 30, while the start message uses 29.
     */
    public void refreshBodyGreenSideMsg() {
        if (greenMsg != null) {
            greenMsg.setText(sGreenMsg);
            greenMsg.setTextSize(30);
            greenMsg.invalidate();
        }
    }

    /**
     * Shows the "H<hole> (P<par field>)" string built in refreshDialog.
     */
    public void refreshHoleInfoHeader() {
        if (textHoleInfoView != null) {
            textHoleInfoView.setText(sHoleInfoView);
            textHoleInfoView.invalidate();
        }
    }

    /**
     * Unlike the other helpers, it does not call invalidate. The text comes from refreshDialog or
     * onFoundNewCourse9, whichever ran last.
     */
    public void refreshCourseInfoHeader() {
        if (textCourse9InfoView != null) {
            textCourse9InfoView.setText(sCourse9InfoView);
            textCourse9InfoView.setSelected(true); // for flowing text
            textCourse9InfoView.setTextSize(25);
        }
    }

    /**
     * Binds the distance and message views by library ids. It runs at the end of onCreate, after
     * setContentView.
     */
    public void init() {

        greenDistance = (TextView) findViewById(com.lanvazo.navilib.R.id.GreenDistance);
        bgreenDistance = (TextView) findViewById(com.lanvazo.navilib.R.id.BgreenDistance);
        fgreenDistance = (TextView) findViewById(com.lanvazo.navilib.R.id.FgreenDistance);
        greenMsg = (TextView) findViewById(com.lanvazo.navilib.R.id.DistanceEtcMsg);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // instance and mContext are static and point to the most recently created window until
        // it is destroyed.
        // refreshDialog writes through instance and loads strings through mContext.
        instance = this;
        mContext = this;
        // The layout must be set before the findViewById calls below and in init.
        setContentView(R.layout.activity_qcircle_distance);

        // Registering receivers
        //
        IntentFilter GPSfilter = new IntentFilter();
        GPSfilter.addAction("ON_DISTANCE.CHANGED");
        // The GPS receiver is registered here and the cover receiver just after. onDestroy
        // unregisters both.
        registerReceiver(mIntentGPSReceiver, GPSfilter);

        // for Quick Cover
        registerIntentReceiver();
        contentResolver = getContentResolver();
        // Reads the cover settings and the circle geometry. Nothing in onCreate applies that
        // geometry to a view.
        initializeViewInformationFromDB();

        Log.d(TAG, "device:" + device);
        // Runs the same device check that setCircleLayoutParam runs again before it uses the flag.
        isG3 = (device.equals("g3") ||
                device.equals("tiger6"));
        Log.d(TAG, "isG3:" + isG3);

        Log.d(TAG, "\r\n\r\n========================================");
        Log.d(TAG, "@>>> onCreate()...");
        // This write goes through instance, which equals this at this point.
        instance.QCircleDistanceActivityTop = true;
        DistanceActivityView = (RelativeLayout) findViewById(R.id.DistanceActivityView);
        textHoleInfoView = (TextView) findViewById(R.id.textHoleInfoView);
        textCourse9InfoView = (TextView) findViewById(R.id.textCourse9InfoView);
        distance_view = (LinearLayout) findViewById(R.id.distance_view);

        init();
    }


    /**
     * Updates the course header, then plays a chime and vibrates for 200 ms on a worker thread. If
     * MediaPlayer.create returns null because the sound cannot be prepared, only the vibration
     * happens. club_seq and course9UID are not used.
     */
    public void onFoundNewCourse9(int club_seq, String club_name, int course9UID, final String course9unit_name) {
        sCourse9InfoView = course9unit_name + " /" + club_name;
        refreshCourseInfoHeader();

        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MediaPlayer mp = MediaPlayer.create(mContext, R.raw.dingdong);

                    if (mp != null) {
                        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer player) {
                                // Each player is released when its playback completes, so repeated
                                // calls do not keep players alive.
                                player.release();
                            }
                        });
                        mp.start();
                    }

                    Vibrator vi = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                    vi.vibrate(200);
                }
            }).start();
        } catch (Exception e) {
        }

    }



    /**
     * Forces every bound view to redraw. All six views and DistanceActivityView must already be
     * bound, because none of them is checked for null here.
     */
    public void invalidateViews() {

        textCourse9InfoView.invalidate();
        textHoleInfoView.invalidate();
        greenDistance.invalidate();
        bgreenDistance.invalidate();
        fgreenDistance.invalidate();
        greenMsg.invalidate();
        DistanceActivityView.postInvalidate();
    }


    @Override
    protected void onResume() {
        LogService.getInstance().loggingFile(TAG, "@>> onResume");
        // The window flags are set before the refresh, and both run before super.onResume.
        setQuickCircleWindowParam();
        refreshDialog();
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mIntentGPSReceiver);
        unregisterReceiver(mIntentReceiver);
        // The statics are cleared only if they still point to this window, so destroying an older
        // window leaves a newer window's references in place.
        if (instance == this) {
            instance = null;
            mContext = null;
        }
        LogService.getInstance().loggingFile(TAG, "@>> onDestroy");
        super.onDestroy();
    }

    /**
     * Handler for the exit button. It finishes only this window, and a later cover-closed event
     * can start a new one.
     */
    public void onBtn_distanceExit(View v) {
        LogService.getInstance().loggingFile(TAG, "@>> onBtn_distanceExit > pressed");
        finish();
    }

    @Override
    public void onBackPressed() {
        LogService.getInstance().loggingFile(TAG, "@>> onBackPressed > pressed");
        finish();
    }

    /**
     * Adds flags that show the window over the lock screen, hide the status bar and keep the
     * screen on. It uses instance's window, which is this window during onResume.
     */
    public void setQuickCircleWindowParam()
    {
        LogService.getInstance().loggingFile(TAG, "@>> setQuickCircleWindowParam > Started.....");
        win = instance.getWindow();
        win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Sizes the view to a square of circleDiameter. The view must be a RelativeLayout whose params
     * are RelativeLayout.LayoutParams, or the casts fail.
     */
    void setCircleLayoutParam(View view) {
        RelativeLayout layout = (RelativeLayout)view;
        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams)layout.getLayoutParams();

        layoutParam.width = circleDiameter;
        layoutParam.height = circleDiameter;

        // A negative x position centres the circle horizontally.
        if (circleXpos < 0)
            layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        else
            layoutParam.leftMargin = circleXpos;

        isG3 = (device.equals("g3") ||
                device.equals("tiger6"));

        // On other devices, the circle is centred vertically within the cover height. For example,
        // a y position of 100, a height of 1200 and a diameter of 1000 give a top margin of 100 +
        // 100 = 200.
        if (isG3)
            layoutParam.topMargin = circleYpos;
        else
            layoutParam.topMargin = circleYpos + (circleHeight - circleDiameter) / 2;

        layout.setLayoutParams(layoutParam);
    }

    void initializeViewInformationFromDB() {
        // Read quick cover settings and circle window dimensions.
        if (contentResolver != null) {
            quickCircleEnabled = (Settings.Global.getInt(contentResolver, QUICKCOVERSETTINGS_QUICKCOVER_ENABLE, 0) == 0);
            // Cover type read from the "cover_type" global setting, defaulting to 0.
            quickCaseType = Settings.Global.getInt(contentResolver, "cover_type", 0);

            // Each dimension is resolved by name from the com.lge.internal package. getIdentifier
            // returns 0 for an unknown name, and getDimensionPixelSize then throws
            // Resources.NotFoundException, so the device must provide all five.
            int id = getResources().getIdentifier("config_circle_window_width", "dimen", "com.lge.internal");
            circleWidth = getResources().getDimensionPixelSize(id);

            id = getResources().getIdentifier("config_cover_window_height", "dimen", "com.lge.internal");
            circleHeight = getResources().getDimensionPixelSize(id);

            id = getResources().getIdentifier("config_circle_window_x_pos", "dimen", "com.lge.internal");
            circleXpos = getResources().getDimensionPixelSize(id);

            id = getResources().getIdentifier("config_circle_window_y_pos", "dimen", "com.lge.internal");
            circleYpos = getResources().getDimensionPixelSize(id);

            id = getResources().getIdentifier("config_circle_diameter", "dimen", "com.lge.internal");
            circleDiameter = getResources().getDimensionPixelSize(id);
        }
    }

    /**
     * Registers the cover receiver for this window. onCreate calls it once, and onDestroy
     * unregisters the same receiver.
     */
    public void registerIntentReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_ACCESSORY_COVER_EVENT);
        registerReceiver(mIntentReceiver, filter);
    }
}
