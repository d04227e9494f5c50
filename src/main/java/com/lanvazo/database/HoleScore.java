/*
 * Per-hole score record of a round. Adding par to score gives the strokes, which is how
 * RoundManager4Wearables.exitRound uploads it.
 */
package com.lanvazo.database;

/** One holescore row of a round (score = strokes over par, -99 = none). */
public class HoleScore {
	public int score;
	public int puttingCount;
	public int par;
	public int hole18No;
	public int hole9No;
	public String holeout;
}
