/*
 * Talks to the app server over plain HTTP. It fetches the JSON list of green images for a club and
 * nine-hole course, and parses it into GreenImageSpec objects for one hole. It also sends a rating
 * and uploads an image file as multipart form data. Every network method blocks, prints any
 * exception and returns the reply body as a string. On failure the string is null, or "no" for the
 * upload. Callers typically pass getGreenMapImageConnection's result straight to jsonParser, which
 * accepts null.
 */
package com.lanvazo.main;

import android.content.Context;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GreenMapImageController {


	/**
	 * Reads the whole body line by line and appends a newline after each line, so the result
	 * always ends with "\n" when the body is non-empty.
	 */
	public String getGreenMapImageConnection(int club_seq,int course9UID,Context context) {
			try{
				String url = "http://www.appserver.example/mobile/GetGreenImages.asp?club_seq="+club_seq+"&course9UID="+course9UID;	
				LogService.getInstance().loggingFile("url", url);
				BufferedReader br = new BufferedReader(new InputStreamReader(
				                  httpUrlConnection(url, "GET")));
				
				String line = null;
				  StringBuilder responseMessage = new StringBuilder();
				  while((line = br.readLine()) != null){
				    responseMessage.append(line+"\n");
				  }
				return responseMessage.toString();
			}catch(Exception e){
				e.printStackTrace();
			}
			return null;
	}


	/**
	 * Only an HTTP 200 yields a stream. Otherwise it returns null, which makes the callers'
	 * InputStreamReader construction throw, so they end in their catch and return null.
	 */
	private InputStream httpUrlConnection(String url, String httpMethod) throws IOException{
			  HttpURLConnection request = (HttpURLConnection)new URL(url).openConnection();
			  request.setRequestMethod(httpMethod);
			
			 request.connect();
			  if(request.getResponseCode() == HttpURLConnection.HTTP_OK)
			    return request.getInputStream(); 
			
			return null;
		}



	/**
	 * Expects an object holding a "resultSet" array. It returns null for a null response, an empty
	 * array or unparsable JSON. Otherwise it returns a list that may be empty. For example, rows
	 * with hole9_no 1, 2, 1 and a hole9_no argument of 1 give two specs.
	 */
	public ArrayList<GreenImageSpec> jsonParser(String response,int hole9_no ) {
			ArrayList<GreenImageSpec> dataList = null;
			if (response == null) return null;
			
			try{
				JSONArray resultSet;
		         JSONObject result;
		
				result = new JSONObject(response);
				resultSet = result.getJSONArray("resultSet");
				
		         if (resultSet.length() < 1 ) return null;
		         
		         dataList = new ArrayList<GreenImageSpec>();
					GreenImageSpec gis;
		         for(int i=0; i <resultSet.length();i++){
		        	 	result = resultSet.getJSONObject(i);
		        	 	// Each row has its own try, so a row without an integer hole9_no is
		        	 	// skipped and the rest are still read.
		        	 	try{
					         if (hole9_no == result.getInt("hole9_no")){
					        	  gis = new GreenImageSpec();
					        	  gis.imageUrl = "http://appserver.example/images/green/"+result.optString("filename", null);	        	  
					        	  gis.date= result.optString("crDate", null);
					        	  gis.username= result.optString("creator", null);
					        	  // Rows without a filename are dropped. The two fields set after
					        	  // the add still reach the listed object because it is the same
					        	  // reference; rating defaults to "0".
					        	  if (result.optString("filename", null) != null) dataList.add(gis);  
					        	  gis.GreenMapUniqueNumber=result.optString("GreenMapUniqueNo", null);
					        	  gis.rate=result.optString("rating", "0");        	  
					         }
		        	 	}catch (Exception e){
		        	 		e.printStackTrace();
		        	 	}
		         }

			}catch(Exception e){
				e.printStackTrace();
			}
		return dataList;
	}




	public String uploadRatePoint(double rate,String mapUniqueNumber) {
			try{
				// The rating is truncated to an int, so 3.7 is sent as 3.
				String url = "http://www.appserver.example/webservice/upload_greenImages_rating.aspx?rate="+(int)rate+"&greenmapuniqueno="+mapUniqueNumber;
				LogService.getInstance().loggingFile("url", url);
				BufferedReader br = new BufferedReader(new InputStreamReader(
				                  httpUrlConnection(url, "GET")));
				
				String line = null;
				  StringBuilder responseMessage = new StringBuilder();
				  while((line = br.readLine()) != null){
				    responseMessage.append(line+"\n");
				  }
				return responseMessage.toString();
			}catch(Exception e){
				e.printStackTrace();
			}
			return null;
	}
	
	/**
	 * params becomes the filename announced in the Content-Disposition header, while fileName is
	 * the local path whose bytes are sent. It returns the server's reply, or "no" if anything
	 * throws.
	 */
	public String HttpFileUpload(String params,String fileName){
		String urlString = "http://www.appserver.example/webservice/UoloadGreenImages_file.aspx";
		LogService.getInstance().loggingFile("url", urlString);
        String lineEnd = "\r\n";
        String twoHyphens = "--";
        String boundary =  "*****";
        String result="no";
        try {
        FileInputStream mFileInputStream = new FileInputStream(fileName);
        URL connectUrl = new URL(urlString);
         HttpURLConnection conn = (HttpURLConnection)connectUrl.openConnection();
         conn.setDoInput(true);
         conn.setDoOutput(true);
         conn.setUseCaches(false);

         conn.setRequestMethod("POST");
         conn.setRequestProperty("Connection", "Keep-Alive");
         conn.setRequestProperty("Content-Type", "multipart/form-data;boundary="+boundary);

         DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
         dos.writeBytes(twoHyphens + boundary + lineEnd);
         dos.writeBytes("Content-Disposition:form-data;name=\"uploadedfile\";filename=\"" + params + "\"" + lineEnd);
         dos.writeBytes(lineEnd);

         int bytesAvailable = mFileInputStream.available();
         int maxBufferSize = 1024;
         // Chunks are at most 1024 bytes and sized by available(). A 2500-byte file is sent as
         // 1024, 1024 and 452 bytes; then available() gives 0, read returns 0 and the loop stops.
         int bufferSize = Math.min(bytesAvailable, maxBufferSize);
        
         byte[] buffer = new byte[bufferSize];
        
         int bytesRead = mFileInputStream.read(buffer, 0, bufferSize);
        
			while (bytesRead > 0) {
				dos.write(buffer, 0, bytesRead);
				bytesAvailable = mFileInputStream.available();
				bufferSize = Math.min(bytesAvailable, maxBufferSize);
				bytesRead = mFileInputStream.read(buffer, 0, bufferSize);
			}
			
			dos.writeBytes(lineEnd);
			// The boundary followed by two hyphens closes the multipart body.
			dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
			
			mFileInputStream.close();
			dos.flush();
			
			InputStream is = conn.getInputStream();
			StringBuffer reply =new StringBuffer();
			// Each reply byte is appended as one char, so only single-byte text comes back
			// unchanged.
			for (int ch; (ch = is.read()) != -1; ) {
				reply.append((char) ch);
			}
			result = reply.toString();		   
			dos.close();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
        return result;
}



	

}
