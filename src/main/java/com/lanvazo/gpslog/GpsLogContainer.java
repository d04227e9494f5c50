/*
 * One class serves both row kinds. Summaries fill the date, club and log_count fields. Points fill
 * latitude, longitude, accuracy, the shot flag and the time.
 */
package com.lanvazo.gpslog;

/** A GPS log summary row (per day and club) or one logged point. */
public class GpsLogContainer {
	public String play_date;
	public int club_seq;
	public String club_name;
	public String log_count;
	public double latitude;
	public double longitude;
	public int accuracy;
	public int is_shot_position;
	public String hms_time;
}
