/*
 * Plain holder describing a green map image: remote URL, local file path, date, username, unique
 * number and rate.
 */
package com.lanvazo.main;

public class GreenImageSpec {
	public String imageUrl;
	public String imageFilePath;
	public String date;
	public String username;
	public String GreenMapUniqueNumber;
	public String rate;
}
