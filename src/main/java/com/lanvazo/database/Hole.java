/*
 * Holds one hole's tee and green coordinates plus its even and handycap values, loaded either from
 * a JSON object or from a database cursor, and uses them for position checks during a round. Both
 * loaders end by calling make_boundary_retangle, which uses destVincenty to project four corner
 * points for a corridor running from the blue tee toward the left green. is_gps_in_rectangle then
 * tests a position against those corners. The distance helpers measure a position against the
 * nearest tee or against a green chosen by the shared RoundManager4Wearables target.
 * download_holemap saves a satellite image centred between the blue tee and the left green into
 * app-private storage, and check_downloaded_holeMapFile_isValid_and_set_attrs reuses a cached
 * image instead.
 */
package com.lanvazo.database;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.lanvazo.main.LogService;
import com.lanvazo.main.RoundTabActivity;
import com.lanvazo.util.PUBLIC_MEMBER;
import com.lanvazo.util.Utils;
import com.lanvazo.wearables.RoundManager4Wearables;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

/**
 * Mutable holder with public fields. The loaders overwrite the fields in place, and the corridor
 * corners exist only after make_boundary_retangle has succeeded.
 */
public class Hole {
	
	public static final String TAG = "Hole";
	
	public int hole18_no;
	public int hole9_no;
	public int holeUID;
	public int club_seq;
	public int course9UID;
	public String course9_name;
	
	/**
	 * Coordinate pairs in degrees, with x as latitude and y as longitude. destVincenty receives
	 * bluex and bluey as lat1 and lon1, and the distance helpers pass x beside their latitude
	 * argument. An unset coordinate stays 0.
	 */
	public double blackx;
	public double blacky;
	public double bluex;
	public double bluey;
	public double whitex;
	public double whitey;
	public double redx;
	public double redy;
	public double lgreencenterx;
	public double lgreencentery;
	public double rgreencenterx;
	public double rgreencentery;
	/**
	 * Green radii. The JSON loader keeps any fraction, while the cursor loader reads them with
	 * getInt.
	 */
	public double lgreenradius;
	public double rgreenradius;
	public double dpx;
	public double dpy;
	
	public int even;
	public int handycap;
	public String publish_flag;
	public String redate;
	public String greenimageurl;
	public String status_map;
	public String downloaded_holemap_filename; // real holemap filename
	
	  public boolean is_two_green = false;
	  /**
	   * Corridor corners and their two side base points. They stay null until
	   * make_boundary_retangle succeeds, and is_gps_in_rectangle dereferences all four corners, so
	   * it needs that call first.
	   */
	  vertical_IP	left_vertical_base_ip;
	  vertical_IP right_vertical_base_ip;
	  vertical_IP tee_left;
	  vertical_IP tee_right;
	  vertical_IP green_left;
	  vertical_IP green_right;
	  public int gps_located_onTee_count=0;
	  public int gps_located_onGreen_count=0;
	  
  public boolean start_hole = false;
  public String holeout = "N";
  public boolean map_download_completed = false;
  public int score = -99;
  
  /**
   * Starts the filename as empty rather than null. The download and cache checks use "" to mean no
   * usable map.
   */
  public Hole(){
	  downloaded_holemap_filename="";
  }
  
  /**
   * Copies tee, green, par and handicap data plus holeUID, hole9_no, club_seq and course9UID;
   * hole18_no, dpx/dpy and the map fields keep their values. Score and holeout are reset, and the
   * rectangle is rebuilt from the new coordinates.
   */
  public void copyHoleNew_wVO(Hole source){
	  
	    this.blackx = source.blackx;
  		this.blacky = source.blacky;
  		this.bluex = source.bluex;
  	    this.bluey = source.bluey;
  	    
  	    this.redx = source.redx;
  	    this.redy = source.redy;
  	    
  	    this.even = source.even;
  	    this.handycap = source.handycap;
  	    
  	    this.lgreencenterx = source.lgreencenterx;
  	    this.lgreencentery = source.lgreencentery;
  	    this.hole9_no = source.hole9_no;
  	    this.holeUID = source.holeUID;
  	    this.club_seq = source.club_seq;
  	    this.course9UID = source.course9UID;
  	    this.lgreenradius =  source.lgreenradius;
  	    this.rgreenradius =  source.rgreenradius;
  	    this.rgreencenterx =  source.rgreencenterx;
  	    this.rgreencentery =  source.rgreencentery;
  	    
  	    this.whitex = source.whitex;
  		this.whitey = source.whitey;
  		this.score = -99;
  	    this.holeout = "N";
  	    
  	    this.is_two_green = source.is_two_green;
  	    
  	    make_boundary_retangle();
  }
  
  
  public double getDistanceToTees(double latitude, double longtitude){
	  // nearest of the black, blue, white and red tees
	  double distance=Math.min(Math.min(Math.min(Utils.calcDistance(blackx, blacky, latitude, longtitude),
			 Utils.calcDistance(bluex, bluey, latitude, longtitude)) , 
			  Utils.calcDistance(whitex, whitey, latitude, longtitude)) , 
			  Utils.calcDistance(redx, redy, latitude, longtitude));
	  return distance;
  }
  
