/*
 * Shows a splash screen while the app starts: a "Starting Golf NAVI" label over an eight-frame
 * progress animation. A Timer steps the animation, and one second after onCreate the dialog calls
 * GearFitService.instance.loadingIntro(). The dialog adds itself to GearFitService.dialogList on
 * create, and on destroy it removes itself and cancels the timer. Back is disabled, so the service
 * decides when the splash ends.
 */
package com.lanvazo.wearables.gearfit;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.lanvazo.navilib.R;
import com.samsung.android.sdk.cup.ScupDialog;
import com.samsung.android.sdk.cup.ScupLabel;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class IntroDialog extends ScupDialog {

	ScupLabel startingLabel;
	public static IntroDialog instance;
	/**
	 * Static, so it is shared by every IntroDialog. pre_loadingImages refills it with one label
	 * per imgRes entry, which keeps indices 0 to 7 in step with img_no.
	 */
	static ArrayList<ScupLabel> animationImageList = new ArrayList<ScupLabel>();

	public TimerTask mTask;
	public Timer mTimer;

	int img_no = 0;

	private boolean finish = false;

	int[] imgRes = { R.drawable.probar0, 
			R.drawable.probar1, 
			R.drawable.probar2, 
			R.drawable.probar3, 
			R.drawable.probar4, 
			R.drawable.probar5, 
			R.drawable.probar6,
			R.drawable.probar7
	};

	public IntroDialog(Context context, String key) {
		super(context);
	}

	@Override
	protected void onCreate() {

		super.onCreate();
		Log.d("IntroDialog" ,">>> IntroDialog > onCreate()...");


		instance = this;
		GearFitService.dialogList.add(this);
		setWidgetAlignment(3);
		setBackgroundImage(R.drawable.bg_fit);



		startingLabel = new ScupLabel(this);
		startingLabel.setText("Starting Golf NAVI");
		startingLabel.setTextSize(9);
		startingLabel.setAlignment(240);

		startingLabel.show();

		pre_loadingImages();


		// cycles through the progress images
		mTask = new TimerTask(){
			// Runs every 50 ms after a 10 ms delay. Each run hides the current frame, moves to the
			// next and shows it, wrapping 7 back to 0. The try/catch blocks keep an exception from
			// escaping the task, because an uncaught one would end the Timer's thread and stop the
			// animation.
			public void run() {

				try{
					ScupLabel prev_logo = animationImageList.get(img_no);
					prev_logo.hide();
				} catch(Exception ex){
					ex.printStackTrace();
				}

				img_no++;
				if(img_no == 8)
				{
					img_no = 0;
				}

				try{
					ScupLabel logo = animationImageList.get(img_no);
					logo.show();
				} catch(Exception ex){
					ex.printStackTrace();
				}

				update();
			}
		};
		mTimer = new Timer();
		mTimer.schedule(mTask, 10, 50);


		Handler handler = new Handler();
		// The Handler is tied to the Looper of the thread running onCreate, so loadingIntro runs
		// on that thread.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				GearFitService.instance.loadingIntro();
			}
		}, 1000);


		setBackEnabled(false);	// back disable

	}


	public void pre_loadingImages(){

		Log.d("IntroDialog" ,">>> animationImageList");

		animationImageList.clear();
		for(int i = 0; i<8; i ++){
		    ScupLabel logo = new ScupLabel(this);

		    logo.setIcon(imgRes[i]);
			animationImageList.add(logo);
		}		

	}

	@Override
	protected void onDestroy(){
		GearFitService.dialogList.remove(this);
		finish = true;
		mTimer.cancel();
		super.onDestroy();
	}

}
