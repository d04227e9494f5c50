/*
 * Handles push registration and push receive broadcasts. On a registration result it logs the
 * outcome, and when a token arrives it uploads the token with the stored member sequence on a
 * background thread. When the server reports no error, it saves is_google_auth as true. A received
 * message is stored in PUBLIC_MEMBER.msgs, then parsed by check_handle into alert text, a title
 * and a lock state, and shown as a status-bar notification plus a popup activity: Recive_msg when
 * unlocked, Recive_Life when the keyguard shows. Instance fields carry these results from
 * check_handle to the notification and popup methods within one onReceive.
 */
package com.lanvazo.message;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.lanvazo.main.LogService;
import com.lanvazo.navilib.R;
import com.lanvazo.util.Common;
import com.lanvazo.util.PUBLIC_MEMBER;
import com.lanvazo.util.Webservice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class C2dm_BroadcastReceiver extends BroadcastReceiver {
	/**
	 * Static, so the last token and payload are shared by every receiver instance in the process.
	 * The upload thread reads registration_id after onReceive has returned.
	 */
	static String registration_id = null;
	static String c2dm_msg = "";

	private int SIMPLE_NOTFICATION_ID;
	private NotificationManager mNotificationManager;
	String alert_msg = "", alert_title = "";
	
	boolean is_screen_on = true;
	boolean is_life_lunch = true;
	boolean recive_setting = true;
	boolean recive_sound_setting = true;
	boolean recive_vibrartion_setting = true;
	boolean recive_popup = true;
	boolean recive_popup_back = true;
	boolean recive_see_msg_setting = true;
	Context mcontext;

	ActivityManager am;
	String key1 = "";
	String key3 = "";
	String m_seq;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Defaults to "0" when no member is stored. It is read before the branch because the
		// registration upload sends it.
		m_seq = context.getSharedPreferences("LIFE_MEMBER", Context.MODE_PRIVATE).getString("m_seq", "0");

		if (intent.getAction().equals(
				"com.google.android.c2dm.intent.REGISTRATION")) {
			handleRegistration(context, intent);

		} else if (intent.getAction().equals(
				"com.google.android.c2dm.intent.RECEIVE")) {
			
			mcontext = context;
			
			// The payload arrives as a JSON string in the "msg" extra. The same raw text is
			// forwarded unchanged as the "msg" extra of every activity launched from here.
			c2dm_msg = intent.getExtras().getString("msg");
			PUBLIC_MEMBER.msgs = c2dm_msg;
			LogService.getInstance().loggingFile("c2dm_msg", c2dm_msg);

			recive_handle(c2dm_msg, context);
		}
	}

	// C2DM Message Receive 처리
	private void recive_handle(String msg, Context context) {
		// check_handle must run first, because it fills alert_msg, alert_title and is_screen_on
		// and sets the flags the branches below read.
		check_handle(context);

		if (recive_setting) {
			// 알림센터 처리
			noti_alram();
			if(recive_popup){
				if (is_screen_on) {
					// 화면이 켜져있는 경우 바로 팝업
					noti_dialog();
				} else {
					if(recive_popup_back){
						noti_dialog_back();
					}
				}
			}
		}
	}

	private void noti_dialog_back() {
		Intent i  = new Intent(mcontext, Recive_Life.class);
		mcontext.startActivity(i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("msg", c2dm_msg));

	}

	private void noti_dialog() {
		Intent i  = new Intent(mcontext, Recive_msg.class);
		mcontext.startActivity(i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("msg", c2dm_msg));

	}

	private void noti_alram() {
		String noti_msg = "";
		// With message display on, the ticker is the title and the alert on two lines. For
		// example, title "Golf life news" and alert "X" give "Golf life news\nX". With it off,
		// only the title shows.
		if (recive_see_msg_setting) {
			noti_msg = alert_title + "\n" + alert_msg;
		} else {
			noti_msg = alert_title;
		}
		mNotificationManager = (NotificationManager) mcontext
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification.Builder notifyDetails = new Notification.Builder(mcontext)
				.setSmallIcon(R.drawable.navi_plus_icon_36).setTicker(noti_msg)
				.setWhen(System.currentTimeMillis());
		// defaults is a bit mask. Both settings on give DEFAULT_SOUND | DEFAULT_VIBRATE, and both
		// off give 0, so no default sound or vibration is used.
		int defaults = 0;

		if (recive_sound_setting) {
			defaults |= Notification.DEFAULT_SOUND;
		}
		if (recive_vibrartion_setting) {
			defaults |= Notification.DEFAULT_VIBRATE;
		}
		notifyDetails.setDefaults(defaults).setAutoCancel(true);

		CharSequence from = "LANVAZO NAVI";
		CharSequence message = alert_msg;

		if (recive_see_msg_setting) {
			message = alert_msg;
		} else {
			message = alert_title;
		}

		// Tapping the notification opens MenuActivity, named by class string, with action "push"
		// and the raw payload. CLEAR_TOP drops any activities above an existing MenuActivity in
		// its task.
		Intent notifyIntent = new Intent();
		ComponentName cn = new ComponentName(mcontext.getPackageName(),
				"com.lanvazo.menu.MenuActivity");
		notifyIntent.setComponent(cn);

		notifyIntent.setAction("push").putExtra("msg", c2dm_msg)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// Request code 0 with FLAG_UPDATE_CURRENT means the newest payload replaces the extras of
		// a pending intent left by an earlier push.
		PendingIntent appIntent = PendingIntent.getActivity(mcontext, 0,
				notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		// Notification channels exist from Android 8.0 on. Creating the "push" channel again with
		// the same id does not add a second channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			mNotificationManager.createNotificationChannel(new NotificationChannel("push", from, NotificationManager.IMPORTANCE_DEFAULT));
			notifyDetails.setChannelId("push");
		}
		notifyDetails.setContentTitle(from).setContentText(message).setContentIntent(appIntent);
		// The fixed id 4097 makes each new push replace the previous notification rather than
		// stack beside it.
		mNotificationManager.notify(4097, notifyDetails.build());
	}
	
	private void check_handle(Context context) {
		try {
			// Expects {"aps":{"alert","key1","key2","key3"}}. Malformed JSON or a missing key
			// jumps to the catch, and fields not yet reached keep their earlier values.
			final JSONObject aps_jsonObject = new JSONObject(c2dm_msg)
					.getJSONObject("aps");
			alert_msg = aps_jsonObject.getString("alert");
			key1 = aps_jsonObject.getString("key1");
			aps_jsonObject.getString("key2");
			key3 = aps_jsonObject.getString("key3");
		} catch (JSONException e) {
			LogService.getInstance().loggingFile("JSONException", e.toString());
		}

		// key1 chooses the title. A value outside "1" to "4" leaves alert_title unchanged, which
		// is an empty string on a fresh instance.
		if(key1.equals("1")){
			alert_title = "Phigolf \ufffd\ufffd\u0177";
		}
		if(key1.equals("2")){
			alert_title = "Phigolf \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
		}
		if(key1.equals("3")){
			alert_title = "Phigolf \ufffd\ufffd\ufffd\ufffd";
		}
		if(key1.equals("4")){
			alert_title = "Golf life news";
		}

		LogService.getInstance().loggingFile("check_handle", "check_handle");
		
		// 앱 실행 상태 체크
		KeyguardManager km = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		// A showing keyguard counts as screen off, which routes the popup to Recive_Life instead
		// of Recive_msg.
		if (km.inKeyguardRestrictedInputMode()) {
			// screenOff
			is_screen_on = false;
		}else{
			is_screen_on = true;
		} 

		am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Inspects the top activity of the most recent task. Its package name containing "navi"
		// sets is_life_lunch.
		// none of the app's own tasks when the push wakes it
		java.util.List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(10);
		// An empty task list yields an empty package name, which does not contain "navi", so
		// is_life_lunch becomes false.
		ComponentName componentName = tasks.isEmpty() ? new ComponentName("", "") : tasks.get(0).topActivity;
		LogService.getInstance().loggingFile("componentName_alert",
				componentName.getPackageName());
		if (componentName.getPackageName()
				.contains("navi")) {
			is_life_lunch = true;
			LogService.getInstance().loggingFile("is_life_lunch",
					"is_life_lunch___on");
		} else {
			is_life_lunch = false;
			LogService.getInstance().loggingFile("is_life_lunch",
					"is_life_lunch___off");
		}

		// Every setting is forced to true on each receive, so recive_handle always posts the
		// notification and always tries a popup.
		recive_setting = true;
		recive_sound_setting = true;
		recive_vibrartion_setting = true;
		recive_popup = true;
		recive_popup_back = true;
		recive_see_msg_setting = true;

	}

	private void handleRegistration(Context context, Intent intent) {
		registration_id = intent.getStringExtra("registration_id");
		// the registration token itself is kept out of the logs
		System.out.println("registration_id" + "====>" + (registration_id == null ? "null" : "***"));

		// "error" is checked before "unregistered", and a token is uploaded only when neither
		// extra is present.
		if (intent.getStringExtra("error") != null) {
			LogService
					.getInstance()
					.loggingFile(
							"C2DM_REGISTRATION",
							"@NAVI_PHONE >>>>>Registration failed, should try again later.<<<<<");

		} else if (intent.getStringExtra("unregistered") != null) {
			LogService
					.getInstance()
					.loggingFile(
							"C2DM_REGISTRATION",
							"@NAVI_PHONE >>>>>unregistration done, new messages from the authorized sender will be rejected<<<<<");
		} else if (registration_id != null) {
			// the upload is network work, so it runs off the main thread
			final PendingResult result = goAsync();
			new Thread() { public void run() {

			LogService.getInstance().loggingFile("registration_id", "***");
				
			Common cm = new Common();
			// The token goes into the query string through convert_UTF8. The logged copy of the
			// URL puts "***" in its place.
			String encoded_registration_id = cm.convert_UTF8(registration_id);
			String url = "https://www.golfvendor.example/webservice/golflife/set_device_key.aspx?device_key="
					+ encoded_registration_id + "&m_seq=" + m_seq + "&platform=android&productname=navi";
			String log_url = "https://www.golfvendor.example/webservice/golflife/set_device_key.aspx?device_key="
					+ "***" + "&m_seq=" + m_seq + "&platform=android&productname=navi";
			
			LogService.getInstance().loggingFile("url", log_url);
			LogService.getInstance().loggingFile("registration_id", log_url);
			
			Webservice ws = new Webservice(url);
			final JSONObject jsonObject = ws.getJSONObject();
			String Error = null;
			try {
				// Success needs resultSet[0].Error. A null response, missing array or empty array
				// all land in the catch with Error still null, so no preference is written.
				JSONArray jsonArray = jsonObject.getJSONArray("resultSet");
				JSONObject jsonObj = jsonArray.getJSONObject(0);
				Error = jsonObj.getString("Error");
			} catch (Exception e) {
				LogService.getInstance().loggingFile("Error", "registration_id");
			}
			
			// the server answers "NULL" in the Error field on success
			if (Error != null && Error.equalsIgnoreCase("NULL")) {
				// The flag goes into the default shared preferences, not the LIFE_MEMBER file that
				// m_seq was read from. equalsIgnoreCase also accepts "null".
				SharedPreferences mPreferences = PreferenceManager
						.getDefaultSharedPreferences(context);
				// commit writes synchronously before the broadcast is finished.
				mPreferences.edit().putBoolean("is_google_auth", true).commit();
				LogService.getInstance().loggingFile("registration_id", "upload ok");
			}
			result.finish();
			} }.start();
		}
	}
}