  /**
   * Measures to the right green only when the shared target_green string contains "R" and
   * rgreencenterx is non-zero. For example, a target of "R" on a hole whose rgreencenterx is 0
   * still measures to the left green.
   */
  public double getDistanceToGreen(double latitude, double longtitude){
	  double distance=0;
	  if(RoundManager4Wearables.instance.target_green.contains("R") && this.rgreencenterx != 0){
		  distance=Utils.calcDistance(rgreencenterx, rgreencentery, latitude, longtitude);
	  }
	  else{
		  distance=Utils.calcDistance(lgreencenterx, lgreencentery, latitude, longtitude);
	  }
	  return distance;
  }
  
  /**
   * Ignores the target green and returns the shorter of the two green distances. A right green
   * left at 0 is measured from coordinate (0,0).
   */
  public double getDistanceToGreen4HoleTracking(double latitude, double longtitude){
	  double r_distance=0;
	  double l_distance=0;
	  
      r_distance=Utils.calcDistance(rgreencenterx, rgreencentery, latitude, longtitude);
	  l_distance=Utils.calcDistance(lgreencenterx, lgreencentery, latitude, longtitude);
	  return Math.min(l_distance, r_distance);

  }
  
  /**
   * Uses the same left/right choice as getDistanceToGreen, so the radius matches the green that
   * distance was measured to.
   */
  public double getGreenRadius(){
	  double radius = 0;
	  if(RoundManager4Wearables.instance.target_green.contains("R") && this.rgreencenterx != 0){
		  radius = rgreenradius;
	  }
	  else{
		  radius = lgreenradius;
	  }
	  return radius;
  }
  
