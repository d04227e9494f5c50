/*
 * Fetches per-hole performance summaries for a course and member from a server script over HTTP
 * GET, and parses the JSON reply into HolePerformanceSpecs. The text returned by
 * getHolePerformanceConnection is meant for jsonParser, which passes a null reply through as null.
 */
package com.lanvazo.main;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HolePerformanceSpecController
{
	public String getHolePerformanceConnection(int course_seq, int m_seq)
	{
		try
		{
			String url = "http://www.server.example" + 
										"/mobile/GetPerformanceByHole_summary.asp?course_seq="+
										course_seq + "&m_seq=" + m_seq + "&productName=TOURNAMENT&platform=Adroid";
			
			LogService.getInstance().loggingFile("url", url);
			
			// httpUrlConnection returns null on any non-200 status; the reader constructor then
			// throws and the catch returns null.
			BufferedReader br = 
					new BufferedReader(new InputStreamReader(httpUrlConnection(url, "GET")));
			
			String strLine = "";
			StringBuilder response = new StringBuilder();
			while ((strLine = br.readLine()) != null)
				response.append(strLine +"\n");
			return response.toString();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			try 
			{
				return null;
			}
			catch(Exception ex2)
			{
				ex2.printStackTrace();
			}
		}
		return null;
	}
	
	private InputStream httpUrlConnection(String url, String httpMethod) throws IOException 
	{
		HttpURLConnection request = (HttpURLConnection) new URL(url).openConnection();
		request.setRequestMethod(httpMethod);
		request.connect();
		
		// The connection is opened and the status read before the stream is returned, so the
		// caller never sees an error body.
		return 	(request.getResponseCode() == HttpURLConnection.HTTP_OK) ?
				request.getInputStream() : null;
	}
	
	public ArrayList<HolePerformanceSpecs> jsonParser(String response)
	{
		Log.d("d", "" + response);
		if(response == null)
			return null;
		
		// on a failure while reading entries, the entries parsed so far are returned
		ArrayList<HolePerformanceSpecs> dataList = null;
		try
		{
			JSONObject json = new JSONObject(response);
			JSONArray jobj_array = json.getJSONArray("resultSet");
			
			// An empty resultSet gives null, not an empty list.
			if(jobj_array.length() < 1) 
				return null;
			
			dataList = new ArrayList<HolePerformanceSpecs>();
			
			for(int i=0; i<jobj_array.length(); i++)
			{
				JSONObject job = jobj_array.getJSONObject(i);
				HolePerformanceSpecs spec = new HolePerformanceSpecs();

				try
				{
					// The opt getters give defaults for missing keys: "" for strings, 0 for ints
					// and NaN for doubles, so an entry is rarely dropped.
					spec.m_seq			        = job.optString("m_seq");	
					spec.holeUID					= job.optInt("holeUID");					
					spec.hole_no					= job.optInt("hole_no");					
					spec.over_strokes			= job.optDouble("over_strokes");
					spec.avg_OB				    = job.optDouble("avg_OB");					
					spec.avg_FIR					= job.optDouble("avg_FIR");	
					spec.avg_GIR				    = job.optDouble("avg_GIR");				
					spec.avg_upNdown				= job.optDouble("avg_upNdown");			
					spec.avg_SS					= job.optDouble("avg_SS");					
					spec.one_putt_tot			= job.optDouble("one_putt_tot");	
			        spec.two_putt_tot		    = job.optDouble("two_putt_tot");		    
			        spec.three_putt_tot			= job.optDouble("three_putt_tot");			
			        spec.avg_putt_tot			= job.optDouble("avg_putt_tot");				

					dataList.add(spec);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			
			return dataList;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}			
		return dataList;
	}	
}
