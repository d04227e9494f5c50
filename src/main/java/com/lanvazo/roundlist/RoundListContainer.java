/*
 * Plain holder of a round listing. It carries both nines' keys and names, the club, play date,
 * current hole, finished flag, map fields and creator, and the summed score and putting count.
 */
package com.lanvazo.roundlist;

/** One row of the round table, with its total score and putts. */
public class RoundListContainer {
	public long round_seq;
	public String username;
	public String userid;
	public int firstCoursekey;
	public String firstCourseName;
	public int secondCourseKey;
	public String secondCourseName;
	public String clubName;
	public String playDate;
	public int currentHole18_no;
	public int club_seq;
	public int isFinished;
	public String default_map;
	public String status_map;
	public String creator;
	public int score;
	public int puttingCount;
}