  /**
   * Fills the fields from a server record. The getInt and getString keys are required: a missing
   * one throws, the catch stops the load, later fields keep their old values, and the corridor is
   * not rebuilt.
   */
  public void makeObjectFromJson(JSONObject jsonObj){
	  
     try{
		club_seq = jsonObj.getInt("club_seq");
		holeUID = jsonObj.getInt("holeuid");  
		hole9_no = jsonObj.getInt("hole9_no"); 
		even = jsonObj.getInt("even");
		handycap = jsonObj.getInt("handycap");
		// Uses optString with default "0" and maps an empty string to "0", so a missing or blank
		// value becomes 0.0 instead of making parseDouble throw. For example, "" gives 0.0 and
		// "37.5" gives 37.5.
		blackx = Double.parseDouble(jsonObj.optString("blackx","0").compareTo("")==0?"0":jsonObj.optString("blackx","0"));
		blacky = Double.parseDouble(jsonObj.optString("blacky","0").compareTo("")==0?"0":jsonObj.optString("blacky","0"));
		bluex = Double.parseDouble(jsonObj.optString("bluex","0").compareTo("")==0?"0":jsonObj.optString("bluex","0"));
		bluey = Double.parseDouble(jsonObj.optString("bluey","0").compareTo("")==0?"0":jsonObj.optString("bluey","0"));
		whitex = Double.parseDouble(jsonObj.optString("whitex","0").compareTo("")==0?"0":jsonObj.optString("whitex","0"));
	    whitey = Double.parseDouble(jsonObj.optString("whitey","0").compareTo("")==0?"0":jsonObj.optString("whitey","0"));
	    redx = Double.parseDouble(jsonObj.optString("redx","0").compareTo("")==0?"0":jsonObj.optString("redx","0"));
		redy = Double.parseDouble(jsonObj.optString("redy","0").compareTo("")==0?"0":jsonObj.optString("redy","0"));
		 
		// The unprefixed greencenter keys fill the left green, and the "R"-prefixed keys fill the
		// right green.
		lgreencenterx = Double.parseDouble(jsonObj.optString("greencenterx","0").compareTo("")==0?"0":jsonObj.optString("greencenterx","0"));
		lgreencentery = Double.parseDouble(jsonObj.optString("greencentery","0").compareTo("")==0?"0":jsonObj.optString("greencentery","0"));
		rgreencenterx = Double.parseDouble(jsonObj.optString("Rgreencenterx","0").compareTo("")==0?"0":jsonObj.optString("Rgreencenterx","0"));
	    rgreencentery = Double.parseDouble(jsonObj.optString("Rgreencentery","0").compareTo("")==0?"0":jsonObj.optString("Rgreencentery","0"));
	     
		lgreenradius = Double.parseDouble(jsonObj.optString("lg_radius","0").compareTo("")==0?"0":jsonObj.optString("lg_radius","0"));
	    rgreenradius = Double.parseDouble(jsonObj.optString("rg_radius","0").compareTo("")==0?"0":jsonObj.optString("rg_radius","0"));
	    
	    // greenimageurl is required. If it is absent, dpx, dpy, status_map and the corridor are
	    // all skipped.
	    greenimageurl = jsonObj.getString("greenimageurl");
	    dpx = Double.parseDouble(jsonObj.optString("dpx","0").compareTo("")==0?"0":jsonObj.optString("dpx","0"));
	    dpy = Double.parseDouble(jsonObj.optString("dpy","0").compareTo("")==0?"0":jsonObj.optString("dpy","0"));
	    status_map = jsonObj.getString("status_map");
	    
	    // Rebuilds the corridor from the newly loaded blue tee and left green.
	    make_boundary_retangle();
	    
	 } catch (Exception e) {
			e.printStackTrace();
	 }
  }
  
  /**
   * Reads one cursor row by column name. getColumnIndexOrThrow throws for an absent column, and
   * the catch then leaves every later field unchanged. This loader does not set dpx, dpy or
   * hole18_no.
   */
  public void makeObjectFromDatabase(Cursor cursor){
	  
	  try{
			holeUID = cursor.getInt(cursor.getColumnIndexOrThrow("holeUID"));
			club_seq = cursor.getInt(cursor.getColumnIndexOrThrow("club_seq"));
			course9_name = cursor.getString(cursor.getColumnIndexOrThrow("course9unit_name"));
			course9UID = cursor.getInt(cursor.getColumnIndexOrThrow("course9UID"));
			
			hole9_no = cursor.getInt(cursor.getColumnIndexOrThrow("hole9_no"));
			
			// Coordinates are stored as float here and widened to double, so they carry only float
			// precision.
			blackx = cursor.getFloat(cursor.getColumnIndexOrThrow("blackx"));
			blacky = cursor.getFloat(cursor.getColumnIndexOrThrow("blacky"));
			bluex = cursor.getFloat(cursor.getColumnIndexOrThrow("bluex"));
			bluey = cursor.getFloat(cursor.getColumnIndexOrThrow("bluey"));
			
			whitex = cursor.getFloat(cursor.getColumnIndexOrThrow("whitex"));
			whitey = cursor.getFloat(cursor.getColumnIndexOrThrow("whitey"));
			
			redx = cursor.getFloat(cursor.getColumnIndexOrThrow("redx"));
			redy = cursor.getFloat(cursor.getColumnIndexOrThrow("redy"));
			lgreencenterx = cursor.getFloat(cursor.getColumnIndexOrThrow("lgreencenterx"));
			lgreencentery = cursor.getFloat(cursor.getColumnIndexOrThrow("lgreencentery"));
			rgreencenterx = cursor.getFloat(cursor.getColumnIndexOrThrow("rgreencenterx"));
			rgreencentery = cursor.getFloat(cursor.getColumnIndexOrThrow("rgreencentery"));
			// Radii are read with getInt, which drops any fractional part.
			lgreenradius = cursor.getInt(cursor.getColumnIndexOrThrow("lgreenradius"));
			rgreenradius = cursor.getInt(cursor.getColumnIndexOrThrow("rgreenradius"));
			
			even = cursor.getInt(cursor.getColumnIndexOrThrow("even"));
			handycap = cursor.getInt(cursor.getColumnIndexOrThrow("handycap"));
		    greenimageurl = cursor.getString(cursor.getColumnIndexOrThrow("greenimageurl"));
			publish_flag = cursor.getString(cursor.getColumnIndexOrThrow("publish_flag"));
			redate = cursor.getString(cursor.getColumnIndexOrThrow("redate"));
			status_map = cursor.getString(cursor.getColumnIndexOrThrow("status_map"));
			 
			// Runs only when every column above was read.
			make_boundary_retangle();
			
		 } catch (Exception e) {
				e.printStackTrace();
		}
  }
  
