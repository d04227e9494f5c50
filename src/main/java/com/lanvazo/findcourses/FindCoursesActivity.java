/*
 * Lists nearby golf clubs and lets the user refresh them. The list lives in the static
 * clublistdata, which IconTextListAdapter reads directly. The static mProView progress view is
 * shared with that adapter, which shows it when a club is picked. A refresh clears the list, shows
 * progress, schedules the progress to close after three seconds and asks JsonAPI for the nearby
 * club list; onPause cancels that timer and hides progress.
 */
package com.lanvazo.findcourses;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.lanvazo.bluetooth.BranchProcess;
import com.lanvazo.dialog.DialogAlertActivity;
import com.lanvazo.golfnaviconsumer.backend.DataListenerService;
import com.lanvazo.golfnaviconsumer.ui.GolfNaviMainActivity;
import com.lanvazo.json.JsonAPI;
import com.lanvazo.loading.ProView;
import com.lanvazo.main.DistanceActivity;
import com.lanvazo.naviplus.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class FindCoursesActivity extends Activity {

	private static final String TAG = "FindCoursesActivity";

	public ListView list;
	
	public static FindCoursesActivity instance;
	public static boolean FindCourserActivityTop	=	false;
	
	public static ArrayList<IconTextListData> clublistdata = new ArrayList<IconTextListData>();
	public static IconTextListAdapter	adapter = null;
	public static ProView mProView;	

	private Timer mTimer = null;
	private TimerTask mTask = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findcourses);
        
        instance = this;
        
        FindCourserActivityTop = true;
        adapter = new IconTextListAdapter(this);
        
        list = (ListView)findViewById(R.id.coursesList);
        list.setAdapter(adapter);
        
        // Entering this screen dismisses the main activity's progress view and drops its
        // reference.
        if (GolfNaviMainActivity.instance != null) {
        	GolfNaviMainActivity.mProView.diss();
        	GolfNaviMainActivity.mProView = null;
        }
	}

	@Override
	public void onBackPressed() {
		Log.d(TAG, "@>> onBackPressed()...");
		finish();
	}
	public void onBtn_refresh(View view) {
		// Without the main activity, no request is made; an alert asks the user to check Bluetooth
		// instead.
		if (GolfNaviMainActivity.instance == null) {
			Log.d("TEST", "@>> Check Your bluetooth Connection. ConsumerMainActivity.instance.mIsBound == false");
			DialogAlertActivity.strDialogNotifyMsg = this.getString(R.string.check_bluetooth);
			Intent intent = new Intent(this, DialogAlertActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		else	{
			// Old entries are dropped before the new request, so a response that never arrives
			// leaves the list empty.
			clublistdata.clear();
						
			if(mProView == null)	{
			    mProView = new ProView(this);
			}
			mProView.show();
			
			// The task runs on the Timer's own thread 3000 ms later and hides progress even if no
			// list has arrived; exceptions from diss() are ignored.
			mTask = new TimerTask() {
				@Override
				public void run() {
					Log.d("crane", "@>> Task End");
					if(mProView != null)	{
						try {
							mProView.diss();
							mProView = null;
						}catch(Exception e)	{}
					}
				}
			};
		
			// One timer runs every pending task of this screen, so onPause cancels them all.
			if (mTimer == null) mTimer = new Timer();
			mTimer.schedule(mTask,3000);		    
			
			JsonAPI.getInstance().request_NEARBY_CLUBLIST_REQ();			
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// A cancelled Timer cannot take new tasks, so it is also set to null and the next refresh
		// builds a fresh one.
		if(mTimer != null)	{
			mTimer.cancel();
			mTimer = null;
		}
		
		try {
			if(mProView != null)	{
				mProView.diss();
				mProView = null;
			}
		}catch(Exception  e)	{}		
		
		// The flag stays true from onCreate or onResume until this point, marking this screen as
		// the one in front.
		FindCourserActivityTop = false;
		if(mProView != null && mProView.isRunning())	{
			try {
				mProView.diss();
				mProView = null;
			}catch(Exception e)	{}
		}
	}
	
	@Override
	protected void onResume()	{
		super.onResume();
		
		// An empty list on resume, including the first resume after onCreate, shows an error
		// toast; the list is static, so entries kept from an earlier visit count as filled.
		if(clublistdata == null || clublistdata.size() == 0)	{	
			//특별한 Activity 초기화 루틴이 있으면 이부분에서 처리하면 됨. 화면에서 로딩이 되지 않는 문제를 처리하기 위해.
			Toast.makeText(this, R.string.dialog_nearbyclublist_error, Toast.LENGTH_LONG).show();			
		}
		
		FindCourserActivityTop = true;
	}
	@Override
	protected void onDestroy() {
		Log.d(TAG, "@>> onDestroy()...");
		// Leaving this screen with no DistanceActivity open also shuts down the main activity and
		// the services; with a distance screen open they stay up. instance is cleared either way.
		if (DistanceActivity.instance == null) {
			if (GolfNaviMainActivity.instance != null) {
				GolfNaviMainActivity.instance.finish();
			}
			if (DataListenerService.instance != null) {
				DataListenerService.instance.onDestroy();
			}
			if (DataListenerService.instance != null) {
				stopService(new Intent(this, DataListenerService.class));
			}
			if (BranchProcess.instance != null) {
					stopService(new Intent(this, BranchProcess.class));
			}		
		}
		instance	=	null;  
		super.onDestroy();
	}
}
