/*
 * Holds a display label and the over-par stroke value it stands for, as one row of the score
 * picker.
 */
package com.lanvazo.scorecard;

public class Scoring {
	
	public String data;
	public int score;
	
	public Scoring(String data, int score) {
		this.data = data;
		this.score = score;
	}
	
	public String getData() {
		return data;
	}

}