  /**
   * Saves the image under primary_filename. The centre is the midpoint of this object's left green
   * and blue tee. The result filename and completion flag are written to the hole argument, while
   * the catch clears this object's own fields.
   */
  public boolean download_holemap(Application appl, int tmp_hole18_no, Hole hole, String primary_filename, String defalut_map, int zoomLevel) {
	    try
	    {		
	    	    // Clears the completion flag and filename before any network work, so a failure
	    	    // part-way leaves no stale success behind.
	    	    map_download_completed=false;
	    	    hole.downloaded_holemap_filename="";
	    	    // Centre example: lgreencenterx 37.10 and bluex 37.00 give a centre x of 37.05.
	    	    URL holemap_image_url = get_holemap_image_url(defalut_map,
	    	    								""+(lgreencenterx+bluex)/2,
	    	    								""+(lgreencentery+bluey)/2,
	    	    								zoomLevel);
				HttpURLConnection request = (HttpURLConnection) holemap_image_url.openConnection();
				request.setRequestMethod("GET");
				request.connect(); 
				Log.d("Info" ,"@NAVI_PHONE >>> url : map filepath : " + holemap_image_url.toString() + " : "+ 
							 primary_filename);
				
				// openFileOutput in MODE_PRIVATE replaces any earlier file of the same name in the
				// app's files directory.
				FileOutputStream fos = appl.openFileOutput(primary_filename, Context.MODE_PRIVATE);

				BufferedInputStream fin = new BufferedInputStream(request.getInputStream());
				// Copies the stream 1024 bytes at a time and counts the total, which decides
				// whether the fallback below runs.
				byte[] b = new byte[1024]; 
     			int numRead=0; int count_file_size = 0;
     			while ((numRead = fin.read(b, 0, 1024)) != -1) {
     				fos.write(b,0,numRead); count_file_size+=numRead;
     			}
                fos.flush();
                fos.close();
                fin.close();
                hole.downloaded_holemap_filename = primary_filename;
                
                // A download under 75000 bytes is treated as a failed image. The file is deleted,
                // the filename is cleared, and a fallback satellite image is fetched at fixed zoom
                // 17 and scale 2.
                if(count_file_size < 75000){
                	Log.d("Info" ,"@NAVI_PHONE >>> hole map file error : count_file_size < 75000, primary_filename = " + primary_filename + ", Redownload from google map...");
                	File temp_file = new File(appl.getFilesDir(), primary_filename); temp_file.delete(); //delete failed map
                	hole.downloaded_holemap_filename="";
                	// Redownload -> google map
                	URL google_image_url = new URL("http://maps.googleapis.com/maps/api/staticmap?scale=2&center="
							+ (hole.lgreencenterx+hole.bluex)/2
							+ "," + (hole.lgreencentery+hole.bluey)/2
							+ "&zoom=17"
							+ "&size=640x640&maptype=satellite&sensor=false&format=png");
                	HttpURLConnection google_request = (HttpURLConnection) google_image_url.openConnection();
					google_request.setRequestMethod("GET");
					google_request.connect(); 
					
					// The fallback name is built from club_seq, course9UID and hole9_no. For
					// example, 12, 3 and 4 give "12_3_4_" followed by a fixed suffix and ".png".
					String secondary_filename = hole.club_seq+"_"+hole.course9UID+"_"+hole.hole9_no+"_"+"google"+".png";
					fos = appl.openFileOutput(secondary_filename, Context.MODE_PRIVATE);

					BufferedInputStream google_fin = new BufferedInputStream(google_request.getInputStream());
					numRead=0; count_file_size = 0;
		 			while ((numRead = google_fin.read(b, 0, 1024)) != -1) {
		 				fos.write(b,0,numRead); count_file_size+=numRead;
		 			}
	                fos.flush();
	                fos.close();
	                google_fin.close();
	                // The fallback file is accepted at any size.
	                hole.downloaded_holemap_filename = secondary_filename;
                }
                
                // Reached after either the first image or the fallback has been saved.
                hole.map_download_completed=true;
                return true;
                
        } catch(Exception e1) {
			  LogService.getInstance().loggingFile("Error > ", "@>> download_holemap() > map error : " + e1.getMessage());
			  // Puts the shared current hole number back to the value the caller passed in.
			  RoundTabActivity.current_hole18_no = tmp_hole18_no;
			  downloaded_holemap_filename="";
			  map_download_completed=false;
			  return false;
		}
  }
  
