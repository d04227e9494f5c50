/*
 * Plain holder of one recorded shot of a hole. It has the shot sequence, coordinates both as
 * numbers and as text, club, shot type, position and pin position, and is linked to its hole and
 * hole score.
 */
package com.lanvazo.database;

/** One row of the shotbyshot_pro table. */
public class Score_pro_shot {
	public int round_seq;
	public int hole18_no;
	public int playerNo;
	public int shot_seq;
	public double x;
	public double y;
	public String shotX;
	public String shotY;
	public String holeUID;
	public String userid;
	public String holeScoreUID;
	public String useyn;
	public String position;
	public String pin_position;
	public String club;
	public String shot_type;
}
