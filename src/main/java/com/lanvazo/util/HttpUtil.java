/*
 * Opens a connection with the given method and timeout and returns the response stream only on
 * status 200.
 */
package com.lanvazo.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** HTTP GET helper shared by the server clients. */
public class HttpUtil {

	public static InputStream httpUrlConnection(String url, String method) throws IOException {
		// Default timeout of 10000 ms, applied to both connecting and reading.
		return httpUrlConnection(url, method, 10000);
	}

	// returns null unless the server answers 200
	public static InputStream httpUrlConnection(String url, String method, int timeout) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method);
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.connect();
		// Callers must check for null, which stands for any non-200 status. They own the returned
		// stream.
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) return conn.getInputStream();
		return null;
	}
}