  /**
   * Accepts a cached map only if it exists, is younger than 30 days, is readable and is longer
   * than 100000 bytes. A file between 75000 and 100000 bytes passes download_holemap but fails
   * this check.
   */
  public boolean check_downloaded_holeMapFile_isValid_and_set_attrs(Application appl, String filepath) {
	  File file = new File(appl.getFilesDir().getAbsolutePath()
								+"/"+filepath);
	  // Age in whole days by integer division. For example, 29.9 days counts as 29 and passes the
	  // 30-day limit.
	  long pastday = (((System.currentTimeMillis() - file.lastModified())/1000)/3600)/24;
	  if(file.exists() && pastday < 30 && file.canRead() && file.length()>100000){
		    
		    //file is valid
		    Log.d("Info" ,"@NAVI_PHONE >>> Map File Valid, " + "file size = " + file.length() + ", map filepath : " + 
					 appl.getFilesDir().getAbsolutePath()+"/"+filepath);
		    
			this.downloaded_holemap_filename=filepath;
			this.map_download_completed=true;
			return true;
			
	  } else {
		    Log.d("Info" ,"@NAVI_PHONE >>> Map File Invalid, " + "file size = " + file.length() + ", map filepath : " + 
					 appl.getFilesDir().getAbsolutePath()+"/"+filepath);
		    
		    this.downloaded_holemap_filename="";
		    this.map_download_completed=false;
		    return false;
	  }
  }
  
  /**
   * Chooses the provider by comparing defalut_map without regard to case. Any other value falls
   * through to the default satellite URL.
   */
  public URL get_holemap_image_url(String defalut_map, String x, String y, int zoomLevel){
	  URL urls = null;
	  try{
		  
	  if(defalut_map.equalsIgnoreCase("naver")){
		    // This provider takes the centre as y then x, the reverse of the other branches.
		    String temp_url = "http://openapi.naver.com/map/getStaticMap?version=1.0&crs=EPSG:4326&center="+y+","+x+ "&level=" + zoomLevel
		    					+"&w=640&h=640&maptype=satellite&key="+PUBLIC_MEMBER.NAVERAPIKEY_NAVI+"&uri=com.lanvazo.NAVI";
		    
		    urls = new URL(temp_url);
		    
	  }else if(defalut_map.equalsIgnoreCase("bing")){
			// This template has zoom 17 and ignores zoomLevel. The centre is put in by text
			// replacement of the two placeholders.
			String temp_url = "http://dev.virtualearth.net/REST/v1/Imagery/Map/Aerial/@centerx,@centery/17?&mapSize=640,640&format=png&key=YOUR_BING_MAPS_KEY";
			temp_url = temp_url.replace("@centerx",x);
			temp_url = temp_url.replace("@centery",y);
			
			urls = new URL(temp_url);
		    
	  }else {
		  
		    String temp_url = "http://maps.googleapis.com/maps/api/staticmap?center="
							+ x
							+ "," + y 
							+ "&zoom=" + zoomLevel
							+ "&size=640x640&maptype=satellite&sensor=false&format=png";
		    urls = new URL(temp_url);
	  }
	   
	  }catch(MalformedURLException e){
		  e.printStackTrace();
	  }
	  return urls;
  }
  
