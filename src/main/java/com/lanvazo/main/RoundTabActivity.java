package com.lanvazo.main;

import android.app.Activity;
import android.location.Location;

import com.lanvazo.database.Hole;

import java.util.List;

/** The phone's round screen; its static round state is kept current by RoundManager4Wearables. */
public class RoundTabActivity extends Activity {
	public static RoundTabActivity instance;
	public static int current_hole18_no = 1;
	public static Hole current_hole18;
	public static List<Hole> holeList;
	public static Location mLocation;
	public static Location holeLocation;
	public static String club_name = "";
	public static int m_seq;
	public static String user_name = "";
}
