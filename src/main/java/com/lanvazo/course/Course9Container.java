/*
 * Holds the holes of one nine-hole unit and matches GPS fixes to them. Each fix goes first to
 * setTrackingCountByHole, which raises each hole's on-green and on-tee counts and saves them as
 * preferences. findCurrentHole then uses those counts, with distances to green and tee, to pick
 * the hole in play. Holes given holeout "Y" by setSkipHole drop out of every search. The static
 * question flag and last hole number are shared by all instances, and getHalfScore sums the
 * per-hole scores.
 */
package com.lanvazo.course;

import android.database.Cursor;

import com.lanvazo.database.Hole;
import com.lanvazo.main.LogService;
import com.lanvazo.wearables.GolfclubContainer2;
import com.lanvazo.wearables.RoundManager4Wearables;

import java.util.ArrayList;
import java.util.List;

public class Course9Container {
	public static final String TAG = "Course9Container";
	public static final int SKIP_HOLE_SHOULD_ASK = 0;
	public static final int SKIP_HOLE_ALREADY_ASKED = 1;
	/**
	 * Shared by every instance and written only by findCurrentHole; callers read it to decide
	 * whether to ask about skipping to a newly found hole.
	 */
	public static int skip_hole_question_flag = SKIP_HOLE_SHOULD_ASK; 
	/**
	 * Text form of the hole9_no that last set the flag to SKIP_HOLE_SHOULD_ASK; a repeat of the
	 * same number yields SKIP_HOLE_ALREADY_ASKED instead.
	 */
	public static String last_new_found_hole9_no = "";
	
	public int club_seq;
	
	public int course9UID;
	public String course9unit_name;
	public int even;
	public boolean finished;
	
	/**
	 * Lookups match on hole9_no or holeUID, never on list position.
	 */
	public List<Hole> holeList;
	
	public List<Hole> findHoleVOs;
	public Hole currentHole;
	public Hole ignoreTeeBox;
	/**
	 * Overwritten by every findCurrentHole call with the green match, or else the tee match, so it
	 * may be null afterwards.
	 */
	public Hole newFoundHole;
	
	
	public Course9Container() {
		holeList = new ArrayList<Hole>();
		findHoleVOs = new ArrayList<Hole>();
		
	}
	
	/**
	 * No duplicate check; if two holes share a hole9_no, getHole9 and setHoleScore act on the
	 * first one added.
	 */
	public void addHoleNew_wVO(Hole holeNew_wVO) {
		holeList.add(holeNew_wVO);
	}
	
	public void setSkipHole(int hole9_no) {
		try {
			Hole holeVO = getHole9(hole9_no);
			
			/* mark holeout */
			if (holeVO != null) holeVO.holeout = "Y";
			
		} catch (IndexOutOfBoundsException e) {
		}
	}

	/**
	 * Counts every non-holed-out hole whose rectangle holds the point. For example, a point inside
	 * both hole 3 and hole 4 gives a count of 2 and returns null, and a point in no rectangle also
	 * returns null.
	 */
	public Hole whichHoleRectangle(double latitude, double longtitude) {
		int count_in_holes = 0;
		Hole foundHole = null;
		for ( Hole h : holeList) {
			// skip holed-out holes
			if (!"Y".equals(h.holeout)) {
				if (h.is_gps_in_rectangle(latitude, longtitude)) {
					count_in_holes++;
					foundHole = h;
				}
			}
		}
		// only an unambiguous match counts
		if (count_in_holes != 1) foundHole = null;
		return foundHole;
	}
	
