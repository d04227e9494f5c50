/*
 * Data holder for one golf club: its names, place, coordinates, map status flags and download
 * date. outofdate() compares the server's map date with gps_download_date.
 */
package com.lanvazo.database;

/** A golf club as the course server lists it and the clubhouses table caches it. */
public class GolfclubContainer {
	public int club_seq;
	public String club_name;
	public String local_name;
	public int country_seq;
	public int city_seq;
	public String country_name;
	public String state_name;
	public String city_name;
	public String redate;
	public double x;
	public double y;
	public String status_map;
	public String status_scorecard;
	public String status_gpsbyhole;
	public String favorite_flag;
	public int hole_scale;
	public String default_map;
	public String map_advisor;
	public String map_redate;
	public long gps_download_date;
	public double distance;

	/** The cached holes are out of date when the server's map date is newer than the last download. */
	public boolean outofdate() {
		// Keeps only the digits, so a date written with separators reduces to its digits. Only the
		// first eight of them are parsed, as yyyyMMdd.
		String date = map_redate == null ? "" : map_redate.replaceAll("[^0-9]", "");
		// A club never downloaded (0), or a map date with fewer than eight digits, counts as out
		// of date.
		if (gps_download_date == 0 || date.length() < 8) return true;
		try {
			java.util.Date d = new java.text.SimpleDateFormat("yyyyMMdd").parse(date.substring(0, 8));
			// Compares local midnight of the map date with the download time, both in
			// milliseconds.
			return d.getTime() > gps_download_date;
		} catch (Exception e) {
			// An unparsable date also counts as out of date.
			return true;
		}
	}
}
