/*
 * Fetches course data over HTTP as text and parses the JSON replies into Course9Container lists, a
 * CourseSeqContainer, or Location lists. Each fetch builds a GET URL from club_seq and opens it
 * through httpUrlConnection. It then reads the body line by line and returns null on any
 * exception. Each parser expects a "resultSet" array, so callers pass a fetch's text to the
 * matching parser.
 */
package com.lanvazo.course;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.lanvazo.main.LogService;
import com.lanvazo.util.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Course9Controller {

	// This is Retrieve all courses
	public String getCourse9sUrlConnection(int club_seq) {
		try {
			String urlParam = "";
			String url = "http://www.course-api.example/mobile/GetCourse9s.asp?club_seq="
					+ club_seq;
			
			// The appendix is added only when connecting, so the logged url does not show it.
			urlParam += Utils.setUrlAppendix();
			
			LogService.getInstance().loggingFile("", "\r\n============================================================");
			LogService.getInstance().loggingFile("Course9Controller", "@>> url = " + url);

			// A non-200 reply makes httpUrlConnection return null, and wrapping null in
			// InputStreamReader throws; the catch below then turns that into a null result.
			InputStream is = httpUrlConnection(url + urlParam, "GET");
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(is));
			StringBuilder sb = new StringBuilder();
			String line = null;
			try {
				while ((line = reader.readLine()) != null) {
					// Each line gets "\n" back, so the text keeps its line breaks even if the
					// original used other separators.
					sb.append(line + "\n");
				}
			} finally {
				reader.close();
			}

			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				return null;
			} catch (Exception ex) {
				return null;
			}
		}
	}

	// Retrieve Course Sequence With create
	public String getCourseSeqUrlConnection(int club_seq, int out_course9UID, int in_course9UID, Context context) {
		try {
			String url = "http://www.course-api.example/course/GetCreateAndCourseSeq.asp?club_seq=" + club_seq
					+ "&out_course9UID=" + out_course9UID
					+ "&in_course9UID="+ (in_course9UID==0 ? "" : in_course9UID);
			
			LogService.getInstance().loggingFile("url", "@NAVI_PHONE >>> url = " + url);
			
			String urlParam = Utils.setUrlAppendix();
			
			InputStream is = httpUrlConnection(url + urlParam, "GET");
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(is));
			StringBuilder sb = new StringBuilder();
			String line = null;
			try {
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
			} finally {
				reader.close();
			}

			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				return null;
			} catch (Exception ex) {
				return null;
			}
		}
	}
	
	// List Coordiantes Information
	public String getGpsTrackingData(int club_seq) {
		try {
			String url = "http://www.course-api.example/mobile/GetGpsTracking.asp?m_seq=9&club_seq="
					+ club_seq;

			// No Utils.setUrlAppendix is added to this request.
			InputStream is = httpUrlConnection(url, "GET");
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is));
			StringBuilder sb = new StringBuilder();
			String line = null;
			try {
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
			} finally {
				reader.close();
			}

			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				return null;
			} catch (Exception ex) {
				return null;
			}
		}
	}

	// Parser Coordinates Information
	public ArrayList<Location> GPS_tracking_jsonParser(String response) {
		Log.d("", "" + response);
		ArrayList<Location> locList = null;
		try {
			JSONObject json = new JSONObject(response);
			JSONArray resultSet = json.getJSONArray("resultSet");
			if (resultSet.length() < 1)
				return null;

			locList = new ArrayList<Location>();

			for (int i = 0; i < resultSet.length(); i++) {
				JSONObject result = resultSet.getJSONObject(i);
				Location loc = new Location("SIMULATED_GPS");
				try {
					loc.setLatitude(result.getDouble("latitude"));
					loc.setLongitude(result.getDouble("longitude"));

					locList.add(loc);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return locList;
	}

	// returns null unless the server answers 200
	private InputStream httpUrlConnection(String url, String method)
			throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method);
		InputStream is = null;
		conn.connect();
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			is = conn.getInputStream();
		} else {
			conn.disconnect();
		}
		return is;
	}

	/**
	 * Reads "course9uid" in lower case. A row missing a field is still added with the fields set
	 * before the failure; for example, a row without "even" keeps its name, UID and club_seq, with
	 * even left at 0. An empty resultSet or invalid JSON gives null.
	 */
	public ArrayList<Course9Container> parserGetCourse9(String response) {
		ArrayList<Course9Container> resultList = null;
		try {
			JSONObject json = new JSONObject(response);
			if (json == null)
				return resultList;

			JSONArray resultSet = json.getJSONArray("resultSet");
			if (resultSet.length() < 1)
				return resultList;

			resultList = new ArrayList<Course9Container>();

			for (int i = 0; i < resultSet.length(); i++) {
				JSONObject result = resultSet.getJSONObject(i);
				Course9Container data = new Course9Container();
				try {
					data.course9unit_name = result.getString("course9unit_name");
					data.course9UID = result.getInt("course9uid");
					data.club_seq = result.getInt("club_seq");
					data.even = result.getInt("even");
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				resultList.add(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultList;
	}

	/**
	 * Only the first row is read, and an empty resultSet or a row lacking course_seq or Error
	 * returns null. Invalid JSON is caught by the outer handler instead, so the new, empty
	 * container is returned rather than null.
	 */
	public CourseSeqContainer parserGetCourseSeq(String response) {
		CourseSeqContainer data = new CourseSeqContainer();
		try {
			JSONObject json = new JSONObject(response);
			if (json == null)
				return data = null;

			JSONArray resultSet = json.getJSONArray("resultSet");
			if (resultSet.length() < 1)
				return data=null;

			JSONObject result = resultSet.getJSONObject(0);
			try {
				data.course_seq = result.getInt("course_seq");
				data.setError(result.getString("Error"));
			} catch (Exception e) {
				// a row without course_seq or Error is no valid sequence
				data = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
}
