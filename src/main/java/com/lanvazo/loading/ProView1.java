package com.lanvazo.loading;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvazo.naviplus.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Full-screen loading overlay placed over the hosting activity's content. It starts hidden and
 * cycles nine frame images while shown.
 */
public class ProView1 extends RelativeLayout{
	/**
	 * Bound to the thread that constructs the view, so the frame and visibility updates posted
	 * here run on that thread.
	 */
	Handler mHandler = new Handler();
	
	Timer mTimer;
	TimerTask task;
	
	int[] imgRes = new int[] {R.drawable.probar1,R.drawable.probar2,R.drawable.probar3,R.drawable.probar4, R.drawable.probar5,R.drawable.probar6,R.drawable.probar7,R.drawable.probar8,R.drawable.probar9};
	int imgCount = 0;

	private String strColor = "#f5f5f5";

	public volatile boolean isShow;
	/** The one frame thread running; an older one stops at its next loop check. */
	volatile Thread mThread;
	
	Context mContext;
	
	ImageView loadingImg;
	TextView loadingText;
	
	public static final int CENTER_IN_PARENT = RelativeLayout.CENTER_IN_PARENT;
	
	/**
	 * Static, so it is shared by every ProView1 and is separate from ProView's flag of the same
	 * name.
	 */
	public static boolean proviewactivityTop = false;
	
	
	int check_x;

	@SuppressWarnings("deprecation")
	public ProView1(Context context) {
		super(context);
		mContext = context;
		// context must be an Activity; the cast below throws ClassCastException otherwise.
		this.setVisibility(View.GONE);
		((Activity)mContext).addContentView(this, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
		this.setBackgroundResource(R.drawable.bg);
	    
		
		check_x = 0;
		
		loadingImg = new ImageView(context);
		loadingText = new TextView(context);
		
		loadingText.setWidth(this.getWidth());
		loadingText.setGravity(RelativeLayout.CENTER_HORIZONTAL);
		loadingText.setText("Loading...");
		loadingText.setTypeface(Typeface.SANS_SERIF);
		loadingText.setTextSize(16);
		loadingText.setTextColor(Color.parseColor(strColor));
		loadingText.setGravity(Gravity.CENTER_HORIZONTAL);
		
		
		// swallow clicks so views underneath the overlay are not touched
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) { }
		});
		this.addView(loadingImg);
		this.addView(loadingText);
		
		// getWidth is still zero here, so init is posted to run later. The frame loop also re-runs
		// it if the width grows.
		this.post(new Runnable() {
			@Override
			public void run() {
				init();
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void init(){
		// Records the width used for this layout; the frame loop calls init again whenever the
		// view becomes wider than this.
		check_x = this.getWidth();
		
		int size_w = this.getWidth();
		int size_h = this.getHeight();
		int x = this.getWidth();
		int y = this.getHeight();
		
		RelativeLayout.LayoutParams mImgParams = new RelativeLayout.LayoutParams(148, 148);
		RelativeLayout.LayoutParams mImgParams2 = new RelativeLayout.LayoutParams(132, 132);
		RelativeLayout.LayoutParams mTextParams = new RelativeLayout.LayoutParams(size_w*2, 100);
		
		mImgParams.addRule(ProView1.CENTER_IN_PARENT);
		mImgParams2.addRule(ProView1.CENTER_IN_PARENT);
		// x equals size_w, so a 720 x 1280 view gives a left margin of -360 (the text centred
		// across the view) and a top margin of 714, just below the centred image.
		mTextParams.setMargins((x-size_w*2)/2, (y-mImgParams.height)/2+mImgParams.height, 0, 0);
		
		loadingImg.setLayoutParams(mImgParams);
		
		loadingText.setLayoutParams(mTextParams);
	}
	
	
	public boolean isRunning(){
		return isShow;
	}
	
	/**
	 * Each call starts a new frame thread in place of the previous one. That thread stops at its
	 * next loop check after diss clears isShow or a later show replaces it.
	 */
	public void show(){
		isShow = true;
		imgCount = 0;
		proviewactivityTop = true;
		mThread = proThread();
		mThread.start();
		
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				ProView1.this.setVisibility(View.VISIBLE);
			}
		});
	}
	
	public void diss(){
		isShow = false;
		proviewactivityTop = false;
		
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				ProView1.this.setVisibility(View.GONE);
			}
		});
	}
	
	// cycles the loading frames every 200 ms while the view is shown
	Thread proThread(){
		return new Thread(new Runnable() {
			@Override
			public void run() {
			     
		    	while(isShow && Thread.currentThread() == mThread) {
		    		mHandler.post(new Runnable() {
						@Override
						public void run() {
							if(check_x < ProView1.this.getWidth()){

								init();
							}
							// Wraps after the ninth frame: imgCount runs 0 to 8, so one full cycle
							// takes about 9 x 200 ms = 1.8 s.
							if( imgRes.length <= imgCount){
								imgCount = 0;
							}
							loadingImg.setBackgroundResource(imgRes[imgCount]);
							imgCount++;
						}
					});
		    		
		    		
		    		try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}	    		
		    	}
		    	
			}
		});		
	}
	
}
