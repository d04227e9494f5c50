/*
 * Handles some data requests directly by request type: types 12 and 54 are answered at once with
 * an empty callback, and type 8 tile requests are answered from a cached DataItem entry when
 * MapSettings.useTileCache is set. processData returns whether the request was answered here;
 * other types, and tiles not found in the cache, return false.
 */
package com.nhn.android.maps.opt;

import com.nhn.android.data.DataManager;
import com.nhn.android.data.IDataObject;
import com.nhn.android.data.IDataProcess;
import com.nhn.android.maps.mapcore.NMapTileData;

public class TileDataProcessor implements IDataProcess {

	private static TileDataProcessor INSTANCE = null;

	/*
	 * Lazily created shared instance
	 */
	public static TileDataProcessor getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new TileDataProcessor();
		}

		return INSTANCE;
	}

	/**
	 * Expects param to be a CallbackHandler whose userData is an NMapTileData. Tile types 0, 1 and
	 * 2 use the data item of the same index, type 5 shares item 2, and any other type is not
	 * cached. On a hit the tile's callback gets the entry's bytes and length with code 1030 and
	 * true is returned.
	 */
	private boolean serveFromCache(IDataObject param) {
		final NMapTileData tileData = (NMapTileData) ((CallbackHandler) param).userData;
		if (tileData != null) {
			DataItem dataItem = null;

			if (tileData.getTileType() == 0) {
				dataItem = (DataItem) DataManager.getInstance().getDataItem(0);
			} else if (tileData.getTileType() == 1) {
				dataItem = (DataItem) DataManager.getInstance().getDataItem(1);
			} else if (tileData.getTileType() == 2) {
				dataItem = (DataItem) DataManager.getInstance().getDataItem(2);
			} else if (tileData.getTileType() == 5) {
				dataItem = (DataItem) DataManager.getInstance().getDataItem(2);
			}

			if (dataItem != null) {
				TileEntry entry = dataItem.getEntry(tileData.getTileKey());
				if (entry != null) {
					tileData.callbackFunc(entry.data, entry.length, 1030);
					return true;
				}
			}
		}

		return false;
	}

	@Override
	public boolean processData(Object param, DataManager dataManager) {

		IDataObject dataObj = (IDataObject) param;

		boolean handled = false;

		switch (dataObj.getRequestType()) {
		case 12:
		case 54:
			// Answered with no data: null buffer, zero length, code 0.
			dataObj.callbackFunc(null, 0, 0);
			handled = true;

			break;
			
		case 8: {
			if (MapSettings.useTileCache) {
				// With the cache turned off or on a cache miss, handled stays false.
				if (serveFromCache(dataObj)) {
					handled = true;
				}
			} 
		}
			break;
		default:
			break;
		}

		return handled;
	}

}
