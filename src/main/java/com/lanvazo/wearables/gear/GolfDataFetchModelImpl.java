/*
 * A set of message types, each of which implements GolfProfileModel.JsonSerializable and copies
 * its public fields to and from a flat JSONObject whose keys match the field names. Most
 * constructors set msgId to the class's own name, so a new instance already carries its message
 * type, and fromJSON then replaces every field, msgId included, with the received values. Each
 * fromJSON reads its keys in order with the throwing getters, so a missing key raises
 * JSONException partway through, leaving earlier fields overwritten and later ones unchanged.
 * NEARBY_CLUBLIST_RSP both groups the other types and carries a list of ClubModelJson entries that
 * it writes as a JSON array.
 */
package com.lanvazo.wearables.gear;

import com.lanvazo.bluetooth.GolfProfileModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields and no methods of its own, so it serves only as the enclosing scope for the nested
 * message types, which are static and share no state with it.
 */
public class GolfDataFetchModelImpl {


    /**
     * Nothing to initialise, because the class keeps no instance state.
     */
    public GolfDataFetchModelImpl() {
    }

    /**
     * Unlike the message classes below, its constructor leaves msgId empty. fromJSON reads only
     * the "msgId" key and ignores any other keys, so it can pull the type out of any of the
     * messages in this file before the full type is chosen.
     */
    public static final class MessageHeader implements GolfProfileModel.JsonSerializable {
        public String msgId = "";

        @Override
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            // A non-null String is stored as is. If msgId were set to null, org.json's put would
            // drop the key, and the receiver's getString("msgId") would throw.
            json.put("msgId", msgId);
            return json;
        }

