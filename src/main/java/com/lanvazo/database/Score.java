/*
 * Plain holder of one hole's score from the watch: round, 18- and 9-hole numbers, player, strokes
 * over par, putts, par, hole id and course type.
 */
package com.lanvazo.database;

/** A hole score sent from the watch, for Database.InitializeScoreFromWatch. */
public class Score {
	public int round_seq;
	public int hole18_no;
	public int playerNo;
	public String playerName;
	public int overStrokes;
	public int put;
	public int par;
	public int hole9_no;
	public int holeUID;
	public String courseType;
}
