/*
 * One nearby club entry: IconTextListAdapter shows hole_scale, club_name and distance, and sends
 * club_seq with club_name to start a game.
 */
package com.lanvazo.findcourses;

public class IconTextListData {
	public int club_seq;
	public String club_name;
	public int distance;
	public int hole_scale;

	public IconTextListData(int _club_seq, String _club_name, int _distance, int _hole_scale){
		this.club_seq = _club_seq;
		club_name = _club_name;
		distance = _distance;
		hole_scale = _hole_scale;
	}
}
