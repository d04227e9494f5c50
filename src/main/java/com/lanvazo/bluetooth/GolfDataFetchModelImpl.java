/*
 * Defines the JSON messages the app exchanges with a peer. Each nested class is one message type
 * implementing GolfProfileModel.JsonSerializable: toJSON writes the public fields into a
 * JSONObject, and fromJSON reads them back. Most constructors set msgId to the class's own name,
 * so the msgId key tells a receiver which class to parse with, and MessageHeader reads only that
 * key. Almost every value travels as a string, even numbers such as hole numbers, distances and
 * scores. fromJSON reads each key it knows with getString or getInt, so a message missing any of
 * them raises JSONException. Instances share no state; each call works only on its own object's
 * fields.
 */
package com.lanvazo.bluetooth;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holder with no fields or methods of its own; every message type sits inside it as a static
 * nested class, so callers create them as e.g. new GolfDataFetchModelImpl.HEART_BEAT().
 */
public class GolfDataFetchModelImpl {
    /**
     * Minimal view of any message: msgId starts empty rather than holding a class name, and
     * fromJSON reads only msgId and ignores other keys, so it can parse any message built here
     * that carries msgId, to learn its type.
     */
    public static final class MessageHeader implements GolfProfileModel.JsonSerializable {

        public String msgId = "";

        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", msgId);
            return json;
        }
        public void fromJSON(Object obj) throws JSONException {
            // Like every fromJSON here, the argument must be a JSONObject; anything else fails
            // with ClassCastException before any field changes.
            JSONObject json = (JSONObject) obj;
            msgId = json.getString("msgId");
        }
    }
    public static final class HEART_BEAT implements GolfProfileModel.JsonSerializable {

        public String msgId = "";
        /**
         * The constructor leaves who empty, so the sender must assign it before toJSON; otherwise
         * the key goes out as an empty string.
         */
        public String who = "";
        public String timestamp = "";
        public String message = "I am Alive";

        public HEART_BEAT() {
            this.msgId = "HEART_BEAT";
            this.message = "I am Alive";

            // The timestamp is fixed once, at construction, as local time of day with no date,
            // e.g. 14:05:09. toJSON does not refresh it, so a reused object still reports its
            // creation time. A new SimpleDateFormat per instance avoids sharing that
            // non-thread-safe class.
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
            timestamp = timeFormat.format(new Date(System.currentTimeMillis()));
        }

        /**
         * Writes all four fields; a null who or message would drop that key, because org.json's
         * put removes a key given a null value.
         */
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", msgId);
            json.put("who", who);
            json.put("message", message);
            json.put("timestamp", timestamp);
            return json;
        }
        /**
         * The received timestamp replaces the local one, so after fromJSON the object reflects the
         * sender's clock, not its own construction time.
         */
        public void fromJSON(Object obj) throws JSONException {
            JSONObject json = (JSONObject) obj;
            msgId = json.getString("msgId");
            who = json.getString("who");
            message = json.getString("message");
            timestamp = json.getString("timestamp");
        }
    }
    /**
     * Request with no payload: the msgId alone is the whole message, and the same shape repeats
     * for the other msgId-only requests below.
     */
    public static final class NEARBY_CLUBLIST_REQ implements GolfProfileModel.JsonSerializable {
        public String msgId = "";
        public NEARBY_CLUBLIST_REQ() {
            this.msgId = "NEARBY_CLUBLIST_REQ";
        }
        /**
         * Emits exactly {"msgId":"NEARBY_CLUBLIST_REQ"}.
         */
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", msgId);
            return json;
        }
        public void fromJSON(Object obj) throws JSONException {
            JSONObject json = (JSONObject) obj;
            msgId = json.getString("msgId");
        }
    }

    /**
     * Unlike the flat messages, the payload here is a JSON array of ClubModelJson objects under
     * the club_list key.
     */
    public static final class NEARBY_CLUBLIST_RSP implements GolfProfileModel.JsonSerializable {

        public String msgId = "";
        /**
         * Starts null, so toJSON needs it assigned first; an empty list is fine, but the for-each
         * loop throws NullPointerException on null. fromJSON replaces it with a fresh list.
         */
        public List<ClubModelJson> club_list = null;

        public NEARBY_CLUBLIST_RSP() {
            this.msgId = "NEARBY_CLUBLIST_RSP";
        }

        /**
         * One entry of club_list; its three numbers are real JSON ints, unlike the string-valued
         * fields elsewhere in this file.
         */
        public static final class ClubModelJson implements GolfProfileModel.JsonSerializable {
            public int club_seq;
            public int distance;
            public int hole_scale;
            /**
             * Defaults to null; org.json's put drops a key whose value is null, so an unset name
             * is left out by toJSON, and that output then fails in fromJSON's getString.
             */
            public String club_name;

            /**
             * getInt and getString throw JSONException when a key is absent, so each array entry
             * must carry all four keys.
             */
            public void fromJSON(Object jsonObj) throws JSONException {
                JSONObject json = (JSONObject) jsonObj;
                club_seq = json.getInt("club_seq");
                distance = json.getInt("distance");
                hole_scale = json.getInt("hole_scale");
                club_name = json.getString("club_name");
            }

            public Object toJSON() throws JSONException {
                JSONObject json = new JSONObject();
                json.put("club_seq", club_seq);
                json.put("distance", distance);
                json.put("hole_scale", hole_scale);
                json.put("club_name", club_name);
                return json;
            }
        }

        /**
         * Clubs are converted in list order, so array index i matches club_list.get(i); an empty
         * list yields "club_list": [].
         */
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", msgId);

            JSONArray msgarray = new JSONArray();
            for (ClubModelJson club : club_list) {
                msgarray.put(club.toJSON());
            }
            json.put("club_list", msgarray);
            return json;
        }

        /**
         * Parses in two levels: the outer object must have msgId and a club_list array, then each
         * element is parsed by a new ClubModelJson. If getJSONArray fails, msgId is already
         * overwritten but club_list keeps its old value; if an element fails, club_list holds only
         * the clubs before it.
         */
        public void fromJSON(Object obj) throws JSONException {
            JSONObject json = (JSONObject) obj;
            msgId = json.getString("msgId");

            JSONArray jsonArray = json.getJSONArray("club_list");
            club_list = new ArrayList<ClubModelJson>();

            int i;
            for (i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjct = jsonArray.getJSONObject(i);
                ClubModelJson club = new ClubModelJson();
                club.fromJSON(jsonObjct);
                club_list.add(club);
            }
        }
    
    
    /**
     * Payload-free request; only msgId is sent and read back.
     */
    public static final class ELEVATION_REQ implements GolfProfileModel.JsonSerializable {
        public String msgId = "";
        public ELEVATION_REQ() {
            this.msgId = "ELEVATION_REQ";
        }
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", msgId);
            return json;
        }
        public void fromJSON(Object obj) throws JSONException {
            JSONObject json = (JSONObject) obj;
            msgId = json.getString("msgId");
        }
    }

    /**
     * Has no msgId field. ElevationToJSON builds the outgoing form, and fromJSON reads only
     * elevation, ignoring any msgId in the input.
     */
    public static final class ELEVATION_RSP implements GolfProfileModel.JsonSerializable {
        /**
         * Package-private, unlike the public fields elsewhere, so code outside
         * com.lanvazo.bluetooth cannot read the value fromJSON stores.
         */
        String elevation = "";

        // Serialization goes through ElevationToJSON instead
        public Object toJSON() throws JSONException {
            return null;
        }
        public void fromJSON(Object jsonObj) throws JSONException {
            JSONObject json = (JSONObject) jsonObj;
            elevation = json.getString("elevation");
        }

        /**
         * Builds the message from its argument, not from the elevation field, so the two can
         * differ. For example, ElevationToJSON("120") returns
         * {"msgId":"ELEVATION_RSP","elevation":"120"} whatever the instance holds. A null argument
         * drops the elevation key.
         */
        public Object ElevationToJSON(String elevation) throws JSONException {
            JSONObject json = new JSONObject();
            String msgId = "ELEVATION_RSP";
            json.put("msgId", msgId);
            json.put("elevation", elevation);
            return json;
        }
    }

    /**
     * Payload-free request; only msgId is sent and read back.
     */
    public static final class START_GOLFNAVI_REQ implements GolfProfileModel.JsonSerializable {
        public String msgId = "";
        public START_GOLFNAVI_REQ() {
            this.msgId = "START_GOLFNAVI_REQ";
        }
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", msgId);
            return json;
        }
        public void fromJSON(Object obj) throws JSONException {
            JSONObject json = (JSONObject) obj;
            msgId = json.getString("msgId");
        }
    }

    /**
     * The constructor fixes mAccessId to a constant that is sent as-is; fromJSON overwrites it
     * with whatever the peer sent, so a received object holds the peer's value.
     */
    public static final class ACCESS_REQ implements GolfProfileModel.JsonSerializable {
        public String msgId = "";
        public String mAccessId = "";

        public ACCESS_REQ() {
            this.msgId = "ACCESS_REQ";
            this.mAccessId = "IAMGEAR";
        }
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", msgId);
            json.put("mAccessId", mAccessId);
            return json;
        }
        public void fromJSON(Object obj) throws JSONException {
            JSONObject json = (JSONObject) obj;
            msgId = json.getString("msgId");
            mAccessId = json.getString("mAccessId");
        }
    }

    /**
     * mAccessResult starts as "N", so an object not filled by fromJSON or set explicitly reports
     * "N" from getResult.
     */
    public static final class ACCESS_RSP implements GolfProfileModel.JsonSerializable {

        public String msgId = "";
        public String mAccessResult = "";

        public ACCESS_RSP() {
            this.msgId = "ACCESS_RSP";
            this.mAccessResult = "N";
        }

        /**
         * Returns the stored string without interpreting it; after fromJSON it is whatever value
         * the peer sent, not only "N".
         */
        public String getResult() {
            return mAccessResult;
        }

        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", msgId);
            json.put("mAccessResult", mAccessResult);
            return json;
        }
        public void fromJSON(Object obj) throws JSONException {
            JSONObject json = (JSONObject) obj;
            msgId = json.getString("msgId");
            mAccessResult = json.getString("mAccessResult");
        }
    }

    /**
     * mState defaults to "ON" both at its declaration and in the constructor; set it before toJSON
     * to send any other state string.
     */
    public static final class WATCH_SCREEN_STATE_REQ implements GolfProfileModel.JsonSerializable {
        public String msgId = "";
        public String mState = "ON";

        public WATCH_SCREEN_STATE_REQ() {
            this.msgId = "WATCH_SCREEN_STATE_REQ";
            this.mState = "ON";
        }
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", msgId);
            json.put("mState", mState);
            return json;
        }
        public void fromJSON(Object obj) throws JSONException {
            JSONObject json = (JSONObject) obj;
            msgId = json.getString("msgId");
            mState = json.getString("mState");
        }
    }

    /**
     * club_seq is a String here while ClubModelJson.club_seq is an int, so starting with a club
     * from the nearby list needs a conversion such as String.valueOf(club.club_seq); the value
     * then goes out quoted.
     */
    public static final class START_GAME_WITH_GOLFCLUB_REQ implements GolfProfileModel.JsonSerializable {
        public String msgId = "";
        public String club_seq = "";
        public String club_name = "";

        public START_GAME_WITH_GOLFCLUB_REQ() {
            this.msgId = "START_GAME_WITH_GOLFCLUB_REQ";
        }
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", msgId);
            json.put("club_seq", club_seq);
            json.put("club_name", club_name);
            return json;
        }
        public void fromJSON(Object obj) throws JSONException {
            JSONObject json = (JSONObject) obj;
            msgId = json.getString("msgId");
            club_seq = json.getString("club_seq");
            club_name = json.getString("club_name");
        }
    }

    /**
     * Payload-free request; only msgId is sent and read back.
     */
    public static final class TARGET_DISTANCE_REQ implements GolfProfileModel.JsonSerializable {
        public String msgId = "";

        public TARGET_DISTANCE_REQ() {
            this.msgId = "TARGET_DISTANCE_REQ";
        }
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", msgId);
            return json;
        }
        public void fromJSON(Object obj) throws JSONException {
            JSONObject json = (JSONObject) obj;
            msgId = json.getString("msgId");
        }
    }

    /**
     * Largest flat message, with twelve string keys that fromJSON all requires. Distances, par and
     * the green angle travel as strings, so the receiver must parse them itself.
     */
    public static final class TARGET_DISTANCE_RSP implements GolfProfileModel.JsonSerializable {
        public String msgId = "";

        /**
         * Until assigned, toJSON sends these defaults unchanged: a placeholder course name, empty
         * hole and par values, zero distances and angle, unit "Yard" and total_score "-99".
         */
        public String course9_name = "Course ...";
        public String hole9_no = "";
        public String hole18_no = "";
        public String par = "";
        public String to_green_center = "0";
        public String to_green_fore = "0";
        public String to_green_back = "0";
        public String distance_unit = "Yard";
        public String total_score = "-99";
        public String msg = "";
        public String green_deg = "0";

        public TARGET_DISTANCE_RSP() {
            this.msgId = "TARGET_DISTANCE_RSP";
        }
        /**
         * Keys are written in a different order from the fields, which is harmless because JSON
         * object keys are unordered; a new field must be added both here and in fromJSON.
         */
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();

            json.put("msgId", msgId);

            json.put("course9_name", course9_name);
            json.put("hole9_no", hole9_no);
            json.put("hole18_no", hole18_no);
            json.put("par", par);

            json.put("to_green_center", to_green_center);
            json.put("to_green_back", to_green_back);
            json.put("to_green_fore", to_green_fore);
            json.put("distance_unit", distance_unit);

            json.put("total_score", total_score);

            json.put("msg", msg);

            json.put("green_deg", green_deg);

            return json;
        }
        /**
         * Every getString must find its key; a peer that omits even one, e.g. green_deg, makes
         * this throw after the earlier fields are already overwritten.
         */
        public void fromJSON(Object obj) throws JSONException {
            JSONObject json = (JSONObject) obj;
            msgId = json.getString("msgId");
            course9_name = json.getString("course9_name");
            hole9_no = json.getString("hole9_no");
            hole18_no = json.getString("hole18_no");
            par = json.getString("par");

            to_green_center = json.getString("to_green_center");
            to_green_back = json.getString("to_green_back");
            to_green_fore = json.getString("to_green_fore");

            total_score = json.getString("total_score");

            distance_unit = json.getString("distance_unit");

            msg = json.getString("msg");

            green_deg = json.getString("green_deg");
        }
    }

    /**
     * Payload-free request; only msgId is sent and read back.
     */
    public static final class SCORE_CARD_REQ implements GolfProfileModel.JsonSerializable {
        public String msgId = "";
        public SCORE_CARD_REQ() {
            this.msgId = "SCORE_CARD_REQ";
        }
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", msgId);
            return json;
        }
        public void fromJSON(Object obj) throws JSONException {
            JSONObject json = (JSONObject) obj;
            msgId = json.getString("msgId");
        }
    }

    /**
     * par_list and overstroke_list each travel as one string rather than a JSON array; this class
     * does not define how values are packed into them.
     */
    public static final class SCORE_CARD_RSP implements GolfProfileModel.JsonSerializable {

        public String msgId = "";
        public String current_hole18_no = "";
        public String par_list = "";
        public String overstroke_list = "-99";
        /**
         * The key is camelCase totalScore, unlike total_score in TARGET_DISTANCE_RSP, so each
         * spelling must match its own peer.
         */
        public String totalScore = "-99";

        public SCORE_CARD_RSP() {
            this.msgId = "SCORE_CARD_RSP";
        }
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();

            json.put("msgId", msgId);
            json.put("current_hole18_no", current_hole18_no);
            json.put("par_list", par_list);
            json.put("overstroke_list", overstroke_list);
            json.put("totalScore", totalScore);
            return json;
        }

        public void fromJSON(Object obj) throws JSONException {
            JSONObject json = (JSONObject) obj;
            msgId = json.getString("msgId");
            current_hole18_no = json.getString("current_hole18_no");
            par_list = json.getString("par_list");
            overstroke_list = json.getString("overstroke_list");
            totalScore = json.getString("totalScore");
        }
    }

    /**
     * Both hole fields start empty and must be set by the sender; fromJSON requires both keys to
     * be present.
     */
    public static final class COUNTABLE_STROKES_REQ implements GolfProfileModel.JsonSerializable {
        public String msgId = "";
        public String hole9_no = "";
        public String holeUID = "";

        public COUNTABLE_STROKES_REQ() {
            this.msgId = "COUNTABLE_STROKES_REQ";
        }
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", msgId);
            json.put("hole9_no", hole9_no);
            json.put("holeUID", holeUID);
            return json;
        }
        public void fromJSON(Object obj) throws JSONException {
            JSONObject json = (JSONObject) obj;
            msgId = json.getString("msgId");
            hole9_no = json.getString("hole9_no");
            holeUID = json.getString("holeUID");
        }
    }

    /**
     * Payload-free request; only msgId is sent and read back.
     */
    public static final class CURRENT_HOLE9_LIST_REQ implements GolfProfileModel.JsonSerializable {
        public String msgId = "";

        public CURRENT_HOLE9_LIST_REQ() {
            this.msgId = "CURRENT_HOLE9_LIST_REQ";
        }
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", msgId);
            return json;
        }
        public void fromJSON(Object obj) throws JSONException {
            JSONObject json = (JSONObject) obj;
            msgId = json.getString("msgId");
        }
    }

    /**
     * Uses the same single-string par_list as SCORE_CARD_RSP, plus the current course and hole as
     * strings.
     */
    public static final class CURRENT_HOLE9_LIST_RSP implements GolfProfileModel.JsonSerializable {

        public String msgId = "";
        public String current_course9_name = "";
        public String current_hole9_no = "";
        public String par_list = "";

        public CURRENT_HOLE9_LIST_RSP() {
            this.msgId = "CURRENT_HOLE9_LIST_RSP";
        }
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();

            json.put("msgId", msgId);
            json.put("current_course9_name", current_course9_name);
            json.put("current_hole9_no", current_hole9_no);
            json.put("par_list", par_list);

            return json;
        }
        public void fromJSON(Object obj) throws JSONException {
            JSONObject json = (JSONObject) obj;
            msgId = json.getString("msgId");
            current_course9_name = json.getString("current_course9_name");
            current_hole9_no = json.getString("current_hole9_no");
            par_list = json.getString("par_list");
        }
    }

    /**
     * The constructor presets pause_exit_type to "1", so a request sent unchanged carries "1".
     */
    public static final class EXIT_GAME_REQ implements GolfProfileModel.JsonSerializable {
        public String msgId = "";
        public String pause_exit_type = "";

        public EXIT_GAME_REQ() {
            this.msgId = "EXIT_GAME_REQ";
            this.pause_exit_type = "1";
        }

        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", msgId);
            json.put("pause_exit_type", pause_exit_type);
            return json;
        }

        public void fromJSON(Object obj) throws JSONException {
            JSONObject json = (JSONObject) obj;
            msgId = json.getString("msgId");
            pause_exit_type = json.getString("pause_exit_type");
        }
    }

    /**
     * Payload-free request; only msgId is sent and read back.
     */
    public static final class GET_OPTIONS_REQ implements GolfProfileModel.JsonSerializable {
        public String msgId = "";
        public GET_OPTIONS_REQ() {
            this.msgId = "GET_OPTIONS_REQ";
        }
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", msgId);
            return json;
        }
        public void fromJSON(Object obj) throws JSONException {
            JSONObject json = (JSONObject) obj;
            msgId = json.getString("msgId");
        }
    }

    /**
     * Same two options and defaults as SET_OPTIONS_REQ ("Yard", "Left"); values are free strings,
     * not checked against any fixed set.
     */
    public static final class GET_OPTIONS_RSP implements GolfProfileModel.JsonSerializable {
        public String msgId = "";
        public String distance_unit = "Yard";
        public String selected_green = "Left";

        public GET_OPTIONS_RSP() {
            this.msgId = "GET_OPTIONS_RSP";
        }

        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();

            json.put("msgId", msgId);
            json.put("distance_unit", distance_unit);
            json.put("selected_green", selected_green);
            return json;
        }
        public void fromJSON(Object obj) throws JSONException {
            JSONObject json = (JSONObject) obj;
            msgId = json.getString("msgId");
            distance_unit = json.getString("distance_unit");
            selected_green = json.getString("selected_green");
        }
    }

    /**
     * Mirrors GET_OPTIONS_RSP field for field, so an options response can be copied key by key
     * into a set request.
     */
    public static final class SET_OPTIONS_REQ implements GolfProfileModel.JsonSerializable {
        public String msgId = "";
        public String distance_unit = "Yard";
        public String selected_green = "Left";

        public SET_OPTIONS_REQ() {
            this.msgId = "SET_OPTIONS_REQ";
        }

        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();

            json.put("msgId", msgId);
            json.put("distance_unit", distance_unit);
            json.put("selected_green", selected_green);

            return json;
        }
        public void fromJSON(Object obj) throws JSONException {
            JSONObject json = (JSONObject) obj;
            msgId = json.getString("msgId");
            distance_unit = json.getString("distance_unit");
            selected_green = json.getString("selected_green");
        }
    }

    /**
     * The defaults "0" and "-99" go out unchanged unless the sender sets hole18_no and overstroke
     * first.
     */
    public static final class SET_HOLESCORE_REQ implements GolfProfileModel.JsonSerializable {
        public String msgId = "";
        public String hole18_no = "0";
        public String overstroke = "-99";

        public SET_HOLESCORE_REQ() {
            this.msgId = "SET_HOLESCORE_REQ";
        }

        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();

            json.put("msgId", msgId);
            json.put("hole18_no", hole18_no);
            json.put("overstroke", overstroke);

            return json;
        }
        public void fromJSON(Object obj) throws JSONException {
            JSONObject json = (JSONObject) obj;
            msgId = json.getString("msgId");

            hole18_no = json.getString("hole18_no");
            overstroke = json.getString("overstroke");
        }
    }

    // Skip Current Hole
    public static final class SKIP_CURRENT_HOLE_REQ implements GolfProfileModel.JsonSerializable {
        public String msgId = "";
        public String mCurrent_hole9_no = "";
        public String mNew_hole9_no = "";

        public SKIP_CURRENT_HOLE_REQ() {
            this.msgId = "SKIP_CURRENT_HOLE_REQ";
        }

        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();

            json.put("msgId", msgId);

            json.put("mCurrent_hole9_no", mCurrent_hole9_no);
            json.put("mNew_hole9_no", mNew_hole9_no);

            return json;
        }
        public void fromJSON(Object obj) throws JSONException {
            JSONObject json = (JSONObject) obj;
            msgId = json.getString("msgId");

            mCurrent_hole9_no = json.getString("mCurrent_hole9_no");
            mNew_hole9_no = json.getString("mNew_hole9_no");
        }
    }

    /**
     * Repeats the two hole fields of SKIP_CURRENT_HOLE_REQ and adds mSkip_current_hole, which
     * stays "N" unless set or read from a peer.
     */
    public static final class SKIP_CURRENT_HOLE_RSP implements GolfProfileModel.JsonSerializable {

        public String msgId = "";
        public String mCurrent_hole9_no = "";
        public String mNew_hole9_no = "";
        public String mSkip_current_hole = "N";

        public SKIP_CURRENT_HOLE_RSP() {
            this.msgId = "SKIP_CURRENT_HOLE_RSP";
        }
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();

            json.put("msgId", msgId);

            json.put("mCurrent_hole9_no", mCurrent_hole9_no);
            json.put("mNew_hole9_no", mNew_hole9_no);
            json.put("mSkip_current_hole", mSkip_current_hole);
            return json;
        }

        public void fromJSON(Object obj) throws JSONException {
            JSONObject json = (JSONObject) obj;
            msgId = json.getString("msgId");

            mCurrent_hole9_no = json.getString("mCurrent_hole9_no");
            mNew_hole9_no = json.getString("mNew_hole9_no");
            mSkip_current_hole = json.getString("mSkip_current_hole");
        }
    }

    /**
     * hole9_no starts as "-1" and course9_name as empty, both at declaration and again in the
     * constructor; if never assigned, toJSON sends those values.
     */
    public static final class CHANGE_HOLE_REQ implements GolfProfileModel.JsonSerializable {
        public String msgId = "";
        public String course9_name = "";
        public String hole9_no = "-1";

        public CHANGE_HOLE_REQ() {
            this.msgId = "CHANGE_HOLE_REQ";
            this.course9_name = "";
            this.hole9_no = "-1";
        }
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();

            json.put("msgId", msgId);
            json.put("course9_name", course9_name);
            json.put("hole9_no", hole9_no);

            return json;
        }
        public void fromJSON(Object obj) throws JSONException {
            JSONObject json = (JSONObject) obj;
            msgId = json.getString("msgId");

            course9_name = json.getString("course9_name");
            hole9_no = json.getString("hole9_no");
        }
    }

    /**
     * error_level defaults to "ERROR"; fromJSON needs both error_level and message present.
     */
    public static final class POPUP_MESSAGE_RSP implements GolfProfileModel.JsonSerializable {
        public String msgId = "";
        public String error_level = "ERROR";
        public String message = "";

        public POPUP_MESSAGE_RSP() { this.msgId = "POPUP_MESSAGE_RSP";
        }
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();

            json.put("msgId", msgId);
            json.put("error_level", error_level);
            json.put("message", message);

            return json;
        }
        public void fromJSON(Object obj) throws JSONException {
            JSONObject json = (JSONObject) obj;
            msgId = json.getString("msgId");

            error_level = json.getString("error_level");
            message = json.getString("message");
        }
    }

    /**
     * Carries no data beyond msgId, so the message type alone is its content.
     */
    public static final class FOUND_NEW_COURSE9_RSP implements GolfProfileModel.JsonSerializable {
        public String msgId = "";

        public FOUND_NEW_COURSE9_RSP() {
            this.msgId = "FOUND_NEW_COURSE9_RSP";
        }
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", msgId);
            return json;
        }
        public void fromJSON(Object obj) throws JSONException {
            JSONObject json = (JSONObject) obj;
            msgId = json.getString("msgId");
        }
    }
    }
}
