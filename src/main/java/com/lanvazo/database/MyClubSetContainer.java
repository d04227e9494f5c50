/*
 * One club of a player's set. id, type and name are private with setters; the shot name, distance,
 * use flag and user id are public fields.
 */
package com.lanvazo.database;

/** One club of the player's club set (myclubset table). */
public class MyClubSetContainer {
	private long id;
	private String type;
	private String name;
	public String shotname;
	public int distance;
	public String useyn;
	public String userid;

	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	public void setType(String type) { this.type = type; }
	public void setName(String name) { this.name = name; }
}
