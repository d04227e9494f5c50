/*
 * Holds the trial-expiry check for the Navi+ builds. The class extends Service but is used as a
 * shared object: the Context constructor stores the context and registers itself as instance, and
 * getInstance returns that object or creates one without a context. checkSubscription acts only
 * when the package name matches one of three Navi+ names from string resources. On first run it
 * records an expiry seven days ahead, and once that moment has passed it opens the matching
 * store's subscription screen. showSubscriptionActivity opens the same screen on request in
 * read-only mode.
 */
package com.lanvazo.main;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.iap.google.activity.GoogleSubscriptionActivity;
import com.iap.sec.android.activity.SamsungIAPActivity;
import com.lanvazo.navilib.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SubscriptionManager extends Service{
	
	public static final String TAG = "SubscriptionManager";
	
	private Context mContext;
	public static SubscriptionManager instance = null;
	/**
	 * Expiry moment in epoch milliseconds, read from or written to the "expiredDate" preference; 0
	 * means none has been stored yet.
	 */
	long expiredDate = 0;
	long TRIAL_DAYS = 7;
	
	
	private SubscriptionManager(){
		
	}
	
	/**
	 * Both methods below use mContext on every path, so a context must be supplied through this
	 * constructor or setContext before calling them.
	 */
	public SubscriptionManager(Context context){
		mContext = context;
		instance = this;
	}
	
	public void setContext(Context context){
		mContext = context;
	}
	
	@Override
	public IBinder onBind(Intent arg0){
		
		return null;
	}
	
	/**
	 * If no Context constructor has run yet, the object created here has a null context.
	 */
	public static synchronized SubscriptionManager getInstance() {
		
		if (instance == null) {
			instance = new SubscriptionManager();
		}
		return instance;
	}
	
	/**
	 * Every exception, including one from a missing context, is caught at the end and only logged,
	 * so callers never see a failure.
	 */
	public void checkSubscription(){
		
		try{
			
			LogService.getInstance().loggingFile(TAG, "\r\n\r\n=======================================================================");
			LogService.getInstance().loggingFile(TAG, "SubscriptionManager.checkSubscription()... this packagename = " + mContext.getPackageName());
			
			// Navi+ 버전일 경우, 만료일 체크
			if(	(mContext.getPackageName().equalsIgnoreCase( mContext.getString(R.string.googleplay_navi_plus) ) == true) 
			||  (mContext.getPackageName().equalsIgnoreCase( mContext.getString(R.string.samsungapps_navi_plus) ) == true)
			||  (mContext.getPackageName().equalsIgnoreCase( mContext.getString(R.string.googleplay_gearfit_naviplus) ) == true))
			{
				
				LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> SubscriptionManager.checkSubscription()...");
				
				// 7일에 한하여 오픈하는 Navi+ 버전에서는 expiredDate 를 캐시에 로딩하여 보유한 후에 매번 체크하여 만료일을 처리한다
				SharedPreferences expiredDatePref = mContext.getSharedPreferences("expiredDate", 0);
				expiredDate = expiredDatePref.getLong("expiredDate", 0);
			
				String expiredDateString = new SimpleDateFormat("yyyy-MM-dd").format( new Date(expiredDate)  );
				
				LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> SubscriptionManager.checkSubscription() : expiredDateString = "+ expiredDateString +", expiredDate=" + expiredDate);
				
				// 최초 설치시, 무료체험 만료일 설정
				if( expiredDate < 1)
				{
					expiredDatePref.edit();
					SharedPreferences.Editor editor = expiredDatePref.edit();
					// TRIAL_DAYS is a long, so 7 * 1000 * 3600 * 24 = 604,800,000 ms is computed
					// in long arithmetic. The same value is kept in expiredDate, so this run needs
					// no second read.
					editor.putLong("expiredDate", System.currentTimeMillis() + (TRIAL_DAYS * 1000 * 3600 * 24));		// 7일간 대상... 
					expiredDate = System.currentTimeMillis() + (TRIAL_DAYS * 1000 * 3600 * 24);
					editor.commit();
				}
				else{
					
					// Integer division truncates toward zero, so the trial counts as expired only
					// a full day after expiredDate: 12 hours past gives -0.5, which becomes 0 and
					// shows nothing, while 30 hours past gives -1.
					int remaindays = (int)( (expiredDate - System.currentTimeMillis()) / 1000 / 3600 / 24 );
					Log.d(TAG,"@NAVI_PHONE>> expiredDate = " + expiredDateString +", " + remaindays+ " days remains.");
					// 날짜가 만료되었으면 만료 화면 표출
					if(remaindays < 0){
					
						// The Google Play and Gear Fit builds share the Google screen; the Samsung
						// store build gets its own.
						if((mContext.getPackageName().equalsIgnoreCase( mContext.getString(R.string.googleplay_navi_plus) ) == true) 
						|| (mContext.getPackageName().equalsIgnoreCase( mContext.getString(R.string.googleplay_gearfit_naviplus) ) == true)){
							
							// Static fields are set before the start so the screen can read them:
							// here activityOn is false and the expiry date is passed, whereas
							// showSubscriptionActivity passes true and "readOnly".
							GoogleSubscriptionActivity.activityOn = false;
							GoogleSubscriptionActivity.txtExpiredDate = expiredDateString;
							Intent intent = new Intent(mContext, GoogleSubscriptionActivity.class);
							// NEW_TASK is needed because mContext may be a non-Activity context;
							// CLEAR_TOP with SINGLE_TOP reuses an open subscription screen instead
							// of stacking another.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
							mContext.startActivity(intent);
						}
						else if(mContext.getPackageName().equalsIgnoreCase( mContext.getString(R.string.samsungapps_navi_plus) )== true){
						
							SamsungIAPActivity.activityOn = false;
							SamsungIAPActivity.txtExpiredDate = expiredDateString;
							Intent intent = new Intent(mContext, SamsungIAPActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
							mContext.startActivity(intent);
						}
					}
				}
				
			}
		}catch(Exception e ){
			e.printStackTrace();
			LogService.getInstance().loggingFile(TAG, "@P>> SubscriptionManager.checkSubscription() Exception : " + e.getMessage());
		}
	}
	
	/**
	 * Navi+의 서브스크립션 화면을 뜨워 주 된다
	 */
	public void showSubscriptionActivity(){
		
		// Google play 판....
		if((mContext.getPackageName().equalsIgnoreCase( mContext.getString(R.string.googleplay_navi_plus) ) == true) 
		|| (mContext.getPackageName().equalsIgnoreCase( mContext.getString(R.string.samsungapps_navi_plus) ) == true)
		|| (mContext.getPackageName().equalsIgnoreCase( mContext.getString(R.string.googleplay_gearfit_naviplus) ) == true))
		{
			// Same store split as in checkSubscription; nothing is started for any other package
			// name.
			if((mContext.getPackageName().equalsIgnoreCase( mContext.getString(R.string.googleplay_navi_plus) ) == true) 
			|| (mContext.getPackageName().equalsIgnoreCase( mContext.getString(R.string.googleplay_gearfit_naviplus) ) == true)	)
			{
				GoogleSubscriptionActivity.activityOn = true;
				GoogleSubscriptionActivity.txtExpiredDate = "readOnly";
				Intent intent = new Intent(mContext, GoogleSubscriptionActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
				mContext.startActivity(intent);
			}
			
			// Samsung app 판
			else if((mContext.getPackageName().equalsIgnoreCase( mContext.getString(R.string.samsungapps_navi_plus) ) == true))
			{
				SamsungIAPActivity.activityOn = true;
				SamsungIAPActivity.txtExpiredDate = "readOnly";
				Intent intent = new Intent(mContext, SamsungIAPActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
				mContext.startActivity(intent);
			}
			
		}
	}
}
