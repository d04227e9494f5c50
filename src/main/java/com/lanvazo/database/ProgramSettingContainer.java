/*
 * Plain holder of stored program settings per user: circle, map, lock, distance unit and score
 * flag.
 */
package com.lanvazo.database;

/** One row of the programsetting table. */
public class ProgramSettingContainer {
	public int _id;
	public int circle;
	public String map;
	public boolean lock;
	public String distance_unit;
	public boolean score;
	public String userid;
}