        @Override
        public void fromJSON(Object jsonObj) throws JSONException {
            JSONObject json = (JSONObject) jsonObj;
            // getString throws JSONException when the key is absent, so input without "msgId"
            // fails here instead of giving an empty id.
            msgId = json.getString("msgId");
        }
    }

    /**
     * A liveness message. It is the only type here whose constructor records the time of creation,
     * while "who" stays empty until the caller sets it.
     */
    public static final class HEART_BEAT implements GolfProfileModel.JsonSerializable {
        public String msgId = "";
        public String who = "";
        public String timestamp = "";
        public String message = "I am Alive";

        public HEART_BEAT() {
            // The constructor assigns msgId and message again even though message already has the
            // same initialiser, so a new instance always starts with these two values.
            msgId = "HEART_BEAT";
            message = "I am Alive";
            // Formats the current moment as 24-hour local time with no date, using the default
            // time zone, so an instance built at five past two in the afternoon holds "14:05:09".
            // A new formatter is made on each construction.
            timestamp = new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis()));
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", msgId);
            json.put("who", who);
            json.put("message", message); // 심장 박동을 보고하는 메시지에 message를 set한다.
            json.put("timestamp", timestamp);
            return json;
        }

        @Override
        public void fromJSON(Object jsonObj) throws JSONException {
            // Replaces the local creation time with the sender's timestamp string. Any of the four
            // keys missing throws here.
            JSONObject json = (JSONObject) jsonObj;
            msgId = json.getString("msgId");
            who = json.getString("who");
            message = json.getString("message");  // message를 가져 온다.
            timestamp = json.getString("timestamp");
        }
    }

    /**
     * Carries no payload beyond its type id. The matching reply is NEARBY_CLUBLIST_RSP, whose
     * fields come after all the nested types.
     */
    public static final class NEARBY_CLUBLIST_REQ implements GolfProfileModel.JsonSerializable {
        public String msgId = "";

        public NEARBY_CLUBLIST_REQ() {
            msgId = "NEARBY_CLUBLIST_REQ";
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", msgId);
            return json;
        }

        @Override
        public void fromJSON(Object jsonObj) throws JSONException {
            JSONObject json = (JSONObject) jsonObj;
            msgId = json.getString("msgId");
        }
    }

    /**
     * The reply to NEARBY_CLUBLIST_REQ, and also the scope for every other nested message type.
     * Its own data is msgId plus club_list, which are declared near the end of the class, after
     * the nested types.
     */
    public static final class NEARBY_CLUBLIST_RSP  implements GolfProfileModel.JsonSerializable {

        /**
         * A message with only a type id: toJSON writes one key and fromJSON reads one key.
         */
        public static final class START_GOLFNAVI_REQ implements GolfProfileModel.JsonSerializable {
            public String msgId = "";

            public START_GOLFNAVI_REQ() {
                msgId = "START_GOLFNAVI_REQ";
            }

            @Override
            public Object toJSON() throws JSONException {
                JSONObject json = new JSONObject();
                json.put("msgId", msgId);
                return json;
            }

            @Override
            public void fromJSON(Object jsonObj) throws JSONException {
                JSONObject json = (JSONObject) jsonObj;
                msgId = json.getString("msgId");
            }
        }

        /**
         * The constructor fills mAccessId with a fixed token, so a fresh instance is ready to
         * send. fromJSON replaces that token with whatever the peer sent.
         */
        public static final class ACCESS_REQ implements GolfProfileModel.JsonSerializable {
            public String msgId = "";
            public String mAccessId = "";

            public ACCESS_REQ() {
                msgId = "ACCESS_REQ";
                mAccessId = "IAMGEAR";
            }

            @Override
            public Object toJSON() throws JSONException {
                JSONObject json = new JSONObject();
                json.put("msgId", msgId);
                json.put("mAccessId", mAccessId);
                return json;
            }

            @Override
            public void fromJSON(Object jsonObj) throws JSONException {
                JSONObject json = (JSONObject) jsonObj;
                msgId = json.getString("msgId");
                mAccessId = json.getString("mAccessId");
            }
        }

        /**
         * The reply to ACCESS_REQ. mAccessResult starts as "N", so the result reads as "N" until
         * fromJSON brings in the peer's value.
         */
        public static final class ACCESS_RSP implements GolfProfileModel.JsonSerializable {
            public String msgId = "";
            public String mAccessResult = "";

            public ACCESS_RSP() {
                msgId = "ACCESS_RSP";
                mAccessResult = "N";
            }

            /**
             * Returns the raw string without parsing it: "N" for a fresh instance, otherwise the
             * last value read by fromJSON or assigned directly.
             */
            public String getResult() {
                return mAccessResult;
            }

            @Override
            public Object toJSON() throws JSONException {
                JSONObject json = new JSONObject();
                json.put("msgId", msgId);
                json.put("mAccessResult", mAccessResult);
                return json;
            }

            @Override
            public void fromJSON(Object jsonObj) throws JSONException {
                JSONObject json = (JSONObject) jsonObj;
                msgId = json.getString("msgId");
                mAccessResult = json.getString("mAccessResult");
            }
        }


        /**
         * mState starts as "ON", both from its initialiser and again in the constructor, so an
         * unchanged instance reports "ON".
         */
        public static final class WATCH_SCREEN_STATE_REQ implements GolfProfileModel.JsonSerializable {
            public String msgId = "";
            public String mState = "ON";

            public WATCH_SCREEN_STATE_REQ() {
                msgId = "WATCH_SCREEN_STATE_REQ";
                mState = "ON";
            }

            @Override
            public Object toJSON() throws JSONException {
                JSONObject json = new JSONObject();
                json.put("msgId", msgId);
                json.put("mState", mState);
                return json;
            }

            @Override
            public void fromJSON(Object jsonObj) throws JSONException {
                JSONObject json = (JSONObject) jsonObj;
                msgId = json.getString("msgId");
                mState = json.getString("mState");
            }
        }

        /**
         * club_seq is a String here, while ClubModelJson.club_seq is an int. Moving a club from
         * the list into this request needs a conversion such as String.valueOf, which turns 12
         * into "12".
         */
        public static final class START_GAME_WITH_GOLFCLUB_REQ implements GolfProfileModel.JsonSerializable {
            public String msgId = "";
            public String club_seq = "";
            public String club_name = "";

            public START_GAME_WITH_GOLFCLUB_REQ() {
                msgId = "START_GAME_WITH_GOLFCLUB_REQ";
            }

            @Override
            public Object toJSON() throws JSONException {
                JSONObject json = new JSONObject();
                json.put("msgId", msgId);
                json.put("club_seq", club_seq);
                json.put("club_name", club_name);
                return json;
            }

            @Override
            public void fromJSON(Object jsonObj) throws JSONException {
                JSONObject json = (JSONObject) jsonObj;
                msgId = json.getString("msgId");
                club_seq = json.getString("club_seq");
                club_name = json.getString("club_name");
            }
        }

        /**
         * A message with only a type id. The data comes back in TARGET_DISTANCE_RSP.
         */
        public static final class TARGET_DISTANCE_REQ implements GolfProfileModel.JsonSerializable {
            public String msgId = "";

            public TARGET_DISTANCE_REQ() {
                msgId = "TARGET_DISTANCE_REQ";
            }

            @Override
            public Object toJSON() throws JSONException {
                JSONObject json = new JSONObject();
                json.put("msgId", msgId);
                return json;
            }

            @Override
            public void fromJSON(Object jsonObj) throws JSONException {
                JSONObject json = (JSONObject) jsonObj;
                msgId = json.getString("msgId");
            }
        }

        /**
         * Every value, including the distances and the score, travels as a String. A new instance
         * sends "0" for the three green distances, "Yard" for the unit and "-99" for total_score
         * until the sender sets them.
         */
        public static final class TARGET_DISTANCE_RSP implements GolfProfileModel.JsonSerializable {
            public String msgId = "";
            public String course9_name = "Course ...";
            public String half_finished = "";
            public String hole9_no = "";
            public String hole18_no = "";
            public String par = "";
            public String to_green_center = "0";
            public String to_green_fore = "0";
            public String to_green_back = "0";
            public String distance_unit = "Yard";
            /**
             * Uses the same "-99" default as SCORE_CARD_RSP.totalScore, but the JSON key differs:
             * "total_score" here and "totalScore" there.
             */
            public String total_score = "-99";
            public String msg = "";	 // 에러를 실해 화면에 표시할 경우.
            public String green_deg = "";

            public TARGET_DISTANCE_RSP() {
                msgId = "TARGET_DISTANCE_RSP";
            }

            @Override
            public Object toJSON() throws JSONException {
                JSONObject json = new JSONObject();
                json.put("msgId", msgId);
                json.put("course9_name", course9_name);
                json.put("half_finished", half_finished);
                json.put("hole9_no", hole9_no);
                json.put("hole18_no", hole18_no);
                json.put("par", par);
                // fromJSON reads values by key, so the order of the puts here does not have to
                // match the field order or the read order.
                json.put("to_green_center", to_green_center);
                json.put("to_green_back", to_green_back);
                json.put("to_green_fore", to_green_fore);
                json.put("distance_unit", distance_unit);
                json.put("total_score", total_score);
                json.put("msg", msg);
                json.put("green_deg", green_deg);
                return json;
            }

            @Override
            public void fromJSON(Object jsonObj) throws JSONException {
                // All thirteen keys are required. If, for example, "green_deg" is absent, the
                // twelve fields before it are already overwritten when the JSONException is
                // thrown.
                JSONObject json = (JSONObject) jsonObj;
                msgId = json.getString("msgId");
                course9_name = json.getString("course9_name");
                half_finished = json.getString("half_finished");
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
         * A message with only a type id. The card itself comes back in SCORE_CARD_RSP.
         */
        public static final class SCORE_CARD_REQ implements GolfProfileModel.JsonSerializable {
            public String msgId = "";

            public SCORE_CARD_REQ() {
                msgId = "SCORE_CARD_REQ";
            }

            @Override
            public Object toJSON() throws JSONException {
                JSONObject json = new JSONObject();
                json.put("msgId", msgId);
                return json;
            }

            @Override
            public void fromJSON(Object jsonObj) throws JSONException {
                JSONObject json = (JSONObject) jsonObj;
                msgId = json.getString("msgId");
            }
        }

        /**
         * par_list and overstroke_list each travel as a single String and are passed through
         * without being split or checked, so any list format is up to the two peers.
         */
        public static final class SCORE_CARD_RSP implements GolfProfileModel.JsonSerializable {
            public String msgId = "";
            public String current_hole18_no = "";
            public String par_list = "";
            public String overstroke_list = "-99"; // 스트로크를 기록하지 않은 홀은 -99으로 하여 통신한다.
            /**
             * The key is "totalScore" in camel case. A peer that sends "total_score", the spelling
             * TARGET_DISTANCE_RSP uses, makes fromJSON throw.
             */
            public String totalScore = "-99";

            public SCORE_CARD_RSP() {
                msgId = "SCORE_CARD_RSP";
                current_hole18_no = "";
                par_list = "";
                overstroke_list = "-99";
                totalScore = "-99";
            }

            @Override
            public Object toJSON() throws JSONException {
                JSONObject json = new JSONObject();
                json.put("msgId", msgId);
                json.put("current_hole18_no", current_hole18_no);
                json.put("par_list", par_list);
                json.put("overstroke_list", overstroke_list);
                json.put("totalScore", totalScore);
                return json;
            }

            @Override
            public void fromJSON(Object jsonObj) throws JSONException {
                JSONObject json = (JSONObject) jsonObj;
                msgId = json.getString("msgId");
                current_hole18_no = json.getString("current_hole18_no");
                par_list = json.getString("par_list");
                overstroke_list = json.getString("overstroke_list");
                totalScore = json.getString("totalScore");
            }
        }

        /**
         * A message with only a type id: its arrival is the whole signal, since it has no payload.
         */
        public static final class FOUND_NEW_COURSE9_RSP implements GolfProfileModel.JsonSerializable {
            public String msgId = "";

            public FOUND_NEW_COURSE9_RSP() {
                msgId = "FOUND_NEW_COURSE9_RSP";
            }

            @Override
            public Object toJSON() throws JSONException {
                JSONObject json = new JSONObject();
                json.put("msgId", msgId);
                return json;
            }

            @Override
            public void fromJSON(Object jsonObj) throws JSONException {
                JSONObject json = (JSONObject) jsonObj;
                msgId = json.getString("msgId");
            }
        }

        /**
         * The constructor sets only msgId, so error_level stays "ERROR" unless the sender changes
         * it.
         */
        public static final class POPUP_MESSAGE_RSP implements GolfProfileModel.JsonSerializable {
            public String msgId = ""; // msgId
            public String error_level = "ERROR"; // @param : ERROR | WARNING | INFO
            public String message = ""; // message

            public POPUP_MESSAGE_RSP() {
                msgId = "POPUP_MESSAGE_RSP";
            }

            @Override
            public Object toJSON() throws JSONException {
                JSONObject json = new JSONObject();
                json.put("msgId", msgId);
                json.put("error_level", error_level);
                json.put("message", message);
                return json;
            }

            @Override
            public void fromJSON(Object jsonObj) throws JSONException {
                JSONObject json = (JSONObject) jsonObj;
                msgId = json.getString("msgId");
                error_level = json.getString("error_level");
                message = json.getString("message");
            }
        }

        /**
         * A message with only a type id. The current settings come back in GET_OPTIONS_RSP.
         */
        public static final class GET_OPTIONS_REQ implements GolfProfileModel.JsonSerializable {
            public String msgId = "";

            public GET_OPTIONS_REQ() {
                msgId = "GET_OPTIONS_REQ";
            }

            @Override
            public Object toJSON() throws JSONException {
                JSONObject json = new JSONObject();
                json.put("msgId", msgId);
                return json;
            }

            @Override
            public void fromJSON(Object jsonObj) throws JSONException {
                JSONObject json = (JSONObject) jsonObj;
                msgId = json.getString("msgId");
            }
        }

        /**
         * Has the same keys and defaults as SET_OPTIONS_REQ. Only msgId tells the two apart on the
         * wire.
         */
        public static final class GET_OPTIONS_RSP implements GolfProfileModel.JsonSerializable {
            public String msgId = "";
            public String distance_unit = "Yard";   // Yard | Meter
            public String selected_green = "Left"; // Left | Right

            public GET_OPTIONS_RSP() {
                msgId = "GET_OPTIONS_RSP";
                distance_unit = "Yard";
                selected_green = "Left";
            }

            @Override
            public Object toJSON() throws JSONException {
                JSONObject json = new JSONObject();
                json.put("msgId", msgId);
                json.put("distance_unit", distance_unit);
                json.put("selected_green", selected_green);
                return json;
            }

            @Override
            public void fromJSON(Object jsonObj) throws JSONException {
                JSONObject json = (JSONObject) jsonObj;
                msgId = json.getString("msgId");
                distance_unit = json.getString("distance_unit");
                selected_green = json.getString("selected_green");
            }
        }

        /**
         * Carries the two settings with the same keys as GET_OPTIONS_RSP, so values read from a
         * GET_OPTIONS_RSP can be copied field by field into this request.
         */
        public static final class SET_OPTIONS_REQ implements GolfProfileModel.JsonSerializable {
            public String msgId = "";
            public String distance_unit = "Yard";
            public String selected_green = "Left";

            public SET_OPTIONS_REQ() {
                msgId = "SET_OPTIONS_REQ";
                distance_unit = "Yard";
                selected_green = "Left";
            }

            @Override
            public Object toJSON() throws JSONException {
                JSONObject json = new JSONObject();
                json.put("msgId", msgId);
                json.put("distance_unit", distance_unit);
                json.put("selected_green", selected_green);
                return json;
            }

            @Override
            public void fromJSON(Object jsonObj) throws JSONException {
                JSONObject json = (JSONObject) jsonObj;
                msgId = json.getString("msgId");
                distance_unit = json.getString("distance_unit");
                selected_green = json.getString("selected_green");
            }
        }

        // 현재 맵을 처음부터 다시 시작할 때 보낸다.
        public static final class NEW_MAP_REQ implements GolfProfileModel.JsonSerializable {
            /**
             * The only field. toJSON and fromJSON move just this id.
             */
            public String msgId = "";

            public NEW_MAP_REQ() {
                msgId = "NEW_MAP_REQ";
            }

            @Override
            public Object toJSON() throws JSONException {
                JSONObject json = new JSONObject();
                json.put("msgId", msgId);
                return json;
            }

            @Override
            public void fromJSON(Object jsonObj) throws JSONException {
                JSONObject json = (JSONObject) jsonObj;
                msgId = json.getString("msgId");
            }
        }

        /**
         * A message with only a type id. The answer is CURRENT_HOLE9_LIST_RSP.
         */
        public static final class CURRENT_HOLE9_LIST_REQ implements GolfProfileModel.JsonSerializable {
            public String msgId = "";

            public CURRENT_HOLE9_LIST_REQ() {
                msgId = "CURRENT_HOLE9_LIST_REQ";
            }

            @Override
            public Object toJSON() throws JSONException {
                JSONObject json = new JSONObject();
                json.put("msgId", msgId);
                return json;
            }

            @Override
            public void fromJSON(Object jsonObj) throws JSONException {
                JSONObject json = (JSONObject) jsonObj;
                msgId = json.getString("msgId");
            }
        }

        /**
         * All three data fields start empty. The sender must still send every key, even with empty
         * values, because fromJSON reads them with getString.
         */
        public static final class CURRENT_HOLE9_LIST_RSP implements GolfProfileModel.JsonSerializable {
            public String msgId = "";
            public String current_course9_name = "";
            public String current_hole9_no = "";
            public String par_list = ""; // 마지막에 총타수 넣지 않는다.

            public CURRENT_HOLE9_LIST_RSP() {
                msgId = "CURRENT_HOLE9_LIST_RSP";
                current_course9_name = "";
                current_hole9_no = ""; // 받을 때, Empty 이면, 처음에서 부터 시작한다는 의미
                par_list = "";
            }

            @Override
            public Object toJSON() throws JSONException {
                JSONObject json = new JSONObject();
                json.put("msgId", msgId);
                json.put("current_course9_name", current_course9_name);
                json.put("current_hole9_no", current_hole9_no);
                json.put("par_list", par_list);
                return json;
            }

            @Override
            public void fromJSON(Object jsonObj) throws JSONException {
                JSONObject json = (JSONObject) jsonObj;
                msgId = json.getString("msgId");
                current_course9_name = json.getString("current_course9_name");
                current_hole9_no = json.getString("current_hole9_no");
                par_list = json.getString("par_list");
            }
        }

        /**
         * Both hole9_no and holeUID start empty and must be present as keys on receipt, or
         * fromJSON throws.
         */
        public static final class COUNTABLE_STROKES_REQ implements GolfProfileModel.JsonSerializable {
            public String msgId = "";
            public String hole9_no = "";
            public String holeUID = "";

            public COUNTABLE_STROKES_REQ() {
                msgId = "COUNTABLE_STROKES_REQ";
            }

            @Override
            public Object toJSON() throws JSONException {
                JSONObject json = new JSONObject();
                json.put("msgId", msgId);
                json.put("hole9_no", hole9_no);
                json.put("holeUID", holeUID);
                return json;
            }

            @Override
            public void fromJSON(Object jsonObj) throws JSONException {
                JSONObject json = (JSONObject) jsonObj;
                msgId = json.getString("msgId");
                hole9_no = json.getString("hole9_no");
                holeUID = json.getString("holeUID");
            }
        }

        /**
         * The field initialiser gives "" but the constructor then sets "1", so a new instance
         * sends "1" unless the caller changes it.
         */
        public static final class EXIT_GAME_REQ implements GolfProfileModel.JsonSerializable {
            public String msgId = "";
            public String pause_exit_type = "";

            public EXIT_GAME_REQ() {
                msgId = "EXIT_GAME_REQ";
                pause_exit_type = "1";
            }

            @Override
            public Object toJSON() throws JSONException {
                JSONObject json = new JSONObject();
                json.put("msgId", msgId);
                json.put("pause_exit_type", pause_exit_type);
                return json;
            }

            @Override
            public void fromJSON(Object jsonObj) throws JSONException {
                JSONObject json = (JSONObject) jsonObj;
                msgId = json.getString("msgId");
                pause_exit_type = json.getString("pause_exit_type");
            }
        }
        // pause_exit_type 의 값은 setting_type 과 동일함.

        public static final class ELEVATION_REQ implements GolfProfileModel.JsonSerializable {
            public String msgId = "";

            /**
             * Only the type id is set, since the request has no payload.
             */
            public ELEVATION_REQ() {
                msgId = "ELEVATION_REQ";
            }

            @Override
            public Object toJSON() throws JSONException {
                JSONObject json = new JSONObject();
                json.put("msgId", msgId);
                return json;
            }

            @Override
            public void fromJSON(Object jsonObj) throws JSONException {
                JSONObject json = (JSONObject) jsonObj;
                msgId = json.getString("msgId");
            }
        }

        /**
         * Unlike ELEVATION_RSP, it reads elevation as an int via getInt. fromJSON fills only
         * elevation, so lat and lon keep their prior values, which are 0 on a new instance.
         */
        public static final class ElevationModelJson implements GolfProfileModel.JsonSerializable {
            public int elevation;
            public int lat;
            public int lon;

            @Override
            public Object toJSON() throws JSONException {
                return null;
            }

            @Override
            public void fromJSON(Object jsonObj) throws JSONException {
                JSONObject json = (JSONObject) jsonObj;
                elevation = json.getInt("elevation");
            }
        }

        /**
         * Has no msgId field. Reads come through fromJSON, while the outgoing JSON is built by
         * ElevationToJSON from its argument.
         */
        public static final class ELEVATION_RSP implements GolfProfileModel.JsonSerializable {

            String elevation = "";

            @Override
            public Object toJSON() throws JSONException {
                return null;
            }

            @Override
            public void fromJSON(Object jsonObj) throws JSONException {
                JSONObject json = (JSONObject) jsonObj;
                // Reads only "elevation" as a String and ignores "msgId", so a payload without a
                // type id still parses.
                elevation = json.getString("elevation");
            }

            /**
             * Builds the reply from the parameter, not from the instance's elevation field, and
             * fixes msgId to "ELEVATION_RSP". For example, ElevationToJSON("35") yields an object
             * with msgId "ELEVATION_RSP" and elevation "35".
             */
            public Object ElevationToJSON(String elevation) throws JSONException {
                JSONObject json = new JSONObject();
                json.put("msgId", "ELEVATION_RSP");
                json.put("elevation", elevation);
                return json;
            }
        }

        /**
         * hole9_no starts as "-1" and course9_name as empty, so a new instance sends these values
         * until the caller sets a target.
         */
        public static final class CHANGE_HOLE_REQ implements GolfProfileModel.JsonSerializable {
            public String msgId = "";
            public String course9_name = "";
            public String hole9_no = "-1";

            public CHANGE_HOLE_REQ() {
                msgId = "CHANGE_HOLE_REQ";
                course9_name = "";
                hole9_no = "-1";
            }

            @Override
            public Object toJSON() throws JSONException {
                JSONObject json = new JSONObject();
                json.put("msgId", msgId);
                json.put("course9_name", course9_name);
                json.put("hole9_no", hole9_no);
                return json;
            }

            @Override
            public void fromJSON(Object jsonObj) throws JSONException {
                JSONObject json = (JSONObject) jsonObj;
                msgId = json.getString("msgId");
                course9_name = json.getString("course9_name");
                hole9_no = json.getString("hole9_no");
            }
        }

        /**
         * Echoes the two hole numbers of SKIP_CURRENT_HOLE_REQ under the same keys and adds
         * mSkip_current_hole, which stays "N" unless it is set before sending.
         */
        public static final class SKIP_CURRENT_HOLE_RSP implements GolfProfileModel.JsonSerializable {
            public String msgId = "";
            public String mCurrent_hole9_no = "";
            public String mNew_hole9_no = "";
            public String mSkip_current_hole = "N";

            public SKIP_CURRENT_HOLE_RSP() {
                msgId = "SKIP_CURRENT_HOLE_RSP";
            }

            @Override
            public Object toJSON() throws JSONException {
                JSONObject json = new JSONObject();
                json.put("msgId", msgId);
                json.put("mCurrent_hole9_no", mCurrent_hole9_no);
                json.put("mNew_hole9_no", mNew_hole9_no);
                json.put("mSkip_current_hole", mSkip_current_hole);
                return json;
            }

            @Override
            public void fromJSON(Object jsonObj) throws JSONException {
                JSONObject json = (JSONObject) jsonObj;
                msgId = json.getString("msgId");
                mCurrent_hole9_no = json.getString("mCurrent_hole9_no");
                mNew_hole9_no = json.getString("mNew_hole9_no");
                mSkip_current_hole = json.getString("mSkip_current_hole");
            }
        }

        /**
         * Carries the current and new hole numbers. The reply, SKIP_CURRENT_HOLE_RSP, uses the
         * same two keys.
         */
        public static final class SKIP_CURRENT_HOLE_REQ implements GolfProfileModel.JsonSerializable {
            public String msgId = "";
            public String mCurrent_hole9_no = "";
            public String mNew_hole9_no = "";

            public SKIP_CURRENT_HOLE_REQ() {
                msgId = "SKIP_CURRENT_HOLE_REQ";
            }

            @Override
            public Object toJSON() throws JSONException {
                JSONObject json = new JSONObject();
                json.put("msgId", msgId);
                json.put("mCurrent_hole9_no", mCurrent_hole9_no);
                json.put("mNew_hole9_no", mNew_hole9_no);
                return json;
            }

            @Override
            public void fromJSON(Object jsonObj) throws JSONException {
                JSONObject json = (JSONObject) jsonObj;
                msgId = json.getString("msgId");
                mCurrent_hole9_no = json.getString("mCurrent_hole9_no");
                mNew_hole9_no = json.getString("mNew_hole9_no");
            }
        }

        /**
         * A new instance sends hole "0" with overstroke "-99", the same "-99" default used for
         * unrecorded strokes in SCORE_CARD_RSP.
         */
        public static final class SET_HOLESCORE_REQ  implements GolfProfileModel.JsonSerializable {
            public String msgId = "";
            public String hole18_no = "0";
            public String overstroke = "-99";

            public SET_HOLESCORE_REQ() {
                msgId = "SET_HOLESCORE_REQ";
                hole18_no = "0";
                overstroke = "-99";
            }

            @Override
            public Object toJSON() throws JSONException {
                JSONObject json = new JSONObject();
                json.put("msgId", msgId);
                json.put("hole18_no", hole18_no);
                json.put("overstroke", overstroke);
                return json;
            }

            @Override
            public void fromJSON(Object jsonObj) throws JSONException {
                JSONObject json = (JSONObject) jsonObj;
                msgId = json.getString("msgId");
                hole18_no = json.getString("hole18_no");
                overstroke = json.getString("overstroke");
            }
        }

        /**
         * One entry in NEARBY_CLUBLIST_RSP.club_list. It has no msgId of its own, and its three
         * numbers travel as JSON ints while the three names travel as strings.
         */
        public static final class ClubModelJson implements GolfProfileModel.JsonSerializable {

            public int club_seq;
            public int distance;
            public int hole_scale;
            /**
             * The String fields default to null. org.json's put drops a key whose value is null,
             * so toJSON on a fresh instance omits these keys, and fromJSON on that output throws.
             */
            public String club_name;
            public String map_advisor;
            public String map_redate;

            @Override
            public void fromJSON(Object jsonObj) throws JSONException {
                JSONObject json = (JSONObject) jsonObj;
                // getInt throws JSONException when the key is missing or its value cannot be read
                // as a number.
                club_seq = json.getInt("club_seq");
                distance = json.getInt("distance");
                hole_scale = json.getInt("hole_scale");
                club_name = json.getString("club_name");
                map_advisor = json.getString("map_advisor");
                map_redate = json.getString("map_redate");
            }

            @Override
            public Object toJSON() throws JSONException {
                JSONObject json = new JSONObject();
                json.put("club_seq", club_seq);
                json.put("distance", distance);
                json.put("hole_scale", hole_scale);
                json.put("club_name", club_name);
                json.put("map_advisor", map_advisor);
                json.put("map_redate", map_redate);
                return json;
            }

        }

        /**
         * Set by the constructor to the class name. Replaced on fromJSON.
         */
        public String msgId = "";
        /**
         * Stays null until fromJSON fills it or the caller assigns a list.
         */
        public List<ClubModelJson> club_list = null;

        public NEARBY_CLUBLIST_RSP() {
            msgId = "NEARBY_CLUBLIST_RSP";
        }

        /**
         * Needs club_list to be non-null before the call, because the loop iterates it directly.
         * An empty list produces an empty "club_list" array.
         */
        @Override
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", msgId);
            JSONArray msgarray = new JSONArray();

            // Each club becomes one JSONObject in the array, in list order, so element i of the
            // array matches club_list.get(i).
            for (ClubModelJson club: club_list) {
                msgarray.put(club.toJSON());
            }
            json.put("club_list", msgarray);
            return json;
        }

        @Override
        public void fromJSON(Object jsonObj) throws JSONException {
            JSONObject json = (JSONObject) jsonObj;
            msgId = json.getString("msgId");

            // getJSONArray throws if "club_list" is missing or is not an array, and in that case
            // club_list keeps its earlier value.
            JSONArray jsonArray = json.getJSONArray("club_list");
            // A new list replaces any previous one on each call, so repeated fromJSON calls do not
            // pile up entries. An array of two club objects gives a list of size 2 in the same
            // order.
            club_list = new ArrayList<ClubModelJson>();
            for(int i = 0; i < jsonArray.length(); i++){
                // If element i is not an object, or one of its keys is missing, the exception
                // leaves club_list holding only the first i entries.
                JSONObject jsonObjct = jsonArray.getJSONObject(i);
                ClubModelJson club = new ClubModelJson();
                club.fromJSON(jsonObjct);
                club_list.add(club);
            }
        }
    }

}