  /**
   * x is a latitude and y is a longitude, matching the lat and lon of the corner points.
   */
  public boolean is_gps_in_rectangle(double x, double y){
    
    // point is inside when the four triangle areas (Heron) do not exceed the rectangle area
    double a1,a2,a3,a4,b1,b2,b3,b4;
    double a,u1,u2,u3,u4,a1_,a2_,a3_,a4_;
    // a1 to a4 are the lengths between consecutive corners in the order tee_left, tee_right,
    // green_left, green_right, measured directly in degree units.
    a1=Math.sqrt( (tee_left.lat/* x0 */-tee_right.lat/* x1 */) * (tee_left.lat/* x0 */-tee_right.lat /* x1 */) + (tee_left.lon/* y0 */-tee_right.lon/* y1 */)*(tee_left.lon/* y0 */-tee_right.lon/* y1 */));
    a2=Math.sqrt( (tee_right.lat/* x1 */-green_left.lat/* x2 */) * (tee_right.lat/* x1 */-green_left.lat /* x2 */) + (tee_right.lon/* y1 */-green_left.lon/* y2 */) * (tee_right.lon/* y1 */-green_left.lon/* y2 */));
    a3=Math.sqrt( (green_left.lat/* x2 */-green_right.lat/* x3 */) * (green_left.lat/* x2 */-green_right.lat /* x3 */) + (green_left.lon/* y2 */-green_right.lon/* y3 */) * (green_left.lon/* y2 */-green_right.lon/* y3 */));
    a4=Math.sqrt( (green_right.lat/* x3 */- tee_left.lat/* x0 */) * (green_right.lat/* x3 */- tee_left.lat/* x0 */) + (green_right.lon/* y3 */- tee_left.lon/* y0 */) * (green_right.lon/* y3 */- tee_left.lon/* y0 */));

    // b1 to b4 are the distances from the tested point to each corner, in the same degree units.
    b1=Math.sqrt( (tee_left.lat /* x0 */-x) * (tee_left.lat /* x0 */-x ) + (tee_left.lon /* y0 */-y ) * (tee_left.lon /* y0 */-y));
    b2=Math.sqrt( (tee_right.lat /* x1 */-x) * (tee_right.lat /* x1 */-x ) + (tee_right.lon/* y1 */ -y) *(tee_right.lon /* y1 */ -y));
    b3=Math.sqrt( (green_left.lat /* x2 */-x) *(green_left.lat /* x2 */ -x) + (green_left.lon /* y2 */-y) * (green_left.lon /* y2 */-y));
    b4=Math.sqrt( (green_right.lat /* x3 */-x) *(green_right.lat /* x3 */ -x) + (green_right.lon /* y3 */-y) * (green_right.lon /* y3 */-y));
    
    // a is the corridor's area, the one the four triangle areas are compared against: the
    // parallelogram on the tee edge (tee_left to tee_right) and the left side (tee_left to
    // green_left). a2 and a4 run corner to opposite corner, so a1 * a2 would be too large.
    a  = Math.abs((tee_right.lat - tee_left.lat) * (green_left.lon - tee_left.lon) - (tee_right.lon - tee_left.lon) * (green_left.lat - tee_left.lat));
    // Semiperimeters of the four triangles formed by the point and each pair of consecutive
    // corners.
    u1 = (a1 + b1 + b2) / 2;
    u2 = (a2 + b2 + b3) / 2;
    u3 = (a3 + b3 + b4) / 2;
    u4 = (a4 + b4 + b1) / 2;
   
    // Heron's formula. If the point lies on a line through two corners, rounding can make the
    // product slightly negative, which gives NaN. Every comparison below is then false, so the
    // method returns false.
    a1_ = Math.sqrt((u1 - a1) * u1 * (u1 - b1) * (u1 - b2));
    a2_ = Math.sqrt((u2 - a2) * u2 * (u2 - b2) * (u2 - b3));
    a3_ = Math.sqrt((u3 - a3) * u3 * (u3 - b3) * (u3 - b4));
    a4_ = Math.sqrt((u4 - a4) * u4 * (u4 - b4) * (u4 - b1));
    
    // A sum exactly equal to a counts as inside.
    if((a1_+a2_+a3_+a4_)<=a) {
        return true;
    } else if((a1_+a2_+a3_+a4_)>=a) {
    	return false;
    } else {
    	return false;
    }
  }
  
