/*
 * Checks the user's subscription state through the in-app purchase helper and shows purchase and
 * expiry dates. checkSubscriptionList queries the inbox for the item group from a fixed start date
 * to today, and the answer arrives asynchronously in onGetItemInbox. That callback looks for a
 * type "02" item whose end date is still ahead, stores that end date in preferences and fills the
 * date views. The static activityOn flag picks the mode: a visible screen that stays open, or a
 * background check that either broadcasts an expiry alert or finishes itself. A successful payment
 * runs the inbox query again.
 */
package com.iap.sec.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvazo.main.LogService;
import com.lanvazo.navilib.R;
import com.sec.android.iap.lib.helper.SamsungIapHelper;
import com.sec.android.iap.lib.listener.OnGetInboxListener;
import com.sec.android.iap.lib.listener.OnPaymentListener;
import com.sec.android.iap.lib.vo.ErrorVo;
import com.sec.android.iap.lib.vo.InboxVo;
import com.sec.android.iap.lib.vo.PurchaseVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class SamsungIAPActivity extends Activity implements OnGetInboxListener 
{
	public static final String TAG = "SamsungIAPActivity";
	/**
	 * Item group passed unchanged to the inbox query and to both list activities.
	 */
	private static final String ITEM_GROUP_ID = "YOUR_ITEM_GROUP_ID";
	/**
	 * Mode value passed unchanged to the helper and to the launched activities.
	 */
	private static final int IAP_MODE = 0;
    private Spinner mItemTypeSpinner = null;
    
    /**
     * Written only by onGetItemInbox: false after a failed query, true after a successful one
     * unless a type "02" item with a future end date is found. Static, so it outlives the activity
     * instance.
     */
    public static boolean SubscriptionDate_expired = false;
    /**
     * When false, onGetItemInbox closes the activity or broadcasts an alert instead of leaving the
     * screen up.
     */
    public static boolean activityOn = false;
    /**
     * tv_purchaseDate is bound only when activityOn is true at creation and stays null otherwise.
     */
    TextView tv_purchaseDate, tv_expiredDate;
    /**
     * Shown in the expiry view at creation until onGetItemInbox replaces the text.
     */
    public static String txtExpiredDate;

    /** Called when the activity is first created. */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.samsung_iap_layout);
	
		if(activityOn == true)
		{
			TextView tv_purchaseDescription = (TextView)findViewById(R.id.purchaseDescription);
			tv_purchaseDescription.setVisibility(View.GONE);
			
			tv_purchaseDate = (TextView)findViewById(R.id.purchaseDate);
			tv_purchaseDate.setText("purchaseDate: Searching Done!");
		}
		// Bound in both modes, because onGetItemInbox writes to this view without a null check.
		tv_expiredDate = (TextView)findViewById(R.id.expiredDate);
		tv_expiredDate.setText("expiredDate: "+txtExpiredDate);

		mItemTypeSpinner = (Spinner) findViewById(R.id.spinner_item_type);

		LogService.getInstance().loggingFile(TAG, "\r\n\r\n=============================================================");
		LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> SamsungIAPActivity > onCreate() > checkSubscriptionList() ...");
		// The result comes back through onGetItemInbox, so the views above must already be bound.
		checkSubscriptionList();
	}    
    
    /**
     * Payment callback: an error object with code 0 counts as success and triggers a fresh inbox
     * check.
     */
    OnPaymentListener mOnPaymentListener = new OnPaymentListener() 
    {
    	// call back when payment is done.
		@Override
		public void onPayment(ErrorVo _errorVo, PurchaseVo _purchaseVo) 
		{			
			//구매완료시 다시 구독리스트 조회 -> 구매일자 업데이트
			if(_errorVo != null && _errorVo.getErrorCode() == 0)
			{	
				LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> SamsungIAPActivity > onPayment() > checkSubscriptionList() ...");	
				checkSubscriptionList();
			}
			
			// Either object may be null; each non-null one is dumped into a single log entry.
			String result = "";
			if ( _errorVo != null ) {
				result = _errorVo.dump() + "\n\n";
			}
			if ( _purchaseVo != null ) {
				result += _purchaseVo.dump();
			}
			
			Log.e(TAG, result);
		}
    };    
    
    
    @Override
    public void onGetItemInbox(ErrorVo _errorVo, ArrayList<InboxVo> _inboxList) 
    {
    	LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> SamsungIAPActivity > onGetItemInbox() occured!");
    	// Reset on every callback, so a failed query always ends with the flag false.
    	SubscriptionDate_expired = false;
    	
    	String txtPurchase = "", txtExpired = "";
		// A null error object is treated like a failure code, leaving both date texts empty.
		if ( _errorVo == null || _errorVo.getErrorCode() != 0 ) 
		{
			if(_errorVo != null)
			{
			LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> SamsungIAPActivity > onGetItemInbox() _errorVo.getErrorCode() = "+_errorVo.getErrorCode()+", message = "+_errorVo.getErrorString()+", "+ _errorVo.getExtraString());
			}			
			//false (구독취소상태)
		}
		else
		{
			// Assumed expired until a live item is found, so a null or empty list keeps it true.
			SubscriptionDate_expired = true;
			if ( _inboxList != null && _inboxList.size() > 0) 
			{
		    	LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> SamsungIAPActivity > onGetItemInbox() _inboxList.size() = "+_inboxList.size());
		    	//현재날짜 구하기
				long current_timestamp = System.currentTimeMillis();
			
				// Items are scanned in list order and the loop stops at the first one still
				// active, so the date texts hold only the type "02" items seen up to that point.
				for ( InboxVo vo : _inboxList ) 
				{
					// If parsing below throws, expiredDate stays 0, which is earlier than the
					// current time, so the item counts as expired.
					long expiredDate = 0;
					// Both the end date and the purchase date must match this pattern; they are
					// reformatted to yyyy-MM-dd for display.
					SimpleDateFormat f = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
					// only items of type "02" are evaluated
					if(vo.getType().equals("02"))
					{
						try 
						{
							Date endDate = f.parse(vo.getSubscriptionEndDate()); 
							expiredDate = endDate.getTime(); // 밀리세컨초로 변환
							String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(expiredDate)); 
							
							Date pendDate = f.parse(vo.getPurchaseDate()); 
							String strPurchaseDate = new SimpleDateFormat("yyyy-MM-dd").format(pendDate); 
										
													
							Log.d(TAG, "@>> to expiredDate = "+date+", PurchaseDate = "+strPurchaseDate); 
							
							// Each entry is prepended as "date: name / ", so the last item handled
							// is listed first.
							txtPurchase = strPurchaseDate+": "+vo.getItemName()+" / "+txtPurchase;
							txtExpired = date+": "+vo.getItemName()+" / "+txtExpired;
			             
						}
						catch (Exception e) { e.printStackTrace();}
					}
					else
					{
						continue;
					}

					
					Log.d(TAG, "@>> current_timestamp = "+current_timestamp); 


					// An end time equal to the current time counts as still active.
					if(current_timestamp > expiredDate)
					{
						SubscriptionDate_expired = true;
					}
					else
					{
						// 남은날짜 구하기
						int remaindays =(int)( ( expiredDate - System.currentTimeMillis() ) / 1000L / 3600L / 24L );
						// remaindays truncates toward zero: 36 hours left logs as 1 day.
						Log.d(TAG, "@>> to expiredDate = "+remaindays+" days remains."); 
					
						// The end time in milliseconds goes into the private "expiredDate"
						// preferences file under the key of the same name.
						SharedPreferences expiredDatePref = getSharedPreferences("expiredDate", 0); 
						SharedPreferences.Editor editor1 = expiredDatePref.edit(); 
						editor1 = expiredDatePref.edit(); 
						editor1.putLong("expiredDate", expiredDate);
						editor1.commit();
						
						SubscriptionDate_expired = false;
						// Stopping here keeps this item's end date as the stored one.
						break;
					}
					
				
				}
				Log.d(TAG, "@>> onGetItemInbox() > count = " + _inboxList.size());


			}
		}
		
		// Null when the activity was created with activityOn false.
		if(tv_purchaseDate != null)
		{
			tv_purchaseDate.setText("purchaseDate: "+txtPurchase);
		}
		tv_expiredDate.setText("expiredDate: "+txtExpired);
		Log.d(TAG, "@>> tv_purchaseDate = "+tv_purchaseDate);
		Log.d(TAG, "@>> tv_expiredDate = "+tv_expiredDate);
		
		// Background mode: an expired result sends the "SubscriptionExipired.ALERT" broadcast and
		// leaves the activity open, a live one closes it.
		if(activityOn == false)
		{
			Log.d(TAG, "@>> SubscriptionDate_expired = "+SubscriptionDate_expired);
			if(SubscriptionDate_expired){
				Log.d(TAG, "@>> startActivity for purchase");
		    	Intent popupIntent = new Intent("SubscriptionExipired.ALERT");			    	
		    	sendBroadcast(popupIntent); 
			}
			else{
				finish();
			}
		}
		
	}
    
    /**
     * Opens the item list for entries 1 to 10 of type "02", or the inbox list for entries 1 to 10
     * from the fixed start date to today; any other view does nothing.
     */
    public void onClick(View v)
    {
    	if(v == null)
    	{
    		return;
    	}

		Intent intent = null;

    	if(v.getId() == R.id.btn_get_item_list)
    	{
	    	intent = new Intent(this, ItemListActivity.class);
	 
	    	String itemType = "02";
	 
	    	intent.putExtra("ItemGroupId", ITEM_GROUP_ID); 
	    	intent.putExtra("StartNum", 1);
	    	intent.putExtra("EndNum", 10);
	    	intent.putExtra("ItemType", itemType);
	    	intent.putExtra("IapMode", IAP_MODE);
	 
    		startActivity(intent);
    	}
    	else if(v.getId() == R.id.btn_get_inbox_list)
    	{
    		// date format = "yyyyMMdd"
            Date d = new Date();
            // Formats today as yyyyMMdd, the same form as the fixed start date string.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            String today = sdf.format(d);


    		intent = new Intent(this, InboxListActivity.class);
    		intent.putExtra("ItemGroupId", ITEM_GROUP_ID);
    		intent.putExtra("IapMode", IAP_MODE);
    		intent.putExtra("StartNum", 1);
    		intent.putExtra("EndNum", 10);
    		intent.putExtra("StartDate","20140201");
    		intent.putExtra("EndDate",today);

    		startActivity(intent);
    	}
    }


	/**
	 * Requests inbox entries 1 to 15 between the fixed start date and today, with this activity as
	 * listener. Called from onCreate and after each successful payment.
	 */
	private void checkSubscriptionList()
	{

		LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> SamsungIAPActivity > checkSubscription()...");

		Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String today = sdf.format(d);
		
		SamsungIapHelper iapHelper = SamsungIapHelper.getInstance(this, IAP_MODE);
		iapHelper.getItemInboxList(ITEM_GROUP_ID, 1, 15, "20140201", today, this);
		
	}
}
