/*
 * Fetches golf data from the course server with plain HTTP GET and turns the JSON replies into app
 * objects for the wearable side. Most calls build a query URL, read the body line by line into a
 * string, then take the "resultSet" array from its top-level object; the elevation call reads
 * "results" from a public maps API instead. Course nines are also written to Database.instance,
 * and the nearby-club call refreshes the list cached in RoundManager4Wearables.instance. Every
 * method catches its own exceptions and reports failure through its return value: null, "FAIL",
 * "n/a" or an empty list.
 */
package com.lanvazo.wearables.json;

import android.net.Uri;
import android.os.StrictMode;
import android.util.Log;

import com.google.gson.Gson;
import com.lanvazo.course.Course9Container;
import com.lanvazo.course.Course9Controller;
import com.lanvazo.database.Database;
import com.lanvazo.database.GolfclubContainer;
import com.lanvazo.database.Hole;
import com.lanvazo.main.LogService;
import com.lanvazo.serverapi.ServerAPI;
import com.lanvazo.util.HttpUtil;
import com.lanvazo.util.Utils;
import com.lanvazo.util.Webservice;
import com.lanvazo.wearables.RoundManager4Wearables;
import com.lanvazo.wearables.gear.GolfDataFetchModelImpl;
import com.lanvazo.wearables.util.HttpConnect;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonAPI {

    /**
     * Static and shared by all methods; the constructor replaces it and the static methods create
     * it lazily when null, so none of them depends on an instance having been built first.
     */
    static Gson gson = null;

    public JsonAPI() {
        gson = new Gson();
    }

    /**
     * Returns one page of clubs near the point, or null when the request or parse fails before the
     * list exists; if one entry fails inside the loop, the entries parsed so far are returned.
     */
    public static List<GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.ClubModelJson> getNearByClubList(double lat, double lon, int curPage, int totalPageSize) {
        if(gson == null) gson = new Gson();

        List<GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.ClubModelJson> returnList = null;
        try {
            // Longitude goes into GPSx and latitude into GPSy, so swapping the arguments swaps the
            // axes on the server.
            String url = "http://www.course-api.example/mobile/GetNearByClubsmore.asp?GPSx=" + lon + "&GPSy=" + lat + "&curPage=" + curPage + "&G_PAGE_SIZE=" + totalPageSize;
            Log.d("Test", "@NAVI_PHONE >>> GetNearByClubsmore url = " + url);
            String returnValue = null;

            try {
                // The appendix from Utils is added only to the requested URL, not to the logged
                // one. A read failure leaves returnValue null, which the parse below turns into a
                // null return.
                BufferedReader br = new BufferedReader(new InputStreamReader(HttpUtil.httpUrlConnection(url + Utils.setUrlAppendix(), "GET", 20000)));

                StringBuilder responseMessage = new StringBuilder();

                String line = null;
                while ((line = br.readLine()) != null) {
                    responseMessage.append(line + "\n");
                }
                returnValue = responseMessage.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The cache is written before the list below is built, so it is replaced even when
            // this call ends up returning null; jsonParser yields null for an empty resultSet or
            // an unparsable body.
            RoundManager4Wearables.instance.cached_nearByClubList = jsonParser(returnValue);
            // The same body is parsed a second time here, into ClubModelJson objects,
            // independently of the GolfclubContainer list put in the cache.
            JSONArray jsonResponse = new JSONObject(returnValue).getJSONArray("resultSet");
            {

                returnList = new ArrayList<>();
                for (int i = 0; i < jsonResponse.length(); ++i) {
                    GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.ClubModelJson nearbyClub = new GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.ClubModelJson();
                    nearbyClub.fromJSON(jsonResponse.getJSONObject(i));
                    returnList.add(nearbyClub);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnList;
    }

    /**
     * Returns the club's nine-hole courses after storing each one in the local database, or null
     * on any failure before the list is built.
     */
    public static ArrayList<Course9Container> getCourse9sFromServer(int club_seq) {
        ArrayList<Course9Container> course9List = null;

        try {
            if(gson == null) gson = new Gson();
            {
                String url = "http://www.course-api.example/mobile/GetCourse9s.asp?club_seq=" + club_seq;
                LogService.getInstance().loggingFile("", "\r\n\r\n============================================================");
                LogService.getInstance().loggingFile("url", url);
                String returnValue = null;
                try {
                    BufferedReader br = new BufferedReader(new InputStreamReader(HttpUtil.httpUrlConnection(url + Utils.setUrlAppendix(), "GET", 20000)));
                    StringBuilder responseMessage = new StringBuilder();
                    String line = null;
                    while ((line = br.readLine()) != null) {
                        responseMessage.append(line + "\n");
                    }
                    returnValue = responseMessage.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This first fetch only confirms that the reply carries a resultSet; the list
                // actually stored comes from the Course9Controller request below, which asks the
                // server again.
                JSONArray jsonResponse = new JSONObject(returnValue).getJSONArray("resultSet");
                if (jsonResponse != null) {
                    // 코스 목록을 DB에 저장한다.
                    Course9Controller course9Controller = new Course9Controller();
                    String response = course9Controller.getCourse9sUrlConnection(club_seq);
                    course9List = course9Controller.parserGetCourse9(response);
                    // Each course is inserted as soon as it is parsed; an exception part way
                    // leaves the earlier rows stored and still returns the full parsed list.
                    for(Course9Container course9 : course9List){
                        Database.instance.insertCourse9(course9);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return course9List;
    }

    // 클럽등록요청
    public static String requestNewCourse(double latitude, double longitude, String device_type, String email) {

        // Wearable shortcut: the coordinates become the address at twelve decimals, for example
        // 37.5 and 127.0 give "37.500000000000,  127.000000000000"; the homepage is empty and the
        // device type travels in the message field.
        LogService.getInstance().loggingFile("url", "@>> requestNewCourse()...");
        return requestNewCourse("...From Wearable", String.format("%.12f,  %.12f", latitude, longitude), "", email, device_type);
    }

    /** Asks the course server to map a club; "OK" when the server reports no error. */
    public static String requestNewCourse(String temp_club_name, String temp_club_addr, String temp_club_url, String temp_club_email, String temp_club_msg) {
        // Stays "FAIL" unless the reply is read and its first result has Error equal to the text
        // "NULL".
        String result = "FAIL";
        // Only the caller's values pass through Uri.encode; the surrounding labels, angle brackets
        // and line breaks between fields are already percent-encoded, so they must not be encoded
        // again.
        String request_url =
                "http://www.course-api.example/mobile/RequestNewCourse.asp?" +
                        "strLoginID=quest" +
                        "&strSubject=%3C"+ Uri.encode(temp_club_name) +"%3EREQUEST%20NEW%20COURSE%20FOR%20MOBILE-Android" +
                        "&strContent=CLUB%20NAME%20:%20" + Uri.encode(temp_club_name) +
                        "%3Cbr%3ECLUB%20ADDR%20:%20" + Uri.encode(temp_club_addr) +
                        "%3Cbr%3ECLUB%20HOMEPAGE%20:%20" + Uri.encode(temp_club_url) +
                        "%3Cbr%3EUSER%20MAIL%20:%20" + Uri.encode(temp_club_email) +
                        "%3Cbr%3EMESSAGE%20:%20" + Uri.encode(temp_club_msg);

        Webservice ws = new Webservice(request_url);
        {
            JSONArray jsonArray_resultSet = ws.getJSONArray_resultSet();
            try {
                // A missing result array, an empty array or a missing Error key throws here and is
                // caught, keeping "FAIL".
                String error = jsonArray_resultSet.getJSONObject(0).getString("Error");
                if(error.equals("NULL")) {
                    result = "OK";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        LogService.getInstance().loggingFile("url", "@>> requestNewCourse() Done! > url = " + request_url);
        return result;
    }

    /**
     * Never returns null: a failed request or parse yields an empty list.
     */
    public static List<Hole> getHoleList(int club_seq, int course9UID) {
        List<Hole> holeList = new ArrayList<Hole>();
        try{
            ServerAPI serverAPI = new ServerAPI();
            String response = serverAPI.getHoleListConnection(club_seq, course9UID);
            holeList.addAll(serverAPI.jsonParser(response, course9UID, ""));
        }catch(Exception e){e.printStackTrace();}
        return holeList;
    }

    public static String getElevation(double lat1, double lon1, double lat2, double lon2) {
        // permitAll lets this thread do network I/O even when it is the main thread, which
        // StrictMode would otherwise flag; the relaxed policy stays in force for the thread after
        // the call returns.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        if(gson == null) gson = new Gson();
        String returnValue = "n/a";
		String response = "";

        try {
            // Both points go in one request, separated by an encoded pipe, so result 0 belongs to
            // the first point and result 1 to the second.
            String url = "http://maps.google.com/maps/api/elevation/json?locations=" + lat1 + "," + lon1 + URLEncoder.encode("|", "UTF-8") + lat2 + "," + lon2 + "&sensor=false";
            LogService.getInstance().loggingFile("JsonAPI", "@PHONE>> getElevation > url : " + url);

            try {
                BufferedReader br = new BufferedReader(new InputStreamReader(HttpUtil.httpUrlConnection(url, "GET", 20000)));

                StringBuilder responseMessage = new StringBuilder();

                String line = null;
                while ((line = br.readLine()) != null) {
                    responseMessage.append(line + '\n');
                }
				response = responseMessage.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                JSONArray jsonResponse = new JSONObject(response).getJSONArray("results");
                {
					int[] elevations;
					// The array holds up to ten values, but only the first two are read below.
					elevations = new int[10];
                    for (int i = 0; i < jsonResponse.length(); ++i) {
                        GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.ElevationModelJson elevationJson = new GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.ElevationModelJson();
                        elevationJson.fromJSON(jsonResponse.getJSONObject(i));
                        elevations[i] = elevationJson.elevation;
                    }
					// Height difference of the second point relative to the first; missing or implausible values are discarded
					if (jsonResponse.length() < 2) return "n/a";
					int i_difference = elevations[1] - elevations[0];
					// With elevations 12 and 20 the difference is 8 and "+8" is returned; 20 then
					// 12 gives "-8"; a jump of 31 in either direction gives "n/a".
					if (Math.abs(i_difference) > 30) return "n/a";
					// A zero difference falls to the else branch and comes out as "+0".
					if (i_difference < 0) return Integer.toString(i_difference);
					else return "+" + Integer.toString(i_difference);
                }
            } catch (JSONException e) {
				LogService.getInstance().loggingFile("JsonAPI", "@PHONE>> JSONException : " + e.getMessage());
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the request or parse fails, so callers get the "n/a" set above.
        return returnValue;
    }

	/**
	 * Sends a round's score and discards the reply; it returns null in every case.
	 */
	public static String uploadScoreToServer(String eMail, int m_seq, int club_seq, String round, String score, String score_pro) {
        // Every "-99" is removed, so "4-99-5" becomes "4-5".
        String temp_score = score.replaceAll("-99", ""); // "4-4-4-4-4-4-4-4-4-3-4-4-4-4-4-4-4-4-"
        // Email, member, club and round are URL-encoded with the platform default charset, while
        // score and score_pro are appended as given, so callers must pass them already URL-safe.
        String url = "http://www.course-api.example/mobile/UploadScoreV2.asp?stremail=" + URLEncoder.encode(eMail) + "&m_seq=" + URLEncoder.encode("" + m_seq) + "&club_seq=" + URLEncoder.encode("" + club_seq) + "&round=" + URLEncoder.encode(round) + "&score=" + temp_score + "&score_pro=" + score_pro;
	
		HttpConnect httpConnect = new HttpConnect(url);

		try {
            String returnValue = httpConnect.HttpTranseGet();
            // The parsed array is not kept; the parse only makes a non-JSON reply print a stack
            // trace.
            JSONArray jsonResponse = new JSONObject(returnValue).getJSONArray("resultSet");
        } catch (UnsupportedEncodingException e) {
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the raw reply body, each line ending in a newline, or null if building the URL or
     * the request fails.
     */
    public static String UploadGpsLog(String club_seq, String play_date, String gpslogdata) {

        try {
            // gpslogdata is appended without encoding, so it must arrive already URL-safe; the
            // product is always GEARNAVI.
            String url = "http://www.course-api.example/mobile/UploadGpsLog.asp?product=GEARNAVI" +
                    "&club_seq=" + URLEncoder.encode("" + club_seq) +
                    "&play_date=" + URLEncoder.encode("" + play_date) +
                    "&gpslogdata=" + gpslogdata;

            LogService.getInstance().loggingFile("UploadGpsLod", "@NAVI_PHONE >>> URL : " + url);

            // This call uses the two-argument form of httpUrlConnection, unlike the other requests
            // here.
            BufferedReader br = new BufferedReader(new InputStreamReader(HttpUtil.httpUrlConnection(url, "GET")));
            String line = null;
            StringBuilder responseMessage = new StringBuilder();

            while ((line = br.readLine()) != null) {
                responseMessage.append(line + "\n");
            }
            return responseMessage.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Converts a reply into club containers; returns null when the body cannot be parsed or its
     * resultSet is empty, so callers must check for null rather than for an empty list.
     */
    public static ArrayList<GolfclubContainer> jsonParser(String response) {
        ArrayList<GolfclubContainer> dataList = null;
        try {
            JSONArray resultSet = new JSONObject(response).getJSONArray("resultSet");
            if(resultSet.length()<1) return null;
            dataList = new ArrayList<>();
            for (int i = 0; i < resultSet.length(); ++i) {
                JSONObject result = resultSet.getJSONObject(i);
                GolfclubContainer club = new GolfclubContainer();
                try {
                    // The opt getters do not throw on a missing key: they give 0 for ints, an
                    // empty string for strings and NaN for doubles.
                    club.club_seq = result.optInt("club_seq");
                    club.club_name = result.optString("club_name");
                    club.local_name = result.optString("local_name");
                    club.hole_scale = result.optInt("hole_scale");
                    club.country_seq = result.optInt("country_seq");
                    club.country_name = result.optString("country_name");
                    // State and city names come from the keys "club_states" and "club_city", which
                    // differ from the field names.
                    club.state_name = result.optString("club_states");
                    club.city_name = result.optString("club_city");
                    club.club_seq = result.optInt("club_seq");
                    club.city_seq = result.optInt("city_seq");
                    club.x = result.optDouble("x");
                    club.y = result.optDouble("y");
                    club.status_gpsbyhole = result.optString("status_gpsbyhole");
                    club.status_map = result.optString("status_map");
                    club.status_scorecard = result.optString("status_scorecard");
                    club.distance = result.optDouble("distance");
                    club.default_map = result.optString("default_map");
                    club.map_advisor = result.optString("map_advisor");
                    club.map_redate = result.optString("map_redate");
                    club.redate = result.optString("redate");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A club is added even when filling its fields failed, so the list length always
                // equals the resultSet length.
                dataList.add(club);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataList;
    }

}