  /**
   * Builds the corridor: 30 units either side of the blue tee, perpendicular to the bearing toward
   * the left green, and reaching from 10 units ahead of the tee to the green distance rounded down
   * to a multiple of 10.
   */
  public void make_boundary_retangle(){
	  
	  try{
	  
	  int to_green_distance = (int)Utils.calcDistance(bluex, bluey, lgreencenterx, lgreencentery);
	  // Integer division rounds the distance down. For example, 347 gives a count of 34, so the
	  // green corners sit 340 ahead of the base points.
	  int temp_count = to_green_distance/10;
	  // Bearing from the blue tee to the left green, from Utils.calcRadian, converted to degrees
	  // on the next line.
	  double arzimuth_radian = Utils.calcRadian(bluex, bluey, lgreencenterx, lgreencentery);
	  double arzimuth_degree = 180*arzimuth_radian/Math.PI; double degree;
	  Log.d(TAG, "temp_degree = " + arzimuth_degree);
	 
	  // Adding 90 degrees turns the bearing perpendicular. The cast to int drops the fraction, so
	  // 47.8 becomes 47.
	  degree = 90+arzimuth_degree;
	  int area_degree = (int)degree;
	  // A negative distance makes destVincenty move the opposite way along area_degree, so the
	  // left base lies 30 units on the side opposite the right base.
	  left_vertical_base_ip=destVincenty(bluex,bluey,area_degree,-30);
	  tee_left = destVincenty(left_vertical_base_ip.lat, left_vertical_base_ip.lon, arzimuth_degree,10);
	  Log.d(TAG, "tee_left = "+tee_left.lat + ", " + tee_left.lon);  
	  
	  // The left and right sides both use the same length, temp_count times 10, so the corners
	  // form a parallelogram.
	  green_left = destVincenty(left_vertical_base_ip.lat, left_vertical_base_ip.lon, arzimuth_degree,(temp_count)*10);
	  Log.d(TAG, "green_left = "+green_left.lat + ", " + green_left.lon);
	  
	  right_vertical_base_ip=destVincenty(bluex,bluey, area_degree,30);
	  tee_right = destVincenty(right_vertical_base_ip.lat, right_vertical_base_ip.lon, arzimuth_degree,10);
	  Log.d(TAG, "tee_right = "+tee_right.lat + ", " + tee_right.lon);
	  
	  green_right = destVincenty(right_vertical_base_ip.lat, right_vertical_base_ip.lon, arzimuth_degree,(temp_count)*10);
	  Log.d(TAG, "green_right = "+green_right.lat + ", " + green_right.lon);
	  
	  }catch(Exception e){
		  e.printStackTrace();
	  }
  }
  
  /**
   * A geodetic point: lat and lon in degrees, and toDeg holding the reverse azimuth in degrees
   * when destVincenty builds it.
   */
  private class vertical_IP {
	  public double lat; public double lon; public double toDeg;
	  
	  vertical_IP(double _lat, double _lon, double _toDeg){
		  this.lat	= _lat;
		  this.lon  = _lon;
		  this.toDeg= _toDeg;
	  }
  }
  
  /**
   * Initial great-circle bearing from start to end, with X as latitude and Y as longitude in
   * degrees. atan2 returns radians in the range -π to π.
   */
  private double calcRadian(double startX, double startY, double endX, double endY){
		double rt_radian=0;
	      rt_radian = Math.atan2(Math.sin(Math.PI*endY/180-Math.PI*startY/180)*Math.cos(Math.PI*endX/180),
						 Math.cos(Math.PI*startX/180)*Math.sin(Math.PI*endX/180)
						 -Math.sin(Math.PI*startX/180)*Math.cos(Math.PI*endX/180)
						 *Math.cos(Math.PI*endY/180-Math.PI*startY/180));
			return rt_radian;
    }
  
