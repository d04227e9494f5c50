/*
 * Lists the purchasable items of an item group and buys the one tapped. onCreate requests the
 * list. onGetItem stores it in mItemList and adds the names to the adapter in the same order, so a
 * tapped row's position indexes straight into mItemList. onItemClick starts the payment, and
 * onPayment writes the outcome to the status line. The group id and mode from the intent are kept
 * in fields because the payment call reuses them.
 */
package com.iap.sec.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvazo.main.LogService;
import com.lanvazo.navilib.R;
import com.sec.android.iap.lib.helper.SamsungIapHelper;
import com.sec.android.iap.lib.listener.OnGetItemListener;
import com.sec.android.iap.lib.listener.OnPaymentListener;
import com.sec.android.iap.lib.vo.ErrorVo;
import com.sec.android.iap.lib.vo.ItemVo;
import com.sec.android.iap.lib.vo.PurchaseVo;

import java.util.ArrayList;

/**
 * The items of the group (extras ItemGroupId, StartNum, EndNum, ItemType, IapMode); a tap buys one.
 */
public class ItemListActivity extends Activity implements OnGetItemListener, OnPaymentListener, AdapterView.OnItemClickListener
{
	public static final String TAG = "ItemListActivity";
	private String mItemGroupId;
	private int mIapMode;
	/**
	 * Holds the items in the same order as the adapter rows and is replaced whole by onGetItem.
	 */
	private ArrayList<ItemVo> mItemList = new ArrayList<ItemVo>();
	private ArrayAdapter<String> mAdapter;
	TextView tv_status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.iap_list_layout);
		tv_status = (TextView)findViewById(R.id.iapStatus);
		ListView listView = (ListView)findViewById(R.id.iapList);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);

		Intent intent = getIntent();
		mItemGroupId = intent.getStringExtra("ItemGroupId");
		mIapMode = intent.getIntExtra("IapMode", 0);
		LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> ItemListActivity > onCreate() > getItemList() ...");
		// Defaults are rows 1 to 10 and mode 0. ItemType is passed through as given, possibly
		// null.
		SamsungIapHelper.getInstance(this, mIapMode).getItemList(mItemGroupId, intent.getIntExtra("StartNum", 1), intent.getIntExtra("EndNum", 10), intent.getStringExtra("ItemType"), this);
	}

	@Override
	public void onGetItem(ErrorVo _errorVo, ArrayList<ItemVo> _itemList) {
		if(_errorVo == null || _errorVo.getErrorCode() != 0)
		{
			tv_status.setText(_errorVo == null ? "" : _errorVo.getErrorString());
			return;
		}
		mItemList = _itemList;
		for(ItemVo vo : _itemList)
		{
			mAdapter.add(vo.getItemName());
		}
		// Both branches pass a string resource id, so the text is resolved from resources.
		tv_status.setText(_itemList.isEmpty() ? R.string.iap_no_items : R.string.iap_tap_to_buy);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> ItemListActivity > startPayment() " + mItemList.get(position).getItemId());
		// position is a row of the adapter, which was filled from mItemList in order, so it
		// selects the same item.
		SamsungIapHelper.getInstance(this, mIapMode).startPayment(mItemGroupId, mItemList.get(position).getItemId(), this);
	}

	@Override
	public void onPayment(ErrorVo _errorVo, PurchaseVo _purchaseVo) {
		// Success needs a non-null error object with code 0. A null error object counts as failure
		// and adds no reason text; _purchaseVo is read only on success.
		if(_errorVo != null && _errorVo.getErrorCode() == 0)
		{
			tv_status.setText(getString(R.string.iap_purchase_done) + _purchaseVo.getItemName());
		}
		else
		{
			tv_status.setText(getString(R.string.iap_purchase_failed) + (_errorVo == null ? "" : _errorVo.getErrorString()));
		}
		LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> ItemListActivity > onPayment() " + tv_status.getText());
	}
}
