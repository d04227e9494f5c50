/*
 * Downloads a URL and parses the body as a JSON object or array. The second constructor's
 * connectivity check only sets iscon and shows a toast; the fetch methods do not consult it, and
 * failures return empty or null results.
 */
package com.lanvazo.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.lanvazo.main.LogService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Webservice {

	String s_url;
	URL url;
	public boolean iscon = false;
	public Webservice(String aURL) {
		s_url = aURL;
    }

	public Webservice(String aURL ,Activity activity ,Context context) {
		s_url = aURL;
	  iscon = new Common().is_connection(activity);
	  if(!iscon) {
		   // runOnUiThread lets the toast show even when this constructor runs off the main
		   // thread.
		   activity.runOnUiThread(new Runnable() { public void run() {
		   Toast.makeText(context, "@NAVI_PHONE >>> Check your network connection.", Toast.LENGTH_SHORT).show();
		   }});
	  }

    }
	
	public JSONObject getJSONObject() {
		JSONObject rt_jsonObject =  new JSONObject();
		try {
			url = new URL(s_url);
			URLConnection conn = url.openConnection();
			// Only a 10-second connect timeout is set; the body is read in 4096-byte chunks until
			// read returns -1, then decoded as UTF-8.
			conn.setConnectTimeout(10000);
			conn.connect();
			InputStream is = conn.getInputStream();
			
			try {
				 ByteArrayOutputStream out = new ByteArrayOutputStream();
			        byte[] buffer = new byte[4096];
			        for (int n; (n = is.read(buffer)) != -1;) {
			            out.write(buffer, 0, n);
			        }
			        // A body that is not a JSON object leaves the empty JSONObject; I/O errors are
			        // logged and return it too.
			        rt_jsonObject = new JSONObject(out.toString("UTF-8"));
			        
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			is.close();		
		} catch(IOException e) {
			LogService.getInstance().loggingFile("URL_Exception :",e.getMessage());
		}
		
		return rt_jsonObject;
	}
	
	public JSONArray getJSONArray_resultSet() {
		JSONArray rt_jsonArray =  null;
		try {
			// Null when there is no "resultSet" array, including after a failed fetch.
			rt_jsonArray = getJSONObject().getJSONArray("resultSet");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return rt_jsonArray;
	}

	public JSONArray getJSONArray() {
		JSONArray rt_jsonArray =  new JSONArray();
		try {
			url = new URL(s_url);
			URLConnection conn = url.openConnection();
			conn.setConnectTimeout(10000);
			conn.connect();
			InputStream is = conn.getInputStream();

			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = is.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
				// Same read as getJSONObject, but every failure is swallowed silently, leaving an
				// empty JSONArray.
				rt_jsonArray = new JSONArray(out.toString("UTF-8"));

			} catch (Exception e) {
			}

			is.close();
		} catch(IOException e) {
		}

		return rt_jsonArray;
	}
	
}
