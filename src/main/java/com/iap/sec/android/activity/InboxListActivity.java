/*
 * Lists a user's purchases through the Samsung in-app purchase helper. onCreate reads the query
 * from the intent and asks for the inbox. onGetItemInbox receives the answer later, as this
 * activity is the listener, and fills the list with one row per purchase: item name, purchase date
 * and subscription end date.
 */
package com.iap.sec.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvazo.main.LogService;
import com.lanvazo.navilib.R;
import com.sec.android.iap.lib.helper.SamsungIapHelper;
import com.sec.android.iap.lib.listener.OnGetInboxListener;
import com.sec.android.iap.lib.vo.ErrorVo;
import com.sec.android.iap.lib.vo.InboxVo;

import java.util.ArrayList;

/**
 * The purchased items of the group (extras ItemGroupId, IapMode, StartNum, EndNum, StartDate, EndDate).
 */
public class InboxListActivity extends Activity implements OnGetInboxListener
{
	public static final String TAG = "InboxListActivity";
	private ArrayAdapter<String> mAdapter;
	TextView tv_status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.iap_list_layout);
		tv_status = (TextView)findViewById(R.id.iapStatus);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView)findViewById(R.id.iapList)).setAdapter(mAdapter);

		Intent intent = getIntent();
		LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> InboxListActivity > onCreate() > getItemInboxList() ...");
		// Missing extras default to mode 0 and rows 1 to 10. The group id and both dates stay null
		// when absent.
		SamsungIapHelper.getInstance(this, intent.getIntExtra("IapMode", 0)).getItemInboxList(intent.getStringExtra("ItemGroupId"),
				intent.getIntExtra("StartNum", 1), intent.getIntExtra("EndNum", 10), intent.getStringExtra("StartDate"), intent.getStringExtra("EndDate"), this);
	}

	@Override
	public void onGetItemInbox(ErrorVo _errorVo, ArrayList<InboxVo> _inboxList) {
		// Error code 0 is success. A null error object counts as failure with an empty status
		// line, and the list stays empty.
		if(_errorVo == null || _errorVo.getErrorCode() != 0)
		{
			tv_status.setText(_errorVo == null ? "" : _errorVo.getErrorString());
			return;
		}
		for(InboxVo vo : _inboxList)
		{
			mAdapter.add(vo.getItemName() + "  " + vo.getPurchaseDate() + " ~ " + vo.getSubscriptionEndDate());
		}
		// With zero purchases the status shows the no-purchases string; otherwise any earlier text
		// is cleared.
		tv_status.setText(_inboxList.isEmpty() ? getString(R.string.iap_no_purchases) : "");
	}
}
