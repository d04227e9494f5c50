// Stand-in for the Samsung in-app purchase library: a purchased item; dates as "yyyy.MM.dd HH:mm:ss".
package com.sec.android.iap.lib.vo;

public class InboxVo extends ItemVo {
	private String mPurchaseDate;
	private String mSubscriptionEndDate;

	public InboxVo(String itemId, String itemName, String type, String purchaseDate, String subscriptionEndDate) {
		super(itemId, itemName, type);
		mPurchaseDate = purchaseDate;
		mSubscriptionEndDate = subscriptionEndDate;
	}

	public String getPurchaseDate() { return mPurchaseDate; }
	public String getSubscriptionEndDate() { return mSubscriptionEndDate; }
}
