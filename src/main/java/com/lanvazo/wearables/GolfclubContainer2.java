/*
 * Keeps a single shared record of the golf club being played and the round's progress on it. The
 * record holds the club's nine-hole courses, cloned copies of the two halves chosen for the round,
 * the current half and hole, and the last GPS fix. setLocation stores each fix.
 * findCourse9_setNewCourse9 matches a fix to a course's tees and assigns that course as the first
 * or second half, saving the choice to preferences through RoundManager4Wearables and to the
 * Database. The two reply methods turn the current hole and last fix into a TARGET_DISTANCE_RSP of
 * green distances, par and total score. LoadRecoveryStatus and LoadScore rebuild an interrupted
 * round, and both need course9List filled (and club_seq set) first.
 */
package com.lanvazo.wearables;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvazo.course.Course9Container;
import com.lanvazo.database.Database;
import com.lanvazo.database.Hole;
import com.lanvazo.database.HoleScore;
import com.lanvazo.main.LogService;
import com.lanvazo.navilib.R;
import com.lanvazo.util.Utils;
import com.lanvazo.wearables.gear.GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.TARGET_DISTANCE_RSP;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GolfclubContainer2 {
	/**
	 * Created lazily by getInstance; clearData resets the fields but keeps this object.
	 */
	public static GolfclubContainer2 instance;
	private Context context;
    public static final String TAG = "Club_wMng";
    
	/**
	 * first_half and second_half are clones made by setClone_*, so scores, GPS counts and finished
	 * flags set during the round never touch the entries in course9List.
	 */
	public Course9Container first_half;
	public Course9Container second_half;	
	/**
	 * Points at first_half or second_half; most methods read it without a null check, so a half
	 * must be assigned before they run.
	 */
	public Course9Container current_half;
	/**
	 * Round-wide hole number: within-half number plus the first half's hole count once the second
	 * half is current; define_current_hole18_no sets it to 0 when there is no current hole.
	 */
	public int current_hole18_no = 1;
	/**
	 * All courses of the club, filled through addCourse9; it is the search space for getCourse9
	 * and findCourse9_setNewCourse9.
	 */
	public List<Course9Container> course9List;
	public String club_name;
	public int club_seq;
	public int hole_scale;
	public String country_name;
	public String city_name;
	public String state_name;

	public int country_seq;
	public  int city_seq;
	
	
	
	/**
	 * A course is only detected when its nearest tee is closer than this, in the units
	 * getNearestDistanceToTees returns.
	 */
	public static final int OnTheTeesDistance = 30;
	public static final int GreenSideDistance50 = 50;
	/**
	 * Used as the distance beyond which a player who has been on the final green counts as having
	 * left it.
	 */
	public static final int GreenSideDistance40 = 40;
	public static final int GreenSideDistance25 = 25;
	   
	
	/**
	 * Both start at 0, so any distance computed before the first setLocation call is measured from
	 * latitude 0, longitude 0.
	 */
	double lastlatitude = 0; double lastlongitude = 0;
	
	private GolfclubContainer2() {
		LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> Club_wMng()");
		course9List = new ArrayList<Course9Container>();
	}
	
	public void setLocation(double _lastlatitude, double _lastlongitude) {
		
		lastlatitude = _lastlatitude;
		lastlongitude = _lastlongitude;

		
	}
	
	/**
	 * Restores halves, finished flags, per-hole GPS counts and the current hole from
	 * RoundManager4Wearables' saved values; it does nothing unless the saved club matches
	 * this.club_seq and is non-zero.
	 */
	public void LoadRecoveryStatus() {
		LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> LoadRecoveryStatus()...");
		
		SharedPreferences savedPreferences = 
				RoundManager4Wearables.getInstance().savedPreferences;
		
		int saved_club_seq = RoundManager4Wearables.getInstance().club_seq;
		int saved_first_half_course9uid = RoundManager4Wearables.getInstance().first_half_course9uid;
		int saved_second_half_course9uid = RoundManager4Wearables.getInstance().second_half_course9uid;
	
		int saved_current_hole18_no = RoundManager4Wearables.getInstance().current_hole18_no;
		int saved_first_half_finished = RoundManager4Wearables.getInstance().first_half_finished;
        int saved_second_half_finished = RoundManager4Wearables.getInstance().second_half_finished;
        
		if (saved_club_seq != this.club_seq) {
			return;
		}
		
		if (saved_club_seq == 0) {  // nothing saved to recover
			return;
		}
		
		// Set Each Course9 for Recovery mode....
		if (saved_first_half_course9uid > 0) {
			// Cloning the listed course gives the restored half fresh hole objects before the
			// saved counts are written into them.
			this.setClone_First_half( this.getCourse9(saved_first_half_course9uid));
			this.first_half.finished = ((saved_first_half_finished != 0)?true:false);
			this.current_half = first_half; // first_half == current half
			
			// Counts are stored as strings keyed by hole number, such as "OnTee-H3"; a missing key
			// reads as "0", and a non-numeric value makes Integer.parseInt throw.
			for(Hole h: first_half.holeList) {
				h.gps_located_onTee_count = 
						Integer.parseInt(savedPreferences.getString("OnTee-H"+h.hole9_no, "0"));
				
				h.gps_located_onGreen_count = 
						Integer.parseInt(savedPreferences.getString("OnGreen-H"+h.hole9_no, "0"));
			}
		}
		
		if (saved_second_half_course9uid > 0) {
			this.setClone_Second_half(this.getCourse9(saved_second_half_course9uid));
			this.second_half.finished = ((saved_second_half_finished != 0)?true:false);
			// When both halves were saved, this block runs second, so the second half ends up as
			// the current half.
			this.current_half = this.second_half; // second_half == current half
		
			for(Hole h: second_half.holeList) {
				// Second-half keys use the round-wide number, so hole 2 after a 9-hole first half
				// reads "OnTee-H11".
				h.gps_located_onTee_count = 
						Integer.parseInt(savedPreferences.getString("OnTee-H"+(h.hole9_no+first_half.holeList.size()), "0"));
				
				h.gps_located_onGreen_count = 
						Integer.parseInt(savedPreferences.getString("OnGreen-H"+(h.hole9_no+first_half.holeList.size()), "0"));
			}
		}
		
		// Set Current Hole info for Recovery mode...
		
		this.current_hole18_no = saved_current_hole18_no;
		// Maps the saved round-wide number back into the current half: a saved 14 with a 9-hole
		// first half selects getHole9(5). A saved 0 leaves currentHole as cloned.
		if( (this.current_half != null) && (this.current_hole18_no != 0)) {
			if(this.second_half != null) {
				this.current_half.currentHole = 
						this.current_half.getHole9( this.current_hole18_no - this.first_half.holeList.size());
			} else if(this.first_half != null) {
				this.current_half.currentHole = 
						this.current_half.getHole9( this.current_hole18_no );
				
			}
		}
		
	}
	
	
	/**
	 * Sets the score in memory on the hole whose within-half number matches, then writes the
	 * round-wide number to the Database. first_half must be set, and second_half too for numbers
	 * past the first half.
	 */
	public void modifyScore(int hole18_no, int overstroke) {
	
		// Hole numbers above the first half's hole count go to the second half, so 12 after a
		// 9-hole first half becomes hole 3.
		if(hole18_no > first_half.holeList.size() ) {  // 2nd's Half round
				for (Hole h: second_half.holeList) {
					if(h.hole9_no == hole18_no - first_half.holeList.size()) {
						h.score = overstroke;
					}
				}
		} else { // 1st' Half round
				for (Hole h: first_half.holeList) {
					if(h.hole9_no == hole18_no) {
						h.score = overstroke;
					}
				}
			
		}
	
		
		
		// update database
		Database.instance.modifyScore(
				RoundManager4Wearables.instance.round_seq, 
				1, 
				hole18_no, 
				overstroke, 
				0, 
				true);
		
		
		
	}
	
	/**
	 * Copies score and holeout from stored rows, indexed by round-wide hole number minus one. The
	 * first half needs at least as many rows as it has holes; the second half needs at least 18
	 * rows.
	 */
	public void LoadScore(int round_seq) {
		LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> LoadScore()...");
		
		ArrayList<HoleScore> holeScores = Database.instance.getScore(round_seq, 1);

		if(first_half != null &&
				holeScores != null && holeScores.size() >= first_half.holeList.size()) {
			
			for (Hole h: first_half.holeList) {
				h.score = holeScores.get(h.hole9_no -1).score;
				h.holeout = holeScores.get(h.hole9_no -1).holeout;
				LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> Hole "+ h.hole9_no + ", Score = " + h.score + ", holeout = "+ h.holeout);
			}
		}
		
		if(holeScores != null && holeScores.size() >= 18 && second_half != null) {
			for (Hole h: second_half.holeList) {
				// For hole 4 of the second half after a 9-hole first half, the index is 4 + 9 - 1
				// = 12.
				h.score = holeScores.get(h.hole9_no + first_half.holeList.size() -1).score;
				h.holeout = holeScores.get(h.hole9_no + first_half.holeList.size() -1).holeout;
				LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> Hole "+ h.hole9_no + ", Score = " + h.score + ", holeout = "+ h.holeout);
			}
		}
		
		
		
		LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> LoadScore() Done!");
		
	}
	

	/**
	 * A null argument leaves the existing half unchanged.
	 */
	public void setClone_First_half(Course9Container org_first_half) {
		if(org_first_half != null) {
			this.first_half = new Course9Container();
			CopyCourse9ToCourse9(this.first_half, org_first_half);
		}
	}

	public void setClone_Second_half(Course9Container org_second_half) {
		if(org_second_half != null) {
			this.second_half = new Course9Container();
			CopyCourse9ToCourse9(this.second_half, org_second_half);
		}
	}
	
	public void updateRoundSetCurrent18Hole(int hole18_no) {
		RoundManager4Wearables.getInstance().updateRoundSetCurrent18Hole(hole18_no);
	}
	

	/**
	 * Holes are appended to the destination, so it has to start as a fresh container, as the
	 * setClone methods provide.
	 */
	private void CopyCourse9ToCourse9(Course9Container des_course9, Course9Container org_course9) {
		des_course9.course9UID = org_course9.course9UID;
		des_course9.course9unit_name = org_course9.course9unit_name;
		des_course9.even = org_course9.even;
		des_course9.finished = org_course9.finished;
		
		List<Hole> holeList = org_course9.holeList;
		for(Hole org_hole : holeList) {
			Hole des_hole = new Hole();
			des_hole.copyHoleNew_wVO(org_hole);
			des_course9.addHoleNew_wVO(des_hole);
		}
	}

	public void setContext(Context _context) {
		context = _context; 

	}
	
	/**
	 * Lazy creation has no locking, so the first call and every later call are expected on the
	 * same thread.
	 */
	public static GolfclubContainer2 getInstance() {

		if (instance == null) {
			instance = new GolfclubContainer2();
			LogService.getInstance().loggingFile("findCourse9", "@NAVI_PHONE >>> Club_wMng > getInstance() : Club_wMng Reset.");
		}
		return instance;
		
	}

	/**
	 * Builds the JSON reply for the watch. fore is the green centre distance minus the green
	 * radius and back is the centre distance plus the radius: a centre of 150 and a radius of 12
	 * give 138 and 162. It returns an empty string if toJSON throws.
	 */
	public String replyTargetDistance() {
		TARGET_DISTANCE_RSP replyMsg = new TARGET_DISTANCE_RSP();
		
		replyMsg.hole9_no = "";
		replyMsg.msg = "......";
		
		int center_distance = 0;
		int fore_distance = 0;
		int back_distance = 0;
		double green_degree = 0;
		
		if(current_half != null) {
			Hole current_hole9 = current_half.currentHole;
			if(current_hole9 != null) {
				
				// Compute distance to Green on hole and Set Course9Container info
					center_distance = (int)current_hole9.getDistanceToGreen(lastlatitude, lastlongitude);
				
					// The right green is used only when target_green contains "R" and the hole has
					// a non-zero right-green x; every other case falls back to the left green.
					boolean right = RoundManager4Wearables.instance.target_green.contains("R") && current_hole9.rgreencenterx != 0;
					// Bearing from the last fix to the chosen green centre, sent as green_deg.
					green_degree = 
							Utils.calcDegree(lastlatitude, lastlongitude ,
							right ? current_hole9.rgreencenterx : current_hole9.lgreencenterx , right ? current_hole9.rgreencentery : current_hole9.lgreencentery) ;
				
					int target_green_radius = (int)current_half.currentHole.getGreenRadius();
					fore_distance = center_distance - target_green_radius;
					back_distance = center_distance + target_green_radius;
					if(second_half != null) { // 2nd half is started
						// Round-wide number, for example hole 3 of the second half after a 9-hole
						// first half is sent as "12".
						replyMsg.hole18_no = Integer.toString(current_hole9.hole9_no + first_half.holeList.size());
					} else {  //1st half is started
						replyMsg.hole18_no = Integer.toString(current_hole9.hole9_no);
					}
					
					replyMsg.hole9_no = Integer.toString(current_hole9.hole9_no);
					replyMsg.par = Integer.toString(current_hole9.even);
							
			}
	
			replyMsg.course9_name = current_half.course9unit_name + " < "+ club_name;	
			replyMsg.distance_unit = RoundManager4Wearables.instance.distance_unit;
			
			replyMsg.to_green_center = Integer.toString(center_distance);
			replyMsg.to_green_back = Integer.toString(back_distance);
			replyMsg.to_green_fore = Integer.toString(fore_distance);
			replyMsg.green_deg = Double.toString(green_degree);

			// isHalf_finished also saves preferences and marks current_half finished, so each
			// reply can end a half. The finished branch reads resources, so setContext must have
			// been called. green_deg keeps its computed value here.
			if(this.isHalf_finished() == true) {
				replyMsg.hole9_no = "";
				replyMsg.par = "";
				replyMsg.msg = "......";
				if(second_half != null) {
					replyMsg.course9_name = 
							context.getResources().getString(R.string.finished_game);
					replyMsg.half_finished = "SECOND";
				} else {
					replyMsg.course9_name = 
							context.getResources().getString(R.string.half_finished_game);
					replyMsg.half_finished = "FIRST";
				}
				replyMsg.to_green_center = "0";
				replyMsg.to_green_back = "0";
				replyMsg.to_green_fore = "0";
			}
		
		}
		// Sent even when no half is assigned, in which case it is "-99".
		replyMsg.total_score = Integer.toString(this.getTotalScore());
		
		String  uJsonStringToSend = "";
		try {
			uJsonStringToSend = replyMsg.toJSON().toString();
		} catch (JSONException e) {
			LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> JSONException : " + e.getMessage());
			e.printStackTrace();
		}
		
		return uJsonStringToSend;
		
		
	}

	/**
	 * The final hole is getHole9(holeList.size()). A half ends once that hole's green has been
	 * detected at least once and the last fix is more than 40 from it, for example 41 away after
	 * standing on it. If the first half was already finished, this ends the second half and the
	 * round; otherwise it ends the first half. current_half must not be null.
	 */
	public boolean isHalf_finished() {
		boolean result = true;
		Hole final_hole = current_half.getHole9(current_half.holeList.size());
		int to_distance =
				(int)final_hole.getDistanceToGreen(lastlatitude, lastlongitude);
		// finished once the player has been on the final green and moved away from it
		if (final_hole.gps_located_onGreen_count > 0 && 
				(to_distance > GolfclubContainer2.GreenSideDistance40)) {
			if(first_half != null && first_half.finished == true) { //2nd. Half finished 
				RoundManager4Wearables.instance.SavePreference("second_half_finished", "1");	
				RoundManager4Wearables.instance.SavePreference("finished", "1");
				LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> SavePreference > key = second_half_finished, value = 1");
				LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> SavePreference > key = finished, value = 1");
			} else { //1st. Half finished
				LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> SavePreference > key = first_half_finished, value = 1");
				RoundManager4Wearables.instance.SavePreference("first_half_finished", "1");	
			}
			current_half.finished = true;
			return result;
		}
		
		return false;
	}
	
	/**
	 * Gear Fit variant returning the object itself, with no green bearing and no half_finished
	 * field. It does not call isHalf_finished, so it never saves preferences or marks a half
	 * finished.
	 */
	public TARGET_DISTANCE_RSP replyTargetDistanceForGearFit() {
		TARGET_DISTANCE_RSP replyMsg = new TARGET_DISTANCE_RSP();
		
		replyMsg.hole9_no = "";
		replyMsg.msg = "......";
		replyMsg.distance_unit = RoundManager4Wearables.instance.distance_unit;
		replyMsg.to_green_center = "0";
		replyMsg.to_green_back = "0";
		replyMsg.to_green_fore = "0";
		int center_distance = 0;
		int fore_distance = 0;
		int back_distance = 0;

		
		if(current_half != null) {
			Hole current_hole9 = current_half.currentHole;
			if(current_hole9 != null) {
				
				// Compute distance to Green on hole and Set Course9Container info
					center_distance = (int)current_hole9.getDistanceToGreen(lastlatitude, lastlongitude);
				
				
					int target_green_radius = (int)current_half.currentHole.getGreenRadius();
					fore_distance = center_distance - target_green_radius;
					back_distance = center_distance + target_green_radius;
					if(second_half != null) { // 2nd half is started
						replyMsg.hole18_no = Integer.toString(current_hole9.hole9_no + first_half.holeList.size());
					} else {  //1st half is started
						replyMsg.hole18_no = Integer.toString(current_hole9.hole9_no);
					}
					
					replyMsg.hole9_no = Integer.toString(current_hole9.hole9_no);
					replyMsg.par = Integer.toString(current_hole9.even);
							
			}

			replyMsg.course9_name = current_half.course9unit_name;	
			replyMsg.distance_unit = RoundManager4Wearables.instance.distance_unit;
			
			replyMsg.to_green_center = Integer.toString(center_distance);
			replyMsg.to_green_back = Integer.toString(back_distance);
			replyMsg.to_green_fore = Integer.toString(fore_distance);  

		
			// Detects the end of the half from the current hole: it must be the last hole of the
			// half, its green must have been detected, and the player must be more than 40 from
			// its centre.
			if( (current_hole9 != null)
					&& (current_hole9.hole9_no == current_half.holeList.size())
					&& (current_hole9.gps_located_onGreen_count > 0) 
					&& (center_distance > GolfclubContainer2.GreenSideDistance40) ) {  // Final Green 
				replyMsg.hole9_no = "";
				replyMsg.msg = "......";
				if(second_half != null) {
					replyMsg.course9_name = context.getResources().getString(R.string.finished_game);
				} else {
					replyMsg.course9_name = context.getResources().getString(R.string.half_finished_game);
				}
				replyMsg.to_green_center = "0";
				replyMsg.to_green_back = "0";
				replyMsg.to_green_fore = "0";
			
			}
		
		}
		replyMsg.total_score = Integer.toString(this.getTotalScore());
	
		
		return replyMsg;
		
		
	}


	/**
	 * Linear search of course9List by UID; returns null when the list is empty.
	 */
	public Course9Container getCourse9(int course9UID) {
		Course9Container course9 = null;
		for(int i = 0; i < course9List.size(); i++) {
			course9 = course9List.get(i);
			if(course9.course9UID == course9UID) break; 
		}
		return course9;
	}
	
	
	public void addCourse9(Course9Container course9) {
		
		course9List.add(course9);

	}


	/**
	 * -99 marks a missing half. One missing half counts as 0 in the sum, so a first half of 40
	 * with no second half gives 40. Both missing, or any exception, gives -99. A getHalfScore
	 * result of -99 is treated as missing too.
	 */
	public int getTotalScore() {

		try {
			int firstHalfScore = 0;
			int secondHalfScore = 0;
	
			if (this.first_half == null) {
				firstHalfScore = -99;
				LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> getTotalScore()>first_half == null > firstHalfScore = " + firstHalfScore);
			} else {
				firstHalfScore = this.first_half.getHalfScore();
				LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> getTotalScore()>first_half != null > firstHalfScore = " + firstHalfScore);
			}
	
			if (this.second_half == null) {
				secondHalfScore = -99;
			} else {
				secondHalfScore = this.second_half.getHalfScore();
			}
	
			if ((firstHalfScore == -99) && (secondHalfScore == -99)) {
				return -99;
			} else
				return ((firstHalfScore == -99) ? 0 : firstHalfScore)
						+ ((secondHalfScore == -99) ? 0 : secondHalfScore);
		} catch(Exception e) {
			e.printStackTrace();
			return -99;
		}

	}


	public boolean findCourse9_setNewCourse9(double latitude, double longtitude) {
		Course9Container foundCourse9 = null;
		// Any starting value of at least 30 works, because only distances under OnTheTeesDistance
		// can replace it.
		double compared_distance = 99999;
		for(Course9Container course9 : course9List) {
			
			double distance = course9.getNearestDistanceToTees(latitude,longtitude);
			// Strict comparison keeps the earlier course in the list when two courses tie on
			// distance.
			if( (compared_distance > distance) && (distance < GolfclubContainer2.OnTheTeesDistance)) {
				foundCourse9 = course9;
				compared_distance = distance;
			}
		}
		
		
		if(foundCourse9 == null) {
			return false;
		} else {
			
			LogService.getInstance().loggingFile("findCourse9", "@NAVI_PHONE >>> Found Course9, Nearest Teebox in " + GolfclubContainer2.OnTheTeesDistance +", Course9 name = " + foundCourse9.course9unit_name);
			
			// The first-half test runs first; only if it fails is the course tried as the second
			// half. The method returns true only when a half is newly assigned.
			boolean isNew = isNewFirstHalf(foundCourse9);
			if(isNew) {

				LogService.getInstance().loggingFile("findCourse9", "@NAVI_PHONE >>> Set 1st Course9 = " + foundCourse9.course9unit_name );
				
				// foundCourse9 comes from course9List, so looking it up again by UID yields the
				// same course for cloning.
				this.setClone_First_half( this.getCourse9(foundCourse9.course9UID));
			
				LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> SavePreference > key = first_half_course9uid, value = " +
						String.valueOf(foundCourse9.course9UID));
				
				RoundManager4Wearables.instance.SavePreference("first_half_course9uid", String.valueOf(foundCourse9.course9UID));
				current_half  = first_half;
				
				try {
					
					 Database.instance.updateRoundFirstCourse(
						RoundManager4Wearables.instance.round_seq,
						foundCourse9.course9UID,
						foundCourse9.course9unit_name
					);
					 
					 // Seeds one score row per hole with -99 as the unplayed marker. Database
					 // errors are only printed, so the in-memory assignment and the saved
					 // preference stand even if these writes fail.
					 for(Hole h:foundCourse9.holeList) {
						
						 Database.instance.modifyScore(
							RoundManager4Wearables.instance.round_seq, 
							1,
							h.hole9_no,
							h.holeUID,
							h.even, 
							-99
						);
							
					 }
					 
				} catch(Exception e) {
					e.printStackTrace();
				}
				
				return true;
				
			} else {
				isNew = isNewSecondHalf(foundCourse9);
				if(isNew) {
					LogService.getInstance().loggingFile("findCourse9", "@NAVI_PHONE >>> Set 2nd Course9 = " + foundCourse9.course9unit_name);
					this.setClone_Second_half( this.getCourse9(foundCourse9.course9UID));
					
					LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> SavePreference > key = second_half_course9uid, value = " + 
                            String.valueOf(foundCourse9.course9UID));
					RoundManager4Wearables.getInstance().SavePreference("second_half_course9uid", String.valueOf(foundCourse9.course9UID));
					current_half  = second_half;
					
					try {
						
						Database.instance.updateRoundSecondCourse(
							RoundManager4Wearables.instance.round_seq,
							foundCourse9.course9UID,
							foundCourse9.course9unit_name
						);
						
						 for(Hole h:foundCourse9.holeList) {
							
							 // Second-half rows use the round-wide number, so hole 1 follows the
							 // first half's last hole.
							 Database.instance.modifyScore(
								RoundManager4Wearables.instance.round_seq, 
								1,
								h.hole9_no + this.first_half.holeList.size(),
								h.holeUID,
								h.even, 
								-99
							);
								
						 }						
						 
					} catch(Exception e) {
						e.printStackTrace();
					}
					
					return true;
				}
				
			}
		}
		return false;
		
	}

	/**
	 * True when no first half is set, or when the set one is unstarted, unfinished and a different
	 * course. A player can therefore switch courses at the tees before play begins. A matching UID
	 * returns false.
	 */
	private boolean isNewFirstHalf(Course9Container foundCourse9) {
		

        if((this.first_half == null) ||
           ((this.first_half != null)   && 
              (!this.first_half.isStartedCourse9()) &&
        	  (foundCourse9.course9UID != this.first_half.course9UID) &&
              (!this.first_half.finished)) )
				return true;

		return false;
	}
	
	/**
	 * Called only after isNewFirstHalf returned false, which means first_half is set. It is true
	 * while the second half is unstarted and either the first half is finished (with no second
	 * half or a different unstarted one), or the first half is started, unfinished and on its last
	 * hole.
	 */
	private boolean isNewSecondHalf(Course9Container foundCourse9) {
		boolean result = false;
		
		// only while the second half has not been started yet
		if( (this.second_half == null) || (!this.second_half.isStartedCourse9()) ) {
			if( (this.first_half.finished) &&
				( (this.second_half == null)
				||( (this.second_half!= null) && 
				    (!this.second_half.isStartedCourse9()) &&
					(foundCourse9.course9UID != this.second_half.course9UID)
			   ) ) ) {
					
				result = true;	
			} 
			else if((!this.first_half.finished) && (this.first_half.isStartedCourse9()) && 
						(this.first_half.currentHole.hole9_no == this.first_half.holeList.size() )) {
				
				result = true;
			}
		}

		
		return result;
	}


	/**
	 * True only when no second half exists and current_half shares first_half's UID; current_half
	 * must be set whenever first_half is.
	 */
	public boolean isFirstHalf() {
		boolean returnResult = false;
		
		if( (this.first_half == null) && (this.second_half == null) ) 
			returnResult = false;
	
		else if( (this.second_half != null ))
			returnResult =  false;

		else if( (this.first_half != null) && (this.first_half.course9UID == this.current_half.course9UID) ) 
			returnResult = true;			
			
		
		  
		
		return returnResult; 

	}
	
	/**
	 * True only when a second half exists and current_half shares its UID.
	 */
	public boolean isSecondHalf() {
		boolean returnResult = false;
		
		if( (this.first_half == null) && (this.second_half == null) ) 
			returnResult = false;
	
		else if( (this.second_half != null) && (this.second_half.course9UID == this.current_half.course9UID) )
			returnResult =  true;

		else if( (this.first_half != null ))
			returnResult =  false;
       
		  
		
		return returnResult; 

	}

	/**
	 * Computes the round-wide hole number, saves it as the "current_hole18_no" preference and
	 * returns it. With no first half it is 1. In the second half it is the first half's count plus
	 * the current hole, such as 9 + 4 = 13, or just the count if there is no current hole. In the
	 * first half it is the current hole's number, or 0 if there is none.
	 */
	public int define_current_hole18_no() {
		if( this.first_half == null)   { //1st half Not started
			
			current_hole18_no = 1;
			LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> SavePreference > key = current_hole18_no, value = " +
					String.valueOf(current_hole18_no) );
			RoundManager4Wearables.getInstance().SavePreference("current_hole18_no", String.valueOf(current_hole18_no));
			return current_hole18_no;
		}
		else {
			int first9_holeCount = 0;
	
			current_hole18_no = 0;
			first9_holeCount = this.first_half.holeList.size();
			if((this.second_half != null) &&  (this.second_half.course9UID == this.current_half.course9UID) ) { // 2nd half started
				current_hole18_no = first9_holeCount;
				if(this.current_half.currentHole != null) {
					current_hole18_no +=  this.current_half.currentHole.hole9_no;
				}
				
			} 

			else if( (this.first_half != null ) && 
				(this.first_half.course9UID == this.current_half.course9UID) ) {
				if(this.current_half.currentHole != null) {
					current_hole18_no +=  this.current_half.currentHole.hole9_no;
				} else {
					current_hole18_no = 0;
				}
				
			}
			LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> SavePreference > key = current_hole18_no, value = " +
					String.valueOf(current_hole18_no) );
			RoundManager4Wearables.getInstance().SavePreference("current_hole18_no", String.valueOf(current_hole18_no));
			return current_hole18_no;
		}
		
	}

	/**
	 * Marks the skipped hole in the active half, records its round-wide number through
	 * RoundManager4Wearables, then moves to new_hole9_no. currentHole must change before
	 * define_current_hole18_no runs, because that method reads it.
	 */
	public void setSkipHole(int skip_hole9_no, int new_hole9_no) {
		
		int skip_hole18_no = 0;
		
		// The second half follows the first half's holes, so skipping hole 3 there after a 9-hole
		// first half records hole 12.
		if(this.second_half != null)  {  // Second course9 Started
			skip_hole18_no = skip_hole9_no + this.first_half.holeList.size();
			this.second_half.setSkipHole(skip_hole9_no);
			
		} else if(this.first_half != null) { // First course9 Started
			skip_hole18_no = skip_hole9_no;
			this.first_half.setSkipHole(skip_hole9_no);
			
		}
		
		RoundManager4Wearables.getInstance().setSkipHole(skip_hole18_no);
		
		this.current_half.currentHole = this.current_half.getHole9(new_hole9_no);
		
		int hole18_no = this.define_current_hole18_no();
		updateRoundSetCurrent18Hole(hole18_no);
		
	}

	/**
	 * club_seq becomes -1, so a later LoadRecoveryStatus returns early unless the saved club also
	 * equals -1. The location, current_hole18_no and place fields are left as they were.
	 */
	public void clearData() {
		LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> clearData");
		club_seq = -1;
		club_name = "";
		
		course9List = null;
		first_half = null;
		second_half = null;
		current_half = null;
		course9List = new ArrayList<Course9Container>();
		
	}


}
