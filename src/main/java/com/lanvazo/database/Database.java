/*
 * Provides one shared data-access object over a SQLite file that holds program settings, club
 * sets, golf club records, users, rounds, 9-hole courses, holes, per-hole scores, shot records and
 * a GPS point log. A caller builds it with the package name so DB_PATH points at the app's
 * databases folder, then calls open(). open() opens the existing file read-write and applies
 * schema steps that can run repeatedly; every other method needs it to have run first, since
 * mDatabase is null until then. Queries and updates commonly paste numbers into SQL text and bind
 * text values as arguments, inserts go through ContentValues, and many write methods catch and
 * print their own exceptions instead of throwing. Rounds link to users through userid 1 and to
 * scores and shots through round_seq, and a club record reaches its holes and 9-hole courses
 * through club_seq when updateOrInsertClubHouse replaces it.
 */
package com.lanvazo.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.util.Log;

import com.lanvazo.course.Course9Container;
import com.lanvazo.gpslog.GpsLogContainer;
import com.lanvazo.main.LogService;
import com.lanvazo.roundlist.RoundListContainer;
import com.lanvazo.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * One object owns the connection, and every query goes through its mDatabase field; the static
 * instance field lets other code reach that object without having it passed around.
 */
public class Database {

	/**
	 * Shared handle, reassigned by every constructor and by open(), so getInstance() returns
	 * whichever object was most recently built or opened.
	 */
	public static Database instance;
	/**
	 * Lazily creates an object through the private constructor when none exists. It neither sets
	 * DB_PATH nor opens the file, so open() is still required before any query.
	 */
	public static Database getInstance() {
		if (instance == null) {
			instance = new Database();
			LogService.getInstance().loggingFile("Database", "@NAVI_PHONE >>> Database > getInstance()");
		}
		return instance;
	}
	
	public static final String TAG = "Database"; 
	/**
	 * Folder of the database file, set only by the package-name constructor; while it stays empty,
	 * open() passes the bare file name lanvazo3.db to openDatabase.
	 */
	public static String DB_PATH = "";
	public static final String DB_NAME = "lanvazo3.db";


	/**
	 * Single connection used by every query; null until open() runs and unusable after close().
	 */
	private SQLiteDatabase mDatabase;

	/**
	 * Used only by getInstance(); leaves DB_PATH as it is.
	 */
	private Database()
	{
		instance = this;
	}

	/**
	 * Builds the folder path from the package name, so package a.b gives
	 * /data/data/a.b/databases/, and makes this object the shared instance; open() must be called
	 * afterwards.
	 */
	public Database(String packagename) {
		DB_PATH = "/data/data/" + packagename + "/databases/";
		instance = this;
	}

	/**
	 * Opens the file and brings its schema up to what the other methods read: it drops HOLES,
	 * creates HOLE, COURSE9 and GPSLOG when missing, adds map_advisor, map_redate and
	 * gps_download_date to CLUBHOUSES, creator to ROUND and holeout to HOLESCORE. Each step sits
	 * in its own try block, so one failure, such as adding a column that is already there, is
	 * logged and the later steps still run.
	 */
	public void open() {
		// Makes this object the shared instance, so getInstance() returns the connection that is
		// about to be opened.
		instance = this;
		LogService.getInstance().loggingFile("LanvaZoApplication", "@NAVI_PHONE >>> open() DATABASE " + DB_PATH
				+ DB_NAME);
		// OPEN_READWRITE without CREATE_IF_NECESSARY, so the file must already exist at
		// DB_PATH + DB_NAME. CLUBHOUSES, ROUND, HOLESCORE and the other tables not created below
		// come from that file.
		mDatabase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		try {
			try { 
				// Drops the plural HOLES table; the HOLE table created next has a different name
				// and is not affected.
				mDatabase.execSQL("DROP TABLE if exists HOLES;" );
				
			} catch (Exception e) { 
				e.printStackTrace();
			}
		} finally {
		}
		
		// 홀별 GPS 좌표를 저장해 두는 HOLE 테이블 생성
		try {
			try { 
				LogService.getInstance().loggingFile("LanvaZoApplication", "@NAVI_PHONE >>> create HOLE table " );
				// Black, blue, white and red points and the left and right green centers are
				// stored as x/y pairs, with an integer radius per green; SQLite gives
				// DOUBLE(10,23) REAL affinity and ignores the size arguments.
				String SQL = "CREATE TABLE if not exists HOLE ( "; 
				SQL = SQL + "\tholeUID integer PRIMARY KEY  NOT NULL ,  ";
				SQL = SQL + "\tclub_seq INTEGER ,     "; 
				SQL = SQL + "\tcourse9UID INTEGER ,     "; 
				SQL = SQL + "\thole9_no INTEGER ,     "; 
				SQL = SQL + "\teven INTEGER ,    "; 
				SQL = SQL + "\thandycap INTEGER ,   "; 
				SQL = SQL + "\tblackx  DOUBLE(10,23), "; 
				SQL = SQL + "\tblacky  DOUBLE(10,23), "; 
				SQL = SQL + "\tbluex  DOUBLE(10,23), "; 
				SQL = SQL + "\tbluey  DOUBLE(10,23), "; 
				SQL = SQL + "\twhitex  DOUBLE(10,23), "; 
				SQL = SQL + "\twhitey  DOUBLE(10,23), "; 
				SQL = SQL + "\tredx  DOUBLE(10,23), ";
				SQL = SQL + "\tredy  DOUBLE(10,23), "; 
				SQL = SQL + "\tlgreencenterx  DOUBLE(10,23),"; 
				SQL = SQL + "\tlgreencentery  DOUBLE(10,23), "; 
				SQL = SQL + "\trgreencenterx  DOUBLE(10,23), "; 
				SQL = SQL + "\trgreencentery  DOUBLE(10,23),"; 
				SQL = SQL + "\tlgreenradius  INTEGER,"; 
				SQL = SQL + "\trgreenradius  INTEGER,"; 
				SQL = SQL + "\tgreenimageurl VARCHAR(300) , ";
				SQL = SQL + "\tpublish_flag CHAR(1) ,   ";
				SQL = SQL + "\tredate VARCHAR(20), ";
				SQL = SQL + "\tstatus_map VARCHAR(1)";
				SQL = SQL + "\t); ";

				// With IF NOT EXISTS, a later open() leaves an existing HOLE table and its rows
				// untouched; the catch only handles other failures.
				mDatabase.execSQL(SQL);
				
			} catch (Exception e) { 
				LogService.getInstance().loggingFile("LanvaZoApplication", "@NAVI_PHONE >>> May be duplicated Error : Ignored. if not exists create HOLE table");
			}
		} finally {
		}
		
		// COURSE9 테이블 생성
		try {
			try { 
				LogService.getInstance().loggingFile("LanvaZoApplication", "@NAVI_PHONE >>> create COURSE9 table " );
				// COURSE9 rows tie a course9UID to its club and name; selectHole and
				// selectHoleList join on course9UID to fetch course9unit_name.
				String SQL = "CREATE TABLE if not exists COURSE9 ( "; 
				SQL = SQL + "\tcourse9UID integer PRIMARY KEY  NOT NULL ,  ";
				SQL = SQL + "\tclub_seq INTEGER ,     "; 
				SQL = SQL + "\teven INTEGER ,     "; 
				SQL = SQL + "\tcourse9unit_name VARCHAR(100) ";
				SQL = SQL + "\t); ";

				mDatabase.execSQL(SQL);
				
			} catch (Exception e) { 
				LogService.getInstance().loggingFile("LanvaZoApplication", "@NAVI_PHONE >>> May be duplicated Error : Ignored. if not exists create COURSE9 table");
			}
		} finally {
		}
		
		// CLUBHOUSES 테이블에 COLUMN 추가
		try {
			try { 
				LogService.getInstance().loggingFile("LanvaZoApplication", "@NAVI_PHONE >>> ADD COLUMN map_advisor " );
				// SQLite has no ADD COLUMN IF NOT EXISTS, so on every open after the first this
				// statement throws a duplicate-column error, which the catch logs and ignores.
				// selectClubHouseList and selectClubHouse look this column up with
				// getColumnIndexOrThrow and would throw if it were absent.
				String SQL = "ALTER TABLE CLUBHOUSES ADD COLUMN map_advisor varchar(50);";
				mDatabase.execSQL(SQL);
				
			} catch (Exception e) { 
				LogService.getInstance().loggingFile("LanvaZoApplication", "@NAVI_PHONE >>> May be duplicated Error : Ignored. ADD COLUMN map_advisor");
			}
		} finally {
		}

		// CLUBHOUSES 테이블에 COLUMN 추가
		try {
			try { 
				LogService.getInstance().loggingFile("LanvaZoApplication", "@NAVI_PHONE >>> ADD COLUMN map_redate " );
				// Same pattern as map_advisor; the value is read back into
				// GolfclubContainer.map_redate.
				String SQL = "ALTER TABLE CLUBHOUSES ADD COLUMN map_redate varchar(50);";
				mDatabase.execSQL(SQL);
				
			} catch (Exception e) { 
				LogService.getInstance().loggingFile("LanvaZoApplication", "@NAVI_PHONE >>> May be duplicated Error : Ignored. ADD COLUMN map_redate");
			}
		} finally {
		}

		// CLUBHOUSES 테이블에 COLUMN 추가
		try {
			try { 
				LogService.getInstance().loggingFile("LanvaZoApplication", "@NAVI_PHONE >>> ADD COLUMN gps_download_date " );
				// Holds milliseconds since the epoch: insertClubHouse writes
				// System.currentTimeMillis() and updateClubHouse(int, long) overwrites it.
				String SQL = "ALTER TABLE CLUBHOUSES ADD COLUMN gps_download_date LONG '0';";
				mDatabase.execSQL(SQL);
				
			} catch (Exception e) { 
				LogService.getInstance().loggingFile("LanvaZoApplication", "@NAVI_PHONE >>> May be duplicated Error : Ignored. ADD COLUMN gps_download_date");
			}
		} finally {
		}

		// ROUND 테이블에 COLUMN 추가
		try {
			try { 
				LogService.getInstance().loggingFile("LanvaZoApplication", "@NAVI_PHONE >>> ADD COLUMN creator " );
				// selectLastRoundData filters on this column and insertRound(String, int, String)
				// writes it; rows that existed before the column was added hold NULL there.
				mDatabase.execSQL("ALTER TABLE ROUND ADD COLUMN creator varchar(50)");
				
			} catch (Exception e) { 
				LogService.getInstance().loggingFile("LanvaZoApplication", "@NAVI_PHONE >>> May be duplicated Error : Ignored. ADD COLUMN creator");
			}
		} finally {
		}
		
		// HOLESCORE 테이블에 COLUMN 추가
		try {
			try { 
				LogService.getInstance().loggingFile("LanvaZoApplication", "@NAVI_PHONE >>> ADD COLUMN holeout " );
				// getScore reads holeout with getColumnIndexOrThrow and setSkipHole writes Y to
				// it, so both depend on this step having run.
				String SQL = "ALTER TABLE HOLESCORE ADD COLUMN holeout CHAR(1);";
				mDatabase.execSQL(SQL);
				
			} catch (Exception e) { 
				LogService.getInstance().loggingFile("LanvaZoApplication", "@NAVI_PHONE >>> May be duplicated Error : Ignored. ADD COLUMN holeout");
			}
		} finally {
		}
		
		try {
			try {
				// 테이블 생성 
				LogService.getInstance().loggingFile("LanvaZoApplication", "@NAVI_PHONE >>> Create GpsLog...");
				// AUTOINCREMENT gives each logged point its own SEQ. saveGpsLog and deleteGpsLog
				// name the table gpslog, which still matches because SQLite table names are
				// case-insensitive.
				String SQL = "CREATE TABLE if not exists GPSLOG ( SEQ INTEGER PRIMARY KEY AUTOINCREMENT, "; 
				SQL += "  play_date varchar(10), "; 
				SQL += "  club_seq int, "; 
				SQL += "  latitude float, "; 
				SQL += " longitude float, ";
				SQL += " accuracy int, ";
				SQL += " is_shot_position int, ";
				SQL += " hms_time varchar(8)); ";

				mDatabase.execSQL(SQL);

				LogService.getInstance().loggingFile("LanvaZoApplication", "@NAVI_PHONE >>> delete GpsLog...");
				// Runs inside the same try as the CREATE, so pruning is skipped on any open where
				// the create statement throws.
				deleteGpsLog(); // 한달 지난 것 삭제
			} catch (Exception e) {
				LogService.getInstance().loggingFile("LanvaZoApplication", "@NAVI_PHONE >>> May be duplicated Error : Ignored. Create GpsLog");
			}
		} finally {
		}
	}

	/**
	 * Releases the connection; instance still points here, so open() must run again before this
	 * object is used.
	 */
	public void close() {
		mDatabase.close();
	}

	/*****************************************************************************
	 * programsetting 테이블 CRUD
	 *****************************************************************************/
	public static final int SETTING_KEY_ID = 0;
	/**
	 * SETTING_KEY_ID (0), SETTING_KEY_DISTANCE (1) and SETTING_KEY_CIRCLE (2) choose which column
	 * selectProgramSetting(int) returns: userid, distance or circle.
	 */
	public static final int SETTING_KEY_DISTANCE = 1;
	public static final int SETTING_KEY_CIRCLE = 2;
	
	/**
	 * programsetting is treated as a single-row table: reads take the first row and every update
	 * addresses _id 1.
	 */
	private static final String TABLE_PROGRAMSETTING = "programsetting";
	
	private static final String KEY_PROGRAMSETTING_ID = "_id";
	private static final String KEY_PROGRAMSETTING_CIRCLE = "circle";
	private static final String KEY_PROGRAMSETTING_MAP = "map";
	private static final String KEY_PROGRAMSETTING_LOCK = "lock";
	private static final String KEY_PROGRAMSETTING_DISTANCE = "distance";
	private static final String KEY_PROGRAMSETTING_SCORE = "score";
	private static final String KEY_PROGRAMSETTING_USERID = "userid";
	
