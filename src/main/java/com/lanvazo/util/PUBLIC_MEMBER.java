/*
 * Two mutable static strings reachable from anywhere in the app.
 */
package com.lanvazo.util;

/** Values shared across the app. */
public class PUBLIC_MEMBER {
	public static String NAVERAPIKEY_NAVI = "";
	public static String msgs = "";
}
