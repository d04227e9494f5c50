// Stand-in for the Samsung in-app purchase library: an item of an item group.
package com.sec.android.iap.lib.vo;

public class ItemVo {
	private String mItemId;
	private String mItemName;
	private String mType;

	public ItemVo(String itemId, String itemName, String type) {
		mItemId = itemId;
		mItemName = itemName;
		mType = type;
	}

	public String getItemId() { return mItemId; }
	public String getItemName() { return mItemName; }
	public String getType() { return mType; }
}