	/**
	 * Maps the first programsetting row to a container, or returns null when the table is empty;
	 * updateProgramSetting and updateAccountId use that null to choose between insert and update.
	 * lock and score become booleans by a case-insensitive compare with Y, so both columns must
	 * hold text, since equalsIgnoreCase is called on them directly.
	 */
	public ProgramSettingContainer selectProgramSetting() {
		ProgramSettingContainer data = null;
		Cursor cursor = mDatabase.rawQuery("select * from " + TABLE_PROGRAMSETTING + ";", null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				data = new ProgramSettingContainer();
				data._id = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_PROGRAMSETTING_ID));
				data.circle = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_PROGRAMSETTING_CIRCLE));
				data.map = cursor.getString(cursor.getColumnIndexOrThrow(KEY_PROGRAMSETTING_MAP));
				data.lock = cursor.getString(cursor.getColumnIndexOrThrow(KEY_PROGRAMSETTING_LOCK)).equalsIgnoreCase("Y");
				data.distance_unit = cursor.getString(cursor.getColumnIndexOrThrow(KEY_PROGRAMSETTING_DISTANCE));
				data.score = cursor.getString(cursor.getColumnIndexOrThrow(KEY_PROGRAMSETTING_SCORE)).equalsIgnoreCase("Y");
				data.userid = cursor.getString(cursor.getColumnIndexOrThrow(KEY_PROGRAMSETTING_USERID));
			}
			cursor.close();
		}
		return data;
	}
	
	//파라메터로 넘어온 key에 따라 userid, distance_unit 또는 circle 리턴
	public String selectProgramSetting(int key) {
		// 20 is returned when the table has no row or the key is not 0, 1 or 2; it matches the
		// circle default that insertProgramSetting(String) writes. The circle value comes back as
		// text, for example 20 as the string 20.
		String result = "20";
		Cursor cursor = mDatabase.rawQuery("select * from " + TABLE_PROGRAMSETTING + ";", null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				switch (key) {
				case SETTING_KEY_ID:
					result = cursor.getString(cursor.getColumnIndexOrThrow(KEY_PROGRAMSETTING_USERID));
					break;
				case SETTING_KEY_DISTANCE:
					result = cursor.getString(cursor.getColumnIndexOrThrow(KEY_PROGRAMSETTING_DISTANCE));
					break;
				case SETTING_KEY_CIRCLE:
					result = cursor.getString(cursor.getColumnIndexOrThrow(KEY_PROGRAMSETTING_CIRCLE));
					break;
				default :
					break;
				}
			}
			cursor.close();
		}
		return result;
	}
	
	public String selectUserName() {
		String result = "guest";
		// The username alias lets the value be read through KEY_ROUND_USERNAME. userid 1 is the
		// user that insertRound and updateRoundUserid attach rounds to; guest is kept when that
		// row is missing.
		Cursor cursor = mDatabase.rawQuery("select email as username from USERS where userid = " + "1", null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				result = cursor.getString(cursor.getColumnIndexOrThrow(KEY_ROUND_USERNAME));
			}
			cursor.close();
		}
		return result;
	}
	
	/**
	 * Inserts without userid or _id; the update methods later address the row whose _id is 1, so
	 * they reach this row only if the table assigns it that id.
	 */
	public long insertProgramSetting(ProgramSettingContainer data) {
		ContentValues values = new ContentValues();
		values.put(KEY_PROGRAMSETTING_CIRCLE, data.circle);
		values.put(KEY_PROGRAMSETTING_MAP, data.map);
		values.put(KEY_PROGRAMSETTING_LOCK, data.lock?"Y":"N");
		values.put(KEY_PROGRAMSETTING_DISTANCE, data.distance_unit);
		values.put(KEY_PROGRAMSETTING_SCORE, data.score?"Y":"N");
		return mDatabase.insert(TABLE_PROGRAMSETTING, null, values);
	}
	
	/**
	 * Writes the default settings for a new account, with circle 20, lock N, distance Yard and
	 * score N, plus the given userid.
	 */
	public long insertProgramSetting(String id) {
		ContentValues values = new ContentValues();
		values.put(KEY_PROGRAMSETTING_CIRCLE, 20);
		values.put(KEY_PROGRAMSETTING_MAP, "Google");
		values.put(KEY_PROGRAMSETTING_LOCK, "N");
		values.put(KEY_PROGRAMSETTING_DISTANCE, "Yard");
		values.put(KEY_PROGRAMSETTING_SCORE, "N");
		values.put(KEY_PROGRAMSETTING_USERID, id);
		return mDatabase.insert(TABLE_PROGRAMSETTING, null, values);
	}

	/**
	 * Upserts the settings row. The update branch writes every field except userid, which only
	 * insertProgramSetting(String) and updateAccountId set.
	 */
	public void updateProgramSetting(ProgramSettingContainer data) {
		// A full read runs here only to test whether a row exists.
		if(selectProgramSetting() == null) {
			insertProgramSetting(data);
		} else {
			ContentValues values = new ContentValues();
			values.put(KEY_PROGRAMSETTING_CIRCLE, data.circle);
			values.put(KEY_PROGRAMSETTING_MAP, data.map);
			values.put(KEY_PROGRAMSETTING_LOCK, data.lock?"Y":"N");
			values.put(KEY_PROGRAMSETTING_DISTANCE, data.distance_unit);
			values.put(KEY_PROGRAMSETTING_SCORE, data.score?"Y":"N");
			// The row is addressed by _id 1, while selectProgramSetting reads the first row in
			// table order; both reach the same row when the table holds only that one.
			mDatabase.update(TABLE_PROGRAMSETTING, values, KEY_PROGRAMSETTING_ID + "=?", new String[] {"1"});
		}
	}

	public void updateProgramSetting(String id, String distance_unit) {
		if(selectProgramSetting() == null) {
			// When no row exists yet, the row is created with the defaults and then takes
			// distance_unit below.
			insertProgramSetting(id);
		}
		// In both cases only distance changes here; the userid is written only when the row is
		// new.
		ContentValues values = new ContentValues();
		values.put(KEY_PROGRAMSETTING_DISTANCE, distance_unit);
		mDatabase.update(TABLE_PROGRAMSETTING, values, KEY_PROGRAMSETTING_ID + "=?", new String[] {"1"});
	}

	/**
	 * Creates the settings row with defaults when none exists, otherwise replaces only its userid.
	 */
	public void updateAccountId(String id) {
		if(selectProgramSetting() == null) {
			insertProgramSetting(id);
		} else {
			ContentValues values = new ContentValues();
			values.put(KEY_PROGRAMSETTING_USERID, id);
			mDatabase.update(TABLE_PROGRAMSETTING, values, KEY_PROGRAMSETTING_ID + "=?", new String[] {"1"});
		}
	}

	/*****************************************************************************
	 * myclubset 테이블 CRUD
	 *****************************************************************************/
	private static final String TABLE_MYCLUBSET = "myclubset";
	
	/**
	 * _id is read as a long; it is the value selectMyClubSet(double) returns and the key
	 * updateMyClubSet targets.
	 */
	private static final String KEY_MYCLUBSET_ID = "_id";
	private static final String KEY_MYCLUBSET_TYPE = "type";
	private static final String KEY_MYCLUBSET_NAME = "name";
	private static final String KEY_MYCLUBSET_SHOTNAME = "shotname";
	private static final String KEY_MYCLUBSET_DISTANCE = "distance";
	private static final String KEY_MYCLUBSET_USEYN = "useyn";
	private static final String KEY_MYCLUBSET_USERID = "userid";
	
	/**
	 * Reads every club-set row in table order and returns null, not an empty list, when the table
	 * is empty. Column indexes are resolved once before the loop because they are the same for
	 * every row.
	 */
	public ArrayList<MyClubSetContainer> selectMyClubSet() {
		ArrayList<MyClubSetContainer> myClubList = null;
		Cursor cursor = mDatabase.rawQuery("select * from " + TABLE_MYCLUBSET + ";", null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				myClubList = new ArrayList<MyClubSetContainer>();
				
				int idIdx = cursor.getColumnIndexOrThrow(KEY_MYCLUBSET_ID);
				int typeIdx = cursor.getColumnIndexOrThrow(KEY_MYCLUBSET_TYPE);
				int nameIdx = cursor.getColumnIndexOrThrow(KEY_MYCLUBSET_NAME);
				int shotnameIdx = cursor.getColumnIndexOrThrow(KEY_MYCLUBSET_SHOTNAME);
				int distanceIdx = cursor.getColumnIndexOrThrow(KEY_MYCLUBSET_DISTANCE);
				int useynIdx = cursor.getColumnIndexOrThrow(KEY_MYCLUBSET_USEYN);
				int useridIdx = cursor.getColumnIndexOrThrow(KEY_MYCLUBSET_USERID);
				do {
					MyClubSetContainer myClub = new MyClubSetContainer();
					myClub.setId(cursor.getLong(idIdx));
					myClub.setType(cursor.getString(typeIdx));
					myClub.setName(cursor.getString(nameIdx));
					myClub.shotname = cursor.getString(shotnameIdx);
					myClub.distance = cursor.getInt(distanceIdx);
					myClub.useyn = cursor.getString(useynIdx);
					myClub.userid = cursor.getString(useridIdx);
					myClubList.add(myClub);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return myClubList;
	}
	
	/**
	 * 파라미터로 넘어온 값보다 크면서 거리가 가장 가까운 클럽 아이디를 찾는다.
	 * @param distance
	 * @return
	 */
	public long selectMyClubSet(double distance) {
		long _id = 0;
		// Finds the in-use club with the smallest distance not below the target. With clubs at
		// 150, 170 and 190 and a target of 160, the 170 club's _id is returned. The target is
		// pasted as a double, for example 160.0. No match runs the query below.
		Cursor cursor = mDatabase.rawQuery("select _id from " + TABLE_MYCLUBSET + " where useyn='Y' and distance>=" + distance + " order by distance asc;", null);
		if (cursor != null) {
			int idIdx = cursor.getColumnIndexOrThrow(KEY_MYCLUBSET_ID);
			if (cursor.moveToFirst()) {
				_id = cursor.getLong(idIdx);
			}
		}
		
		// The query without a distance bound runs when no in-use club reaches the target.
		if (_id == 0) {
			// The first cursor is closed before its variable is reused for the second query.
			if (cursor != null) cursor.close();
			// This ascending order yields the in-use club with the smallest distance, so with
			// clubs at 150, 170 and 190 and a target of 200 the 150 club is returned. When no club
			// has useyn Y, _id stays 0 and 0 is returned.
			cursor = mDatabase.rawQuery("select _id from " + TABLE_MYCLUBSET + " where useyn='Y' order by distance asc;", null);
			if (cursor != null) {
				int idIdx = cursor.getColumnIndexOrThrow(KEY_MYCLUBSET_ID);
				if (cursor.moveToFirst()) {
					_id = cursor.getLong(idIdx);
				}
				cursor.close();
			}
		} else {
			// A match was found, so the first cursor is still open and is closed here.
			cursor.close();
		}
		
		return _id;
	}
	
	/**
	 * Writes distance and useyn for each club by _id inside one transaction. Distance and _id are
	 * pasted into the SQL and useyn is bound; String.valueOf turns a null useyn into the text
	 * null.
	 */
	public void updateMyClubSet(ArrayList<MyClubSetContainer> myClubList) {
		try {
			mDatabase.beginTransaction();
			for (MyClubSetContainer data : myClubList) {
				mDatabase.execSQL("update " + TABLE_MYCLUBSET + " set "
						+ KEY_MYCLUBSET_DISTANCE + "=" + data.distance + ", "
						+ KEY_MYCLUBSET_USEYN + "=?"
						+ " where " + KEY_MYCLUBSET_ID + "=" + data.getId() + ";",
						new Object[] {String.valueOf(data.useyn)});
			}
			// Reached only when every update succeeded; if one throws, endTransaction in finally
			// rolls back the whole batch, so either all clubs change or none do.
			mDatabase.setTransactionSuccessful();
		} catch (Exception e) { 
			e.printStackTrace();
		} finally { 
			mDatabase.endTransaction();
		}
	}

	/*****************************************************************************
	 * clubhouses 테이블 CRUD
	 *****************************************************************************/
	private static final String TABLE_CLUBHOUSES  = "clubhouses";
	private static final String KEY_CLUBHOUSES_CLUB_SEQ = "club_seq";
	private static final String KEY_CLUBHOUSES_CLUB_NAME = "name";
	private static final String KEY_CLUBHOUSES_COUNTRY_SEQ = "country_seq";
	private static final String KEY_CLUBHOUSES_CITY_SEQ = "city_seq";
	private static final String KEY_CLUBHOUSES_COUNTRY_NAME = "country_name";
	private static final String KEY_CLUBHOUSES_STATE_NAME = "state_name";
	private static final String KEY_CLUBHOUSES_CITY_NAME = "city_name";
	private static final String KEY_CLUBHOUSES_REDATE = "redate";
	private static final String KEY_CLUBHOUSES_X = "x";
	private static final String KEY_CLUBHOUSES_Y = "y";
	private static final String KEY_CLUBHOUSES_STATUS_MAP = "status_map";
	private static final String KEY_CLUBHOUSES_STATUS_SCORECARD = "status_scorecard";
	private static final String KEY_CLUBHOUSES_STATUS_GPSBYHOLE = "status_gpsbyhole";
	private static final String KEY_CLUBHOUSES_FAVORITE_FLAG = "favorite_flag";
	private static final String KEY_CLUBHOUSES_HOLE_SCALE = "hole_scale";
	private static final String KEY_CLUBHOUSES_DEFAULT_MAP = "default_map";
	private static final String KEY_CLUBHOUSES_MAP_ADVISOR = "map_advisor";
	private static final String KEY_CLUBHOUSES_MAP_REDATE = "map_redate";
	/**
	 * Epoch milliseconds of the last GPS download, stored and read as a long.
	 */
	private static final String KEY_CLUBHOUSES_GPS_DOWNLOAD_DATE = "gps_download_date";
	
	/**
	 * 해당 골프장 정보가 DB에 있는지 로컬검색하는 함수 
	 * @param club_seq
	 * @return
	 */
	public boolean isExistClubHouses(int club_seq) {
		// Counts rows with this club_seq and reports whether there is at least one. cnt starts at
		// -1, so an empty cursor also gives false.
		boolean result = false;
		// @TABLE_CLUBHOUSES and @club_seq are text placeholders replaced below with the table name
		// and the decimal club number, so club 42 gives where club_seq = 42.
		String SQL = "select count(*) cnt from @TABLE_CLUBHOUSES where club_seq = @club_seq;";
		SQL = SQL.replace("@TABLE_CLUBHOUSES", TABLE_CLUBHOUSES);
		SQL = SQL.replace("@club_seq", String.format("%d", club_seq));

		int cnt=-1;
		Cursor cursor = mDatabase.rawQuery(SQL, null);
		if (cursor != null) {
			if(cursor != null && cursor.moveToFirst()){
				cnt = cursor.getInt(cursor.getColumnIndexOrThrow("cnt")); 
			}
			cursor.close();
			if (cnt > 0 )
				result = true;
		}
		return result;
	}
	
	/**
	 * Returns every club record with all columns, including the three added in open(), or null
	 * when the table is empty.
	 */
	public ArrayList<GolfclubContainer> selectClubHouseList() {
		ArrayList<GolfclubContainer> clubHouseList = null;
		Cursor cursor = mDatabase.rawQuery("select * from " + TABLE_CLUBHOUSES + ";", null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				clubHouseList = new ArrayList<GolfclubContainer>();
				
				int clubSeqIdx = cursor.getColumnIndexOrThrow(KEY_CLUBHOUSES_CLUB_SEQ);
				int nameIdx = cursor.getColumnIndexOrThrow(KEY_CLUBHOUSES_CLUB_NAME);
				int countrySeqIdx = cursor.getColumnIndexOrThrow(KEY_CLUBHOUSES_COUNTRY_SEQ);
				int citySeqIdx = cursor.getColumnIndexOrThrow(KEY_CLUBHOUSES_CITY_SEQ);
				int countryNameIdx = cursor.getColumnIndexOrThrow(KEY_CLUBHOUSES_COUNTRY_NAME);
				int stateNameIdx = cursor.getColumnIndexOrThrow(KEY_CLUBHOUSES_STATE_NAME);
				int cityNameIdx = cursor.getColumnIndexOrThrow(KEY_CLUBHOUSES_CITY_NAME);
				int reDateIdx = cursor.getColumnIndexOrThrow(KEY_CLUBHOUSES_REDATE);
				int xIdx = cursor.getColumnIndexOrThrow(KEY_CLUBHOUSES_X);
				int yIdx = cursor.getColumnIndexOrThrow(KEY_CLUBHOUSES_Y);
				int statusMapIdx = cursor.getColumnIndexOrThrow(KEY_CLUBHOUSES_STATUS_MAP);
				int scoreCardIdx = cursor.getColumnIndexOrThrow(KEY_CLUBHOUSES_STATUS_SCORECARD);
				int gpsByHoleIdx = cursor.getColumnIndexOrThrow(KEY_CLUBHOUSES_STATUS_GPSBYHOLE);
				int favoriteFlagIdx = cursor.getColumnIndexOrThrow(KEY_CLUBHOUSES_FAVORITE_FLAG);
				int holeScaleIdx = cursor.getColumnIndexOrThrow(KEY_CLUBHOUSES_HOLE_SCALE);
				int defaultmapIdx = cursor.getColumnIndexOrThrow(KEY_CLUBHOUSES_DEFAULT_MAP);
				int map_advisorIdx = cursor.getColumnIndexOrThrow(KEY_CLUBHOUSES_MAP_ADVISOR);
				int map_redateIdx = cursor.getColumnIndexOrThrow(KEY_CLUBHOUSES_MAP_REDATE);
				int gps_download_DateIdx = cursor.getColumnIndexOrThrow(KEY_CLUBHOUSES_GPS_DOWNLOAD_DATE);
				
				do {
					GolfclubContainer myClub = new GolfclubContainer();
					myClub.club_seq = cursor.getInt(clubSeqIdx);
					myClub.club_name = cursor.getString(nameIdx);
					myClub.country_seq = cursor.getInt(countrySeqIdx);
					myClub.city_seq = cursor.getInt(citySeqIdx);
					myClub.country_name = cursor.getString(countryNameIdx);
					myClub.state_name = cursor.getString(stateNameIdx);
					myClub.city_name = cursor.getString(cityNameIdx);
					myClub.redate = cursor.getString(reDateIdx);
					myClub.x = cursor.getDouble(xIdx);
					myClub.y = cursor.getDouble(yIdx);
					myClub.status_map = cursor.getString(statusMapIdx);
					myClub.status_scorecard = cursor.getString(scoreCardIdx);
					myClub.status_gpsbyhole = cursor.getString(gpsByHoleIdx);
					myClub.favorite_flag = cursor.getString(favoriteFlagIdx);
					myClub.hole_scale = cursor.getInt(holeScaleIdx);
					myClub.default_map = cursor.getString(defaultmapIdx);
					myClub.map_advisor = cursor.getString(map_advisorIdx);
					myClub.map_redate = cursor.getString(map_redateIdx);
					// Read as a long so epoch milliseconds fit without truncation.
					myClub.gps_download_date = cursor.getLong(gps_download_DateIdx);
					clubHouseList.add(myClub);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return clubHouseList;
	}
	
	/**
	 * Reads the first club record with this club_seq, or returns null when none matches;
	 * updateOrInsertClubHouse uses that null to take the insert path.
	 */
	public GolfclubContainer selectClubHouse(int club_seq) {
		GolfclubContainer myClub = null;

		String SQL = " select * from @TABLE_CLUBHOUSES where "
				+ KEY_CLUBHOUSES_CLUB_SEQ
				+ " = @" + KEY_CLUBHOUSES_CLUB_SEQ
				+ ";";
		SQL = SQL.replace("@TABLE_CLUBHOUSES", TABLE_CLUBHOUSES);
		SQL = SQL.replace("@" + KEY_CLUBHOUSES_CLUB_SEQ, String.format("%d", club_seq));

		Cursor cursor = mDatabase.rawQuery(SQL, null);

		if (cursor != null) {
			if (cursor.moveToFirst()) {

				int clubSeqIdx = cursor.getColumnIndexOrThrow(KEY_CLUBHOUSES_CLUB_SEQ);
				int nameIdx = cursor.getColumnIndexOrThrow(KEY_CLUBHOUSES_CLUB_NAME);
				int countrySeqIdx = cursor.getColumnIndexOrThrow(KEY_CLUBHOUSES_COUNTRY_SEQ);
				int citySeqIdx = cursor.getColumnIndexOrThrow(KEY_CLUBHOUSES_CITY_SEQ);
				int countryNameIdx = cursor.getColumnIndexOrThrow(KEY_CLUBHOUSES_COUNTRY_NAME);
				int stateNameIdx = cursor.getColumnIndexOrThrow(KEY_CLUBHOUSES_STATE_NAME);
				int cityNameIdx = cursor.getColumnIndexOrThrow(KEY_CLUBHOUSES_CITY_NAME);
				int reDateIdx = cursor.getColumnIndexOrThrow(KEY_CLUBHOUSES_REDATE);
				int xIdx = cursor.getColumnIndexOrThrow(KEY_CLUBHOUSES_X);
				int yIdx = cursor.getColumnIndexOrThrow(KEY_CLUBHOUSES_Y);
				int statusMapIdx = cursor.getColumnIndexOrThrow(KEY_CLUBHOUSES_STATUS_MAP);
				int scoreCardIdx = cursor.getColumnIndexOrThrow(KEY_CLUBHOUSES_STATUS_SCORECARD);
				int gpsByHoleIdx = cursor.getColumnIndexOrThrow(KEY_CLUBHOUSES_STATUS_GPSBYHOLE);
				int favoriteFlagIdx = cursor.getColumnIndexOrThrow(KEY_CLUBHOUSES_FAVORITE_FLAG);
				int holeScaleIdx = cursor.getColumnIndexOrThrow(KEY_CLUBHOUSES_HOLE_SCALE);
				int defaultmapIdx = cursor.getColumnIndexOrThrow(KEY_CLUBHOUSES_DEFAULT_MAP);
				int map_advisorIdx = cursor.getColumnIndexOrThrow(KEY_CLUBHOUSES_MAP_ADVISOR);
				int map_redateIdx = cursor.getColumnIndexOrThrow(KEY_CLUBHOUSES_MAP_REDATE);
				int gps_download_DateIdx = cursor.getColumnIndexOrThrow(KEY_CLUBHOUSES_GPS_DOWNLOAD_DATE);

				myClub = new GolfclubContainer();
				myClub.club_seq = cursor.getInt(clubSeqIdx);
				myClub.club_name = cursor.getString(nameIdx);
				myClub.country_seq = cursor.getInt(countrySeqIdx);
				myClub.city_seq = cursor.getInt(citySeqIdx);
				myClub.country_name = cursor.getString(countryNameIdx);
				myClub.state_name = cursor.getString(stateNameIdx);
				myClub.city_name = cursor.getString(cityNameIdx);
				myClub.redate = cursor.getString(reDateIdx);
				myClub.x = cursor.getDouble(xIdx);
				myClub.y = cursor.getDouble(yIdx);
				myClub.status_map = cursor.getString(statusMapIdx);
				myClub.status_scorecard = cursor.getString(scoreCardIdx);
				myClub.status_gpsbyhole = cursor.getString(gpsByHoleIdx);
				myClub.favorite_flag = cursor.getString(favoriteFlagIdx);
				myClub.hole_scale = cursor.getInt(holeScaleIdx);
				myClub.default_map = cursor.getString(defaultmapIdx);
				myClub.map_advisor = cursor.getString(map_advisorIdx);
				myClub.map_redate = cursor.getString(map_redateIdx);
				myClub.gps_download_date = cursor.getLong(gps_download_DateIdx);
			}
			cursor.close();
		}
		return myClub;
	}
	
	/**
	 * Removes the club record only; the club's HOLE and COURSE9 rows are left in place.
	 */
	public void deleteClubHouses(int club_seq) {
		try {
			try {
				mDatabase.execSQL("delete from " + TABLE_CLUBHOUSES
						+ " where " + KEY_CLUBHOUSES_CLUB_SEQ
						+ "=" + club_seq + ";");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
			}
		} finally {
		}
	}
	
	/**
	 * Builds a full row from the container. insert() reports a failed row as -1 rather than
	 * throwing, and this method does not look at the returned value.
	 */
	public void insertClubHouse(GolfclubContainer golfclub) {

		Log.d(TAG, "insertClubHouse() > : " + golfclub.club_name);
		try {
			try {
				ContentValues values = new ContentValues();
				values.put(KEY_CLUBHOUSES_CLUB_SEQ, golfclub.club_seq);
				values.put(KEY_CLUBHOUSES_CLUB_NAME, golfclub.club_name);
				values.put(KEY_CLUBHOUSES_COUNTRY_SEQ, golfclub.country_seq);
				values.put(KEY_CLUBHOUSES_CITY_SEQ, golfclub.city_seq);
				values.put(KEY_CLUBHOUSES_COUNTRY_NAME, golfclub.country_name);
				values.put(KEY_CLUBHOUSES_STATE_NAME, golfclub.state_name);
				values.put(KEY_CLUBHOUSES_CITY_NAME, golfclub.city_name);
				values.put(KEY_CLUBHOUSES_REDATE, golfclub.redate);
				values.put(KEY_CLUBHOUSES_X, golfclub.x);
				values.put(KEY_CLUBHOUSES_Y, golfclub.y);
				values.put(KEY_CLUBHOUSES_STATUS_MAP, golfclub.status_map);
				values.put(KEY_CLUBHOUSES_STATUS_SCORECARD, golfclub.status_scorecard);
				values.put(KEY_CLUBHOUSES_STATUS_GPSBYHOLE, golfclub.status_gpsbyhole);
				values.put(KEY_CLUBHOUSES_FAVORITE_FLAG, golfclub.favorite_flag);
				values.put(KEY_CLUBHOUSES_HOLE_SCALE, golfclub.hole_scale);
				values.put(KEY_CLUBHOUSES_DEFAULT_MAP, golfclub.default_map);
				values.put(KEY_CLUBHOUSES_MAP_ADVISOR, golfclub.map_advisor);
				values.put(KEY_CLUBHOUSES_MAP_REDATE, golfclub.map_redate);
				values.put(KEY_CLUBHOUSES_GPS_DOWNLOAD_DATE, System.currentTimeMillis());	// 신규저장의 경우 현재일시
	
				mDatabase.insert(TABLE_CLUBHOUSES, null, values);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
			}
		} finally {
		}
	}
	
	/**
	 * Replaces a club record when it is missing or oldClub.outofdate() returns true, otherwise
	 * updates it in place. The replace path deletes the club's HOLE rows, COURSE9 rows and record
	 * before inserting, so the club has no holes or 9-hole courses until they are inserted again,
	 * and gps_download_date restarts at the current time.
	 */
	public void updateOrInsertClubHouse(GolfclubContainer golfclub) {

		Log.d(TAG, "updateOrInsertClubHouse() > : " + golfclub.club_name);
		try {
			try {
				GolfclubContainer oldClub = selectClubHouse(golfclub.club_seq);
				// outofdate() is asked of the stored copy, not of the incoming golfclub.
				if (oldClub == null || oldClub.outofdate()) {
					deleteHoleList(golfclub.club_seq);
					deleteCourse9List(golfclub.club_seq);
					deleteClubHouse(golfclub.club_seq);
					// The old record is gone before this insert, so the table ends with a single
					// record for this club_seq.
					insertClubHouse(golfclub);
				} else {
					// The update path keeps holes, courses and gps_download_date;
					// updateClubHouse(int, long) is the way to change the download time.
					updateClubHouse(golfclub); 
				} 
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
			}
		} finally {
		}
	}

	/**
	 * Updates every column except club_seq and gps_download_date for the row with this club_seq.
	 * country_seq, city_seq, x and y are pasted into the text; the 13 strings below bind to the 13
	 * question marks in column order, so a new column needs its ? and its argument at the same
	 * position.
	 */
	public void updateClubHouse(GolfclubContainer golfclub) {

		Log.d(TAG, "updateClubHouse() > : " + golfclub.club_name);
		try {
			try {

				String SQL = "update @TABLE_CLUBHOUSES set ";
				SQL += KEY_CLUBHOUSES_CLUB_NAME + "= ?, "; 
				SQL += KEY_CLUBHOUSES_COUNTRY_SEQ + "= " + golfclub.country_seq + ", "; 
				SQL += KEY_CLUBHOUSES_CITY_SEQ + "= " + golfclub.city_seq + ", "; 
				SQL += KEY_CLUBHOUSES_COUNTRY_NAME + "= ?, "; 
				SQL += KEY_CLUBHOUSES_STATE_NAME + "= ?, "; 
				SQL += KEY_CLUBHOUSES_CITY_NAME + "= ?, "; 
				SQL += KEY_CLUBHOUSES_REDATE + "= ?, "; 
				SQL += KEY_CLUBHOUSES_X + "= " + golfclub.x + ", "; 
				SQL += KEY_CLUBHOUSES_Y + "= " + golfclub.y + ", "; 
				SQL += KEY_CLUBHOUSES_STATUS_MAP + "= ?, "; 
				SQL += KEY_CLUBHOUSES_STATUS_SCORECARD + "= ?, "; 
				SQL += KEY_CLUBHOUSES_STATUS_GPSBYHOLE + "= ?, "; 
				SQL += KEY_CLUBHOUSES_FAVORITE_FLAG + "= ?, "; 
				SQL += KEY_CLUBHOUSES_HOLE_SCALE + "= ?, "; 
				SQL += KEY_CLUBHOUSES_DEFAULT_MAP + "= ?, "; 
				SQL += KEY_CLUBHOUSES_MAP_ADVISOR + "= ?, "; 
				SQL += KEY_CLUBHOUSES_MAP_REDATE + "= ? "; 

				SQL += " where "; 
				SQL += KEY_CLUBHOUSES_CLUB_SEQ;
				SQL += " = @" + KEY_CLUBHOUSES_CLUB_SEQ;
				SQL += " ";
				SQL += ";"; 
				
				SQL = SQL.replace("@TABLE_CLUBHOUSES", TABLE_CLUBHOUSES);
				SQL = SQL.replace("@" + KEY_CLUBHOUSES_CLUB_SEQ, String.format("%d", golfclub.club_seq));
				
				// String.valueOf stores a null field as the text null, and hole_scale is bound as
				// text rather than as a number.
				mDatabase.execSQL(SQL, new Object[] {
						String.valueOf(golfclub.club_name),
						String.valueOf(golfclub.country_name),
						String.valueOf(golfclub.state_name),
						String.valueOf(golfclub.city_name),
						String.valueOf(golfclub.redate),
						String.valueOf(golfclub.status_map),
						String.valueOf(golfclub.status_scorecard),
						String.valueOf(golfclub.status_gpsbyhole),
						String.valueOf(golfclub.favorite_flag),
						String.valueOf(golfclub.hole_scale),
						String.valueOf(golfclub.default_map),
						String.valueOf(golfclub.map_advisor),
						String.valueOf(golfclub.map_redate) });

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
			}
		} finally {
		}
	}
	
	/**
	 * gps_download_date 만 갱신하는 update 함수 
	 * @param club_seq
	 * @param gps_download_date
	 */
	public void updateClubHouse(int club_seq, long gps_download_date) {

		Log.d(TAG, "updateClubHouse() > gps_download_date : " + gps_download_date);
		try {
			try {
				// Only gps_download_date changes; with club 42 and value 1000 the statement reads
				// update clubhouses set gps_download_date = 1000 where club_seq = 42 followed by a
				// semicolon.
				String SQL = "update @TABLE_CLUBHOUSES set ";
				SQL += KEY_CLUBHOUSES_GPS_DOWNLOAD_DATE + " = " + gps_download_date; 
				SQL += " where "; 
				SQL += KEY_CLUBHOUSES_CLUB_SEQ;
				SQL += " = @" + KEY_CLUBHOUSES_CLUB_SEQ;
				SQL += " ";
				SQL += ";"; 
				
				SQL = SQL.replace("@TABLE_CLUBHOUSES", TABLE_CLUBHOUSES);
				SQL = SQL.replace("@" + KEY_CLUBHOUSES_CLUB_SEQ, String.format("%d", club_seq));
				mDatabase.execSQL(SQL);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
			}
		} finally {
		}
	}
	 

	/**
	 * Does the same delete as deleteClubHouses through the placeholder form;
	 * updateOrInsertClubHouse calls this one after removing the club's holes and courses.
	 */
	public void deleteClubHouse(int club_seq) {
		Log.d(TAG, "deleteClubHouse() > club_seq : " + club_seq);

		try {
			try {
				String SQL = "delete from @TABLE_CLUBHOUSES where ";
				SQL += KEY_CLUBHOUSES_CLUB_SEQ;
				SQL += " = @" + KEY_CLUBHOUSES_CLUB_SEQ;
				SQL += " ";
				SQL += ";"; 
			
				SQL = SQL.replace("@TABLE_CLUBHOUSES", TABLE_CLUBHOUSES);
				SQL = SQL.replace("@" + KEY_CLUBHOUSES_CLUB_SEQ, String.format("%d", club_seq));
	
				mDatabase.execSQL(SQL);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
			}
		} finally {
		}
	}
	
	/*****************************************************************************
	 * users 테이블 CRUD
	 *****************************************************************************/
	private static final String TABLE_USERS = "users";
	
	private static final String KEY_USERS_USERID = "userid";
	private static final String KEY_USERS_M_SEQ = "m_seq";
	private static final String KEY_USERS_EMAIL = "email";
	private static final String KEY_USERS_PASSWORD = "password";
	private static final String KEY_USERS_USEYN = "useyn";


	/**
	 * Leaves the given m_seq as the active user (useyn Y): every user is first set to N, then the
	 * existing row with that m_seq is reactivated or a new row is inserted with email and password
	 * bound as arguments. m_seq is pasted into the SQL, so it must be numeric text such as 7.
	 */
	public void insertUsers(String m_seq, String email, String password) {
		try {
			try {
				// Clearing every flag first means selectUsers, which takes the first Y row, finds
				// the user chosen by this call.
				mDatabase.execSQL("update " + TABLE_USERS + " set "
						+ KEY_USERS_USEYN + "='N';");
				
				Cursor cursor = mDatabase.rawQuery("select " + KEY_USERS_M_SEQ + " from " + TABLE_USERS + " where " + KEY_USERS_M_SEQ + "=" + m_seq + ";", null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						// The stored m_seq is reused in the update, so the row matched by the
						// select is the one reactivated; the cursor is closed only after either
						// branch has run.
						int _mSeq = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_USERS_M_SEQ));
						mDatabase.execSQL("update " + TABLE_USERS + " set "
								+ KEY_USERS_USEYN + "='Y'"
								+ " where " + KEY_USERS_M_SEQ + "=" + _mSeq + ";");
					} else {
						// The new row gets useyn Y directly, so after the blanket update it is the
						// one active user.
						mDatabase.execSQL("insert into " + TABLE_USERS
								+ "(" + KEY_USERS_M_SEQ + ", " +
								KEY_USERS_EMAIL + ", " +
								KEY_USERS_PASSWORD + ", " +
								KEY_USERS_USEYN + ") values(" +
								m_seq + ", " +
								"?, " +
								"?, " +
								"'Y'" + ");",
								new Object[] {String.valueOf(email), String.valueOf(password)});
					}
					cursor.close();
				}
			} catch (Exception e) { 
				e.printStackTrace();
			} finally { 
			}
		} finally { 
		}
	}
	
	/**
	 * Reassigns every round to userid 1, the user row selectUserName reads and insertRound writes.
	 */
	public void updateRoundUserid() {
		try {
			try {
				mDatabase.execSQL("update " + TABLE_ROUND
						+ " set " + KEY_ROUND_USERID 
						+ " = 1;");

			} catch (Exception e) { 
				e.printStackTrace();
			} finally { 
			}
		} finally { 
		}
	}
	
	/**
	 * Returns the first user with useyn Y, or null when none is active; getUser_m_seq and
	 * getUser_ID build on it. useyn comes back true for any row this query can return, since the
	 * filter already requires Y.
	 */
	public UsersContainer selectUsers() {
		UsersContainer data = null;
		Cursor cursor = mDatabase.rawQuery("select * from " + TABLE_USERS + " where " + KEY_USERS_USEYN + "='Y';", null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				long userid = cursor.getLong(cursor.getColumnIndexOrThrow(KEY_USERS_USERID));
				int m_seq = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_USERS_M_SEQ));
				String email = cursor.getString(cursor.getColumnIndexOrThrow(KEY_USERS_EMAIL));
				String password = cursor.getString(cursor.getColumnIndexOrThrow(KEY_USERS_PASSWORD));
				String useyn = cursor.getString(cursor.getColumnIndexOrThrow(KEY_USERS_USEYN));
				data = new UsersContainer();
				data.userid = userid;
				data.m_seq = m_seq;
				data.email = email;
				data.password = password;
				data.useyn = useyn.equalsIgnoreCase("Y");
			}
			cursor.close();
		}
		return data;
	}
	
	/**
	 * 0 when no user is active.
	 */
	public int getUser_m_seq() {
		int result = 0;
		UsersContainer data = selectUsers();
		if (data != null)
			result = data.m_seq;
		return result;
	}
	
	/**
	 * Returns the active user's email, or an empty string when none is active.
	 */
	public String getUser_ID() {
		String result = "";
		UsersContainer data = selectUsers();
		if (data != null)
			result = data.email;
		return result;
	}
	
	
	/*****************************************************************************
	 * GPSLOG 테이블 CRUD - Gps Points를 저장하고 불러옴 
	 *****************************************************************************/
	private static final String TABLE_GPSLOG = "gpslog";
	
	private static final String KEY_GPS_PLAY_DATE = "play_date";
	private static final String KEY_GPS_CLUB_SEQ = "club_seq";
	/**
	 * club_name is not a GPSLOG column; it is the alias given to clubhouses.name in the summary
	 * query.
	 */
	private static final String KEY_GPS_CLUB_NAME = "club_name";
	
	/**
	 * Returns one row per play date and club with the number of logged points, newest date first,
	 * and an empty list when the log is empty. The left join keeps points whose club has no
	 * clubhouses record, with club_name null; count(latitude) skips rows whose latitude is NULL.
	 */
	public ArrayList<GpsLogContainer> selectGpsLogSummary() {
		ArrayList<GpsLogContainer> dataList = new ArrayList<GpsLogContainer>();
		
		Cursor cursor = mDatabase.rawQuery(
				"select " + KEY_GPS_PLAY_DATE + ", G." + KEY_GPS_CLUB_SEQ + ", " + KEY_CLUBHOUSES_CLUB_NAME + " as " + KEY_GPS_CLUB_NAME  + ", count(latitude) as log_count from " + TABLE_GPSLOG 
				+ " G left join " + TABLE_CLUBHOUSES + " CH on G." + KEY_GPS_CLUB_SEQ +" = CH." + KEY_CLUBHOUSES_CLUB_SEQ + " "
				+ "group by " + KEY_GPS_PLAY_DATE + ", G." + KEY_GPS_CLUB_SEQ + ", " + KEY_GPS_CLUB_NAME + " order by " + KEY_GPS_PLAY_DATE + " " + "desc;", null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int play_dateIdx = cursor.getColumnIndexOrThrow(KEY_GPS_PLAY_DATE);
				int club_seqIdx = cursor.getColumnIndexOrThrow(KEY_GPS_CLUB_SEQ);
				int club_nameIdx = cursor.getColumnIndexOrThrow(KEY_GPS_CLUB_NAME);
				int log_countIdx = cursor.getColumnIndexOrThrow("log_count");
				do {
					GpsLogContainer data = new GpsLogContainer();
					data.play_date = cursor.getString(play_dateIdx);
					data.club_seq = cursor.getInt(club_seqIdx);
					data.club_name = cursor.getString(club_nameIdx);
					int logCount = cursor.getInt(log_countIdx);
					// log_count is a String field, so the integer count is formatted as decimal
					// text.
					data.log_count = String.format("%d", logCount);						
					dataList.add(data);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return dataList;
	}
	
	
	/**
	 * Returns every point logged for one play date and club, both bound as text arguments, or an
	 * empty list when none match.
	 */
	public ArrayList<GpsLogContainer> selectGpsLogList(String play_date, String club_seq) {
		ArrayList<GpsLogContainer> dataList = new ArrayList<GpsLogContainer>();
		
		Cursor cursor = mDatabase.rawQuery(
				"select " + KEY_GPS_PLAY_DATE + ", " + 
						KEY_GPS_CLUB_SEQ + ", " + 
						"latitude" +  ", " + 
						"longitude" + ", " + 
						"accuracy" + ", " + 
						"is_shot_position" + ", " + 
						"hms_time" + " from " + TABLE_GPSLOG
				+ " where " + KEY_GPS_PLAY_DATE + " = ?"
				+ " and " + KEY_GPS_CLUB_SEQ + " = ? "
				+ "order by " + KEY_GPS_PLAY_DATE + ", "  + KEY_GPS_CLUB_SEQ + ";",
				new String[] {String.valueOf(play_date), String.valueOf(club_seq)});
		if (cursor != null) {
			if (cursor.moveToFirst()) {

				int play_dateIdx = cursor.getColumnIndexOrThrow(KEY_GPS_PLAY_DATE);
				int club_seqIdx = cursor.getColumnIndexOrThrow(KEY_GPS_CLUB_SEQ);
				int latitudeIdx = cursor.getColumnIndexOrThrow("latitude");
				int longitudeIdx = cursor.getColumnIndexOrThrow("longitude");
				int accuracyIdx = cursor.getColumnIndexOrThrow("accuracy");
				int is_shot_positionIdx = cursor.getColumnIndexOrThrow("is_shot_position");
				int hms_timeIdx = cursor.getColumnIndexOrThrow("hms_time");

				do {
					GpsLogContainer data = new GpsLogContainer();
					data.play_date = cursor.getString(play_dateIdx);
					data.club_seq = cursor.getInt(club_seqIdx);
					// latitude and longitude are read with getFloat, so they come back at float
					// precision.
					data.latitude = cursor.getFloat(latitudeIdx);
					data.longitude = cursor.getFloat(longitudeIdx);
					data.accuracy = cursor.getInt(accuracyIdx);
					data.is_shot_position = cursor.getInt(is_shot_positionIdx);
					data.hms_time = cursor.getString(hms_timeIdx);
					dataList.add(data);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return dataList;
	}
	
	
	/**
	 *  한 달 경과된 로그 자료 모두 삭제
	 */
	public void deleteGpsLog() {
		
		// Deletes points older than one month by string comparison on play_date, which follows
		// date order only when play_date is stored as yyyy-MM-dd like the cutoff built here; the
		// newest-first sort in selectGpsLogSummary relies on the same format.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"));
		// Calendar.add moves back one calendar month and clamps the day of month, so a day past
		// the end of the previous month becomes that month's last day.
		c.add(Calendar.MONTH, -1);
		
		String beforeDate = sdf.format(c.getTime());

		// Strictly less than, so points dated exactly on the cutoff day are kept.
		mDatabase.execSQL("delete from " + TABLE_GPSLOG 
				+ " where " + KEY_GPS_PLAY_DATE
				+ " < " + "'" + beforeDate + "' ;");

	}

	/*****************************************************************************
	 * round 테이블 CRUD
	 *****************************************************************************/
	private static final String TABLE_ROUND = "round";
	
	public static final String KEY_ROUND_SEQ = "round_seq";
	public static final String KEY_ROUND_USERID = "userid";
	public static final String KEY_ROUND_FIRSTCOURSEKEY = "firstCoursekey";
	public static final String KEY_ROUND_FIRSTCOUSRENAME = "firstCourseName";
	public static final String KEY_ROUND_SECONDCOUSREKEY = "secondCourseKey";
	public static final String KEY_ROUND_SECONDCOUSRENAME = "secondCourseName";
	public static final String KEY_ROUND_CLUBNAME = "clubName";
	public static final String KEY_ROUND_PLAYDATE = "playDate";
	public static final String KEY_ROUND_CURRENTHOLE18_NO = "currentHole18_no";
	public static final String KEY_ROUND_CLUB_SEQ = "club_seq";
	public static final String KEY_ROUND_ISFINISHED = "isFinished";
	
	/**
	 * Not a ROUND column: the queries that join USERS alias email as username, and selectUserName
	 * reuses this name for its own alias.
	 */
	public static final String KEY_ROUND_USERNAME = "username";

	/**
	 * Added to ROUND by open(); selectLastRoundData(String) filters on it and only
	 * insertRound(String, int, String) writes it.
	 */
	private static final String KEY_ROUND_CREATOR = "creator";
	
	/**
	 * creator 가 없는 라운딩을 찾아서 리턴
	 * @return
	 */
	public RoundListContainer selectLastRoundData() {
		// Delegates with an empty creator.
		return selectLastRoundData("");
	}

	/**
	 * creator 에 해당하는 최근 라운딩을 찾아서 리턴
	 * @param creator : LanvaZo 라운딩, OurGolf 라운딩 구분하기 위해 사용
	 * @return
	 */
	public RoundListContainer selectLastRoundData(String creator) {
		
		RoundListContainer data = null;
		Cursor cursor;
		// An empty creator selects rounds whose creator is NULL or ''. That includes every round
		// written by insertRound(RoundListContainer), which never sets creator. Both branches take
		// the highest round_seq. A null creator is bound as the text "null".
		if ("".equals(creator)) 
			cursor = mDatabase.rawQuery(
					"select *, email as username from " + TABLE_ROUND 
					+ " R left join " + TABLE_USERS + " U on U." + KEY_USERS_USERID + " = R." + KEY_ROUND_USERID
					+ " where " + KEY_ROUND_CREATOR + " is NULL or " + KEY_ROUND_CREATOR + " = '' "
					+ "order by " + KEY_ROUND_SEQ + " " + "desc LIMIT 1;", null);
		else
			cursor = mDatabase.rawQuery(
					"select *, email as username from " + TABLE_ROUND 
					+ " R left join " + TABLE_USERS + " U on U." + KEY_USERS_USERID + " = R." + KEY_ROUND_USERID
					+ " where " + KEY_ROUND_CREATOR + " = ? "
					+ "order by " + KEY_ROUND_SEQ + " " + "desc LIMIT 1;", new String[] {String.valueOf(creator)});
		// Reads the single newest matching round, with the joined email as username, or returns
		// null when none matches.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int roundSeqIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_SEQ);
				int userIdIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_USERID);
				int userNameIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_USERNAME);
				int firstCourseKeyIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_FIRSTCOURSEKEY);
				int firstCourseNameIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_FIRSTCOUSRENAME);
				int secondCourseKeyIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_SECONDCOUSREKEY);
				int secondCourseNameIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_SECONDCOUSRENAME);
				int clubNameIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_CLUBNAME);
				int playDateIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_PLAYDATE);
				int currentHole18_NoIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_CURRENTHOLE18_NO);
				int keyClubSeqIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_CLUB_SEQ);
				int isFinishedIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_ISFINISHED);
				// ROUND holds default_map and status_map under the clubhouse column names, as both
				// insertRound overloads write them.
				int default_mapIdx = cursor.getColumnIndexOrThrow(KEY_CLUBHOUSES_DEFAULT_MAP);
				int status_mapIdx = cursor.getColumnIndexOrThrow(KEY_CLUBHOUSES_STATUS_MAP);
				int creatorIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_CREATOR);
				
				int  roundSeq = cursor.getInt(roundSeqIdx);
				String  userid = cursor.getString(userIdIdx);
				String username = cursor.getString(userNameIdx);
				int  firstCoursekey = cursor.getInt(firstCourseKeyIdx);
				String firstCourseName = cursor.getString(firstCourseNameIdx);
				int  secondCoursekey = cursor.getInt(secondCourseKeyIdx);
				String secondCourseName = cursor.getString(secondCourseNameIdx);
				String clubName = cursor.getString(clubNameIdx);
				String  playDate = cursor.getString(playDateIdx);
				int  currentHole18No = cursor.getInt(currentHole18_NoIdx);
				int  clubSeq = cursor.getInt(keyClubSeqIdx);
				int isFinished = cursor.getInt(isFinishedIdx);

				data = new RoundListContainer();
				data.round_seq = roundSeq;
				data.username = username;
				data.userid = userid;				
				data.firstCoursekey = firstCoursekey;
				data.firstCourseName = firstCourseName;
				data.secondCourseKey = secondCoursekey;
				data.secondCourseName = secondCourseName;
				data.clubName = clubName;
				data.playDate = playDate;
				data.currentHole18_no = currentHole18No;
				data.club_seq = clubSeq;
				data.isFinished = isFinished;
				data.default_map = cursor.getString(default_mapIdx);
				data.status_map = cursor.getString(status_mapIdx);
				data.creator = cursor.getString(creatorIdx);
			}
			cursor.close();
		}
		return data;
	}

	/**
	 * Round Table 하나에 대한 모든 데이터를 읽어 오는 로직
	 * @param round_seq
	 * @return
	 */
	public RoundListContainer selectRoundData(int round_seq) {
		RoundListContainer data = null;
		
		try {
			
			// Reads one round by round_seq with the joined email as username. Only R.* and the
			// alias are selected, so userid comes from ROUND alone. Any exception, such as a
			// missing column, is printed and null is returned; null also means no round has this
			// round_seq.
			String SQL = "select R.*, email as username from @TABLE_ROUND R ";
			SQL = SQL + " \tleft join " + TABLE_USERS + " U on U." + KEY_USERS_USERID + " = R." + KEY_ROUND_USERID;
			SQL = SQL + " where " + KEY_ROUND_SEQ + " = @" + KEY_ROUND_SEQ;
			SQL = SQL + " order by " + KEY_ROUND_SEQ + " " + "desc LIMIT 1; ";
			SQL = SQL.replace("@TABLE_ROUND", TABLE_ROUND);
			SQL = SQL.replace("@" + KEY_ROUND_SEQ, String.format("%d", round_seq));
			Cursor cursor = mDatabase.rawQuery(SQL, null);
			
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int roundSeqIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_SEQ);
					int userIdIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_USERID);
					int userNameIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_USERNAME);
					int firstCourseKeyIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_FIRSTCOURSEKEY);
					int firstCourseNameIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_FIRSTCOUSRENAME);
					int secondCourseKeyIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_SECONDCOUSREKEY);
					int secondCourseNameIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_SECONDCOUSRENAME);
					int clubNameIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_CLUBNAME);
					int playDateIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_PLAYDATE);
					int currentHole18_NoIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_CURRENTHOLE18_NO);
					int keyClubSeqIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_CLUB_SEQ);
					int isFinishedIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_ISFINISHED);
					int default_mapIdx = cursor.getColumnIndexOrThrow(KEY_CLUBHOUSES_DEFAULT_MAP);
					int status_mapIdx = cursor.getColumnIndexOrThrow(KEY_CLUBHOUSES_STATUS_MAP);
					int creatorIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_CREATOR);
					
					int  roundSeq = cursor.getInt(roundSeqIdx);
					String  userid = cursor.getString(userIdIdx);
					String username = cursor.getString(userNameIdx);
					int  firstCoursekey = cursor.getInt(firstCourseKeyIdx);
					String firstCourseName = cursor.getString(firstCourseNameIdx);
					int  secondCoursekey = cursor.getInt(secondCourseKeyIdx);
					String secondCourseName = cursor.getString(secondCourseNameIdx);
					String clubName = cursor.getString(clubNameIdx);
					String  playDate = cursor.getString(playDateIdx);
					int  currentHole18No = cursor.getInt(currentHole18_NoIdx);
					int  clubSeq = cursor.getInt(keyClubSeqIdx);
					int isFinished = cursor.getInt(isFinishedIdx);
					data = new RoundListContainer();
					data.round_seq = roundSeq;
					data.username = username;
					data.userid = userid;				
					data.firstCoursekey = firstCoursekey;
					data.firstCourseName = firstCourseName;
					data.secondCourseKey = secondCoursekey;
					data.secondCourseName = secondCourseName;
					data.clubName = clubName;
					data.playDate = playDate;
					data.currentHole18_no = currentHole18No;
					data.club_seq = clubSeq;
					data.isFinished = isFinished;
					data.default_map = cursor.getString(default_mapIdx);
					data.status_map = cursor.getString(status_mapIdx);
					data.creator = cursor.getString(creatorIdx);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}


	/**
	 * Pastes the caller's where text after where without binding, so it must be a complete SQL
	 * condition such as isFinished = 0. Returns null when nothing matches; each returned round
	 * carries player 1's summed score and putts.
	 */
	public ArrayList<RoundListContainer> selectRound(String where) {
		ArrayList<RoundListContainer> dataList = null;
		Cursor cursor = mDatabase.rawQuery("select * from " + TABLE_ROUND + " " + "where "
				+ where + ";", null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				dataList = new ArrayList<RoundListContainer>();

				int roundSeqIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_SEQ);
				int userIdIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_USERID);
				int firstCourseKeyIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_FIRSTCOURSEKEY);
				int firstCourseNameIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_FIRSTCOUSRENAME);
				int secondCourseKeyIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_SECONDCOUSREKEY);
				int secondCourseNameIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_SECONDCOUSRENAME);
				int clubNameIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_CLUBNAME);
				int playDateIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_PLAYDATE);
				int currentHole18_NoIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_CURRENTHOLE18_NO);
				int keyClubSeqIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_CLUB_SEQ);
				int isFinishedIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_ISFINISHED);
				int status_mapIdx = cursor.getColumnIndexOrThrow(KEY_CLUBHOUSES_STATUS_MAP);
				int default_mapIdx = cursor.getColumnIndexOrThrow(KEY_CLUBHOUSES_DEFAULT_MAP);
				int creatorIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_CREATOR);

				do {
					int  roundSeq = cursor.getInt(roundSeqIdx);
					String  userid = cursor.getString(userIdIdx);
					int  firstCoursekey = cursor.getInt(firstCourseKeyIdx);
					String firstCourseName = cursor.getString(firstCourseNameIdx);
					int  secondCoursekey = cursor.getInt(secondCourseKeyIdx);
					String secondCourseName = cursor.getString(secondCourseNameIdx);
					String clubName = cursor.getString(clubNameIdx);
					String  playDate = cursor.getString(playDateIdx);
					int  currentHole18No = cursor.getInt(currentHole18_NoIdx);
					int  clubSeq = cursor.getInt(keyClubSeqIdx);
					int isFinished = cursor.getInt(isFinishedIdx);

					RoundListContainer round = new RoundListContainer();
					round.round_seq = roundSeq;
					round.userid = userid;				
					round.firstCoursekey = firstCoursekey;
					round.firstCourseName = firstCourseName;
					round.secondCourseKey = secondCoursekey;
					round.secondCourseName = secondCourseName;
					round.clubName = clubName;
					round.playDate = playDate;
					// An out-of-range current hole is read as 1, for example 0 or 19 becomes 1, so
					// callers always get a hole between 1 and 18.
					if (currentHole18No < 1 || currentHole18No > 18)
						round.currentHole18_no = 1;
					else
						round.currentHole18_no = currentHole18No;
					round.club_seq = clubSeq;
					round.isFinished = isFinished;
					round.default_map = cursor.getString(default_mapIdx);
					round.status_map = cursor.getString(status_mapIdx);
					round.creator = cursor.getString(creatorIdx);

					// Runs one getScore query per round in the result.
					setScoreOrPuttingCount(round);

					dataList.add(round);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return dataList;
	}
	
	/**
	 * firstCoursekey 가 0 보다 큰 라운딩 목록을 추출함 
	 * @return
	 */
	public ArrayList<RoundListContainer> selectRound() {
		ArrayList<RoundListContainer> dataList = null;
		// insertRound(String, int, String) starts rounds with firstCoursekey 0, so such a round
		// appears here only after updateRoundFirstCourse sets a positive key. Unlike
		// selectRound(String), the current hole is passed through unchanged; null is returned when
		// no round qualifies.
		Cursor cursor = mDatabase.rawQuery("select * from " + TABLE_ROUND + " " + "where "
				+ KEY_ROUND_FIRSTCOURSEKEY + " > 0 ;", null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				dataList = new ArrayList<RoundListContainer>();

				int roundSeqIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_SEQ);
				int userIdIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_USERID);
				int firstCourseKeyIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_FIRSTCOURSEKEY);
				int firstCourseNameIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_FIRSTCOUSRENAME);
				int secondCourseKeyIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_SECONDCOUSREKEY);
				int secondCourseNameIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_SECONDCOUSRENAME);
				int clubNameIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_CLUBNAME);
				int playDateIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_PLAYDATE);
				int currentHole18_NoIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_CURRENTHOLE18_NO);
				int keyClubSeqIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_CLUB_SEQ);
				int isFinishedIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_ISFINISHED);
				
				int status_mapIdx = cursor.getColumnIndexOrThrow(KEY_CLUBHOUSES_STATUS_MAP);
				int default_mapIdx = cursor.getColumnIndexOrThrow(KEY_CLUBHOUSES_DEFAULT_MAP);
				int creatorIdx = cursor.getColumnIndexOrThrow(KEY_ROUND_CREATOR);
				
				do {
					int  roundSeq = cursor.getInt(roundSeqIdx);
					String  userid = cursor.getString(userIdIdx);
					int  firstCoursekey = cursor.getInt(firstCourseKeyIdx);
					String firstCourseName = cursor.getString(firstCourseNameIdx);
					int  secondCoursekey = cursor.getInt(secondCourseKeyIdx);
					String secondCourseName = cursor.getString(secondCourseNameIdx);
					String clubName = cursor.getString(clubNameIdx);
					String  playDate = cursor.getString(playDateIdx);
					int  currentHole18No = cursor.getInt(currentHole18_NoIdx);
					int  clubSeq = cursor.getInt(keyClubSeqIdx);
					int isFinished = cursor.getInt(isFinishedIdx);

					RoundListContainer round = new RoundListContainer();
					round.round_seq = roundSeq;
					round.userid = userid;				
					round.firstCoursekey = firstCoursekey;
					round.firstCourseName = firstCourseName;
					round.secondCourseKey = secondCoursekey;
					round.secondCourseName = secondCourseName;
					round.clubName = clubName;
					round.playDate = playDate;
					round.currentHole18_no = currentHole18No;
					round.club_seq = clubSeq;
					round.isFinished = isFinished;
					
					round.default_map = cursor.getString(default_mapIdx);
					round.status_map = cursor.getString(status_mapIdx);
					round.creator = cursor.getString(creatorIdx);
					
					LogService.getInstance().loggingFile("Database",
							"@NAVI_PHONE >>> selectRound() > setScoreOrPuttingCount()... round_seq=" + round.round_seq);
					setScoreOrPuttingCount(round);

					dataList.add(round);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return dataList;
	}
	
	/**
	 * 라운딩 데이터를 불러 온 후, 라운딩리스트로 보여질 스코어, putting count를 저장하는 함수 
	 * @param round
	 */
	private void setScoreOrPuttingCount(RoundListContainer round) {
		// Sums player 1's overStrokes and put values over every scored hole, skipping any value of
		// -10 or lower, such as the -99 that deleteRoundHavingNoScore treats as no score. Example:
		// overStrokes 1, 0 and -99 on three holes give a score of 1.
		int totalScore = 0;
		int totalPuttingCount = 0;
		
		LogService.getInstance().loggingFile("Database", "@NAVI_PHONE >>> setScoreOrPuttingCount()... round_seq = " + round.round_seq);
		
		// round_seq is cast to int because getScore takes an int.
		ArrayList<HoleScore> scoreList = getScore((int)(round.round_seq), 1);
		
		if (scoreList != null) {
			for (HoleScore scoreData : scoreList) {
				if (scoreData.score > -10)
					totalScore += scoreData.score;
				if (scoreData.puttingCount > -10)
					totalPuttingCount += scoreData.puttingCount;
				
			}
			
			round.score = totalScore;
			round.puttingCount = totalPuttingCount;
		} else {
			round.score = 0;
			round.puttingCount = 0;
			
		}
	}
	
	/**
	 * Copies a round container into ROUND with userid 1. round_seq and creator are not written, so
	 * the table assigns the round number and creator stays NULL. Returns the new row id, or -1
	 * when the insert fails.
	 */
	public long insertRound(RoundListContainer round) {
		ContentValues values = new ContentValues();
		values.put(KEY_ROUND_USERID, "1");
		values.put(KEY_ROUND_FIRSTCOURSEKEY, round.firstCoursekey);
		values.put(KEY_ROUND_FIRSTCOUSRENAME, round.firstCourseName);
		values.put(KEY_ROUND_SECONDCOUSREKEY, round.secondCourseKey);
		values.put(KEY_ROUND_SECONDCOUSRENAME, round.secondCourseName);
		values.put(KEY_ROUND_CLUBNAME, round.clubName);
		values.put(KEY_ROUND_PLAYDATE, round.playDate);
		values.put(KEY_ROUND_CURRENTHOLE18_NO, round.currentHole18_no);
		values.put(KEY_ROUND_CLUB_SEQ, round.club_seq);
		values.put(KEY_ROUND_ISFINISHED, round.isFinished);
		values.put(KEY_CLUBHOUSES_DEFAULT_MAP, round.default_map);
		values.put(KEY_CLUBHOUSES_STATUS_MAP, round.status_map);
		return mDatabase.insert(TABLE_ROUND, null, values);
	}

	/**
	 * 새로운 라운딩을 시작하기 위한 라운딩 데이터를 생성
	 * @param club_name
	 * @param clubSeq
	 * @param creator : LanvaZo 라운딩, OurGolf 라운딩 구분하기 위해 사용
	 * @return
	 */
	public long insertRound(String club_name, int clubSeq, String creator) {
		// Creates a round at hole 1, unfinished and with no courses chosen yet (both course keys
		// 0), tagged with creator so selectLastRoundData(creator) can find it. playDate is not set
		// here. Returns the row id, or -1 on failure.
		ContentValues values = new ContentValues();
		LogService.getInstance().loggingFile("Database", "@NAVI_PHONE >>> insertRound() : club_name = " + club_name +  ",  clubSeq = " + clubSeq
				+ ",  creator = " + creator);
		try {
			values.put(KEY_ROUND_USERID, "1");
			values.put(KEY_ROUND_FIRSTCOURSEKEY, 0);
			values.put(KEY_ROUND_SECONDCOUSREKEY, 0);
			values.put(KEY_ROUND_CURRENTHOLE18_NO, 1);
			values.put(KEY_ROUND_CLUB_SEQ, clubSeq);
			values.put(KEY_ROUND_ISFINISHED, 0);
			values.put(KEY_ROUND_CLUBNAME, club_name);
			values.put(KEY_ROUND_CREATOR, creator);
			values.put(KEY_CLUBHOUSES_DEFAULT_MAP, "GOOGLE");
			values.put(KEY_CLUBHOUSES_STATUS_MAP, "A");
		
			return mDatabase.insert(TABLE_ROUND, null, values);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	
	/**
	 *	locationlist에서 for문 돌리면서 GPSLOG 테이블에 gps 좌표값 넣기 
	 * @param play_date
	 * @param club_seq
	 * @param locationlist
	 */
	public void saveGpsLog(String play_date, int club_seq, List<Location> locationlist) {
		// One ContentValues is reused: play_date and club_seq are set once and the four point
		// fields are overwritten on each pass, so every row shares the date and club.
		// is_shot_position is never set here.
		ContentValues values = new ContentValues();
		values.put(KEY_GPS_PLAY_DATE, play_date);
		values.put(KEY_GPS_CLUB_SEQ , club_seq);
		// No transaction wraps the loop, so each point is committed on its own; an exception ends
		// the loop with the earlier points already saved.
		try {
			for (Location location : locationlist) {
				values.put("latitude", location.getLatitude());
				values.put("longitude", location.getLongitude());
				values.put("accuracy", location.getAccuracy());
				// hms_time is produced by Utils.dateFormat_HHmmss from the fix's getTime() value.
				values.put("hms_time", Utils.dateFormat_HHmmss(location.getTime()));
				mDatabase.insert(TABLE_GPSLOG, null, values);
			}
		} catch (Exception e) { 
			e.printStackTrace();
		} finally {
		}
	}
	
	
	/**
	 * Stores isFinished as 1 for true and 0 for false.
	 */
	public void updateRound(long round_seq, boolean isFinished) {
		try {
			try {
				mDatabase.execSQL("update " + TABLE_ROUND +
						" set " + KEY_ROUND_ISFINISHED + "=" + (!isFinished ? 0:1) +
						" where " + KEY_ROUND_SEQ + "=" + round_seq +
						";"
						);
			} catch (Exception e) { 
				e.printStackTrace();
			} finally { 
			}
		} finally { 
		}
	}
	
	/**
	 * Marks every round finished, whatever its user or creator.
	 */
	public void updateRoundAllFinished() {
		try {
			try {
				mDatabase.execSQL("update " + TABLE_ROUND +
						" set " + KEY_ROUND_ISFINISHED + "= 1" +
						";"
						);
			} catch (Exception e) { 
				e.printStackTrace();
			} finally { 
			}
		} finally { 
		}
	}

	// 이전라운딩 삭제 - 스코어가 없는 이전라운딩 삭제 (overstrokes = -99 인 스코어가 18개 있는 경우)
	public void deleteRoundHavingNoScore() {

		String sql;
		
		// 라운드 삭제
		try { 
			// The subquery picks rounds where some player has exactly 18 score rows with
			// overStrokes -99; one such player is enough. Example: if player 1 has all 18 holes at
			// -99, the round and then all its holescore rows, for every player, are deleted.
			sql = "delete from " + TABLE_ROUND 
					+ " where "+KEY_ROUND_SEQ
					+ " in (select "+KEY_ROUND_SEQ+" from "+TABLE_HOLESCORE
					+      " where "+KEY_SCORE_OVERSTROKES+" = "+(-99) 
					+      " group by "+ KEY_ROUND_SEQ + ", "+ KEY_SCORE_PLAYERNO
					+      " having "+ " count("+KEY_SCORE_OVERSTROKES+") = 18) "
					+ ";" ;
			mDatabase.execSQL(sql);
		} catch (Exception e) { 
			e.printStackTrace();
		} 

		// 조인이 안되는 holescore도 삭제
		try { 
			// Runs after the round delete and reuses the same subquery, which still finds the rows
			// because HOLESCORE is unchanged at that point; deleting scores first would leave the
			// round delete nothing to match. Each delete has its own try, so a failure in the
			// first still lets this one run.
			sql = "delete from " + TABLE_HOLESCORE 
					+ " where "+KEY_ROUND_SEQ
					+ " in (select "+KEY_ROUND_SEQ+" from "+TABLE_HOLESCORE
					+      " where "+KEY_SCORE_OVERSTROKES+" = "+(-99) 
					+      " group by "+ KEY_ROUND_SEQ + ", "+ KEY_SCORE_PLAYERNO
					+      " having "+ " count("+KEY_SCORE_OVERSTROKES+") = 18) "
					+ ";" ;
			mDatabase.execSQL(sql);
		} catch (Exception e) { 
			e.printStackTrace();
		}
	}

	/**
	 * Stores the current hole number as given, with no range check; selectRound(String) maps
	 * values outside 1 to 18 back to 1 when reading.
	 */
	public void updateRound(long round_seq, int holeNumber) {
		try {
			try {
				mDatabase.execSQL("update " + TABLE_ROUND
						+ " set " + KEY_ROUND_CURRENTHOLE18_NO
						+ "=" + holeNumber
						+ " where " + KEY_ROUND_SEQ + "=" + round_seq
						+ ";"
						);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
			}
		} finally {
		}
	}
	
	/**
	 * The course key is pasted as a number and the name is bound; a positive key makes the round
	 * visible to selectRound().
	 */
	public void updateRoundFirstCourse(long round_seq, int firstCourseKey, String firstCourseName) {
		try {
			try {
				mDatabase.execSQL("update " + TABLE_ROUND
						+ " set " + KEY_ROUND_FIRSTCOURSEKEY
						+ " =" + firstCourseKey + ", "
						+ KEY_ROUND_FIRSTCOUSRENAME
						+ "=? "
						+ "where " + KEY_ROUND_SEQ + "=" + round_seq
						+ ";",
						new Object[] {String.valueOf(firstCourseName)}
						);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
			}
		} finally {
		}
	}
	
	/**
	 * Same as updateRoundFirstCourse for the second course; selectRound() does not filter on this
	 * key.
	 */
	public void updateRoundSecondCourse(long round_seq, int secondCourseKey, String secondCourseName) {
		try {
			try {
				mDatabase.execSQL("update " + TABLE_ROUND
						+ " set " + KEY_ROUND_SECONDCOUSREKEY
						+ " =" + secondCourseKey + ", "
						+ KEY_ROUND_SECONDCOUSRENAME
						+ "=? "
						+ "where " + KEY_ROUND_SEQ + "=" + round_seq
						+ ";",
						new Object[] {String.valueOf(secondCourseName)}
						);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
			}
		} finally {
		}
	}

	/**
	 * Deletes the round and then its shotbyshot rows. HOLESCORE and shotbyshot_pro rows of the
	 * round are not touched here; deleteScore and deleteShotPro(int) remove them. If the round
	 * delete throws, the shot delete is skipped.
	 */
	public void deleteRound(int round_seq) {
		try {
			try {
				mDatabase.execSQL("delete from " + TABLE_ROUND
						+ " where " + KEY_ROUND_SEQ
						+ "=" + round_seq + ";");
				// 해당 rounding 에 대한 shot 정보 삭제
				deleteShot(round_seq);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
			}
		} finally {
		}
	}

	/**
	 * Returns the open cursor unpositioned; the caller must call moveToFirst and close it.
	 */
	public Cursor fetchRound(int round_seq) {
		return mDatabase.rawQuery("select *, email as username from " + TABLE_ROUND + " R left join " + TABLE_USERS + " U on U." + KEY_USERS_USERID + " = R." + KEY_ROUND_USERID
									+ " where " + KEY_ROUND_SEQ  + "=" + round_seq + ";",
								null);
	}
	
	/*****************************************************************************
	 * course9 테이블 CRUD
	 *****************************************************************************/
	private static final String TABLE_COURSE9 = "course9";
	
	/**
	 * COURSE9 is created in open() in upper case; the lower-case table name still matches because
	 * SQLite names are case-insensitive.
	 */
	private static final String KEY_COURSE9_COURSE9UID = "course9UID";
	private static final String KEY_COURSE9_CLUB_SEQ = "club_seq";
	private static final String KEY_COURSE9_COURSE9UNIT_NAME = "course9unit_name";
	private static final String KEY_COURSE9_EVEN = "even";
	
	/**
	 * Removes every 9-hole course of the club; updateOrInsertClubHouse calls it before reinserting
	 * a club.
	 */
	public void deleteCourse9List(int club_seq) {
		try {
			try {
				// Placeholder form: with club 42 the statement becomes delete from course9 where
				// club_seq=42 followed by a semicolon.
				String SQL = "delete from @TABLE_COURSE9 where " + KEY_COURSE9_CLUB_SEQ + "=@" + KEY_COURSE9_CLUB_SEQ + ";";
				SQL = SQL.replace("@TABLE_COURSE9", TABLE_COURSE9);
				SQL = SQL.replace("@" + KEY_COURSE9_CLUB_SEQ, String.format("%d", club_seq));
				mDatabase.execSQL(SQL);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
			}
		} finally {
		}
	}

	/**
	 * Deletes one course by both keys; insertCourse9 calls it to clear the row it is about to
	 * write.
	 */
	public void deleteCourse9(int club_seq, int course9UID) {
		try {
			try {
				String SQL = "delete from @TABLE_COURSE9 where " + KEY_COURSE9_CLUB_SEQ
						+ "=@" + KEY_COURSE9_CLUB_SEQ + " "
						+ "and " + KEY_COURSE9_COURSE9UID + " =@" + KEY_COURSE9_COURSE9UID
						+ ";";
				SQL = SQL.replace("@TABLE_COURSE9", TABLE_COURSE9);
				SQL = SQL.replace("@" + KEY_COURSE9_CLUB_SEQ, String.format("%d", club_seq));
				SQL = SQL.replace("@" + KEY_COURSE9_COURSE9UID, String.format("%d", course9UID));
				mDatabase.execSQL(SQL);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
			}
		} finally {
		}
	}
	
	/**
	 * Returns the course matching both club and course9UID, or null when none matches or any step
	 * throws.
	 */
	public Course9Container selectCourse9(int club_seq, int course9UID) {
		Course9Container data = null;
		try {
			Cursor cursor = null;
			try {
				String SQL = "select * from @TABLE_COURSE9 where "
						+ "" + KEY_COURSE9_CLUB_SEQ + "" + "=@" + KEY_COURSE9_CLUB_SEQ + " "
						+ "and " + KEY_COURSE9_COURSE9UID + " = @" + KEY_COURSE9_COURSE9UID
						+ " "
						+ "order by " + KEY_COURSE9_CLUB_SEQ + "; ";
				SQL = SQL.replace("@TABLE_COURSE9", TABLE_COURSE9);

				// club_seq is replaced before course9UID; neither placeholder name begins the
				// other, so the replacements do not disturb each other, and a new placeholder must
				// keep that property.
				SQL = SQL.replace("@" + KEY_COURSE9_CLUB_SEQ, String.format("%d", club_seq));
				SQL = SQL.replace("@" + KEY_COURSE9_COURSE9UID, String.format("%d", course9UID));
				cursor = mDatabase.rawQuery(SQL, null);

				if (cursor != null) {
					if (cursor.moveToFirst()) {
						data = new Course9Container();
						// makeObjectFromDatabase is called while the cursor sits on the matched
						// row and before close.
						data.makeObjectFromDatabase(cursor);
					}
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				data = null;
			} finally {
			}
		} finally {
		}
		return data;
	}
	
	/**
	 * Lists the club's courses ordered by course9unit_name, or null when there are none. The
	 * cursor is closed after the loop whether or not rows were found.
	 */
	public ArrayList<Course9Container> selectCourse9List(int club_seq) {
		ArrayList<Course9Container> list = null;

		String SQL = "select * from @TABLE_COURSE9 where "
				+ "" + KEY_COURSE9_CLUB_SEQ + "" + "=@" + KEY_COURSE9_CLUB_SEQ + " "
				+ "order by " + KEY_COURSE9_CLUB_SEQ + ", " + KEY_COURSE9_COURSE9UNIT_NAME + "; ";
		SQL = SQL.replace("@TABLE_COURSE9", TABLE_COURSE9);
		SQL = SQL.replace("@" + KEY_COURSE9_CLUB_SEQ, String.format("%d", club_seq));

		Cursor cursor = mDatabase.rawQuery(SQL, null);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				list = new ArrayList<Course9Container>();
				do {
					Course9Container course9 = new Course9Container();
					// Called once per row while the cursor points at that row.
					course9.makeObjectFromDatabase(cursor);
					list.add(course9);
				} while (cursor.moveToNext());
			}
		}
		
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}
	
	/**
	 * Deleting the same club and course9UID first makes the insert act as a replace, so sending
	 * the same course twice leaves one row. With the COURSE9 schema from open(), course9UID is the
	 * primary key, so a UID already held under another club_seq makes insert() return -1. Returns
	 * the new row id, or -1 when the insert fails or throws.
	 */
	public long insertCourse9(Course9Container course9) {
		try {
			LogService.getInstance().loggingFile("", "@>> insertCourse9() > " + course9.course9unit_name);
			deleteCourse9(course9.club_seq, course9.course9UID);
			ContentValues values = new ContentValues();
			values.put(KEY_COURSE9_CLUB_SEQ, course9.club_seq);
			values.put(KEY_COURSE9_COURSE9UID, course9.course9UID);
			values.put(KEY_COURSE9_COURSE9UNIT_NAME, course9.course9unit_name);
			values.put(KEY_COURSE9_EVEN, course9.even);
			return mDatabase.insert(TABLE_COURSE9, null, values);
			
		} catch (Exception e) { 
			e.printStackTrace();
			LogService.getInstance().loggingFile("", "@>> insertCourse9 Exception : " + e.getMessage());
		} finally {
		}
		
		return -1;
	}
	
	/*****************************************************************************
	 * hole 테이블 CRUD
	 *****************************************************************************/
	private static final String TABLE_HOLE = "hole";
	
	private static final String KEY_HOLE_HOLEUID = "holeUID";
	private static final String KEY_HOLE_CLUB_SEQ = "club_seq";
	private static final String KEY_HOLE_COURSE9UID = "course9UID";
	private static final String KEY_HOLE_HOLE9_NO = "hole9_no";
	private static final String KEY_HOLE_BLACKX = "blackx";
	private static final String KEY_HOLE_BLACKY = "blacky";
	private static final String KEY_HOLE_BLUEX = "bluex";
	private static final String KEY_HOLE_BLUEY = "bluey";
	private static final String KEY_HOLE_WHITEX = "whitex";
	private static final String KEY_HOLE_WHITEY = "whitey";
	private static final String KEY_HOLE_REDX = "redx";
	private static final String KEY_HOLE_REDY = "redy";
	private static final String KEY_HOLE_LGREENCENTERX = "lgreencenterx";
	private static final String KEY_HOLE_LGREENCENTERY = "lgreencentery";
	private static final String KEY_HOLE_RGREENCENTERX = "rgreencenterx";
	private static final String KEY_HOLE_RGREENCENTERY = "rgreencentery";
	private static final String KEY_HOLE_LGREENRADIUS = "lgreenradius";
	private static final String KEY_HOLE_RGREENRADIUS = "rgreenradius";
	private static final String KEY_HOLE_EVEN = "even";
	private static final String KEY_HOLE_HANDYCAP = "handycap";
	private static final String KEY_HOLE_GREENIMAGEURL = "greenimageurl";
	private static final String KEY_HOLE_PUBLISHFLAG = "publish_flag";
	private static final String KEY_HOLE_REDATE = "redate";
	private static final String KEY_HOLE_STATUS_MAP = "status_map";
	
	
	/**
	 * Removes every hole of the club; part of the replace path in updateOrInsertClubHouse.
	 */
	public void deleteHoleList(int club_seq) {
		try {
			try {
				String SQL = "delete from @TABLE_HOLE where " + KEY_HOLE_CLUB_SEQ + "=@" + KEY_HOLE_CLUB_SEQ + ";";
				SQL = SQL.replace("@TABLE_HOLE", TABLE_HOLE);
				SQL = SQL.replace("@" + KEY_HOLE_CLUB_SEQ, String.format("%d", club_seq));
				mDatabase.execSQL(SQL);	
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
			}
		} finally {
		}
	}

	/**
	 * Deletes one hole by club and holeUID.
	 */
	public void deleteHole(int club_seq, int holeUID) {
		try {
			try {
				String SQL = "delete from @TABLE_HOLE where " + KEY_HOLE_CLUB_SEQ
						+ "=@" + KEY_HOLE_CLUB_SEQ + " "
						+ "and " + KEY_HOLE_HOLEUID + " = @" + KEY_HOLE_HOLEUID
						+ ";";
				
				SQL = SQL.replace("@TABLE_HOLE", TABLE_HOLE);
				SQL = SQL.replace("@" + KEY_HOLE_CLUB_SEQ, String.format("%d", club_seq));
				SQL = SQL.replace("@" + KEY_HOLE_HOLEUID, String.format("%d", holeUID));
				mDatabase.execSQL(SQL);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
			}
		} finally {
		}
	}

	/**
	 * Reads one hole by club and holeUID, joined to COURSE9 on course9UID to add course9unit_name,
	 * and hands the row to Hole.makeObjectFromDatabase. Returns null when no hole matches or
	 * anything throws. The join does not compare club_seq, so the name comes from any course with
	 * that course9UID.
	 */
	public Hole selectHole(int club_seq, int holeUID) {
		Hole data = null;
		try {
			Cursor cursor = null;
			try {
				String SQL = "select H.*, course9unit_name from @TABLE_HOLE H ";
				SQL += " \tleft join " + TABLE_COURSE9 + " C9 on C9." + KEY_COURSE9_COURSE9UID + " = H." + KEY_HOLE_COURSE9UID;
				SQL += " where " 
						+ "H." + KEY_HOLE_CLUB_SEQ + "=@" + KEY_HOLE_CLUB_SEQ
						+ " and " 
						+ KEY_HOLE_HOLEUID + " = @" + KEY_HOLE_HOLEUID
						+ "";
				SQL += " order by " 
						+ "H." + KEY_HOLE_CLUB_SEQ 
						+ ", " + "H." + KEY_HOLE_COURSE9UID
						+ ", " + KEY_HOLE_HOLE9_NO
						+ "; "
						;
	
				SQL = SQL.replace("@TABLE_HOLE", TABLE_HOLE);
	
				SQL = SQL.replace("@" + KEY_HOLE_CLUB_SEQ, String.format("%d", club_seq));
				SQL = SQL.replace("@" + KEY_HOLE_HOLEUID, String.format("%d", holeUID));
	
				cursor = mDatabase.rawQuery(SQL, null);
	
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						data = new Hole();
						data.makeObjectFromDatabase(cursor);
					}
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				data = null;
			} finally {
			}
		} finally {
		}
		return data;
	}
	
	public ArrayList<Hole> selectHoleList(int club_seq, int course9UID) {
	
		// Lists the holes of one 9-hole course in hole9_no order with the course name joined in,
		// or null when there are none; the SQL is logged before it runs.
		ArrayList<Hole> list = null;

		String SQL = "select H.*, course9unit_name from @TABLE_HOLE H ";
		SQL += " \tleft join " + TABLE_COURSE9 + " C9 on C9." + KEY_COURSE9_COURSE9UID + " = H." + KEY_HOLE_COURSE9UID;
		SQL += " where " 
				+ "H." + KEY_HOLE_CLUB_SEQ + "=@" + KEY_HOLE_CLUB_SEQ
				+ 	" and H." + KEY_HOLE_COURSE9UID + "=@" + KEY_HOLE_COURSE9UID + " "
				+ "";
		SQL += " order by " 
				+ "H." + KEY_HOLE_CLUB_SEQ 
				+ ", " + "H." + KEY_HOLE_COURSE9UID
				+ ", " + KEY_HOLE_HOLE9_NO
				+ "; "
				;

		SQL = SQL.replace("@TABLE_HOLE", TABLE_HOLE);

		SQL = SQL.replace("@" + KEY_HOLE_CLUB_SEQ, String.format("%d", club_seq));
		SQL = SQL.replace("@" + KEY_HOLE_COURSE9UID, String.format("%d", course9UID));
		
		LogService.getInstance().loggingFile("Database", "@NAVI_PHONE >>> selectHoleList() SQL= " + SQL);

		Cursor cursor = mDatabase.rawQuery(SQL, null);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				list = new ArrayList<Hole>();
				do {
					Hole hole = new Hole();
					hole.makeObjectFromDatabase(cursor);
					list.add(hole);
				} while (cursor.moveToNext());
			}
		}
		
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}
	
	/**
	 * Plain insert without a prior delete: with the HOLE schema from open(), holeUID is the
	 * primary key, so inserting an existing holeUID makes insert() return -1 instead of replacing
	 * the row. Returns the row id, or -1.
	 */
	public long insertHole(Hole hole) {
	
		try {
			ContentValues values = new ContentValues();
			values.put(KEY_HOLE_HOLEUID, hole.holeUID);
			values.put(KEY_HOLE_CLUB_SEQ, hole.club_seq);
			values.put(KEY_HOLE_COURSE9UID, hole.course9UID);
			values.put(KEY_HOLE_HOLE9_NO, hole.hole9_no);
			values.put(KEY_HOLE_BLACKX, hole.blackx);
			values.put(KEY_HOLE_BLACKY, hole.blacky);
			values.put(KEY_HOLE_BLUEX, hole.bluex);
			values.put(KEY_HOLE_BLUEY, hole.bluey);
			values.put(KEY_HOLE_WHITEX, hole.whitex);
			values.put(KEY_HOLE_WHITEY, hole.whitey);
			values.put(KEY_HOLE_REDX, hole.redx);
			values.put(KEY_HOLE_REDY, hole.redy);
			values.put(KEY_HOLE_LGREENCENTERX, hole.lgreencenterx);
			values.put(KEY_HOLE_LGREENCENTERY, hole.lgreencentery);
			values.put(KEY_HOLE_RGREENCENTERX, hole.rgreencenterx);
			values.put(KEY_HOLE_RGREENCENTERY, hole.rgreencentery);
			// Radii go in as doubles into INTEGER columns; SQLite's integer affinity stores a
			// whole value as an integer, so 12.0 is kept as 12, while 12.5 stays a real.
			values.put(KEY_HOLE_LGREENRADIUS, Double.valueOf(hole.lgreenradius));
			values.put(KEY_HOLE_RGREENRADIUS, Double.valueOf(hole.rgreenradius));
			values.put(KEY_HOLE_EVEN, hole.even);
			values.put(KEY_HOLE_HANDYCAP, hole.handycap);
			values.put(KEY_HOLE_GREENIMAGEURL, hole.greenimageurl);
			values.put(KEY_HOLE_PUBLISHFLAG, hole.publish_flag);
			values.put(KEY_HOLE_REDATE, hole.redate);
			values.put(KEY_HOLE_STATUS_MAP, hole.status_map);

			return mDatabase.insert(TABLE_HOLE, null, values);
			
		} catch (Exception e) { 
			e.printStackTrace();
			
		} finally {
		}
		
		return -1;
	}
	
	/*****************************************************************************
	 * holescore 테이블 CRUD
	 *****************************************************************************/
	private static final String TABLE_HOLESCORE = "holescore";
	
	/**
	 * round_seq also names the ROUND key, which is why deleteRoundHavingNoScore can use
	 * KEY_ROUND_SEQ against this table.
	 */
	private static final String KEY_SCORE_ROUNDSEQ = "round_seq";
	private static final String KEY_SCORE_HOLE18NO = "hole18_no";
	private static final String KEY_SCORE_PLAYERNO = "playerNo";
	private static final String KEY_SCORE_PLAYERNAME = "playerName";
	/**
	 * An overStrokes of -99 marks a hole with no score for deleteRoundHavingNoScore, and
	 * setScoreOrPuttingCount ignores any value of -10 or lower.
	 */
	private static final String KEY_SCORE_OVERSTROKES = "overStrokes";
	private static final String KEY_SCORE_PUT = "put";
	private static final String KEY_SCORE_PAR = "par";
	private static final String KEY_SCORE_HOLE9NO = "hole9_no";
	private static final String KEY_SCORE_HOLEUID = "holeUID";
	private static final String KEY_SCORE_ISCHANGED = "isChanged";
	private static final String KEY_SCORE_COURSETYPE = "courseType";
	private static final String KEY_SCORE_TEEX = "teeX";
	private static final String KEY_SCORE_TEEY = "teeY";
	private static final String KEY_SCORE_GREENX = "greenX";
	private static final String KEY_SCORE_GREENY = "greenY";
	private static final String KEY_SCORE_EDITYN = "edityn";
	private static final String KEY_HOLESCORE_HOLEOUT = "holeout";
	private static final String KEY_SCORE_HOLESCOREUID = "holeScoreUID";


   
	/**
	 * Takes playerName from the player's row with the highest hole18_no, or returns null when the
	 * player has no rows in this round.
	 */
	public String getPlayerName(int round_seq, int playerNo) {
		String name = null;
		Cursor cursor = mDatabase.rawQuery("select * from " + TABLE_HOLESCORE + " where "
				+ KEY_SCORE_ROUNDSEQ + "=" + round_seq + " and "
				+ KEY_SCORE_PLAYERNO + "=" + playerNo + " "
				+ "order by " + KEY_SCORE_HOLE18NO + " desc;", null);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				name = cursor.getString(cursor.getColumnIndexOrThrow(KEY_SCORE_PLAYERNAME));
			}
			cursor.close();
		}
		return name;
	}

	// playerNo 1 의 스코어만 확인
	public boolean isExistScore(int round_seq, int hole18_no, int playerNo) {
		boolean result = false;

		int cnt=-1;
		// The filter uses playerNo 1 whatever playerNo is passed: round 5, hole 3, playerNo 2
		// still counts player 1's row for hole 3. cnt stays -1 when the cursor is empty, giving
		// false.
		String sql = "select count(*) cnt from " + TABLE_HOLESCORE + " where "
				+ KEY_SCORE_ROUNDSEQ + "=" + round_seq + " and "
				+ KEY_SCORE_HOLE18NO + "=" + hole18_no + ""
				+ " and " + KEY_SCORE_PLAYERNO + "=" + 1 + " "
				+ ";"; 
		
		// Prints the query to standard output as well.
		System.out.println(sql);
		Cursor cursor = mDatabase.rawQuery(sql, null);

		if (cursor != null) {
			if(cursor != null && cursor.moveToFirst()){
				cnt = cursor.getInt(cursor.getColumnIndexOrThrow("cnt")); 
			}
			cursor.close();

			if (cnt > 0 )
				result = true;
		}

		return result;
	}
	
	/**
	 * Adds one score row without checking for an existing one; isExistScore provides that check.
	 * isChanged is stored as 1 or 0, and a failed insert returns -1 inside insert() without
	 * reaching the catch.
	 */
	public void insertScore(int round_seq, int hole18_no, int playerNo, String playerName,
			int overStrokes, int put, int par, int hole9_no, int holeUID, 
			boolean isChanged, String coursetype, 
			double usedteex, double usedteey, double usedgreenx, double usedgreeny, String edityn) {

		try {
			try {
				ContentValues values = new ContentValues();
				values.put(KEY_SCORE_ROUNDSEQ, round_seq);
				values.put(KEY_SCORE_HOLE18NO, hole18_no);
				values.put(KEY_SCORE_PLAYERNO, playerNo);
				values.put(KEY_SCORE_PLAYERNAME, playerName);
				values.put(KEY_SCORE_OVERSTROKES, overStrokes);
				values.put(KEY_SCORE_PUT, put);
				values.put(KEY_SCORE_PAR, par);
				values.put(KEY_SCORE_HOLE9NO, hole9_no);
				values.put(KEY_SCORE_HOLEUID, holeUID);
				values.put(KEY_SCORE_ISCHANGED, isChanged);
				values.put(KEY_SCORE_COURSETYPE, coursetype);
				values.put(KEY_SCORE_TEEX, usedteex);
				values.put(KEY_SCORE_TEEY, usedteey);
				values.put(KEY_SCORE_GREENX, usedgreenx);
				values.put(KEY_SCORE_GREENY, usedgreeny);
				values.put(KEY_SCORE_EDITYN, edityn);
				mDatabase.insert(TABLE_HOLESCORE, null, values);
			} catch (Exception e) { 
				e.printStackTrace();
			} finally { 
			}
		} finally {
		}
	}
	
	
	/**
	 * Writes only the ten key and score columns from a Score object; isChanged, the tee and green
	 * coordinates, edityn and holeout are left to the table's defaults.
	 */
	public void InitializeScoreFromWatch(Score scoreObj) {		
		try {
			try {
				ContentValues values = new ContentValues();
				values.put(KEY_SCORE_ROUNDSEQ, scoreObj.round_seq);
				values.put(KEY_SCORE_HOLE18NO, scoreObj.hole18_no);
				values.put(KEY_SCORE_PLAYERNO, scoreObj.playerNo);
				values.put(KEY_SCORE_PLAYERNAME, scoreObj.playerName);
				values.put(KEY_SCORE_OVERSTROKES, scoreObj.overStrokes);
				values.put(KEY_SCORE_PUT, scoreObj.put);
				values.put(KEY_SCORE_PAR, scoreObj.par);
				values.put(KEY_SCORE_HOLE9NO, scoreObj.hole9_no);
				values.put(KEY_SCORE_HOLEUID, scoreObj.holeUID);		
				values.put(KEY_SCORE_COURSETYPE, scoreObj.courseType);
				mDatabase.insert(TABLE_HOLESCORE, null, values);
			} catch (Exception e) { 
				e.printStackTrace();
			} finally { 
			}
		} finally {
		}
	}
	

	/**
	 * 해당 라운딩에 대한 스코어 데이터를 추출한다.
	 * @param round_seq
	 * @param playerNo
	 * @return
	 */
	public ArrayList<HoleScore> getScore(int round_seq, int playerNo) {

		// Returns a player's score rows for the round ordered by hole18_no, as an empty list when
		// there are none, never null. holeout is read by name, so it depends on the column added
		// in open().
		String sql = "select * from " + TABLE_HOLESCORE + " where "
				+ KEY_SCORE_ROUNDSEQ + "=" + round_seq + " and "
				+ KEY_SCORE_PLAYERNO + "=" + playerNo + " "
				+ "order by " + KEY_SCORE_HOLE18NO + " asc;";

		// Logs the SQL, each row read and the final count.
		LogService.getInstance().loggingFile("Database", "@NAVI_PHONE >>> getScore()... sql = " + sql);

		Cursor cursor = mDatabase.rawQuery(sql, null);

		ArrayList<HoleScore> HoleScoreList = new ArrayList<HoleScore>();

		if (cursor != null) {
			if (cursor.moveToFirst()) {

				do {
					HoleScore uScore = new HoleScore();
					// score carries the stored overStrokes value, not a stroke total.
					uScore.score = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_SCORE_OVERSTROKES));
					uScore.puttingCount = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_SCORE_PUT));
					uScore.par = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_SCORE_PAR));
					uScore.hole18No = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_SCORE_HOLE18NO));
					uScore.hole9No = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_SCORE_HOLE9NO));
					uScore.holeout = cursor.getString(cursor.getColumnIndexOrThrow("holeout"));
					
					LogService.getInstance().loggingFile("Database",
							"@NAVI_PHONE >>> getScore() > uScore.hole9No = " + uScore.hole9No + ", uScore.score = " + uScore.score+ ", uScore.holeout = " + uScore.holeout);

					HoleScoreList.add(uScore);

				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		LogService.getInstance().loggingFile("Database", "@NAVI_PHONE >>> getScore()... HoleScoreList.count = " + HoleScoreList.size());

		return HoleScoreList;
	}
	
	/**
	 *  shot by shot 라운딩 로직에서 overstroke, 퍼딩카운트 업데이트 
	 * @param round_seq
	 * @param playerNo
	 * @param hole18No
	 * @param overStroke
	 * @param putting
	 */
	public void modifyScore(int round_seq, int playerNo, int hole18No, int overStroke, int putting, boolean isChanged) {

		try {
			try {
				LogService.getInstance().loggingFile("modifyScore", "@NAVI_PHONE >>> modifyScore()... round_seq=" + round_seq + ", hole18No=" + hole18No + ", overStroke=" + overStroke + ", putting=" + putting + ", playerNo=" + playerNo);
				// Updates overStrokes, put and isChanged for one player's hole. The @ placeholders
				// become decimal numbers, so round 5, player 1, hole 3 gives round_seq = 5,
				// playerNo = 1 and hole18_no = 3. When no row matches, nothing changes and no
				// error is raised.
				String SQL = "update @TABLE_HOLESCORE set ";
				SQL += KEY_SCORE_OVERSTROKES + " = " + overStroke + ", ";
				SQL += KEY_SCORE_PUT + " = " + putting + ", ";
				// isChanged is stored as 1 or 0, as insertScore writes it. The "1 = 1" below lets
				// every filter line start with "and".
				SQL += KEY_SCORE_ISCHANGED + " = " + (isChanged ? 1 : 0) + " ";
				SQL += " where ";
				SQL += " 1 = 1 ";
				SQL += " \t\tand " + KEY_SCORE_ROUNDSEQ + " = @" + KEY_SCORE_ROUNDSEQ + " ";
				SQL += " \t\tand " + KEY_SCORE_PLAYERNO + " = @" + KEY_SCORE_PLAYERNO + " ";
				SQL += " \t\tand " + KEY_SCORE_HOLE18NO + " = @" + KEY_SCORE_HOLE18NO + " ";
				SQL += " " + ";"; 

				SQL = SQL.replace("@TABLE_HOLESCORE", TABLE_HOLESCORE);
				SQL = SQL.replace("@" + KEY_SCORE_ROUNDSEQ, String.format("%d", round_seq));
				SQL = SQL.replace("@" + KEY_SCORE_PLAYERNO, String.format("%d", playerNo));
				SQL = SQL.replace("@" + KEY_SCORE_HOLE18NO, String.format("%d", hole18No));

				mDatabase.execSQL(SQL);
				
				LogService.getInstance().loggingFile("modifyScore", "@NAVI_PHONE >>> modifyScore() Done! = " + SQL);

			} catch (Exception e) { 
				LogService.getInstance().loggingFile("modifyScore", "@NAVI_PHONE >>> Exception at modifyScore()... round_seq=" + round_seq + ", hole18No=" + hole18No + ", overStroke=" + overStroke + ", putting=" + putting );
				e.printStackTrace();
			} finally { 
			}
		} finally {
		}
	}

	
	
	/**
	 * 파라메터로 넘어온 OverStrokes로 업데이트 하는 로직
	 * @param round_seq
	 * @param playerNo
	 * @param hole18No
	 * @param holeUid
	 * @param overStroke
	 */
	public void modifyScore(int round_seq, int playerNo, int hole18No, int holeUid, int par, int overStroke) {

		try {
			try {
				LogService.getInstance().loggingFile("modifyScore", "@NAVI_PHONE >>> modifyScore()... round_seq=" + round_seq + ", hole18No=" + hole18No + ", overStroke=" + overStroke + ", playerNo=" + playerNo);
				// Writes overStrokes and par for one player's hole; the row's put and isChanged
				// keep their values.
				String SQL = "update @TABLE_HOLESCORE set ";
				SQL += KEY_SCORE_OVERSTROKES + " = " + overStroke + ", ";
				SQL += KEY_SCORE_PAR + " = " +  par + " ";
					
				SQL += " where ";
				SQL += " 1 = 1 ";
				SQL += " \t\tand " + KEY_SCORE_ROUNDSEQ + " = @" + KEY_SCORE_ROUNDSEQ + " ";
				SQL += " \t\tand " + KEY_SCORE_PLAYERNO + " = @" + KEY_SCORE_PLAYERNO + " ";
				SQL += " \t\tand " + KEY_SCORE_HOLE18NO + " = @" + KEY_SCORE_HOLE18NO + " ";
				SQL += " " + ";"; 

				SQL = SQL.replace("@TABLE_HOLESCORE", TABLE_HOLESCORE);
				SQL = SQL.replace("@" + KEY_SCORE_ROUNDSEQ, String.format("%d", round_seq));
				SQL = SQL.replace("@" + KEY_SCORE_PLAYERNO, String.format("%d", playerNo));
				SQL = SQL.replace("@" + KEY_SCORE_HOLE18NO, String.format("%d", hole18No));

				mDatabase.execSQL(SQL);
				
				LogService.getInstance().loggingFile("modifyScore", "@NAVI_PHONE >>> modifyScore() Done!");

			} catch (Exception e) { 
				e.printStackTrace();
			} finally { 
			}
		} finally {
		}
	}
	
	

	/**
	 *  playerNo 1 의 해당 홀 스코어를 holeout = 'Y' 로 업데이트 
	 * @param round_seq
	 * @param hole18No
	 */
	public void setSkipHole(int round_seq, int hole18No) {

		try {
			try {
				LogService.getInstance().loggingFile("setSkipHole", "@NAVI_PHONE >>> setSkipHole()... round_seq=" + round_seq + ", hole18No=" + hole18No);
				// Marks player 1's row for the hole with holeout Y; getScore returns that text in
				// HoleScore.holeout.
				String SQL = "update @TABLE_HOLESCORE set ";
				SQL += KEY_HOLESCORE_HOLEOUT + " = " + "'Y'";
				SQL += " where ";
				SQL += " 1 = 1 ";
				SQL += " \t\tand " + KEY_SCORE_ROUNDSEQ + " = @" + KEY_SCORE_ROUNDSEQ + " ";
				// Player number 1 is written straight into the text, so only the round and hole
				// placeholders are replaced below.
				SQL += " \t\tand " + KEY_SCORE_PLAYERNO + " = " + 1 + " ";
				SQL += " \t\tand " + KEY_SCORE_HOLE18NO + " = @" + KEY_SCORE_HOLE18NO + " ";
				SQL += " " + ";"; 

				SQL = SQL.replace("@TABLE_HOLESCORE", TABLE_HOLESCORE);
				SQL = SQL.replace("@" + KEY_SCORE_ROUNDSEQ, String.format("%d", round_seq));
				SQL = SQL.replace("@" + KEY_SCORE_HOLE18NO, String.format("%d", hole18No));

				mDatabase.execSQL(SQL);
				
				LogService.getInstance().loggingFile("setSkipHole", "@NAVI_PHONE >>> setSkipHole() Done!");

			} catch (Exception e) { 
				e.printStackTrace();
			} finally { 
			}
		} finally {
		}
	}

	/**
	 * Removes all of one player's score rows for the round.
	 */
	public void deleteScore(int round_seq, int playerNo) {

		try {
			try {
				mDatabase.execSQL("delete from " + TABLE_HOLESCORE
						+ " where " + KEY_SCORE_ROUNDSEQ + "=" + round_seq + " "
						+ "and " + KEY_SCORE_PLAYERNO + "=" + playerNo
						+ ";");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
			}
		} finally {
		}
	}
	
	/*****************************************************************************
	 * shotbyshot, shotbyshot_pro 테이블 CRUD
	 *****************************************************************************/
	private static final String TABLE_SHOTBYSHOT = "shotbyshot";
	/**
	 * shotbyshot_pro holds the same columns as shotbyshot plus position, pin_position, club and
	 * shot_type.
	 */
	private static final String TABLE_SHOTBYSHOT_PRO = "shotbyshot_pro";
	
	private static final String KEY_SHOTBYSHOT_ROUNDSEQ = "round_seq";
	private static final String KEY_SHOTBYSHOT_HOLE18NO = "hole18_no";
	private static final String KEY_SHOTBYSHOT_PLAYERNO = "playerNo";
	private static final String KEY_SHOTBYSHOT_SHOTSEQ = "shot_seq";
	public static final String KEY_SHOTBYSHOT_X = "x";
	public static final String KEY_SHOTBYSHOT_Y = "y";
	private static final String KEY_SHOTBYSHOT_SHOTX = "shotX";
	private static final String KEY_SHOTBYSHOT_SHOTY = "shotY";
	private static final String KEY_SHOTBYSHOT_HOLEUID = "holeUID";
	private static final String KEY_SHOTBYSHOT_USERID = "userid";
	private static final String KEY_SHOTBYSHOT_HOLESCOREUID = "holeScoreUID";
	private static final String KEY_SHOTBYSHOT_USEYN = "useyn";
	private static final String KEY_SHOTBYSHOT_PRO_POSITION = "position";
	private static final String KEY_SHOTBYSHOT_PRO_PIN_POSITION = "pin_position";
	private static final String KEY_SHOTBYSHOT_PRO_CLUB = "club";
	private static final String KEY_SHOTBYSHOT_PRO_SHOT_TYPE = "shot_type";
	
	// Pro Shot shot  method 용  
	public void insertNewShotPro(String position, String club, String shot_type, String pin_position ,int round_seq, int hole18no, int playerNo, int shot_seq, double x, double y, double shotX, double shotY, int holeUid, int userId, int holeScoreUID, String useYN) {
		try {
			try {
				// Builds one shot row for shotbyshot_pro; coordinates go in as doubles and the ids
				// as integers.
				ContentValues values = new ContentValues();
				
				 values.put(KEY_SHOTBYSHOT_ROUNDSEQ, round_seq);
				 values.put(KEY_SHOTBYSHOT_HOLE18NO, hole18no);
				 values.put(KEY_SHOTBYSHOT_PLAYERNO, playerNo);
				 values.put(KEY_SHOTBYSHOT_SHOTSEQ, shot_seq);
				 values.put(KEY_SHOTBYSHOT_X, x);
				 values.put(KEY_SHOTBYSHOT_Y, y);
				 values.put(KEY_SHOTBYSHOT_SHOTX, shotX);
				 values.put(KEY_SHOTBYSHOT_SHOTY, shotY);
				 
				 values.put(KEY_SHOTBYSHOT_HOLEUID, holeUid);
				 values.put(KEY_SHOTBYSHOT_USERID, userId);
				 values.put(KEY_SHOTBYSHOT_HOLESCOREUID, holeScoreUID);
				 values.put(KEY_SHOTBYSHOT_USEYN, useYN);
				 
				 values.put(KEY_SHOTBYSHOT_PRO_POSITION, position);
				 values.put(KEY_SHOTBYSHOT_PRO_PIN_POSITION, pin_position);
				 values.put(KEY_SHOTBYSHOT_PRO_CLUB, club );
				 values.put(KEY_SHOTBYSHOT_PRO_SHOT_TYPE, shot_type);
				 
				// The row id, or -1 for a failed insert, goes only to the debug log.
				long rowId = mDatabase.insert(TABLE_SHOTBYSHOT_PRO, null, values);
				Log.d("" , "Inserted : " + rowId);
			} catch (Exception e) { 
				e.printStackTrace();
			} finally { 
			}
		} finally {
		}
	}

	
	/**
	 * Removes one player's pro shots on one hole.
	 */
	public void deleteShotPro(int round_seq, int playerNo, int hole18No) {
		try {
			try {
				mDatabase.execSQL("delete from " + TABLE_SHOTBYSHOT_PRO
						+ " where " + KEY_SHOTBYSHOT_ROUNDSEQ + "=" + round_seq + " "
						+ "and " + KEY_SHOTBYSHOT_PLAYERNO + "=" + playerNo + " "
						+ "and " + KEY_SHOTBYSHOT_HOLE18NO + "=" + hole18No 
						+ ";");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
			}
		} finally {
		}
	}
	
	/**
	 * Removes a single pro shot, identified by round, player, hole and shot_seq.
	 */
	public void deleteShotPro(int round_seq, int playerNo, int hole18No, int shotseq) {
		try {
			try {
				mDatabase.execSQL("delete from " + TABLE_SHOTBYSHOT_PRO
						+ " where " + KEY_SHOTBYSHOT_ROUNDSEQ + "=" + round_seq + " "
						+ "and " + KEY_SHOTBYSHOT_PLAYERNO + "=" + playerNo + " "
						+ "and " + KEY_SHOTBYSHOT_HOLE18NO + "=" + hole18No + " "
						+ "and " + KEY_SHOTBYSHOT_SHOTSEQ + "=" + shotseq 
						+ ";");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
			}
		} finally {
		}
	}

	// round_seq 에 해당하는 shot 데이터 삭제
	public void deleteShotPro(int round_seq) {
		// Clears the round's pro shots for every player and hole; deleteRound does not call it.
		try {
			try {
				mDatabase.execSQL("delete from " + TABLE_SHOTBYSHOT_PRO
						+ " where " + KEY_SHOTBYSHOT_ROUNDSEQ + "=" + round_seq 
						+ ";");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
			}
		} finally {
		}
	}
	
	/**
	 * Returns every pro shot of the round ordered by hole18_no only, so the order of shots within
	 * a hole is left to SQLite. The list is empty when there are none and null only if rawQuery
	 * returns null. shotX, shotY, holeUID, userid and holeScoreUID come back as the text form of
	 * the stored values, for example a holeUID of 12 as 12.
	 */
	public ArrayList<Score_pro_shot> fetchShotByShotPro(int round_seq) {
		
		ArrayList<Score_pro_shot> pro_scores = new ArrayList<Score_pro_shot>();
		
		Cursor cursor = mDatabase.rawQuery("select * from " + TABLE_SHOTBYSHOT_PRO + " where "
				+ KEY_SHOTBYSHOT_ROUNDSEQ + "=" + round_seq + " order by "
				+ KEY_SHOTBYSHOT_HOLE18NO + " asc;", null);
		
		if (cursor != null) {
			
			if (cursor != null && cursor.moveToFirst()) {
				
				do {
						// Indexes are looked up again on every row even though they do not change
						// between rows.
						int round_seqIdx = cursor.getColumnIndexOrThrow(KEY_SHOTBYSHOT_ROUNDSEQ);
						int hole18Idx = cursor.getColumnIndexOrThrow(KEY_SHOTBYSHOT_HOLE18NO);
						int playernoIdx = cursor.getColumnIndexOrThrow(KEY_SHOTBYSHOT_PLAYERNO);
						int shotseqIdx = cursor.getColumnIndexOrThrow(KEY_SHOTBYSHOT_SHOTSEQ);
						int xIdx = cursor.getColumnIndexOrThrow(KEY_SHOTBYSHOT_X);
						int yIdx = cursor.getColumnIndexOrThrow(KEY_SHOTBYSHOT_Y);
						int shotxIdx = cursor.getColumnIndexOrThrow(KEY_SHOTBYSHOT_SHOTX);
						int shotyIdx = cursor.getColumnIndexOrThrow(KEY_SHOTBYSHOT_SHOTY);
						
						int holeuidIdx = cursor.getColumnIndexOrThrow(KEY_SHOTBYSHOT_HOLEUID);
						int useridIdx = cursor.getColumnIndexOrThrow(KEY_SHOTBYSHOT_USERID);
						int holescoreidIdx = cursor.getColumnIndexOrThrow(KEY_SHOTBYSHOT_HOLESCOREUID);
						int useynIdx = cursor.getColumnIndexOrThrow(KEY_SHOTBYSHOT_USEYN);
						
						int positionIdx = cursor.getColumnIndexOrThrow(KEY_SHOTBYSHOT_PRO_POSITION);
						int pin_positionIdx = cursor.getColumnIndexOrThrow(KEY_SHOTBYSHOT_PRO_PIN_POSITION);
						int clubIdx = cursor.getColumnIndexOrThrow(KEY_SHOTBYSHOT_PRO_CLUB);
						int shot_typeIdx = cursor.getColumnIndexOrThrow(KEY_SHOTBYSHOT_PRO_SHOT_TYPE);
						
						Score_pro_shot pro_shot = new Score_pro_shot();
						
						pro_shot.round_seq =  cursor.getInt(round_seqIdx);
						pro_shot.hole18_no = cursor.getInt(hole18Idx);
						pro_shot.playerNo = cursor.getInt(playernoIdx);
						pro_shot.shot_seq =  cursor.getInt(shotseqIdx);
						pro_shot.x = cursor.getDouble(xIdx);
						pro_shot.y = cursor.getDouble(yIdx);
						pro_shot.shotX = cursor.getString(shotxIdx);
						pro_shot.shotY = cursor.getString(shotyIdx);
						
						pro_shot.holeUID = cursor.getString(holeuidIdx);
						pro_shot.userid =  cursor.getString(useridIdx);
						pro_shot.holeScoreUID =  cursor.getString(holescoreidIdx);
						pro_shot.useyn =  cursor.getString(useynIdx);
						
						pro_shot.position = cursor.getString(positionIdx);
						pro_shot.pin_position = cursor.getString(pin_positionIdx);
						pro_shot.club =  cursor.getString(clubIdx);
						pro_shot.shot_type =  cursor.getString(shot_typeIdx);
						
						pro_scores.add(pro_shot);
						
						
				} while (cursor.moveToNext());
				
			}
			cursor.close();
		}else{
			pro_scores = null;	
		}
		
		return pro_scores;
	}

	// shot by shot  method 용
	public void insertNewShot(int round_seq, int hole18no, int playerNo, int shot_seq, double x, double y, double shotX, double shotY, int holeUid, int userId, int holeScoreUID, String useYN) {
		try {
			try {
				// Same row layout as insertNewShotPro without the four pro columns, written to
				// shotbyshot; the row id goes only to the debug log.
				ContentValues values = new ContentValues();
				 values.put(KEY_SHOTBYSHOT_ROUNDSEQ, round_seq);
				 values.put(KEY_SHOTBYSHOT_HOLE18NO, hole18no);
				 values.put(KEY_SHOTBYSHOT_PLAYERNO, playerNo);
				 values.put(KEY_SHOTBYSHOT_SHOTSEQ, shot_seq);
				 values.put(KEY_SHOTBYSHOT_X, x);
				 values.put(KEY_SHOTBYSHOT_Y, y);
				 values.put(KEY_SHOTBYSHOT_SHOTX, shotX);
				 values.put(KEY_SHOTBYSHOT_SHOTY, shotY);
				 
				 values.put(KEY_SHOTBYSHOT_HOLEUID, holeUid);
				 values.put(KEY_SHOTBYSHOT_USERID, userId);
				 values.put(KEY_SHOTBYSHOT_HOLESCOREUID, holeScoreUID);
				 values.put(KEY_SHOTBYSHOT_USEYN, useYN);
				 
				long rowId = mDatabase.insert(TABLE_SHOTBYSHOT, null, values);
				Log.d("" , "Inserted : " + rowId);
			} catch (Exception e) { 
				e.printStackTrace();
			} finally { 
			}
		} finally {
		}
	}

	/**
	 * Removes one player's shots on one hole.
	 */
	public void deleteShot(int round_seq, int playerNo, int hole18No) {
		try {
			try {
				mDatabase.execSQL("delete from " + TABLE_SHOTBYSHOT
						+ " where " + KEY_SHOTBYSHOT_ROUNDSEQ + "=" + round_seq + " "
						+ "and " + KEY_SHOTBYSHOT_PLAYERNO + "=" + playerNo + " "
						+ "and " + KEY_SHOTBYSHOT_HOLE18NO + "=" + hole18No 
						+ ";");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
			}
		} finally {
		}
	}

	/**
	 * Removes every shot of the round; deleteRound calls it after deleting the round row.
	 */
	public void deleteShot(int round_seq) {
		try {
			try {
				mDatabase.execSQL("delete from " + TABLE_SHOTBYSHOT
						+ " where " + KEY_SHOTBYSHOT_ROUNDSEQ + "=" + round_seq 
						+ ";");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
			}
		} finally {
		}
	}
	
	/**
	 * Returns the hole's shots in shot_seq order as an open cursor that the caller must close, or
	 * null if the query throws.
	 */
	public Cursor fetchShotByShot(int round_seq, int hole18No) {
		try {
			Cursor cursor = null;
			try {
				// No playerNo filter, so shots of every player on that hole share one shot_seq
				// ordering.
				cursor = mDatabase.rawQuery("select * from " + TABLE_SHOTBYSHOT + " where "
						+ KEY_SHOTBYSHOT_ROUNDSEQ + "=" + round_seq + " and "
						+ KEY_SHOTBYSHOT_HOLE18NO + "=" + hole18No + " "
						+ "order by " + KEY_SHOTBYSHOT_SHOTSEQ + " asc;", null);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
			}
			return cursor;
		} finally {
		}
	}

	/**
	 * Removes a single shot by round, player, hole and shot_seq.
	 */
	public void deleteShot(int round_seq, int playerNo, int hole18No, int shotseq) {
		try {
			try {
				mDatabase.execSQL("delete from " + TABLE_SHOTBYSHOT
						+ " where " + KEY_SHOTBYSHOT_ROUNDSEQ + "=" + round_seq + " "
						+ "and " + KEY_SHOTBYSHOT_PLAYERNO + "=" + playerNo + " "
						+ "and " + KEY_SHOTBYSHOT_HOLE18NO + "=" + hole18No + " "
						+ "and " + KEY_SHOTBYSHOT_SHOTSEQ + "=" + shotseq 
						+ ";");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
			}
		} finally {
		}
	}
	
	
}
