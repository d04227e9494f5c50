/*
 * Static Android helpers for the soft keyboard, epoch-millisecond formatting, status and list-row
 * drawables, query-string suffixes, URL-encoding, bearing and distance on latitude/longitude
 * pairs, and popup-message JSON. The methods share no state and need no call order.
 */
package com.lanvazo.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lanvazo.main.LogService;
import com.lanvazo.navilib.R;
import com.lanvazo.wearables.gear.GolfDataFetchModelImpl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;

public class Utils {
    public static void hideSoftKeyboard(Context context, EditText edittext) {
        // The EditText's window token tells the input method which window's keyboard to hide.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // hide keyboard
        imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
    }

    public static void showSoftKeyboard(View v) {
        // Focus comes first because the keyboard is shown for the focused view; SHOW_FORCED keeps
        // it up until it is hidden explicitly.
        v.requestFocus();
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    public static String dateFormat_YYYYMMDDHHmmss(long milliseconds) {
        String rt;

        // A fresh formatter per call uses the default locale and time zone and shares no
        // SimpleDateFormat between threads.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        rt = formatter.format(new Date(milliseconds));

        return rt;
    }

    public static String dateFormat_YYYYMMDD(long milliseconds) {
        String rt;

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        rt = formatter.format(new Date(milliseconds));

        return rt;
    }

    public static String dateFormat_HHmmss(long milliseconds) {
        String rt;

        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        rt = formatter.format(new Date(milliseconds));

        return rt;
    }

    public static int getMapStatusImage(String status_map) {

        int result;


        // Case is ignored; unmatched values fall back to status_c, and a null status throws
        // NullPointerException.
        if (status_map.equalsIgnoreCase("A")) {
            result = R.drawable.status_a;
        } else if (status_map.equalsIgnoreCase("B")) {
            result = R.drawable.status_b;
        } else if (status_map.equalsIgnoreCase("C")) {
            result = R.drawable.status_c;
        } else {
            result = R.drawable.status_c;
        }

        return result;
    }

    public static int getOtherStatusImage(String status) {

        int result = R.drawable.status_c;

        // Only "Y", in any case, gives status_a; every other value keeps status_c.
        if (status.equalsIgnoreCase("Y")) {
            result = R.drawable.status_a;
        } else if (status.equalsIgnoreCase("N")) {
            result = R.drawable.status_c;
        }

        return result;
    }

    public static void setListSelector(Context context, int position, View view) {
        // Even positions such as 0 and 2 get list_1, odd ones get list_2.
        if (position % 2 == 0) {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.list_1_selector_background));
        } else {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.list_2_selector_background));
        }
    }

    public static String setUrlAppendix() {


        Locale locale = Locale.getDefault();
        // The leading "&" means the suffix is appended to a URL that already has a query string.
        String rt = "&productName=NAVI&platform=Android&local_country=" + locale.toString();

        return rt;
    }

    public static String convert_UTF8(String o_data) {
        String rt_s = "";

        try {
            // Spaces become "+" and unsafe characters become percent escapes; an exception leaves
            // the empty string.
            rt_s = java.net.URLEncoder.encode(o_data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        return rt_s;
    }

    public static String setUrlAppendix(Context context) {
        int temp_version = -1;
        try {
            // If the package lookup fails, -1 still goes into the suffix as productVersion.
            temp_version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Locale locale = Locale.getDefault();
        String rt = "&productVersion=" + temp_version + "&productName=NAVI&platform=Android&platformVersion=" + android.os.Build.VERSION.SDK + "&local_country=" + locale.toString();

        LogService.getInstance().loggingFile("test", rt);
        return rt;
    }

    // great-circle distance in meters, rounded
    public static double calcDistance(double lat1, double lon1, double lat2, double lon2) {

        final double EARTH_R, Rad, radLat1, radLat2, radDist;
        double distance, ret;

        // Spherical law of cosines: cos d = sin φ1 sin φ2 + cos φ1 cos φ2 cos Δλ; d times the
        // radius in meters is the distance, so identical points give 0.
        EARTH_R = 6371000.0;
        Rad = Math.PI / 180;
        radLat1 = Rad * lat1;
        radLat2 = Rad * lat2;
        radDist = Rad * (lon1 - lon2);

        distance = Math.sin(radLat1) * Math.sin(radLat2);
        distance = distance + Math.cos(radLat1) * Math.cos(radLat2) * Math.cos(radDist);
        ret = EARTH_R * Math.acos(distance);

        // Rounds to whole meters, returned as a double.
        return Math.round(Math.round(ret));
    }

    public static double calcRadian(double startX, double startY, double endX, double endY) {
        double rt_radian = 0;

        // Initial bearing with X as latitude and Y as longitude in degrees, in radians from -π to
        // π clockwise from north.
        rt_radian = Math.atan2(Math.sin(Math.PI * endY / 180 - Math.PI * startY / 180) * Math.cos(Math.PI * endX / 180),
                Math.cos(Math.PI * startX / 180) * Math.sin(Math.PI * endX / 180)
                        - Math.sin(Math.PI * startX / 180) * Math.cos(Math.PI * endX / 180) * Math.cos(Math.PI * endY / 180 - Math.PI * startY / 180));
        return rt_radian;
    }

    public static double calcDegree(double a_lat, double a_lon, double b_lat, double b_lon) {
        double rt_radian = 0;
        double temp_degree = 0;

        // Same bearing as calcRadian: (0,0) to (0,1) gives atan2(sin 1°, 0), so 90 degrees, due
        // east; (0,0) to (1,0) gives 0, due north.
        rt_radian = Math.atan2(Math.sin(Math.PI * b_lon / 180 - Math.PI * a_lon / 180) * Math.cos(Math.PI * b_lat / 180),
                Math.cos(Math.PI * a_lat / 180) * Math.sin(Math.PI * b_lat / 180)
                        - Math.sin(Math.PI * a_lat / 180) * Math.cos(Math.PI * b_lat / 180) * Math.cos(Math.PI * b_lon / 180 - Math.PI * a_lon / 180));
        // The result runs from -180 to 180, not 0 to 360.
        temp_degree = (180 * rt_radian) / Math.PI;

        return temp_degree;
    }

    public static String getJsonErrorMessage(String message, String error_level) {
        GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.POPUP_MESSAGE_RSP replyMsg = new GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.POPUP_MESSAGE_RSP();

        // Serialized through the popup type's toJSON; a JSONException returns an empty string.
        replyMsg.message = message;
        replyMsg.error_level = error_level;

        String uJsonStringToSend = "";
        try {
            uJsonStringToSend = replyMsg.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return uJsonStringToSend;
    }
}
