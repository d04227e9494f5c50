/*
 * Prepares app-wide state at process start. It sets up logging, makes sure a database file exists
 * by copying the bundled one on first run, opens it, adjusts stored rows, starts the wear listener
 * service and checks the subscription. Other code then reaches the opened Database through
 * getDatabase() or the static instance, and onTerminate closes it. The copy must come before the
 * open so that a fresh install has a file to open. A shared progress dialog and a JSON round-trip
 * test for a nearby club list are also offered to callers.
 */
package com.lanvazo.main;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;

import com.lanvazo.database.Database;
import com.lanvazo.wearables.androidwear.WearListenerService;
import com.lanvazo.wearables.gear.GolfDataFetchModelImpl;
import com.lanvazo.wearables.json.JsonAPI;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class LanvaZoApplication extends Application
{
	public static final String TAG = "QCircleGolfApplication";
	/**
	 * Null until onCreate runs; other classes reach the application object through it.
	 */
	public static LanvaZoApplication instance;

	private Database database;
	ProgressDialog dialog = null;

	@Override
	public void onCreate()
	{
		// Assigned first so anything reading LanvaZoApplication.instance during the rest of
		// startup sees it.
		instance = this;
		// Constructed before the LogService.getInstance() calls below; the new object itself is
		// not kept here.
		new LogService();
		
		database = new Database(this.getPackageName());
		// Runs before databaseOpen() so that on first start the file copied from the assets is the
		// one that gets opened.
		copyDatabase();
		LogService.getInstance().loggingFile(TAG, "\r\n\r\n\r\n\r\n==========================================================");
		LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> Start Golf NAVI...");
		LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> databaseOpen...");

		databaseOpen();
		database.updateRoundUserid();
		// Package names containing ".lite" also get insertUsers called for a guest user, and this
		// happens on each start.
		if( this.getPackageName().contains(".lite")){
			database.insertUsers("1", "guest", "guest007");
		}
		// A failure to start the service is only printed, so the rest of startup still runs.
		try {
			Intent service = new Intent();
			service.setClass(this, WearListenerService.class);
			this.startService(service);
		} catch (Exception e) {
			e.printStackTrace();
		}

		SubscriptionManager sm = SubscriptionManager.getInstance();
		sm.setContext(getApplicationContext());
		sm.checkSubscription();

		super.onCreate();
	}

	/**
	 * Tests the Json API with a round trip of a nearby club list.
	 */
	public void test() {
		String ret = test_sendJsonString();
		Log.d(TAG, "test() : sendJsonString = " +  ret);
		test_receiveJson(ret);
		Log.d(TAG, "test() done!");
	}

	public String test_sendJsonString() {
		GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP uRMessage =
				new GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP();
		// The fixed coordinates 37.0 and 127.0 and the arguments 1 and 3 are passed unchanged, and
		// the returned list becomes the message's club_list.
		uRMessage.club_list = JsonAPI.getNearByClubList(37.0, 127.0, 1, 3);

		// Stays empty when toJSON fails, and test_receiveJson then gets an empty string.
		String uJsonStringToSend = "";
		try {
			uJsonStringToSend = uRMessage.toJSON().toString();
		} catch (JSONException e) {
			LogService.getInstance().loggingFile(TAG,
					"sendJsonString() Cannot convert json to string");
			e.printStackTrace();
		}

		return uJsonStringToSend;
	}

	public void test_receiveJson(String jsonString) {
		JSONObject jsonObj = null;
		try {
			// On a parse error jsonObj stays null and is still handed to fromJSON below.
			jsonObj = new JSONObject(jsonString);
		} catch (JSONException e1) {
			e1.printStackTrace();
			LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> handleFile() Cannot Convert to Json");
		}

		GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP uRMessage =
				new GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP();
		try {
			uRMessage.fromJSON(jsonObj);
		} catch (JSONException e) {
			LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> handleFile() Cannot Convert from Json");
		}

		Log.d(TAG, "receiveJson() done!");
	}

	@Override
	public void onTerminate()
	{
		// database is null only if onCreate did not get as far as creating it.
		if(database != null)
		{
			database.close();
		}
		LogService.getInstance().loggingFile(TAG, "@NAVI_PHONE >>> LanvaZoApplication onTerminate.");
		super.onTerminate();
	}
	
	public Database getDatabase()
	{
		return database;
	}
	
	private void databaseOpen()
	{
		database.open();
	}
	
	/**
	 * Copies the bundled lanvazo3.db into Database.DB_PATH only when no file exists there. Any
	 * existing file is kept whatever its contents; a copy that fails is deleted, so the next start
	 * copies again.
	 */
	private void copyDatabase()
	{
		String dbFilePath = Database.DB_PATH + "lanvazo3.db";
		File dbFile = new File(dbFilePath);

		if (!dbFile.exists())
		{
			InputStream in = null;
			OutputStream out = null;
			
			try
			{		
				// Creates the target folder and any missing parents so the FileOutputStream below
				// can create the file.
				new File(Database.DB_PATH).mkdirs();
				
				in = this.getAssets().open("lanvazo3.db");
				out = new FileOutputStream(Database.DB_PATH + "lanvazo3.db");
				
				BufferedInputStream bis = new BufferedInputStream(in);
				BufferedOutputStream bos = new BufferedOutputStream(out);
				
				byte[] buffer = new byte[1024];
				int length;

				// read returns -1 at end of stream, which ends the loop; each pass writes exactly
				// the bytes read, up to 1024.
				while ((length=bis.read(buffer)) > 0)
				{
					bos.write(buffer, 0, length);
				}
							
				// Flushing and closing the buffered writer pushes its last partial buffer to the
				// file; the later closes of out and in repeat on streams that are already closed.
				bos.flush();
				bos.close();
				bis.close();	
				
				out.close();
				in.close();

			}
			catch (Exception e)
			{
				e.printStackTrace();
				try { if (in != null) in.close(); } catch (Exception ex) {}
				try { if (out != null) out.close(); } catch (Exception ex) {}
				dbFile.delete();
			}
		}
	}
	public void showDialogProgress(Activity activity) {
		// Shows an indeterminate dialog; a second call replaces the stored reference, so
		// hideDialogProgress dismisses only the latest one.
		dialog = ProgressDialog.show(activity, "", "Waiting a moment ...", true);
		Log.d("LanvaZoGpsView", "@NAVI_PHONE >>> showDialogProgress...");
	}

	public void hideDialogProgress() {
		// Guards against hide being called before any show.
		if (dialog != null) {
			dialog.dismiss();
		}
		Log.d("LanvaZoGpsView", "@NAVI_PHONE >>> hideDialogProgress...");
	}
}
