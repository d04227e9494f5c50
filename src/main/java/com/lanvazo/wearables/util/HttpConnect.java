/*
 * A thin Webservice subclass whose one method returns the JSON reply for its URL as text.
 */
package com.lanvazo.wearables.util;

import com.lanvazo.util.Webservice;

import java.io.UnsupportedEncodingException;

/** GET of a JSON reply, through Webservice. */
public class HttpConnect extends Webservice {

	public HttpConnect(String url) {
		super(url);
	}

	public String HttpTranseGet() throws UnsupportedEncodingException {
		return getJSONObject().toString();
	}
}
