// Stand-in for the Samsung CUP SDK list box on the Gear Fit.
package com.samsung.android.sdk.cup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScupListBox extends ScupWidgetBase {

	public interface ItemClickListener {
		void onClick(ScupListBox list, int id, int groupId, boolean checked);
	}

	private final Map<Integer, String[]> items = new LinkedHashMap<Integer, String[]>(); // id -> main, sub
	private final Map<Integer, Integer> icons = new LinkedHashMap<Integer, Integer>();
	private float itemMainTextSize;
	private ItemClickListener itemClickListener;

	public ScupListBox(ScupDialog dialog) {
		super(dialog);
	}

	public void setItemMainTextSize(float size) {
		itemMainTextSize = size;
	}

	public void setItemClickListener(ItemClickListener l) {
		itemClickListener = l;
	}

	public synchronized void addItem(int id, String text) {
		items.put(id, new String[] { text, "" });
	}

	public synchronized void removeItemAll() {
		items.clear();
		icons.clear();
	}

	public synchronized void setItemMainText(int id, String text) {
		if (items.containsKey(id)) items.get(id)[0] = text;
	}

	public synchronized void setItemSubText(int id, String text) {
		if (items.containsKey(id)) items.get(id)[1] = text;
	}

	public synchronized void setItemIcon(int id, int resId) {
		icons.put(id, resId);
	}

	public synchronized String getItemMainText(int id) {
		return items.containsKey(id) ? items.get(id)[0] : null;
	}

	public synchronized String getItemSubText(int id) {
		return items.containsKey(id) ? items.get(id)[1] : null;
	}

	public synchronized int getItemIcon(int id) {
		return icons.containsKey(id) ? icons.get(id) : 0;
	}

	public synchronized List<Integer> getItemIds() {
		return new ArrayList<Integer>(items.keySet());
	}

	/**
	 * Always reports group 0 and unchecked, and does not check that the id was added, while a
	 * click on the watch comes from a shown item.
	 */
	public void clickItem(int id) {
		if (itemClickListener != null) itemClickListener.onClick(this, id, 0, false);
	}
}
