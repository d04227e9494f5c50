/*
 * URL-encodes the input as UTF-8, Base64-encodes that, strips newlines and appends "=" padding
 * picked from the URL-encoded length.
 */
package com.lanvazo.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class phi_Security {
	public static String set_security(String data) {

		String  end_string = "";
		String  conver_utf = "";
		try {
			conver_utf = URLEncoder.encode(data,"UTF-8");

			// Length 4 gives 4 % 3 = 1 and "=="; 5 gives "="; 6 gives nothing.
			switch(conver_utf.length() % 3) {
			case 1 : end_string = "=="; break;
			case 2: end_string = "="; break;
			default: break;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String rt = encode(conver_utf).replaceAll("\n", "");
		return rt + end_string;
	}
	public static String encode(String input) {
		int FLAG = 12345;
		return Base64.encodeToString(input.getBytes(), FLAG);
	}
}