	/**
	 * Only tees nearer than OnTheTeesDistance qualify, and the strict comparison keeps the earlier
	 * hole on a tie. For example, with tee distances 12 and 8 both under the limit, the hole at 8
	 * is returned; with none under the limit, null.
	 */
	public Hole findNearestHoleToTees(double latitude, double longtitude) {
		double compared_distance = 99999;
		double to_tees_distance = 0D;
		Hole foundHole = null;
		for ( Hole h : holeList) {
			if (!"Y".equals(h.holeout)) {
				to_tees_distance = h.getDistanceToTees(latitude, longtitude);
				// find nearest 
				if ((to_tees_distance < GolfclubContainer2.OnTheTeesDistance) && (compared_distance > to_tees_distance)) {
					compared_distance = to_tees_distance;
					foundHole = h;
				}
			}
		}
		return foundHole;
	}

	public Hole findNearestHoleToGreens(double latitude, double longtitude) {
		double compared_distance = GolfclubContainer2.GreenSideDistance25;
		double to_greens_distance;
		Hole foundHole = null;
		for ( Hole h : holeList) {
			if (!"Y".equals(h.holeout)) {
				to_greens_distance = h.getDistanceToGreen(latitude, longtitude);
				// compared_distance shrinks only when a hole qualifies, so a nearer green seen two
				// times does not block a farther green seen three times.
				if (to_greens_distance < compared_distance) {
					// only holes reached on green more than twice; the nearest such green wins
					if (h.gps_located_onGreen_count > 2) {
						compared_distance = to_greens_distance;
						foundHole = h;
					}
				}
			}
		}
		return foundHole;
	}
	
	
	/**
	 * Green match wins outright. Without one, the tee match is tried. With no current hole, that
	 * result, possibly null, is returned. With no tee match, the current hole is kept unless the
	 * player has left its green. With a different tee match, the hole switches only if the current
	 * green was seen at least twice; otherwise the current hole is kept and the shared flag is
	 * set.
	 */
	public Hole findCurrentHole(Hole current_hole9, double latitude, double longtitude) {
		/* nearest */
		newFoundHole = findNearestHoleToGreens(latitude, longtitude);
		if (newFoundHole != null) {
			current_hole9 = newFoundHole;
		}
		
		/* alternative */
		if (newFoundHole == null) {
			newFoundHole = findNearestHoleToTees(latitude, longtitude);
			// The first fix of a round with no known hole takes whatever the tee search gave,
			// including null.
			if (current_hole9 == null) current_hole9 = newFoundHole; 
			else {
				/* alternative */
				if ((newFoundHole == null)
					&& (current_hole9.gps_located_onGreen_count > 0)){
					// A current hole seen on its green at least once, with the player now beyond
					// GreenSideDistance40 from it, is taken as finished.
					double compared_distance = GolfclubContainer2.GreenSideDistance40;
					double to_greens_distance = current_hole9.getDistanceToGreen(latitude, longtitude);
					if (to_greens_distance > compared_distance) {
						// Advances by number, so leaving the last hole returns null from getHole9.
						current_hole9 = getHole9(current_hole9.hole9_no+1);
					}
				} else if ((newFoundHole != null) && (current_hole9 != newFoundHole)) {
					// Example: current hole 3 with on-green count 0, a tee match on hole 4, and
					// last number "". The flag becomes SKIP_HOLE_SHOULD_ASK, last becomes "4", and
					// hole 3 is still returned. The next such call gives SKIP_HOLE_ALREADY_ASKED.
					if ((current_hole9 != newFoundHole) && (current_hole9.gps_located_onGreen_count < 2)) {
						String tmp_new_found_hole9_no = String.format("%d", newFoundHole.hole9_no);

						if (!tmp_new_found_hole9_no.equals(last_new_found_hole9_no)) {
							LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> findCurrentHole() > " +
									"tmp_new_found_hole9_no = " + tmp_new_found_hole9_no + " : " +
									"last_new_found_hole9_no = " + last_new_found_hole9_no);
							
							skip_hole_question_flag = SKIP_HOLE_SHOULD_ASK;
							last_new_found_hole9_no = tmp_new_found_hole9_no;
						} else {
							skip_hole_question_flag = SKIP_HOLE_ALREADY_ASKED;
						}
						
					} else if (current_hole9 != newFoundHole) {
						// Current hole was seen on its green two or more times, so the player has
						// moved on and the tee match becomes current.
						current_hole9 = newFoundHole;
					} else current_hole9 = null;
				}
			}
		}	
		
