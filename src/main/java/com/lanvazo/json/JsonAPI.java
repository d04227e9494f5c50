/*
 * Builds golf-navigation request and reply messages and passes their JSON text to the shared
 * BranchProcess instance, and turns a JSON array of courses into value objects. Callers get the
 * one JsonAPI through getInstance. Every send method creates a fresh message object from
 * GolfDataFetchModelImpl, fills any fields from its arguments, serialises it with
 * toJSON().toString() and forwards the string through requestMessage. The Gson instance is used
 * only by getCourseList.
 */
package com.lanvazo.json;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lanvazo.bluetooth.BranchProcess;
import com.lanvazo.bluetooth.GolfDataFetchModelImpl;
import com.lanvazo.vo.Course9_w2SendVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonAPI {
	
	/**
	 * Created by the first getInstance call and returned by every later one.
	 */
	private static JsonAPI instance = null;
	/**
	 * Set once in the constructor and used only to map each course element in getCourseList.
	 */
	private Gson gson = null;
	
	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private JsonAPI() {
		gson = new Gson();
	}

	public static JsonAPI getInstance() {
		if (instance == null)
			instance = new JsonAPI();

		return instance;
	}
	
	/**
	 * Sends a request that carries no arguments. The build, serialise and forward steps here
	 * repeat in most methods below.
	 */
	public void request_NEARBY_CLUBLIST_REQ() {
		GolfDataFetchModelImpl.NEARBY_CLUBLIST_REQ requestMsgObj = new GolfDataFetchModelImpl.NEARBY_CLUBLIST_REQ();
		String requestMessage = "";

		try {
			requestMessage = requestMsgObj.toJSON().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// When no BranchProcess instance exists, the message is dropped without notice. The same
		// check guards every send in this class.
		if (BranchProcess.instance != null) {
			BranchProcess.instance.requestMessage(requestMessage);
		}
	}
	
	public void request_START_GOLFNAVI_REQ() {
		GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.START_GOLFNAVI_REQ requestMsgObj = new GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.START_GOLFNAVI_REQ();
		String requestMessage = "";

		try {
			requestMessage = requestMsgObj.toJSON().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (BranchProcess.instance != null) {
			BranchProcess.instance.requestMessage(requestMessage);
		}
	}
	
	public void request_SCORE_CARD_REQ() {
		GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.SCORE_CARD_REQ requestMsgObj = new GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.SCORE_CARD_REQ();
		String requestMessage = "";

		try {
			requestMessage = requestMsgObj.toJSON().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (BranchProcess.instance != null) {
			BranchProcess.instance.requestMessage(requestMessage);
		}
	}
	
	public void request_CURRENT_HOLE9_LIST_REQ() {
		GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.CURRENT_HOLE9_LIST_REQ requestMsgObj = new GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.CURRENT_HOLE9_LIST_REQ();
		String requestMessage = "";

		try {
			requestMessage = requestMsgObj.toJSON().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (BranchProcess.instance != null) {
			BranchProcess.instance.requestMessage(requestMessage);
		}
	}
	
	public void request_GET_OPTIONS_REQ() {
		GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.GET_OPTIONS_REQ requestMsgObj = new GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.GET_OPTIONS_REQ();
		String requestMessage = "";

		try {
			requestMessage = requestMsgObj.toJSON().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (BranchProcess.instance != null) {
			BranchProcess.instance.requestMessage(requestMessage);
		}
	}
	
	public void request_ELEVATION_REQ() {
		GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.ELEVATION_REQ requestMsgObj = new GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.ELEVATION_REQ();
		String requestMessage = "";
		
		try {
			requestMessage = requestMsgObj.toJSON().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (BranchProcess.instance != null) {
			BranchProcess.instance.requestMessage(requestMessage);
		}
	}
	
	public void requestTargetDistance(){
		GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.TARGET_DISTANCE_REQ requestMsgObj = new GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.TARGET_DISTANCE_REQ();
		// Here the send sits inside the try, so a JSONException means nothing is forwarded at all.
		try {
			String requestMessage = requestMsgObj.toJSON().toString();
			if (BranchProcess.instance != null) {
				BranchProcess.instance.requestMessage(requestMessage);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds a reply object rather than a request but sends it on the same requestMessage channel.
	 * The three strings are copied into its fields unchanged.
	 */
	public void reply_SKIP_CURRENT_HOLE_RSP(String current_hole9_no, String new_hole9_no, String Skip) {
		GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.SKIP_CURRENT_HOLE_RSP replyMsgObj = new GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.SKIP_CURRENT_HOLE_RSP();
		
		replyMsgObj.mCurrent_hole9_no 	=  current_hole9_no;
		replyMsgObj.mNew_hole9_no 		=  new_hole9_no;
		replyMsgObj.mSkip_current_hole	=  Skip;
		
		String replyMessage = "";
		
		try {
			replyMessage = replyMsgObj.toJSON().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (BranchProcess.instance != null) {
			BranchProcess.instance.requestMessage(replyMessage);
		}
	}
	
	public void requestStartGameWithGolfclub(int club_seq, String club_name) {
		GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.START_GAME_WITH_GOLFCLUB_REQ requestMsgObj = new GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.START_GAME_WITH_GOLFCLUB_REQ();
		// The field is a String, so the int becomes decimal text; for example, 42 becomes "42".
		requestMsgObj.club_seq = String.format("%d", club_seq);
		requestMsgObj.club_name = club_name;
		String requestMessage = "";
		
		try {
			requestMessage = requestMsgObj.toJSON().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (BranchProcess.instance != null) {
			BranchProcess.instance.requestMessage(requestMessage);
		}
	}
	
	public void request_WATCH_SCREEN_STATE_REQ(boolean bScreenOn) {
		GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.WATCH_SCREEN_STATE_REQ requestMsgObj = new GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.WATCH_SCREEN_STATE_REQ();
		
		// The watch state is sent as text: true becomes "ON" and false becomes "OFF".
		requestMsgObj.mState = bScreenOn ? "ON" : "OFF";
		
		String requestMessage = "";
		
		try {
			requestMessage = requestMsgObj.toJSON().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (BranchProcess.instance != null) {
			BranchProcess.instance.requestMessage(requestMessage);
		}
	}
	
	public void request_SET_OPTIONS_REQ(String selectedUnit, String selectedGreen) {
		GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.SET_OPTIONS_REQ requestMsgObj = new GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.SET_OPTIONS_REQ();
		
		requestMsgObj.distance_unit = selectedUnit;
		requestMsgObj.selected_green = selectedGreen;
		
		String requestMessage = "";
		
		try {
			requestMessage = requestMsgObj.toJSON().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (BranchProcess.instance != null) {
			BranchProcess.instance.requestMessage(requestMessage);
		}
	}
	
	public void request_COUNTABLE_STROKES(Integer hole9_no, Integer holeUID){

		GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.COUNTABLE_STROKES_REQ requestMsgObj = new GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.COUNTABLE_STROKES_REQ();
		
		// Both Integer arguments become decimal text, and String.format turns a null argument into
		// the text "null".
		requestMsgObj.hole9_no = String.format("%d", hole9_no);
		requestMsgObj.holeUID = String.format("%d", holeUID);
		
		String requestMessage = "";

		try {
			requestMessage = requestMsgObj.toJSON().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (BranchProcess.instance != null) {
			BranchProcess.instance.requestMessage(requestMessage);
		}
	}
	
	public void requestSaveHoleScore(int hole18_no, int overstroke){
		GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.SET_HOLESCORE_REQ requestMsgObj = new GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.SET_HOLESCORE_REQ();
		
		// For example, hole18_no 7 and overstroke 2 are sent as the strings "7" and "2".
		requestMsgObj.hole18_no  = String.format("%d", hole18_no);
		requestMsgObj.overstroke = String.format("%d", overstroke);
		
		String requestMessage = "";

		try {
			requestMessage = requestMsgObj.toJSON().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (BranchProcess.instance != null) {
			BranchProcess.instance.requestMessage(requestMessage);
		}
	}
	
	public void requestChangeHole(String course9_name, String hole9_no){
		GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.CHANGE_HOLE_REQ requestMsgObj = new GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.CHANGE_HOLE_REQ();
		
		// Both strings are passed through as given, with no check or conversion.
		requestMsgObj.course9_name	= course9_name;
		requestMsgObj.hole9_no		= hole9_no;
		
		String requestMessage = "";

		try {
			requestMessage = requestMsgObj.toJSON().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (BranchProcess.instance != null) {
			BranchProcess.instance.requestMessage(requestMessage);
		}
	}
	/**
	 * Returns an empty list for a null array. Otherwise it returns one value object per element,
	 * in array order.
	 */
	public List<Course9_w2SendVO> getCourseList(JSONArray jsonArray){
		List<Course9_w2SendVO> list = null;
		
		if (jsonArray == null) {
			list = new ArrayList<Course9_w2SendVO>();
		} else {
			List<Course9_w2SendVO> returnList = new ArrayList<Course9_w2SendVO>();
			for (int i = 0; i < jsonArray.length(); ++i) {

				Course9_w2SendVO course9_w2SendVO;
				try {
					// Each element is turned back into text and parsed by Gson into a
					// Course9_w2SendVO.
					course9_w2SendVO = gson.fromJson(jsonArray.getJSONObject(i).toString(), Course9_w2SendVO.class);
				} catch (JsonSyntaxException e) {
					// list is still null at this point, so one bad element makes the whole call
					// return null. With three elements and a malformed second one, the first
					// parsed object is discarded as well.
					return list;
				} catch (JSONException e) {
					return list;
				}

				returnList.add(course9_w2SendVO);
			}

			// list is assigned only after every element has parsed.
			list = returnList;
		}
		
		return list;
	}
}
