/*
 * Plain holder of a stored user's id, member sequence, email, password and use flag.
 */
package com.lanvazo.database;

/** One row of the users table. */
public class UsersContainer {
	public long userid;
	public int m_seq;
	public String email;
	public String password;
	public boolean useyn;
}
