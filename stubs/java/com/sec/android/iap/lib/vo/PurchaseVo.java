// Stand-in for the Samsung in-app purchase library: the receipt of a payment (the stand-in never makes one).
package com.sec.android.iap.lib.vo;

public class PurchaseVo extends ItemVo {
	public PurchaseVo(String itemId, String itemName, String type) {
		super(itemId, itemName, type);
	}

	public String dump() {
		return "ItemId: " + getItemId() + "\nItemName: " + getItemName() + "\nType: " + getType();
	}
}
