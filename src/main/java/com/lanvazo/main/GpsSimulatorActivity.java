/*
 * Replays a server-supplied list of recorded locations as broadcasts so that other components can
 * be driven without a real GPS fix. The Start button loads the list for the club sequence taken
 * from the launching intent, on a timer thread, and resets the position to zero. The Prev and Next
 * buttons then step through that list; each step broadcasts "GPS_LOCATION.CHANGED" with latitude
 * and longitude and shows the index and coordinates. Stop, Back and destroying the activity all
 * broadcast "GPS_SIMULATOR.STOP", and the step buttons do nothing until a non-empty list is
 * loaded.
 */
package com.lanvazo.main;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanvazo.course.Course9Controller;
import com.lanvazo.navilib.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class GpsSimulatorActivity extends Activity {
	public static final String TAG="GpsSimulatorActivity";

	EditText txt_tracking_seq;
	EditText txt_coordinates;
	EditText txt_reamrks;
	
	ArrayList<Location> GpsTrackingList=null;
	boolean SIMULATED_GPS_MODE=false;
	/**
	 * Index of the point Next will send by default; Prev decrements it before sending, and the
	 * load task resets it to 0.
	 */
	int tracking_index=0;
		String status_map;
		int current_club_seq; 

		// Intent Key Values
		public static final String EXTRA_KEY_CLUB_SEQ="ExtraKeyClubSeq";
		
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gpssimulator);
        // This only reads the club sequence, so it can run before the views are bound.
        if ( getIntent() != null ) intentController(getIntent());
   
        txt_tracking_seq=(EditText)findViewById(R.id.txt_tracking_seq);
        txt_coordinates=(EditText)findViewById(R.id.txt_coordinates);
        txt_reamrks=(EditText)findViewById(R.id.txt_reamrks);

        
    	Button startRoundBtn = (Button) findViewById(R.id.startTrackingBtn);
    	startRoundBtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
        		startGPSSimulation();
			}
    	});

    	Button prevTrackingBtn = (Button) findViewById(R.id.prevTrackingBtn);
    	prevTrackingBtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
        		if (GpsTrackingList == null || GpsTrackingList.size()==0) return;
				// At index 0 nothing is broadcast and the index stays at 0.
				if (tracking_index == 0) txt_reamrks.setText("Start of Tracking!!!!");
				else{
					tracking_index --;
					Location newlocation = GpsTrackingList.get(tracking_index);
					// The stored point itself is changed in place, but the broadcast carries only
					// latitude and longitude.
					newlocation.setAccuracy(20);
					newlocation.setProvider("SIMULATED_GPS");
					
					Intent intent = new Intent("GPS_LOCATION.CHANGED");
					intent.putExtra("LATITUDE",newlocation.getLatitude());
					intent.putExtra("LONGITUDE",newlocation .getLongitude());
					sendBroadcast(intent);

					txt_reamrks.setText("For Manager only!");
					txt_tracking_seq.setText(String.valueOf(tracking_index));
					txt_coordinates.setText(newlocation.getLatitude()+", "+newlocation.getLongitude() );	
				}
			}
    	});
        
    	Button nextTrackingBtn = (Button) findViewById(R.id.nextTrackingBtn);
    	nextTrackingBtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
        		if (GpsTrackingList == null || GpsTrackingList.size()==0) return;
				int seq = tracking_index;
				// A number typed into the sequence field overrides the current index, so the user
				// can jump; text that does not parse falls back to the current index.
				try { seq = Integer.parseInt(txt_tracking_seq.getText().toString()); } catch (NumberFormatException e) {}
				// With 5 points and the field showing "4", point 4 is sent and the field becomes
				// "5". The next press reads 5, which is not below the size, so "End of Tracking"
				// is shown.
				if (seq < 0 || seq >= GpsTrackingList.size()) txt_reamrks.setText("End of Tracking!!!!");
				else{
					tracking_index = seq;
					Location newlocation = GpsTrackingList.get(tracking_index);
					
					// Incrementing after reading leaves the field showing the next point to send.
					// After point 3 is sent the index is 4, so Prev then decrements to 3 and
					// resends point 3.
					tracking_index ++;
					newlocation.setAccuracy(20);
					newlocation.setProvider("SIMULATED_GPS");
					
					Intent intent = new Intent("GPS_LOCATION.CHANGED");
					intent.putExtra("LATITUDE",newlocation.getLatitude());
					intent.putExtra("LONGITUDE",newlocation .getLongitude());
					sendBroadcast(intent);

					txt_reamrks.setText("For Manager only!");
					txt_tracking_seq.setText(String.valueOf(tracking_index));
					txt_coordinates.setText(newlocation.getLatitude()+", "+newlocation.getLongitude() );	
				}
			}
    	});
    	
    	
    	
    	Button stopTrackingBtn = (Button) findViewById(R.id.stopTrackingBtn);
    	stopTrackingBtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
	    		   Intent intent = new Intent("GPS_SIMULATOR.STOP");
	    		   sendBroadcast(intent);
			}
    	});
    	
    }
    
    
    

    private void startGPSSimulation(){
 	   	//Simulate GPS Function
	   TimerTask mTask=new TimerTask(){
	    public void run(){
    	 	// START is broadcast before the data is fetched, so listeners switch mode even if
    	 	// loading fails.
    	 	Intent intent = new Intent("GPS_SIMULATOR.START");
    	 	sendBroadcast(intent);
    	 	LogService.getInstance().loggingFile(TAG, "@>> startGPSSimulation()...");
    	 	try{
		    	 	GpsTrackingList = new ArrayList<Location>();
		    	 	Course9Controller courseCtl=new Course9Controller();
		    	 	String response=courseCtl.getGpsTrackingData(current_club_seq);
		    	 	GpsTrackingList = courseCtl.GPS_tracking_jsonParser(response);
		    	 	LogService.getInstance().loggingFile(TAG, "@>> getGpsTrackingData() Done");
		    	 	tracking_index=0;
		    	 	// The text fields may only be updated on the main thread, so the result is
		    	 	// posted back there.
		    	 	runOnUiThread(new Runnable() {
						public void run() {
								txt_tracking_seq.setText(String.valueOf(tracking_index));
							   if (GpsTrackingList == null) txt_reamrks.setText("No Tracking registered");
							   else txt_reamrks.setText("TrackingList Count= "+GpsTrackingList.size());
						}
    	 			});
    	 	}catch (NullPointerException e){}
	    }
	   };
	   Timer timer = new Timer();
	   // A 10 ms one-shot delay moves the network fetch off the UI thread.
	   timer.schedule(mTask,10);   	
	}
    
    
    
    private void intentController(Intent intent) {
     // If the extra is absent, the sequence defaults to 0.
     current_club_seq = intent.getIntExtra(EXTRA_KEY_CLUB_SEQ, 0);
    }


	@Override
	protected void onDestroy() {

	     // STOP is sent whenever the activity ends, so listeners do not stay in simulated mode.
	     Intent intent = new Intent("GPS_SIMULATOR.STOP");
	     sendBroadcast(intent);
		super.onDestroy();
	}




	@Override
	public void onBackPressed() {
	     Intent intent = new Intent("GPS_SIMULATOR.STOP");
	     sendBroadcast(intent);
	     super.onBackPressed();
	}
    
       
}
