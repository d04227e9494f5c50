/*
 * Wraps a header map and a body map, each serialised by Gson, into one JSON text under the keys
 * Header and Body.
 */
package com.lanvazo.json;

import com.google.gson.Gson;

import java.util.Map;

public class JsonRequestUtil {
	
	
	private static JsonRequestUtil instance = null;
	
	private Gson gson = new Gson();

	public static JsonRequestUtil getInstance() {
		if (instance == null)
			instance = new JsonRequestUtil();
		return instance;
	}
	
	//Json Header : 인정키 등 헤더내용입력
	//Json Body : 내용입력
	public String executeJson(Map<String, Object> header, Map<String, Object> body) {
		
		// For example, header {"k":"v"} and an empty body give "Header": {"k":"v"} and "Body": {},
		// joined by CRLF line breaks.
		StringBuffer json = new StringBuffer();
		json.append("{\r\n");
		json.append("    \"Header\": ");
		json.append(gson.toJson(header));
		json.append(",\r\n");
		json.append("\"Body\":\r\n");
		json.append(gson.toJson(body));
		json.append("}");
		
		return json.toString();
	}
}
