/*
 * Mutable per-hole score record with public fields and two constructors: the no-argument one
 * zeroes both hole numbers and sets overstroke and putt to -99.
 */
package com.lanvazo.vo;

public class HoleScore {
	public int holeUID;
	public int hole18_no;
	public int hole9_no;
	public int par;
	public int overstroke;
	public int putt;

	/**
	 * putt is not assigned here, so it keeps the int default 0 rather than the -99 the other
	 * constructor gives.
	 */
	public HoleScore(int club_seq, int holeUID, int hole18_no, int hole9_no, int par, int overstroke) {
		super();
		this.holeUID = holeUID;
		this.hole18_no = hole18_no;
		this.hole9_no = hole9_no;
		this.par = par;
		this.overstroke = overstroke;
	}

	public HoleScore() {
		super();
		this.hole18_no = 0;
		this.hole9_no = 0;
		this.overstroke = -99;
		this.putt = -99;
	}
}
