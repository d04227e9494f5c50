/*
 * Static helpers. getDistanceByLocation passes both fixes' latitude and longitude to
 * Utils.calcDistance.
 */
package com.lanvazo.main;

import android.location.Location;

import com.lanvazo.util.Utils;

public class LanvaZoUtils {
	/** Metres between two fixes. */
	public static double getDistanceByLocation(Location from, Location to) {
		return Utils.calcDistance(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude());
	}
}