  /*
   *  Destination point (Vincenty direct formula) from a start latitude/longitude in degrees,
   *  a bearing in degrees and a distance in meters. toDeg of the result holds the reverse azimuth.
   */
  private vertical_IP destVincenty(
          double lat1, double lon1, double brng, double dist) {
	  
      // Earth ellipsoid semi-axes in metres and flattening. They fix the units of dist as metres.
      double a = 6378137.0, b = 6356752.3142, f = 0.0033528106647474805;  // WGS-84 ellipsiod
      double s = dist;
      double alpha1 = toRad(brng); //Degree To Radian
      double sinAlpha1 = Math.sin(alpha1), cosAlpha1 = Math.cos(alpha1); 
      double tanU1 = (1-f) * Math.tan(toRad(lat1));
      double cosU1 = 1 / Math.sqrt((1 + tanU1*tanU1)),
              sinU1 = tanU1*cosU1;
      double sigma1 = Math.atan2(tanU1, cosAlpha1);
      double sinAlpha = cosU1 * sinAlpha1;
      double cosSqAlpha = 1 - sinAlpha*sinAlpha;
      double uSq = cosSqAlpha * (a*a - b*b) / (b*b);
      double A = 1 + uSq/16384*(4096+uSq*(-768+uSq*(320-175*uSq)));
      double B = uSq/1024 * (256+uSq*(-128+uSq*(74-47*uSq)));
  
      // The first estimate of the angular distance ignores the ellipsoid correction. The loop then
      // refines it.
      double sigma = s / (b*A), sigmaP ;
      double cos2SigmaM;
      double sinSigma;
      double cosSigma; 
      double deltaSigma;
  
      cos2SigmaM = 0;
      sinSigma = 0;
      cosSigma = 0;

      // Starting sigmaP at 2π guarantees at least one pass through the loop, because sigma is far
      // smaller for short distances.
      sigmaP = 2*Math.PI;

      // Repeats until sigma changes by no more than 1e-12 radians. deltaSigma depends on the
      // previous sigma through cos2SigmaM, sinSigma and cosSigma.
      while (Math.abs(sigma-sigmaP) > 1e-12) {
      	cos2SigmaM = Math.cos(2*sigma1 + sigma);
      	sinSigma =  Math.sin(sigma);
      	cosSigma =  Math.cos(sigma);
      	deltaSigma = B*sinSigma*(cos2SigmaM + B/4*(cosSigma*(-1+2*cos2SigmaM*cos2SigmaM) -
      			B/6*cos2SigmaM*(-3+4*sinSigma*sinSigma)*(-3+4*cos2SigmaM*cos2SigmaM)));
      	sigmaP = sigma;
      	sigma = s / (b*A) + deltaSigma;
      }
  
      // tmp is shared by the latitude denominator and the reverse azimuth below.
      double tmp = sinU1*sinSigma - cosU1*cosSigma*cosAlpha1;
      double lat2 = Math.atan2(sinU1*cosSigma + cosU1*sinSigma*cosAlpha1,
      		(1-f)*Math.sqrt(sinAlpha*sinAlpha + tmp*tmp));
      double lambda = Math.atan2(sinSigma*sinAlpha1, cosU1*cosSigma - sinU1*sinSigma*cosAlpha1);
      // C scales the longitude correction for the ellipsoid. L is the longitude difference on the
      // ellipsoid.
      double C = f/16*cosSqAlpha*(4+f*(4-3*cosSqAlpha));
      double L = lambda - (1-C) * f * sinAlpha *
      		(sigma + C*sinSigma*(cos2SigmaM+C*cosSigma*(-1+2*cos2SigmaM*cos2SigmaM)));
  
      double lon2 = (toRad(lon1)+L+3*Math.PI)%(2*Math.PI) - Math.PI; // normalise to -180...+180
  
      double revAz = Math.atan2(sinAlpha, -tmp); // final bearing
      return new vertical_IP(toDeg(lat2),toDeg(lon2),toDeg(revAz));
}

/**
 * Degree and radian conversions used by destVincenty. For example, toRad(180) gives π and
 * toDeg(π/2) gives 90.
 */
public double toRad(double a){
	return Math.PI*a/180;
}

public double toDeg(double a){
	return 180*a/Math.PI;
}
  
}
