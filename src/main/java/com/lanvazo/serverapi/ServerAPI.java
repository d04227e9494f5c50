/*
 * getHoleListConnection fetches the raw JSON text for one nine of a club, and jsonParser turns
 * that text into Hole objects. They run in that order, with the same course9UID.
 */
package com.lanvazo.serverapi;

import com.lanvazo.database.Hole;
import com.lanvazo.main.LogService;
import com.lanvazo.util.Utils;
import com.lanvazo.util.Webservice;

import java.util.ArrayList;

import org.json.JSONArray;

/** Course server client for the holes of a nine. */
public class ServerAPI {

	public String getHoleListConnection(int club_seq, int course9UID) {
		String url = "http://www.course-api.example/mobile/GetHoles.asp?club_seq=" + club_seq
				+ "&course9UID=" + course9UID + Utils.setUrlAppendix();
		LogService.getInstance().loggingFile("ServerAPI", "@NAVI_PHONE >>> url = " + url);
		// The JSON object returned is turned back into text for jsonParser.
		return new Webservice(url).getJSONObject().toString();
	}

	public ArrayList<Hole> jsonParser(String response, int course9UID, String course9_name) {
		ArrayList<Hole> holeList = new ArrayList<Hole>();
		try {
			JSONArray resultSet = new org.json.JSONObject(response).getJSONArray("resultSet");
			for (int i = 0; i < resultSet.length(); i++) {
				Hole hole = new Hole();
				hole.makeObjectFromJson(resultSet.getJSONObject(i));
				// Overwrites whatever makeObjectFromJson set, so every hole carries the requested
				// nine's id.
				hole.course9UID = course9UID;
				holeList.add(hole);
			}
		} catch (Exception e) {
			// A parse error is only printed. Holes parsed before it are kept, so a bad reply
			// yields a partial or empty list, never null.
			e.printStackTrace();
		}
		return holeList;
	}
}
