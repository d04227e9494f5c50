/*
 * Plain holder pairing an integer course identifier with a unit name string.
 */
package com.lanvazo.vo;

public class Course9_w2SendVO {
	public int course9UID;
	public String course9unit_name;
}