		return current_hole9;
	}
	
	/**
	 * Returns the smallest tee distance over non-holed-out holes, or 99999.0 when all are holed
	 * out. As a side effect it raises gps_located_onTee_count for each tee within
	 * OnTheTeesDistance, so calling it and setTrackingCountByHole for the same fix counts that fix
	 * twice.
	 */
	public double getNearestDistanceToTees(double latitude, double longtitude) {
		double compared_distance = 99999.0;
		double to_tees_distance;
		for (Hole h : holeList) {
			if (h.holeout.equals("Y")) continue;
			to_tees_distance = h.getDistanceToTees(latitude, longtitude);
			// find nearest 
			if (compared_distance > to_tees_distance) {
				compared_distance = to_tees_distance;
			}
			if (to_tees_distance < GolfclubContainer2.OnTheTeesDistance) {
				LogService.getInstance().loggingFile("getNearestDistanceToTees","@NAVI_PHONE >>> Found Nearest Teebox whitin 30, "
						+ "Course name = " +  course9unit_name + ", Hole # = " + h.hole9_no);
				h.gps_located_onTee_count++;
			}
		}
		return compared_distance;
	}
	
	// true once any hole other than the last has been reached on green more than twice
	public boolean isStartedCourse9() {
		boolean start_course9 = false;
		for (Hole holeVO : holeList) {
			// With holes numbered 1 to 9, hole 9 is skipped, so reaching only the last green never
			// marks the unit as started.
			if (holeVO.hole9_no == holeList.size()) continue;
			if (holeVO.gps_located_onGreen_count > 2) {
				start_course9 = true;
				break;
			}
		}
		return start_course9;
	}
	
	/**
	 * Linear scan returning the first hole with this holeUID, or null.
	 */
	public Hole getHoleVO(int holeUID) {
		Hole foundHoleVO = null;
		try {
			for (Hole holeVO : holeList) {
				if (holeVO.holeUID == holeUID) {
					foundHoleVO = holeVO;
					break;
				}
			}
		} catch (IndexOutOfBoundsException e) {
			foundHoleVO = null;
		}
		return foundHoleVO;
	}

	
	/**
	 * -99 marks a hole with no score. The result is -99 when every hole is unscored or the list is
	 * empty; otherwise it is the sum of the scored holes. For example, scores 1, -99 and 0 give 1.
	 */
	public int getHalfScore() {
		int overstroke = -99;
		
		if (holeList == null || holeList.size() == 0) overstroke = -99;
		else {
			for (int i = 0; i < holeList.size(); i++) {
				Hole holeNew_wVO = holeList.get(i);
				if (holeNew_wVO.score != -99) {
					if (overstroke == -99) overstroke = 0;
					overstroke += holeNew_wVO.score;
				}
			}
		}
		return overstroke;
	}

	/**
	 * An unknown hole9_no leaves every hole unchanged.
	 */
	public void setHoleScore(int hole9_no, int overstroke) {
		Hole holeNew_wVO;
		holeNew_wVO= getHole9(hole9_no);
		if (holeNew_wVO != null) holeNew_wVO.score = overstroke;
	}
	
	/**
	 * Linear scan returning the first hole with this hole9_no, or null when there is none.
	 */
	public Hole getHole9(int hole9_no) {
		Hole foundHole = null;
		try {
			for (Hole h : holeList) {
				if (h.hole9_no == hole9_no) {
					foundHole = h;
					break;
				}
			}
		} catch (IndexOutOfBoundsException e) {
			foundHole = null;
		}
		return foundHole;
	}
	

	/**
	 * Unlike the find methods, holed-out holes are counted too. Each count is saved under an
	 * "OnGreen-H" or "OnTee-H" key so it can be read back by hole number.
	 */
	public void setTrackingCountByHole(double latitude, double longtitude) {
		double to_greens_distance;
		if (holeList==null || holeList.size()==0) return;		
		for (Hole holeVO : holeList) {
			to_greens_distance = holeVO.getDistanceToGreen(latitude, longtitude);			
			if (to_greens_distance < GolfclubContainer2.GreenSideDistance25) {
				holeVO.gps_located_onGreen_count++;
				
				// Requires GolfclubContainer2.instance and its first_half to be set. Past the
				// first half, keys use the 18-hole number. For example, with nine holes in the
				// first half and the round on hole 12, hole 3 of this unit saves as "OnGreen-H12".
				if (GolfclubContainer2.instance.current_hole18_no > GolfclubContainer2.instance.first_half.holeList.size()) {
					// back half: store under the 18-hole number
					LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> SavePreference " + 
							"> key = OnGreen-H" + String.valueOf(holeVO.hole9_no + GolfclubContainer2.instance.first_half.holeList.size()) 
							+ ", value = " + String.valueOf(holeVO.gps_located_onGreen_count));
					
					RoundManager4Wearables.getInstance().SavePreference("OnGreen-H" + String.valueOf(holeVO.hole9_no+GolfclubContainer2.instance.first_half.holeList.size()), String.valueOf(holeVO.gps_located_onGreen_count));
				} else {
					LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> SavePreference " + 
							"> key = OnGreen-H" + String.valueOf(holeVO.hole9_no) + ", value = " + String.valueOf(holeVO.gps_located_onGreen_count));
						
					RoundManager4Wearables.getInstance().SavePreference("OnGreen-H" + String.valueOf(holeVO.hole9_no), String.valueOf(holeVO.gps_located_onGreen_count));
				}
				
			}
			
			/* gps_located_onTee_count */
			if (holeVO.getDistanceToTees(latitude, longtitude) < GolfclubContainer2.OnTheTeesDistance) {
				LogService.getInstance().loggingFile("getNearestDistanceToTees","@NAVI_PHONE >>> Found Nearest Teebox whitin 30, "
						+ "Course name = " +  course9unit_name + ", Hole # = " + holeVO.hole9_no);
				holeVO.gps_located_onTee_count++;
				
				if (GolfclubContainer2.instance.current_hole18_no > GolfclubContainer2.instance.first_half.holeList.size()) {
					LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> SavePreference " + 
							"> key = OnTee-H" + String.valueOf(holeVO.hole9_no + GolfclubContainer2.instance.first_half.holeList.size()) 
							+ ", value = " + String.valueOf(holeVO.gps_located_onTee_count));
 					
					RoundManager4Wearables.getInstance().SavePreference("OnTee-H" + String.valueOf(holeVO.hole9_no+GolfclubContainer2.instance.first_half.holeList.size()), String.valueOf(holeVO.gps_located_onTee_count));
				} else {
					LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> SavePreference " + 
							"> key = OnTee-H" + String.valueOf(holeVO.hole9_no) + ", value = " + String.valueOf(holeVO.gps_located_onTee_count));
						
					RoundManager4Wearables.getInstance().SavePreference("OnTee-H" + String.valueOf(holeVO.hole9_no), String.valueOf(holeVO.gps_located_onTee_count));
				}
			}
			
		}
	}
	
	/**
	 * Reads from the cursor's current row. A missing column throws, the exception is printed, and
	 * fields read before it stay set while the rest keep their old values; holes are not loaded
	 * here.
	 */
	public void makeObjectFromDatabase(Cursor cursor) {
		try {
			
			this.club_seq = cursor.getInt(cursor.getColumnIndexOrThrow("club_seq"));
			this.course9UID = cursor.getInt(cursor.getColumnIndexOrThrow("course9UID"));
			this.course9unit_name = cursor.getString(cursor.getColumnIndexOrThrow("course9unit_name"));
			this.even = cursor.getInt(cursor.getColumnIndexOrThrow("even"));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
