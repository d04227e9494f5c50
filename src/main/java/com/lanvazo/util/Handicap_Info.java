/*
 * Plain holder of one handicap record: the period, status and index, the best round's details, and
 * the member's name, hp, email and scores.
 */
package com.lanvazo.util;

/**
 * One row of get_handi.aspx, every field as the server's string.
 */
public class Handicap_Info {
	public String PublishDate, M_SEQ, datefrom, dateto, status, handicap_index;
	public String best_totalScore, best_overpar, best_date, best_club_seq, best_club_name, best_course_name;
	public String name, hp, email, scores;
}
