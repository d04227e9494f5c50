/*
 * Carries the server's course sequence number, together with an error text that can be set but has
 * no getter in this class.
 */
package com.lanvazo.course;

/** The server's course_seq for an out/in nine pair. */
public class CourseSeqContainer {
	public int course_seq;
	private String error;

	public void setError(String error) { this.error = error; }
}
