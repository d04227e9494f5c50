/*
 * Collects header and body key-value pairs in two maps, where a repeated key replaces the earlier
 * value. sendMsg then passes both maps to JsonRequestUtil.executeJson.
 */
package com.lanvazo.json;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class SendJson {
	
	private Map<String, Object> headerMap = null;
	private Map<String, Object> bodyMap = null;
	
	public SendJson(){
		headerMap 	=  new HashMap<String, Object>();
		bodyMap 	=  new HashMap<String, Object>(); 
	}
	
	public void addHeader(String key, Object value) throws JSONException {
		headerMap.put(key, value);
	}
	
	public void addBody(String key, Object value) throws JSONException {
		bodyMap.put(key, value);
	}

	void sendMsg() {
		// The returned string is discarded.
		JsonRequestUtil.getInstance().executeJson(headerMap, bodyMap); 
	}
}
