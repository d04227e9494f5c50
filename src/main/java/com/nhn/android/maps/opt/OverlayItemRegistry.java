/*
 * Keeps an ordered list of overlay and POI item pairs, matched by reference identity rather than
 * equals, so callers can find, insert or remove a pair by position or by its two objects.
 * Duplicate pairs are allowed, and lookup and removal by objects act on the first match.
 */
package com.nhn.android.maps.opt;

import com.nhn.android.maps.overlay.NMapPOIitem;
import com.nhn.android.mapviewer.overlay.NMapPOIdataOverlay;

import java.util.ArrayList;

public class OverlayItemRegistry {
    private final ArrayList<OverlayItemPair> items;

    public OverlayItemRegistry() {
        items = new ArrayList<>();
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Scans linearly and returns the first index whose item and overlay are both the very same
     * objects, or -1 when none match.
     */
    public int indexOf(NMapPOIdataOverlay overlay, NMapPOIitem item) {
        final int size = items.size();

        for (int i = 0; i < size; ++i) {
            OverlayItemPair elem = items.get(i);

            if (elem.getItem() == item && elem.getOverlay() == overlay) {
                return i;
            }
        }

        return -1;
    }

    public OverlayItemPair get(int index) {
        // An out-of-range index, including the -1 from indexOf, yields null instead of throwing.
        return (index >= 0 && index < items.size()) ? items.get(index) : null;
    }

    /**
     * The index must lie between 0 and size inclusive, or ArrayList throws
     * IndexOutOfBoundsException.
     */
    public void insert(NMapPOIdataOverlay overlay, NMapPOIitem item, int index) {
        OverlayItemPair pair = new OverlayItemPair(overlay, item);
        items.add(index, pair);
    }

    public void clear() {
        items.clear();
    }

    public void add(NMapPOIdataOverlay overlay, NMapPOIitem item) {
        OverlayItemPair pair = new OverlayItemPair(overlay, item);
        items.add(pair);
    }

    public boolean removeAt(int index) {
        return items.remove(index) != null;
    }

    public boolean remove(NMapPOIdataOverlay overlay, NMapPOIitem item) {
        final int size = items.size();

        for (int i = 0; i < size; ++i) {
            OverlayItemPair elem = items.get(i);

            if (elem.getItem() == item && elem.getOverlay() == overlay) {
                return removeAt(i);
            }
        }

        return false;
    }
}
