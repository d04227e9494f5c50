/*
 * Refreshes one cached data item when the callback fires. The Integer tag chooses which item the
 * DataManager singleton returns, and any exception, including one from a tag that is not an
 * Integer, is printed rather than thrown.
 */
package com.nhn.android.maps.opt;

import com.nhn.android.data.DataManager;

class CacheRefreshTask extends CallbackHandler{
	public CacheRefreshTask() {}

	@Override
	public void callbackFunc(Object data, int arg, int status) {
		try {
			if (tag != null) {
				int type = (Integer) tag;
				DataItem dataItem = null;
				// map the requested type to the data item that gets refreshed
				switch (type) {
				case 0:
					dataItem = (DataItem) DataManager.getInstance().getDataItem(0);
					break;
				case 1:
					dataItem = (DataItem) DataManager.getInstance().getDataItem(1);
					break;
				case 2:
					dataItem = (DataItem) DataManager.getInstance().getDataItem(2);
					break;
				// Type 5 maps to item 4, and tags other than 0, 1, 2 and 5 refresh nothing.
				case 5:
					dataItem = (DataItem) DataManager.getInstance().getDataItem(4);
					break;
				}

				if (dataItem != null) {
					dataItem.refresh();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
