// Stand-in for the Samsung in-app purchase helper: no store here, so it answers unpaid; only a test's call adds items or purchases.
package com.sec.android.iap.lib.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sec.android.iap.lib.listener.OnGetInboxListener;
import com.sec.android.iap.lib.listener.OnGetItemListener;
import com.sec.android.iap.lib.listener.OnPaymentListener;
import com.sec.android.iap.lib.vo.ErrorVo;
import com.sec.android.iap.lib.vo.InboxVo;
import com.sec.android.iap.lib.vo.ItemVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SamsungIapHelper {
	public static final int IAP_ERROR_NONE = 0;
	public static final int IAP_ERROR_PAYMENT_UNAVAILABLE = 1;
	public static SamsungIapHelper instance = null;

	private final HashMap<String, ArrayList<ItemVo>> mItems = new HashMap<String, ArrayList<ItemVo>>();
	private final HashMap<String, ArrayList<InboxVo>> mInbox = new HashMap<String, ArrayList<InboxVo>>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Context and mode are ignored here, and one helper is kept per class loader; the library's
	 * helper uses mode to choose between commercial and test purchases.
	 */
	public static synchronized SamsungIapHelper getInstance(Context context, int mode) {
		if (instance == null) {
			instance = new SamsungIapHelper();
		}
		return instance;
	}

	public void addItem(String itemGroupId, ItemVo item) {
		group(mItems, itemGroupId).add(item);
	}

	public void addPurchase(String itemGroupId, InboxVo purchase) {
		group(mInbox, itemGroupId).add(purchase);
	}

	public void getItemList(String itemGroupId, int startNum, int endNum, String itemType, final OnGetItemListener listener) {
		final ArrayList<ItemVo> found = new ArrayList<ItemVo>();
		for (ItemVo vo : group(mItems, itemGroupId)) {
			if (vo.getType().equals(itemType)) found.add(vo);
		}
		mHandler.post(new Runnable() {
			public void run() { listener.onGetItem(ok(), range(found, startNum, endNum)); }
		});
	}

	/** Purchases of the group made between startDate and endDate (yyyyMMdd), numbers startNum to endNum. */
	public void getItemInboxList(String itemGroupId, int startNum, int endNum, String startDate, String endDate, final OnGetInboxListener listener) {
		final ArrayList<InboxVo> found = new ArrayList<InboxVo>();
		for (InboxVo vo : group(mInbox, itemGroupId)) {
			String day = vo.getPurchaseDate().substring(0, 10).replace(".", "");
			if (day.compareTo(startDate) >= 0 && day.compareTo(endDate) <= 0) found.add(vo);
		}
		mHandler.post(new Runnable() {
			public void run() { listener.onGetItemInbox(ok(), range(found, startNum, endNum)); }
		});
	}

	/** No payment can be made here: every payment answers unpaid. */
	public void startPayment(String itemGroupId, final String itemId, final OnPaymentListener listener) {
		mHandler.post(new Runnable() {
			public void run() {
				listener.onPayment(new ErrorVo(IAP_ERROR_PAYMENT_UNAVAILABLE, "Payment unavailable", itemId), null);
			}
		});
	}

	private static ErrorVo ok() {
		return new ErrorVo(IAP_ERROR_NONE, "", "");
	}

	private static <T> ArrayList<T> group(HashMap<String, ArrayList<T>> map, String itemGroupId) {
		if (!map.containsKey(itemGroupId)) map.put(itemGroupId, new ArrayList<T>());
		return map.get(itemGroupId);
	}

	private static <T> ArrayList<T> range(List<T> list, int startNum, int endNum) {
		int from = Math.max(startNum - 1, 0), to = Math.min(endNum, list.size());
		return new ArrayList<T>(from < to ? list.subList(from, to) : new ArrayList<T>());
	}
}
